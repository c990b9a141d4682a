package backend;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.API;
import static backend.Backend.CHAT;
import static backend.Backend.map;

/**
 * Stands in for the chat backend's endpoints of the direct messages (ApiService): the user search
 * and the attachment upload. (Its v3/dm/send_notification is a push: PushEndpoints.)
 */
final class DmEndpoints implements Backend.Area {

    /** Where uploaded attachments are served from: CHAT + "uploads/<upload_id>/<file name>". */
    static final String UPLOADS = CHAT + "uploads/";

    @Override
    public void register(Backend b) {
        b.post(CHAT + "v3/search", DmEndpoints::search); // ApiService.searchUser
        b.post(CHAT + "v3/common/file_upload", DmEndpoints::upload); // ApiService.uploadAttachment
    }

    /**
     * POST v3/search, form field q: learners and teachers whose name holds q (any case).
     * Answer (DataResponse of UserResultModel): {"status":true,"data":[{"id","role","name","avatar"}]},
     * avatar the full picture URL or ""; a blank q: {"status":false,"message":"...","data":[]}.
     */
    private static Object search(Backend.Req req) {
        String q = req.param("q") == null ? "" : req.param("q").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        if (q.isEmpty()) {
            return map("status", false, "message", "Type a name to search", "data", found);
        }
        Store s = Backend.store();
        for (String role : new String[]{"0", "1"}) {
            String folder = API + ("0".equals(role) ? "assets/member_pict/" : "assets/employee_pict/");
            for (Map<String, Object> row : s.where(Store.userTable(role))) {
                String name = Store.userValue(row, role, "name");
                if (name == null || !name.toLowerCase(Locale.ROOT).contains(q)) {
                    continue;
                }
                String pict = Store.userValue(row, role, "pict");
                String userRole = "0".equals(role) ? "0" : String.valueOf(row.getOrDefault("employee_role", "1"));
                found.add(map("id", Store.userValue(row, role, "id"), "role", userRole, "name", name,
                        "avatar", pict == null || pict.isEmpty() ? "" : folder + pict));
            }
        }
        return map("status", true, "message", "", "data", found);
    }

    /**
     * POST v3/common/file_upload, multipart files[0] (the attachment) and optional files[1] (a
     * video's thumbnail). Each file is kept (table "upload": upload_id, upload_name, upload_url,
     * upload_date) and served back from its url.
     * Answer (DataResponse of AttachmentUploadModel), one item per file in part order:
     * {"status":true,"data":[{"type": MIME type from the name, "uploaded_on": date, "url",
     * "ext": ".<extension>"}]}; without files[0]: {"status":false,"message":"...","data":[]}.
     */
    private static Object upload(Backend.Req req) throws Exception {
        List<Object> data = new ArrayList<>();
        if (req.file("files[0]") == null) {
            return map("status", false, "message", "No file uploaded", "data", data);
        }
        for (String part : new String[]{"files[0]", "files[1]"}) {
            Backend.Upload file = req.file(part);
            if (file == null) {
                continue;
            }
            String date = Store.now();
            Map<String, Object> row = Backend.store().insert("upload", "upload_id",
                    map("upload_id", null, "upload_name", file.fileName, "upload_url", null, "upload_date", date));
            String folder = UPLOADS + row.get("upload_id") + "/";
            Backend.saveUpload(folder, file.fileName, file.data);
            row.put("upload_url", folder + file.fileName);
            int dot = file.fileName.lastIndexOf('.');
            String type = URLConnection.guessContentTypeFromName(file.fileName);
            data.add(map("type", type == null ? "application/octet-stream" : type, "uploaded_on", date,
                    "url", folder + file.fileName, "ext", dot < 0 ? "" : file.fileName.substring(dot).toLowerCase(Locale.ROOT)));
        }
        return map("status", true, "message", "", "data", data);
    }
}
