package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static backend.Backend.API;
import static backend.Backend.map;

/**
 * Stands in for the backend's consultation endpoints: the consultation list, removing a
 * consultation or leaving/deleting a group (table "consultdoc": consultdoc_id, consultdoc_isgroup,
 * consultdoc_employee_id, consultdoc_member_id, consultdoc_group_name, consultdoc_picture,
 * consultdoc_room, consultdoc_status "1"/"99", consultdoc_lastmessage, consultdoc_lastupdate; group
 * members in "consultdoc_member": consultdoc_id, member_id), chat uploads and last-message
 * updates, group members and pictures, group time points ("group_point"), broadcasts, the
 * announcement sessions ("blast": blast_id, blast_employee_id, name, avatar, blast_room,
 * blast_date, blast_session, session_complete; learners in "blast_member"), education levels
 * ("edulevel": edulevel_id, edulevel_name, edulevel_pict, country_id), the teachers of a level (by
 * employee edulevel_name), a teacher's week ("schedule", FeedEndpoints) and complaints ("complaint").
 * The chat messages themselves live in the app's realtime database, not here.
 */
final class ConsultEndpoints implements Backend.Area {

    static final String[] DAYS = {"senin", "selasa", "rabu", "kamis", "jumat", "sabtu", "minggu"};

    @Override
    public void register(Backend b) {
        b.post(API + "consultation_v3/consultation_list", ConsultEndpoints::list); // URL_GET_CONSULTATION_DOCTOR
        b.post(API + "consultation_v2/status_chat_doctor_v1o3o0o", ConsultEndpoints::status); // URL_STATUS_CHAT_DOCTOR
        b.post(API + "consultation_v2/change_status_doctor", ConsultEndpoints::lastMessage); // URL_CHANGE_STATUS_CHAT_DOCTOR
        b.post(API + "consultation_v2/imgchatdoc_upload", req -> saveImage(req, API + "assets/chatdoctor_pict/")); // URL_UPLOAD_CHATDOCTOR
        b.post(API + "consultation_v2/blast_upload_file", ConsultEndpoints::uploadFile); // handler.retrofit.ApiService.uploadRetrofit
        b.post(API + "consultation_v2/chatdoc_upload_file", ConsultEndpoints::uploadFile); // URL_CHATDOC_FILEUPLOAD
        b.post(API + "consultation_v2/get_date", req -> today()); // URL_GET_DATE_UTC
        b.post(API + "consultation_v2/get_member_group", ConsultEndpoints::groupMembers); // URL_GET_CURRENT_MEMBER_GC
        b.post(API + "consultation_v2/get_teacher_group_chat", ConsultEndpoints::groupTeacher); // URL_GET_TEACHER_GC
        b.post(API + "consultation_v2/add_member_group_chat", ConsultEndpoints::teacherLearners); // URL_GET_MEMBER_GC
        b.post(API + "consultation_v2/get_member_group_for_add", ConsultEndpoints::notInGroup); // URL_GET_NOT_ON_MEMBER_GC
        b.post(API + "consultation_v2/insert_member_group_chat", ConsultEndpoints::createGroup); // URL_ADD_MEMBER_GC
        b.post(API + "consultation_v2/update_member_group_chat", ConsultEndpoints::addMembers); // URL_UPDATE_MEMBER_GC
        b.post(API + "consultation_v2/delete_member_group_chat", ConsultEndpoints::removeMember); // URL_DELETE_MEMBER_GC
        b.post(API + "consultation_v2/action_update_group_pict", ConsultEndpoints::groupPicture); // URL_UPDATE_GROUP_PICT
        b.post(API + "consultation_v3/add_group_time_point", ConsultEndpoints::groupPoint); // URL_ADD_GROUP_POINT
        b.post(API + "consultation_v2/action_broadcast_push", ConsultEndpoints::broadcast); // URL_NOTIF_BC
        b.post(API + "consultation_v2/get_blast_session", ConsultEndpoints::blasts); // URL_GET_BLAST
        b.post(API + "consultation_v2/start_blast", ConsultEndpoints::startBlast); // URL_BLAST_START
        b.post(API + "consultation_v2/blast_push", req -> map("error", false, "date",
                PushEndpoints.record(API + "consultation_v2/blast_push", new LinkedHashMap<>(req.params())))); // URL_BLAST_PUSH
        b.post(API + "teacher/get_edulevel", ConsultEndpoints::edulevels); // URL_GET_EDULEVEL
        b.post(API + "doctor_v2/doctor_fragment", ConsultEndpoints::levelTeachers); // URL_GET_DOCTOR_FRAGMENT
        b.post(API + "doctor_v2/doctor_schedule", ConsultEndpoints::week); // URL_GET_DOCTOR_SCHEDULE
        b.post(API + "realpay/complaint", ConsultEndpoints::complaint); // URL_DO_COMPLAINT
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** The ids of a member_id parameter written as a list's text, "[1, 4]" (or "1,4"). */
    static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String id : str(text).replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static boolean inGroup(Store s, Object groupId, String memberId) {
        return s.first("consultdoc_member", "consultdoc_id", groupId, "member_id", memberId) != null;
    }

    /**
     * POST URL_GET_CONSULTATION_DOCTOR: user_id, user_role. The user's open consultations and
     * groups, last updated first: consultdoc_id, consultdoc_member_id, consultdoc_employee_id,
     * consultdoc_lastupdate, consultdoc_name (the other side, or the group), consultdoc_isgroup, consultdoc_picture,
     * consultdoc_room, consultdoc_lastmessage, consultdoc_avatar (the other side's picture),
     * consultdoc_type (the user's side: "1" learner, "0" teacher), subs_id (the learner's
     * subscription to that teacher, "null" when none).
     */
    private static Object list(Backend.Req req) {
        Store s = Backend.store();
        String id = req.param("user_id");
        boolean learner = "0".equals(req.param("user_role"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : s.where("consultdoc", "consultdoc_status", "1")) {
            boolean group = "1".equals(c.get("consultdoc_isgroup"));
            boolean mine = learner
                    ? (group ? inGroup(s, c.get("consultdoc_id"), id) : id.equals(str(c.get("consultdoc_member_id"))))
                    : id.equals(str(c.get("consultdoc_employee_id")));
            if (!mine) {
                continue;
            }
            Map<String, Object> other = group ? null : learner ? s.user(str(c.get("consultdoc_employee_id")), "1")
                    : s.user(str(c.get("consultdoc_member_id")), "0");
            String otherRole = learner ? "1" : "0";
            Map<String, Object> subs = s.first("subscription", "member_id", c.get("consultdoc_member_id"),
                    "employee_id", c.get("consultdoc_employee_id"));
            rows.add(map("consultdoc_id", c.get("consultdoc_id"),
                    "consultdoc_member_id", str(c.get("consultdoc_member_id")),
                    "consultdoc_employee_id", str(c.get("consultdoc_employee_id")),
                    "consultdoc_lastupdate", c.get("consultdoc_lastupdate"),
                    "consultdoc_name", group ? c.get("consultdoc_group_name") : Store.userValue(other, otherRole, "name"),
                    "consultdoc_isgroup", group ? "1" : "0",
                    "consultdoc_picture", str(c.get("consultdoc_picture")),
                    "consultdoc_room", c.get("consultdoc_room"),
                    "consultdoc_lastmessage", str(c.get("consultdoc_lastmessage")),
                    "consultdoc_avatar", group ? str(c.get("consultdoc_picture")) : str(Store.userValue(other, otherRole, "pict")),
                    "consultdoc_type", learner ? "1" : "0",
                    "subs_id", subs == null || group ? "null" : subs.get("subs_id")));
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("consultdoc_lastupdate"))).reversed());
        return rows;
    }

    /**
     * POST URL_STATUS_CHAT_DOCTOR: token, chat_id, status ("99" removes), user_id, role, is_group.
     * A consultation is closed for both; a teacher deletes a group, a learner leaves it.
     * Answer: {"error":false} or {"error":true}.
     */
    private static Object status(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> user = s.user(req.param("user_id"), req.param("role"));
        Map<String, Object> c = s.first("consultdoc", "consultdoc_id", req.param("chat_id"));
        if (user == null || c == null) {
            return map("error", true);
        }
        if ("1".equals(req.param("is_group")) && "0".equals(req.param("role"))) {
            return map("error", s.delete("consultdoc_member", "consultdoc_id", c.get("consultdoc_id"), "member_id", req.param("user_id")) == 0);
        }
        c.put("consultdoc_status", req.param("status"));
        return map("error", false);
    }

    /** POST URL_CHANGE_STATUS_CHAT_DOCTOR: message, type, chat_id: the list's last message. */
    private static Object lastMessage(Backend.Req req) {
        Map<String, Object> c = Backend.store().first("consultdoc", "consultdoc_id", req.param("chat_id"));
        if (c == null) {
            return map("error", true);
        }
        c.put("consultdoc_lastmessage", req.param("message"));
        c.put("consultdoc_lastupdate", Store.now());
        return map("error", false);
    }

    /** A Base64 picture in "image" kept as folder + "name". Answer: "1", or "0" without one. */
    private static Object saveImage(Backend.Req req, String folder) throws IOException {
        if (req.param("name") == null || req.param("image") == null) {
            return "0";
        }
        Backend.saveUpload(folder, req.param("name"), Base64.getMimeDecoder().decode(req.param("image")));
        return "1";
    }

    /**
     * Multipart "uploaded_file" kept in URL_DIR_GLOBAL under its name's last segment (spaces as "_").
     * Answer: {"result": name} or {"result":"error"}.
     */
    private static Object uploadFile(Backend.Req req) throws IOException {
        Backend.Upload file = req.file("uploaded_file");
        if (file == null || file.data.length == 0) {
            return map("result", "error");
        }
        return map("result", Backend.saveUpload(API + "assets/global_uploads/",
                file.fileName.substring(file.fileName.lastIndexOf('/') + 1).replace(" ", "_"), file.data));
    }

    /** POST URL_GET_DATE_UTC: format. Answer: today's UTC date as yyyy-MM-dd, as text. */
    private static String today() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static Map<String, Object> memberRow(Map<String, Object> m) {
        return map("member_id", m.get("member_id"), "member_name", m.get("member_name"), "member_pict", str(m.get("member_pict")));
    }

    /** POST URL_GET_CURRENT_MEMBER_GC: token, group_id. Answer: [member_id, member_name, member_pict]. */
    private static Object groupMembers(Backend.Req req) {
        Store s = Backend.store();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> cm : s.where("consultdoc_member", "consultdoc_id", req.param("group_id"))) {
            Map<String, Object> m = s.user(str(cm.get("member_id")), "0");
            if (m != null) {
                rows.add(memberRow(m));
            }
        }
        rows.sort(Comparator.comparing(r -> str(r.get("member_name"))));
        return rows;
    }

    /** POST URL_GET_TEACHER_GC: token, group_id. Answer: [employee_id, employee_name, employee_pict]. */
    private static Object groupTeacher(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> g = s.first("consultdoc", "consultdoc_id", req.param("group_id"));
        Map<String, Object> t = g == null ? null : s.user(str(g.get("consultdoc_employee_id")), "1");
        if (t == null) {
            return new ArrayList<>();
        }
        return List.of(map("employee_id", t.get("employee_id"), "employee_name", t.get("employee_name"), "employee_pict", str(t.get("employee_pict"))));
    }

    /**
     * POST URL_GET_MEMBER_GC: token, emp_id. The learners with an open consultation with the
     * teacher, by name: member_id, member_name, member_pict, consultdoc_room, consultdoc_id.
     */
    private static Object teacherLearners(Backend.Req req) {
        Store s = Backend.store();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : s.where("consultdoc", "consultdoc_isgroup", "0", "consultdoc_employee_id", req.param("emp_id"), "consultdoc_status", "1")) {
            Map<String, Object> m = s.user(str(c.get("consultdoc_member_id")), "0");
            if (m != null) {
                Map<String, Object> row = memberRow(m);
                row.put("consultdoc_room", c.get("consultdoc_room"));
                row.put("consultdoc_id", c.get("consultdoc_id"));
                // The conference picker reads the learner's old chat-service id; no learner has one here.
                row.put("member_quickblox_id", "");
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing(r -> str(r.get("member_name"))));
        return rows;
    }

    /** POST URL_GET_NOT_ON_MEMBER_GC: token, emp_id, group_id. The teacher's learners not in the group. */
    private static Object notInGroup(Backend.Req req) {
        Store s = Backend.store();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object o : (List<?>) teacherLearners(req)) {
            @SuppressWarnings("unchecked") Map<String, Object> row = (Map<String, Object>) o;
            if (!inGroup(s, req.param("group_id"), str(row.get("member_id")))) {
                rows.add(memberRow(row));
            }
        }
        return rows;
    }

    private static void addToGroup(Store s, Object groupId, List<String> memberIds) {
        for (String id : memberIds) {
            if (s.user(id, "0") != null && !inGroup(s, groupId, id)) {
                s.insert("consultdoc_member", "cm_id", new LinkedHashMap<>(map("cm_id", null, "consultdoc_id", groupId,
                        "member_id", id, "cm_date", Store.now())));
            }
        }
    }

    /**
     * POST URL_ADD_MEMBER_GC: token, emp_id, group_name, member_id ("[1, 4]"). Makes the teacher's
     * group with those learners. Answer: {"error":false,"group_id","room"} or
     * {"error":true,"error_msg"}.
     */
    private static Object createGroup(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> t = s.user(req.param("emp_id"), "1");
        String name = str(req.param("group_name")).trim();
        List<String> members = ids(req.param("member_id"));
        if (t == null) {
            return map("error", true, "error_msg", "Only a teacher can make a group");
        }
        if (name.isEmpty() || members.isEmpty()) {
            return map("error", true, "error_msg", "A group needs a name and at least one basic member");
        }
        Map<String, Object> g = s.insert("consultdoc", "consultdoc_id", new LinkedHashMap<>(map("consultdoc_id", null,
                "consultdoc_isgroup", "1", "consultdoc_employee_id", req.param("emp_id"), "consultdoc_member_id", "0",
                "consultdoc_group_name", name, "consultdoc_name", name, "consultdoc_picture", "", "consultdoc_type", "1",
                "consultdoc_status", "1", "consultdoc_lastmessage", "", "consultdoc_lastupdate", Store.now())));
        g.put("consultdoc_room", "group_" + g.get("consultdoc_id"));
        addToGroup(s, g.get("consultdoc_id"), members);
        return map("error", false, "group_id", g.get("consultdoc_id"), "room", g.get("consultdoc_room"));
    }

    /** POST URL_UPDATE_MEMBER_GC: token, emp_id, group_id, member_id ("[1, 4]"). The group's teacher only. */
    private static Object addMembers(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> g = s.first("consultdoc", "consultdoc_id", req.param("group_id"), "consultdoc_isgroup", "1");
        List<String> members = ids(req.param("member_id"));
        if (g == null || members.isEmpty() || !str(req.param("emp_id")).equals(str(g.get("consultdoc_employee_id")))) {
            return map("error", true);
        }
        addToGroup(s, g.get("consultdoc_id"), members);
        return map("error", false);
    }

    /** POST URL_DELETE_MEMBER_GC: token, member_id, group_id. Answer: {"error": nothing removed}. */
    private static Object removeMember(Backend.Req req) {
        return map("error", Backend.store().delete("consultdoc_member", "consultdoc_id", req.param("group_id"),
                "member_id", req.param("member_id")) == 0);
    }

    /** POST URL_UPDATE_GROUP_PICT: name, id, image (Base64), milis, pictold. Answer: "1" or "0". */
    private static Object groupPicture(Backend.Req req) throws IOException {
        Map<String, Object> g = Backend.store().first("consultdoc", "consultdoc_id", req.param("id"));
        if (g == null || !"1".equals(saveImage(req, API + "assets/group_pict/"))) {
            return "0";
        }
        g.put("consultdoc_picture", req.param("name"));
        return "1";
    }

    /** POST URL_ADD_GROUP_POINT: group_id, with the user_id/user_role headers. Records one point. */
    private static Object groupPoint(Backend.Req req) {
        Backend.store().insert("group_point", "gp_id", new LinkedHashMap<>(map("gp_id", null, "group_id", req.param("group_id"),
                "user_id", req.header("user_id"), "user_role", req.header("user_role"), "gp_date", Store.now())));
        return map("error", false);
    }

    /**
     * POST URL_NOTIF_BC: emp_id, message, member_id ("[1, 4]"), rooms (the members' consultation
     * rooms, comma separated). The message becomes those consultations' last message and a push
     * to each member is recorded. Answer: {"error":false} or {"error":true}.
     */
    private static Object broadcast(Backend.Req req) {
        Store s = Backend.store();
        if (str(req.param("message")).trim().isEmpty() || ids(req.param("rooms")).isEmpty()) {
            return map("error", true);
        }
        for (String room : ids(req.param("rooms"))) {
            Map<String, Object> c = s.first("consultdoc", "consultdoc_room", room, "consultdoc_employee_id", req.param("emp_id"));
            if (c != null) {
                c.put("consultdoc_lastmessage", req.param("message"));
                c.put("consultdoc_lastupdate", Store.now());
            }
        }
        PushEndpoints.record(API + "consultation_v2/action_broadcast_push", new LinkedHashMap<>(req.params()));
        return map("error", false);
    }

    /**
     * POST URL_GET_BLAST: user_id, user_role. The teacher's announcement sessions, or the ones the
     * learner is in: blast_id, name, avatar (the teacher's), blast_room, blast_date, blast_session,
     * session_complete.
     */
    private static Object blasts(Backend.Req req) {
        Store s = Backend.store();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> b : s.table("blast")) {
            if ("0".equals(req.param("user_role"))
                    ? s.first("blast_member", "blast_id", b.get("blast_id"), "member_id", req.param("user_id")) != null
                    : str(req.param("user_id")).equals(str(b.get("blast_employee_id")))) {
                rows.add(b);
            }
        }
        return rows;
    }

    /**
     * POST URL_BLAST_START: token, user_id (the teacher), date, session, sesscode. Opens (or finds)
     * the announcement of that session; the learners whose booking of it was accepted join it.
     * Answer: {"error":false,"name","avatar","type":"0","room","chat_id"} or {"error":true}.
     */
    private static Object startBlast(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> t = s.user(req.param("user_id"), "1");
        if (t == null || str(req.param("date")).isEmpty()) {
            return map("error", true);
        }
        Map<String, Object> b = s.first("blast", "blast_employee_id", req.param("user_id"), "blast_date", req.param("date"),
                "blast_session", req.param("session"));
        if (b == null) {
            b = s.insert("blast", "blast_id", new LinkedHashMap<>(map("blast_id", null, "blast_employee_id", req.param("user_id"),
                    "name", t.get("employee_name"), "avatar", str(t.get("employee_pict")), "blast_date", req.param("date"),
                    "blast_session", req.param("session"), "session_complete", "0")));
            b.put("blast_room", "blast_" + b.get("blast_id"));
        }
        for (Map<String, Object> bk : s.where("booking", "employee_id", req.param("user_id"), "booking_date", req.param("date"),
                "sess_code", req.param("sesscode"), "booking_status", "1")) {
            if (s.first("blast_member", "blast_id", b.get("blast_id"), "member_id", bk.get("member_id")) == null) {
                s.insert("blast_member", "bm_id", new LinkedHashMap<>(map("bm_id", null, "blast_id", b.get("blast_id"),
                        "member_id", bk.get("member_id"))));
            }
        }
        return map("error", false, "name", b.get("name"), "avatar", b.get("avatar"), "type", "0",
                "room", b.get("blast_room"), "chat_id", b.get("blast_id"));
    }

    /** POST URL_GET_EDULEVEL: country_id ("0" all). Answer: [edulevel_id, edulevel_name, edulevel_pict]. */
    private static Object edulevels(Backend.Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> e : Backend.store().table("edulevel")) {
            if ("0".equals(str(req.param("country_id"))) || str(req.param("country_id")).equals(str(e.get("country_id")))) {
                rows.add(map("edulevel_id", e.get("edulevel_id"), "edulevel_name", e.get("edulevel_name"), "edulevel_pict", e.get("edulevel_pict")));
            }
        }
        return rows;
    }

    /** POST URL_GET_DOCTOR_FRAGMENT: edulevel_id. Answer: [employee_id, employee_name, study_name, employee_pict]. */
    private static Object levelTeachers(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> level = s.first("edulevel", "edulevel_id", req.param("edulevel_id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : s.table("employee")) {
            if (level != null && str(level.get("edulevel_name")).equals(str(t.get("edulevel_name")))) {
                rows.add(map("employee_id", t.get("employee_id"), "employee_name", t.get("employee_name"),
                        "study_name", str(t.get("study_name")), "employee_pict", str(t.get("employee_pict"))));
            }
        }
        return rows;
    }

    /**
     * POST URL_GET_DOCTOR_SCHEDULE: token, emp_id. Answer: {"data":[{employee_name, study_name,
     * employee_pict, jadwal_senin ... jadwal_minggu}]}, each day the teacher's sessions as HTML
     * lines ("OFF" and empty slots left out, "-" for a free day).
     */
    private static Object week(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> t = s.user(req.param("emp_id"), "1");
        if (t == null) {
            return map("data", new ArrayList<>());
        }
        Map<String, Object> row = map("employee_name", t.get("employee_name"), "study_name", str(t.get("study_name")),
                "employee_pict", str(t.get("employee_pict")));
        Map<String, Object> schedule = s.first("schedule", "emp_id", req.param("emp_id"));
        JsonObject days = schedule == null ? new JsonObject() : JsonParser.parseString(str(schedule.get("schedule_datetime"))).getAsJsonObject();
        for (String day : DAYS) {
            List<String> sessions = new ArrayList<>();
            if (days.has(day)) {
                for (JsonElement slot : days.getAsJsonArray(day)) {
                    String session = slot.getAsJsonObject().has("session") ? slot.getAsJsonObject().get("session").getAsString() : "";
                    if (!session.isEmpty() && !session.equals("OFF")) {
                        sessions.add(session);
                    }
                }
            }
            row.put("jadwal_" + day, sessions.isEmpty() ? "-" : String.join("<br>", sessions));
        }
        return map("data", List.of(row));
    }

    /** POST URL_DO_COMPLAINT: learner_id, teacher_id, text. Answer: {"error":false} or {"error":true,"message"}. */
    private static Object complaint(Backend.Req req) {
        Store s = Backend.store();
        if (str(req.param("text")).trim().isEmpty() || s.user(req.param("teacher_id"), "1") == null) {
            return map("error", true, "message", "Write the complaint");
        }
        s.insert("complaint", "complaint_id", new LinkedHashMap<>(map("complaint_id", null, "learner_id", req.param("learner_id"),
                "teacher_id", req.param("teacher_id"), "complaint_text", req.param("text"), "complaint_date", Store.now())));
        return map("error", false);
    }
}
