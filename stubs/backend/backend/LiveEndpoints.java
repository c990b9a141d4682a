package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.API;
import static backend.Backend.map;

/**
 * Stands in for the live video, video call and achievement endpoints.
 * Tables: "livesched" (livesched_id, teacher_id, livesched_title, livesched_desc, livesched_price,
 * livesched_start, livesched_end, livesched_createddate), bought through the wallet as an "rtran"
 * row of type "liveteacher" that carries livesched_id; "livelog" (livelog_id, livesched_id
 * ("0" for a free live), teacher_id, livelog_session_id, livelog_status "1" on air / "0" ended,
 * livelog_date, livelog_archive_id, livelog_archive_status "started"/"available",
 * livelog_thumbnail); "opentok_session" (session_id, session_date). Connections are the one-to-one
 * consultations ("consultdoc", consultdoc_isgroup "0"); their acknowledgement is
 * consultdoc_aknow_status ("" none, "1" requested, "2" acknowledged) with the learner's note in
 * consultdoc_member_notes. Pushes the backend would send (live_broadcast, tokbox, achievement) are
 * recorded in "push" (PushEndpoints.record) with the FCM data as params.
 */
final class LiveEndpoints implements Backend.Area {

    static final String API_KEY = "46000000";
    private static final String THUMB_FOLDER = API + "assets/live_thumbnail/"; // URL_IMG_LIVE_REC
    private static final String ARCHIVE_FOLDER = API + "assets/live_archive/";

    @Override
    public void register(Backend b) {
        String ot = API + "opentok_config_v2/";
        b.post(ot + "generateSessionToken", LiveEndpoints::newSession); // URL_CREATE_SESSIONTOKEN
        b.post(ot + "generateToken", LiveEndpoints::token); // URL_CREATE_TOKEN
        b.post(ot + "saveSession", LiveEndpoints::saveSession); // URL_SAVE_SESSION
        b.post(ot + "endSession", LiveEndpoints::endSession); // URL_END_SESSION
        b.post(ot + "startArchiving", LiveEndpoints::startArchiving); // URL_DO_START_ARCHIVING
        b.post(ot + "getArchiveID", LiveEndpoints::archiveId); // URL_GET_ARCHIVE_ID
        b.post(ot + "stopArchiving", LiveEndpoints::stopArchiving); // URL_DO_STOP_ARCHIVING
        b.post(ot + "getArchiveByID", LiveEndpoints::archive); // URL_GET_ARCHIVE_BY_ID
        b.post(ot + "notify_user", LiveEndpoints::notifyUser); // URL_NOTIFY_USER
        String t = API + "teacher/";
        b.post(t + "get_live_schedule", LiveEndpoints::schedules); // URL_GET_LIVE_SCHEDULE
        b.post(t + "get_live_schedule_detail", LiveEndpoints::schedule); // URL_GET_LIVE_SCHEDULE_DETAIL
        b.post(t + "add_live_schedule", req -> saveSchedule(req, null)); // URL_ADD_LIVE_SCHEDULE
        b.post(t + "edit_live_schedule", req -> saveSchedule(req, req.param("livesched_id"))); // URL_EDIT_LIVE_SCHEDULE
        b.post(t + "delete_live_schedule", LiveEndpoints::deleteSchedule); // URL_DELETE_LIVE_SCHEDULE
        b.post(t + "check_paid_live", req -> map("paid", paid(req.param("livesched_id"), req.param("learner_id")))); // URL_CHECK_PAID_LIVE
        b.post(t + "pay_to_watch_live_video", LiveEndpoints::payToWatch); // URL_DO_PAY_TO_WATCH
        b.post(t + "get_recorded_live", req -> recordings(null)); // URL_GET_LIVE_RECORDED
        b.post(t + "get_own_recorded_live", req -> recordings(req.param("teacher_id"))); // URL_GET_OWN_LIVE_RECORDED
        b.post(t + "delete_own_record", LiveEndpoints::deleteRecord); // URL_DO_DELETE_RECORD
        String a = API + "achievement_v2/";
        b.post(a + "get_connection", req -> connections(req, null)); // URL_GET_CONNECTIONS
        b.post(a + "get_requested", req -> connections(req, "1")); // URL_GET_AKNOW_REQUEST
        b.post(a + "get_aknowledge", req -> connections(req, "2")); // URL_GET_AKNOWLEDGE
        b.post(a + "set_request_aknowledge", LiveEndpoints::requestAknowledge); // URL_SET_CONNECTION_APPROVAL
        b.post(a + "set_aknowledge", LiveEndpoints::setAknowledge); // URL_SET_AKNOWLEDGE_APPROVAL
    }

    // ---- sessions -------------------------------------------------------------------------------

    /** POST URL_CREATE_SESSIONTOKEN (no params). Answer: {session_id, api_key, token} of a new session. */
    private static Object newSession(Backend.Req req) {
        Map<String, Object> s = Backend.store().insert("opentok_session", "session_no",
                map("session_no", null, "session_date", Store.now()));
        // Unique across resets too, as OpenTok's are: the stand-in's sessions outlive a test.
        String id = "ses_" + s.get("session_no") + "_" + Long.toString(System.nanoTime(), 36);
        s.put("session_id", id);
        return map("session_id", id, "api_key", API_KEY, "token", tokenOf(id, req.header("user_role"), req.header("user_id")));
    }

    private static String tokenOf(String session, String role, String id) {
        return "T1==" + Base64.getEncoder().encodeToString((session + ":" + role + "_" + id).getBytes());
    }

    /**
     * POST URL_CREATE_TOKEN: student_id, teacher_id, session_id. A learner joins a teacher's
     * session (live or call) when they are connected: a consultation together, or a bought live of
     * that teacher. Answer: {error:false, api_key, token}, or {error:true, msg} when the session is
     * unknown or the learner is not connected.
     */
    private static Object token(Backend.Req req) {
        if (Backend.store().first("opentok_session", "session_id", req.param("session_id")) == null) {
            return map("error", true, "msg", "session");
        }
        if (!connected(req.param("student_id"), req.param("teacher_id"))) {
            return map("error", true, "msg", "start_consul");
        }
        return map("error", false, "api_key", API_KEY, "token", tokenOf(req.param("session_id"), "0", req.param("student_id")));
    }

    static boolean connected(String memberId, String teacherId) {
        Store s = Backend.store();
        for (Map<String, Object> c : s.where("consultdoc", "consultdoc_employee_id", teacherId)) {
            if (memberId != null && (memberId.equals(str(c.get("consultdoc_member_id")))
                    || s.first("consultdoc_member", "consultdoc_id", c.get("consultdoc_id"), "member_id", memberId) != null)) {
                return true;
            }
        }
        return s.first("rtran", "user_id", memberId, "user_role", "0", "rtran_type", "liveteacher",
                "rtran_employee_id", teacherId, "rtran_payment_status", "00") != null;
    }

    /** The learners a teacher's live reaches: those connected with the teacher, or the buyers of a schedule. */
    private static List<String> audience(String teacherId, String schedId) {
        Store s = Backend.store();
        List<String> ids = new ArrayList<>();
        if (!"0".equals(schedId)) {
            for (Map<String, Object> t : s.where("rtran", "livesched_id", schedId, "rtran_payment_status", "00")) {
                ids.add(str(t.get("user_id")));
            }
            return ids;
        }
        for (Map<String, Object> m : s.table("member")) {
            String id = str(m.get("member_id"));
            if (connected(id, teacherId) && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * POST URL_SAVE_SESSION: session_id, employee_id, schedule_id ("0" for a free live). Puts the
     * teacher on air and pushes "live_broadcast" to the audience. Answer: {error:false,
     * students_id:"[ids]" (a JSON array as text), date}, or {error:true} for an unknown session or
     * a schedule of another teacher.
     */
    private static Object saveSession(Backend.Req req) {
        Store s = Backend.store();
        String teacher = req.param("employee_id"), sched = req.param("schedule_id");
        Map<String, Object> schedule = s.first("livesched", "livesched_id", sched);
        if (s.first("opentok_session", "session_id", req.param("session_id")) == null
                || s.user(teacher, "1") == null || !"0".equals(sched) && (schedule == null || !teacher.equals(str(schedule.get("teacher_id"))))) {
            return map("error", true);
        }
        String now = Store.now();
        s.insert("livelog", "livelog_id", map("livelog_id", null, "livesched_id", sched, "teacher_id", teacher,
                "livelog_session_id", req.param("session_id"), "livelog_status", "1", "livelog_date", now,
                "livelog_archive_id", null, "livelog_archive_status", null, "livelog_thumbnail", null));
        List<String> students = audience(teacher, sched);
        String name = str(s.user(teacher, "1").get("employee_name"));
        for (String id : students) {
            PushEndpoints.record(API + "opentok_config_v2/saveSession", map("to", "0_" + id, "type", "live_broadcast",
                    "title", name + " started a live broadcast", "message", "Watch and get new knowledge",
                    "session_id", req.param("session_id"), "employee_id", teacher, "name", name,
                    "avatar", s.user(teacher, "1").get("employee_pict")));
        }
        return map("error", false, "students_id", Backend.toJson(students), "date", now);
    }

    private static Map<String, Object> liveOf(String sessionId) {
        return Backend.store().first("livelog", "livelog_session_id", sessionId);
    }

    /** POST URL_END_SESSION: session_id. Takes the live off air. Answer: {error}. */
    private static Object endSession(Backend.Req req) {
        Map<String, Object> live = liveOf(req.param("session_id"));
        if (live == null) {
            return map("error", true);
        }
        live.put("livelog_status", "0");
        return map("error", false);
    }

    /**
     * POST URL_DO_START_ARCHIVING: session_id, name. Answer: {error:false, result:{id, name,
     * status:"started"}}; {error:true, msg:"HTTP 409 Conflict"} when the session is already being
     * recorded; {error:true, msg} for a session not on air.
     */
    private static Object startArchiving(Backend.Req req) {
        Map<String, Object> live = liveOf(req.param("session_id"));
        if (live == null || !"1".equals(live.get("livelog_status"))) {
            return map("error", true, "msg", "HTTP 404 Not Found");
        }
        if (live.get("livelog_archive_id") != null) {
            return map("error", true, "msg", "HTTP 409 Conflict");
        }
        String id = "arc-" + live.get("livelog_id") + "-" + Math.abs(req.param("name").hashCode());
        live.put("livelog_archive_id", id);
        live.put("livelog_archive_status", "started");
        return map("error", false, "result", map("id", id, "name", req.param("name"), "status", "started"));
    }

    /** POST URL_GET_ARCHIVE_ID: session_id. Answer: {error:false, id} of its recording, or {error:true}. */
    private static Object archiveId(Backend.Req req) {
        Map<String, Object> live = liveOf(req.param("session_id"));
        return live == null || live.get("livelog_archive_id") == null ? map("error", true)
                : map("error", false, "id", live.get("livelog_archive_id"));
    }

    /**
     * POST URL_DO_STOP_ARCHIVING: archive_id, thumbnail (Base64 JPEG, may be empty). The recording
     * becomes available; the thumbnail is kept under URL_IMG_LIVE_REC. Answer: {error}.
     */
    private static Object stopArchiving(Backend.Req req) throws Exception {
        Map<String, Object> live = Backend.store().first("livelog", "livelog_archive_id", req.param("archive_id"));
        if (live == null || !"started".equals(live.get("livelog_archive_status"))) {
            return map("error", true);
        }
        live.put("livelog_archive_status", "available");
        String thumb = req.param("thumbnail");
        if (thumb != null && !thumb.trim().isEmpty()) {
            String name = live.get("livelog_archive_id") + ".jpg";
            Backend.saveUpload(THUMB_FOLDER, name, Base64.getMimeDecoder().decode(thumb));
            live.put("livelog_thumbnail", name);
        }
        return map("error", false);
    }

    /**
     * POST URL_GET_ARCHIVE_BY_ID: archive_id, and for a learner student_id and teacher_id. A
     * learner sees a free recording only when connected with the teacher ({error:true,
     * msg:"start_consul"} otherwise) and a paid one only when bought. Answer: {error:false,
     * result:{id, status, url}}.
     */
    private static Object archive(Backend.Req req) {
        Map<String, Object> live = Backend.store().first("livelog", "livelog_archive_id", req.param("archive_id"));
        if (live == null) {
            return map("error", true, "msg", "notfound");
        }
        String student = req.param("student_id"), sched = str(live.get("livesched_id"));
        if (student != null && ("0".equals(sched) ? !connected(student, str(live.get("teacher_id"))) : !paid(sched, student))) {
            return map("error", true, "msg", "start_consul");
        }
        return map("error", false, "result", map("id", live.get("livelog_archive_id"), "status", live.get("livelog_archive_status"),
                "url", ARCHIVE_FOLDER + live.get("livelog_archive_id") + ".mp4"));
    }

    /**
     * POST URL_NOTIFY_USER: member_id (the list as "[3, 4]"), employee_id, session_id, token (the
     * caller's). Pushes a "tokbox" call to each member with the session and a token of theirs.
     * Answer: {error:false, date}, or {error:true} without members or for an unknown session.
     */
    private static Object notifyUser(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> teacher = s.user(req.param("employee_id"), "1");
        String session = req.param("session_id");
        String list = req.param("member_id") == null ? "" : req.param("member_id").replaceAll("[\\[\\] ]", "");
        if (teacher == null || list.isEmpty() || s.first("opentok_session", "session_id", session) == null) {
            return map("error", true);
        }
        String date = Store.now();
        for (String id : list.split(",")) {
            Map<String, Object> m = s.user(id, "0");
            if (m == null) {
                continue;
            }
            PushEndpoints.record(API + "opentok_config_v2/notify_user", map("to", "0_" + id, "type", "tokbox",
                    "title", "Video call", "message", teacher.get("employee_name") + " is calling you",
                    "session_id_tokbox", session, "token_tokbox", tokenOf(session, "0", id), "apikey_tokbox", API_KEY,
                    "employee_id", teacher.get("employee_id"), "employee_name", teacher.get("employee_name"),
                    "employee_pict", teacher.get("employee_pict"), "member_pict", m.get("member_pict")));
        }
        return map("error", false, "date", date);
    }

    // ---- schedules ------------------------------------------------------------------------------

    /** "y-M-d H:m[:s]" as the app sends it, in the backend's form yyyy-MM-dd HH:mm:ss; null if unreadable. */
    static String normalDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(text.trim().split(":").length == 3 ? "y-M-d H:m:s" : "y-M-d H:m");
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in.parse(text.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    /** The learner's purchase of a schedule (the latest), or null. */
    private static Map<String, Object> purchase(String schedId, String learnerId) {
        List<Map<String, Object>> found = Backend.store().where("rtran", "livesched_id", schedId, "user_id", learnerId, "user_role", "0");
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** True when the schedule is free or the learner holds a paid purchase of it. */
    static boolean paid(String schedId, String learnerId) {
        Map<String, Object> sched = Backend.store().first("livesched", "livesched_id", schedId);
        if (sched == null) {
            return false;
        }
        Map<String, Object> p = purchase(schedId, learnerId);
        return "0".equals(str(sched.get("livesched_price"))) || p != null && "00".equals(p.get("rtran_payment_status"));
    }

    private static List<Map<String, Object>> buyers(String schedId) {
        return Backend.store().where("rtran", "livesched_id", schedId, "rtran_payment_status", "00");
    }

    /** A schedule as ScheduleLiveListModel reads it; with the viewer's purchase for a learner. */
    private static Map<String, Object> scheduleRow(Map<String, Object> sc, String userId, String role) {
        Store s = Backend.store();
        Map<String, Object> t = s.user(str(sc.get("teacher_id")), "1");
        Map<String, Object> row = map("livesched_id", sc.get("livesched_id"), "livesched_title", sc.get("livesched_title"),
                "livesched_desc", sc.get("livesched_desc"), "livesched_price", sc.get("livesched_price"),
                "livesched_start", sc.get("livesched_start"), "livesched_end", sc.get("livesched_end"),
                "teacher_id", sc.get("teacher_id"), "teacher_name", t == null ? null : t.get("employee_name"),
                "teacher_avatar", t == null ? null : t.get("employee_pict"),
                "total_purchases", String.valueOf(buyers(str(sc.get("livesched_id"))).size()));
        Map<String, Object> p = "0".equals(role) ? purchase(str(sc.get("livesched_id")), userId) : null;
        if (p != null) {
            row.put("tran_code", p.get("rtran_code"));
            row.put("payment_status", p.get("rtran_payment_status"));
        }
        return row;
    }

    /**
     * POST URL_GET_LIVE_SCHEDULE: user_role, user_id. The schedules not yet ended, soonest first: a
     * teacher's own, or every teacher's for a learner. Answer: [scheduleRow].
     */
    private static Object schedules(Backend.Req req) {
        String role = req.param("user_role"), id = req.param("user_id");
        String now = Store.now();
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(Backend.store().table("livesched"));
        all.sort(Comparator.comparing(r -> str(r.get("livesched_start"))));
        for (Map<String, Object> sc : all) {
            if (str(sc.get("livesched_end")).compareTo(now) > 0 && ("0".equals(role) || id.equals(str(sc.get("teacher_id"))))) {
                rows.add(scheduleRow(sc, id, role));
            }
        }
        return rows;
    }

    /**
     * POST URL_GET_LIVE_SCHEDULE_DETAIL: livesched_id, user_id, user_role. Answer: scheduleRow plus
     * list_purchases [{name, avatar, date}] of the paid buyers (for the schedule's teacher), or
     * {} for an unknown schedule.
     */
    private static Object schedule(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> sc = s.first("livesched", "livesched_id", req.param("livesched_id"));
        if (sc == null) {
            return map();
        }
        Map<String, Object> row = scheduleRow(sc, req.param("user_id"), req.param("user_role"));
        List<Map<String, Object>> buyers = new ArrayList<>();
        if (!"0".equals(req.param("user_role")) && str(sc.get("teacher_id")).equals(req.param("user_id"))) {
            for (Map<String, Object> p : buyers(str(sc.get("livesched_id")))) {
                Map<String, Object> m = s.user(str(p.get("user_id")), "0");
                buyers.add(map("name", m == null ? null : m.get("member_name"), "avatar", m == null ? null : m.get("member_pict"),
                        "date", p.get("rtran_createddate")));
            }
        }
        row.put("list_purchases", buyers);
        return row;
    }

    /**
     * POST URL_ADD_LIVE_SCHEDULE / URL_EDIT_LIVE_SCHEDULE (+ livesched_id): teacher_id, title,
     * desc, start_time, end_time ("y-M-d HH:mm:00"), price (digits). A title and times are
     * required, the start must be ahead and before the end; an edit is the teacher's own schedule
     * without buyers. Answer: {error:false, id} or {error:true, msg}.
     */
    private static Object saveSchedule(Backend.Req req, String id) {
        Store s = Backend.store();
        String start = normalDate(req.param("start_time")), end = normalDate(req.param("end_time"));
        String title = req.param("title") == null ? "" : req.param("title").trim();
        String price = req.param("price") == null || req.param("price").isEmpty() ? "0" : req.param("price");
        if (s.user(req.param("teacher_id"), "1") == null || title.isEmpty() || start == null || end == null
                || start.compareTo(end) >= 0 || start.compareTo(Store.now()) < 0 || !price.matches("\\d+")) {
            return map("error", true, "msg", "invalid");
        }
        Map<String, Object> sc;
        if (id == null) {
            sc = s.insert("livesched", "livesched_id", map("livesched_id", null, "teacher_id", req.param("teacher_id"),
                    "livesched_createddate", Store.now()));
        } else {
            sc = s.first("livesched", "livesched_id", id, "teacher_id", req.param("teacher_id"));
            if (sc == null || !buyers(id).isEmpty()) {
                return map("error", true, "msg", sc == null ? "notfound" : "purchased");
            }
        }
        sc.put("livesched_title", title);
        sc.put("livesched_desc", req.param("desc"));
        sc.put("livesched_price", String.valueOf(Long.parseLong(price)));
        sc.put("livesched_start", start);
        sc.put("livesched_end", end);
        return map("error", false, "id", sc.get("livesched_id"));
    }

    /** POST URL_DELETE_LIVE_SCHEDULE: livesched_id. Only without buyers. Answer: {error}. */
    private static Object deleteSchedule(Backend.Req req) {
        String id = req.param("livesched_id");
        if (!buyers(id).isEmpty()) {
            return map("error", true, "msg", "purchased");
        }
        return map("error", Backend.store().delete("livesched", "livesched_id", id) == 0);
    }

    /**
     * POST URL_DO_PAY_TO_WATCH: teacher_id, schedule_id and the wallet's payment fields (user_id,
     * user_role, amount, admin_fee, payment; PayEndpoints.pay). The amount must be the schedule's
     * price; a learner buys a live once, before it ends. Answer as PayEndpoints.pay.
     */
    private static Object payToWatch(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> sc = s.first("livesched", "livesched_id", req.param("schedule_id"), "teacher_id", req.param("teacher_id"));
        Map<String, Object> before = sc == null ? null : purchase(req.param("schedule_id"), req.param("user_id"));
        if (sc == null || !"0".equals(req.param("user_role")) || !str(sc.get("livesched_price")).equals(req.param("amount"))
                || str(sc.get("livesched_end")).compareTo(Store.now()) < 0
                || before != null && !"01".equals(before.get("rtran_payment_status")) && !"05".equals(before.get("rtran_payment_status"))) {
            return map("error", true, "msg", "schedule");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> answer = (Map<String, Object>) PayEndpoints.pay(req, "liveteacher", req.param("teacher_id"), null, null);
        if (Boolean.FALSE.equals(answer.get("error"))) {
            s.first("rtran", "rtran_code", answer.get("code")).put("livesched_id", sc.get("livesched_id"));
        }
        return answer;
    }

    // ---- recordings -----------------------------------------------------------------------------

    /**
     * POST URL_GET_LIVE_RECORDED (learner_id) / URL_GET_OWN_LIVE_RECORDED (teacher_id): the
     * available recordings, newest first, of every teacher or of one. Answer: [RecordedLiveListsModel]
     * (no livesched_price for a live without a schedule).
     */
    private static Object recordings(String teacherId) {
        Store s = Backend.store();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : s.where("livelog", "livelog_archive_status", "available")) {
            if (teacherId != null && !teacherId.equals(str(l.get("teacher_id")))) {
                continue;
            }
            Map<String, Object> t = s.user(str(l.get("teacher_id")), "1");
            Map<String, Object> sc = s.first("livesched", "livesched_id", l.get("livesched_id"));
            rows.add(map("livelog_id", l.get("livelog_id"), "livesched_id", l.get("livesched_id"), "teacher_id", l.get("teacher_id"),
                    "teacher_name", t == null ? null : t.get("employee_name"), "teacher_avatar", t == null ? null : t.get("employee_pict"),
                    "livelog_archive_id", l.get("livelog_archive_id"),
                    "livesched_title", sc == null ? null : sc.get("livesched_title"),
                    "livesched_price", sc == null ? null : sc.get("livesched_price"),
                    "livelog_thumbnail", l.get("livelog_thumbnail"),
                    "total_purchases", String.valueOf(sc == null ? 0 : buyers(str(sc.get("livesched_id"))).size()),
                    "date", l.get("livelog_date")));
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("date"))).reversed());
        return rows;
    }

    /** POST URL_DO_DELETE_RECORD: livelog_id. The teacher's own, only of a live nobody bought. Answer: {error}. */
    private static Object deleteRecord(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> l = s.first("livelog", "livelog_id", req.param("livelog_id"), "teacher_id", req.header("user_id"));
        if (l == null || !buyers(str(l.get("livesched_id"))).isEmpty()) {
            return map("error", true);
        }
        s.delete("livelog", "livelog_id", l.get("livelog_id"));
        return map("error", false);
    }

    // ---- achievement ----------------------------------------------------------------------------

    /**
     * POST URL_GET_CONNECTIONS / URL_GET_AKNOW_REQUEST / URL_GET_AKNOWLEDGE: user_id, user_role.
     * The user's one-to-one consultations (with the given acknowledgement status), described by the
     * other side: [{id, conv_id, name, email, avatar, study, address, note, start_date, total}];
     * note is the teacher's own note for a learner, else the learner's request note.
     */
    private static Object connections(Backend.Req req, String status) {
        Store s = Backend.store();
        boolean learner = "0".equals(req.param("user_role"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : s.where("consultdoc", "consultdoc_isgroup", "0", "consultdoc_status", "1",
                learner ? "consultdoc_member_id" : "consultdoc_employee_id", req.param("user_id"))) {
            if (status != null && !status.equals(str(c.get("consultdoc_aknow_status")))) {
                continue;
            }
            String role = learner ? "1" : "0";
            Map<String, Object> u = s.user(str(c.get(learner ? "consultdoc_employee_id" : "consultdoc_member_id")), role);
            if (u == null) {
                continue;
            }
            rows.add(map("id", Store.userValue(u, role, "id"), "conv_id", c.get("consultdoc_id"), "name", Store.userValue(u, role, "name"),
                    "email", Store.userValue(u, role, "email"), "avatar", Store.userValue(u, role, "pict"),
                    "study", learner ? u.get("study_name") : Store.userValue(u, role, "city"),
                    "address", Store.userValue(u, role, "address"),
                    "note", learner && status == null ? u.get("employee_notes") : c.get("consultdoc_member_notes"),
                    "start_date", str(learner && status != null ? c.get("consultdoc_aknow_date") : c.get("consultdoc_lastupdate")).split(" ")[0]));
        }
        for (Map<String, Object> r : rows) {
            r.put("total", String.valueOf(rows.size()));
        }
        return rows;
    }

    /**
     * POST URL_SET_CONNECTION_APPROVAL: conv_id, notes (sent without the app's headers). A learner
     * asks the teacher of a one-to-one consultation for acknowledgement; a note is required and a
     * pending or given one is not asked again. Pushes "achievement" (sender_type "0") to the
     * teacher. Answer: {error:false, notif_*} (the notification record the app files), or {error:true}.
     */
    private static Object requestAknowledge(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> c = s.first("consultdoc", "consultdoc_id", req.param("conv_id"), "consultdoc_isgroup", "0");
        String notes = req.param("notes") == null ? "" : req.param("notes").trim();
        if (c == null || notes.isEmpty() || "1".equals(c.get("consultdoc_aknow_status")) || "2".equals(c.get("consultdoc_aknow_status"))) {
            return map("error", true);
        }
        c.put("consultdoc_aknow_status", "1");
        c.put("consultdoc_member_notes", notes);
        Map<String, Object> m = s.user(str(c.get("consultdoc_member_id")), "0");
        String date = Store.now();
        Map<String, Object> notif = map("notif_message", m.get("member_name") + " asks for your acknowledgement",
                "notif_senderid", m.get("member_id"), "notif_sendertype", "0", "notif_status", "0",
                "notif_thumbnail", m.get("member_pict"), "notif_title", "Acknowledgement request", "notif_type", "achievement",
                "notif_type_id", c.get("consultdoc_id"), "notif_userid", c.get("consultdoc_employee_id"), "notif_usertype", "1",
                "notif_lastupdate", date);
        PushEndpoints.record(API + "achievement_v2/set_request_aknowledge", map("to", "1_" + c.get("consultdoc_employee_id"),
                "type", "achievement", "sender_type", "0", "achievement_id", c.get("consultdoc_id"),
                "title", notif.get("notif_title"), "message", notif.get("notif_message")));
        Map<String, Object> answer = new LinkedHashMap<>(map("error", false));
        answer.putAll(notif);
        return answer;
    }

    /**
     * POST URL_SET_AKNOWLEDGE_APPROVAL: conv_id, approval ("1" acknowledge, "0" reject), by the
     * consultation's teacher (user_id header). Only a pending request is answered; a rejected one
     * may be asked again. Pushes "achievement" (sender_type "1") to the learner. Answer: {error}.
     */
    private static Object setAknowledge(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> c = s.first("consultdoc", "consultdoc_id", req.param("conv_id"), "consultdoc_employee_id", req.header("user_id"));
        String approval = req.param("approval");
        if (c == null || !"1".equals(c.get("consultdoc_aknow_status")) || !"1".equals(approval) && !"0".equals(approval)) {
            return map("error", true);
        }
        c.put("consultdoc_aknow_status", "1".equals(approval) ? "2" : "");
        c.put("consultdoc_aknow_date", Store.now());
        Map<String, Object> t = s.user(str(c.get("consultdoc_employee_id")), "1");
        PushEndpoints.record(API + "achievement_v2/set_aknowledge", map("to", "0_" + c.get("consultdoc_member_id"),
                "type", "achievement", "sender_type", "1", "achievement_id", c.get("consultdoc_id"),
                "title", "1".equals(approval) ? "Acknowledged" : "Acknowledgement declined",
                "message", t.get("employee_name") + ("1".equals(approval) ? " acknowledged you" : " declined your request")));
        return map("error", false);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
