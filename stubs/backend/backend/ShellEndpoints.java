package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.API;
import static backend.Backend.map;

/**
 * Stands in for the backend's endpoints of the main screen's own pages (MainActivity, the login
 * screen's password reset, NotificationsActivity, FAQFragment): password reset, marking
 * notifications read, the FAQ list and the teacher's student report (Excel).
 */
final class ShellEndpoints implements Backend.Area {

    @Override
    public void register(Backend b) {
        b.post(API + "login/forgot_pasword", ShellEndpoints::forgotPassword); // URLConfig.URL_FORGOT_PASSWORD
        b.post(API + "master/set_status_notifications", ShellEndpoints::setStatusNotif); // URLConfig.URL_SET_STATUS_NOTIF
        b.post(API + "facility", req -> Backend.store().table("faq")); // URLConfig.URL_GET_FACILITY
        b.post(API + "consultation_v2/download_excel", ShellEndpoints::downloadExcel); // URLConfig.URL_DOWNLOAD_EXCEL
    }

    /**
     * POST URL_FORGOT_PASSWORD: email. Records a reset request for a registered e-mail (the
     * e-mail itself is another machine's work: nothing is sent). Answer:
     * {"error":false,"message":"..."} or {"error":true,"error_msg":"..."} for an unknown e-mail.
     */
    private static Object forgotPassword(Backend.Req req) {
        Store s = Backend.store();
        String email = req.param("email") == null ? "" : req.param("email").trim();
        for (String role : new String[]{"0", "1"}) {
            String table = Store.userTable(role);
            for (Map<String, Object> r : s.where(table)) {
                if (email.equalsIgnoreCase(String.valueOf(r.get(table + "_email")))) {
                    s.insert("password_reset", "reset_id", map("reset_id", null,
                            "user_id", Store.userValue(r, role, "id"), "role", role,
                            "email", email, "reset_date", Store.now()));
                    return map("error", false, "message", "A link to reset your password has been sent to " + email);
                }
            }
        }
        return map("error", true, "error_msg", "Email is not registered");
    }

    /**
     * POST URL_SET_STATUS_NOTIF: token, member_id, role. Marks all of the user's notifications
     * read (notif_read "1"). Answer: {"error":false,"updated":<count>}.
     */
    private static Object setStatusNotif(Backend.Req req) {
        int updated = 0;
        for (Map<String, Object> r : Backend.store().where("notification",
                "notif_user_id", req.param("member_id"), "notif_role", req.param("role"))) {
            if (!"1".equals(r.get("notif_read"))) {
                r.put("notif_read", "1");
                updated++;
            }
        }
        return map("error", false, "updated", updated);
    }

    /**
     * POST URL_DOWNLOAD_EXCEL: id (the teacher), name. Writes the report of the teacher's
     * students (the members of his groups: table consultdoc by consultdoc_employee_id, then
     * consultdoc_member and member) as an Excel 2003 XML sheet, kept under URL_EXCEL_STUDENT (API + "assets/student_report/").
     * Answer: {"error":false,"file":"<name>.xls"}.
     */
    private static Object downloadExcel(Backend.Req req) throws Exception {
        Store s = Backend.store();
        String teacher = req.param("id");
        Map<String, List<String>> students = new LinkedHashMap<>();
        for (Map<String, Object> group : s.where("consultdoc", "consultdoc_employee_id", teacher)) {
            for (Map<String, Object> cm : s.where("consultdoc_member", "consultdoc_id", group.get("consultdoc_id"))) {
                Map<String, Object> m = s.first("member", "member_id", cm.get("member_id"));
                if (m == null) continue;
                students.computeIfAbsent(String.valueOf(m.get("member_id")), k -> new ArrayList<>(List.of(
                        String.valueOf(m.get("member_no")), String.valueOf(m.get("member_name")),
                        String.valueOf(m.get("member_email")), String.valueOf(m.get("member_nim")), "")))
                        .set(4, String.valueOf(group.get("consultdoc_group_name")));
            }
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\"?>\n"
                + "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" "
                + "xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n"
                + "<Worksheet ss:Name=\"Students\"><Table>\n");
        row(x, List.of("No", "Name", "Email", "NIM", "Group"));
        for (List<String> student : students.values()) {
            row(x, student);
        }
        x.append("</Table></Worksheet></Workbook>\n");
        String file = "students_" + teacher + "_" + System.currentTimeMillis() + ".xls";
        Backend.saveUpload(API + "assets/student_report/", file, x.toString().getBytes(StandardCharsets.UTF_8));
        return map("error", false, "file", file);
    }

    private static void row(StringBuilder x, List<String> cells) {
        x.append("<Row>");
        for (String c : cells) {
            x.append("<Cell><Data ss:Type=\"String\">")
                    .append(c.replace("&", "&amp;").replace("<", "&lt;")).append("</Data></Cell>");
        }
        x.append("</Row>\n");
    }
}
