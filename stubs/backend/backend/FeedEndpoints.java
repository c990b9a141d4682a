package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mellato.realcom.handler.service.URLConfig;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.map;

/**
 * Stands in for the backend's feed and profile endpoints: feed posts (table "feed": feed_id,
 * feed_user_id, feed_user_role, feed_content, feed_image, feed_status "1"/"99", feed_date), their
 * comments ("feed_comment"), likes ("feed_like") and reports ("feed_report"); the news posts of the
 * feed ("post", comments in "post_comment"); the learner and teacher profile pages, the teacher's
 * catalog ("catalog"), the profile form (users, "city") with the avatar upload, and the teacher's
 * weekly schedule ("schedule": emp_id, schedule_datetime as a JSON text); the details a push
 * notification fetches for its type (URL_GET_GCM_*).
 */
final class FeedEndpoints implements Backend.Area {

    static final int PAGE_SIZE = 10;
    static final String[] DAYS = {"senin", "selasa", "rabu", "kamis", "jumat", "sabtu", "minggu"};

    @Override
    public void register(Backend b) {
        b.post(URLConfig.URL_GET_FEEDS, FeedEndpoints::timeline);
        b.post(URLConfig.URL_GET_FEEDS_BY_ID, FeedEndpoints::timelineById);
        b.post(URLConfig.URL_ADD_FEED, FeedEndpoints::addFeed);
        b.post(URLConfig.URL_STATUS_FEED, FeedEndpoints::statusFeed);
        b.post(URLConfig.URL_REPORT_FEED, FeedEndpoints::reportFeed);
        b.post(URLConfig.URL_LIKE_UNLIKE_FEED, FeedEndpoints::likeUnlike);
        b.post(URLConfig.URL_GET_COMMENT, req -> comments("feed_comment", "feed_id", req.param("feed_id")));
        b.post(URLConfig.URL_ADD_COMMENT, req -> addComment(req, "feed_comment", "feed_id", req.param("feed_id")));
        b.post(URLConfig.URL_GET_POST_COMMENT, req -> comments("post_comment", "post_id", req.param("post_id")));
        b.post(URLConfig.URL_ADD_POST_COMMENT, req -> addComment(req, "post_comment", "post_id", req.param("post_id")));
        b.post(URLConfig.URL_GET_GCM_FEEDS, FeedEndpoints::gcmFeed);
        b.post(URLConfig.URL_GET_GCM_POSTS, FeedEndpoints::gcmPost);
        b.post(URLConfig.URL_GET_GCM_CONSULTATION, FeedEndpoints::gcmConsultation);
        b.post(URLConfig.URL_GET_GCM_BLAST, req -> rows(Backend.store().first("blast", "blast_id", req.param("blast_id"))));
        b.post(URLConfig.URL_GET_GCM_ACHIEVEMENT, FeedEndpoints::gcmAchievement);
        b.post(URLConfig.URL_GET_LEARNER_DETAIL, FeedEndpoints::learnerDetail);
        b.post(URLConfig.URL_GET_DOCTOR_DETAIL, FeedEndpoints::teacherDetail);
        b.post(URLConfig.URL_GET_CATALOG, FeedEndpoints::catalog);
        b.post(URLConfig.URL_DO_ADD_CATALOG, req -> saveCatalog(req, null));
        b.post(URLConfig.URL_EDIT_CATALOG, req -> saveCatalog(req, req.param("catalog_id")));
        b.post(URLConfig.URL_DEL_CATALOG, req -> map("error", Backend.store().delete("catalog", "catalog_id", req.param("catalog_id")) == 0));
        b.post(URLConfig.URL_GET_MEMBER_LOGIN, FeedEndpoints::profile);
        b.post(URLConfig.URL_MEMBER_EDIT, FeedEndpoints::editProfile);
        b.post(URLConfig.URL_GET_CITY, req -> Backend.store().table("city"));
        b.post(URLConfig.URL_UPDATE_AVATAR, FeedEndpoints::updateAvatar);
        b.post(URLConfig.URL_GET_SCHEDULE_JSON, FeedEndpoints::schedule);
        b.post(URLConfig.URL_EDIT_SCHEDULE_JSON, FeedEndpoints::editSchedule);
        b.post(URLConfig.URL_START_CHAT_DOCTOR, FeedEndpoints::startChat);
    }

    // ---- feed ---------------------------------------------------------------------------------

    /**
     * POST URL_GET_FEEDS: user_id, role, filter ("public": every post and the news posts;
     * "network": the user's own posts and those of the members of the user's groups), page (from 0,
     * 10 a page, newest first). Answer: {"data":[row...]}, rows as feedRow / postRow.
     */
    private static Object timeline(Backend.Req req) {
        Store s = Backend.store();
        String id = req.param("user_id"), role = req.param("role");
        List<Map<String, Object>> rows = new ArrayList<>();
        boolean network = "network".equals(req.param("filter"));
        List<String> circle = network ? circle(s, id, role) : null;
        for (Map<String, Object> f : s.where("feed", "feed_status", "1")) {
            if (!network || circle.contains(f.get("feed_user_role") + "_" + f.get("feed_user_id"))) {
                rows.add(feedRow(s, f, id, role));
            }
        }
        if (!network) {
            for (Map<String, Object> p : s.table("post")) rows.add(postRow(s, p));
        }
        return map("data", page(rows, req.param("page")));
    }

    /**
     * POST URL_GET_FEEDS_BY_ID: owner_id, owner_role, photo_only ("1": only posts with an image),
     * page. Answer: {"data":[feedRow...]} of that user's posts, newest first.
     */
    private static Object timelineById(Backend.Req req) {
        Store s = Backend.store();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : s.where("feed", "feed_status", "1", "feed_user_id", req.param("owner_id"),
                "feed_user_role", req.param("owner_role"))) {
            if (!"1".equals(req.param("photo_only")) || f.get("feed_image") != null) {
                rows.add(feedRow(s, f, req.header("user_id"), req.header("user_role")));
            }
        }
        return map("data", page(rows, req.param("page")));
    }

    /** "role_id" of the user and of everyone in a group the user belongs to or teaches. */
    private static List<String> circle(Store s, String id, String role) {
        List<String> groups = new ArrayList<>();
        for (Map<String, Object> g : s.where("consultdoc", "consultdoc_isgroup", "1")) {
            if (!"0".equals(role) && id.equals(g.get("consultdoc_employee_id"))
                    || "0".equals(role) && s.first("consultdoc_member", "consultdoc_id", g.get("consultdoc_id"), "member_id", id) != null) {
                groups.add(String.valueOf(g.get("consultdoc_id")));
            }
        }
        List<String> circle = new ArrayList<>();
        circle.add(role + "_" + id);
        for (String g : groups) {
            circle.add("1_" + s.first("consultdoc", "consultdoc_id", g).get("consultdoc_employee_id"));
            for (Map<String, Object> m : s.where("consultdoc_member", "consultdoc_id", g)) circle.add("0_" + m.get("member_id"));
        }
        return circle;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String page) {
        rows.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("date"))).reversed());
        int from = Math.min(rows.size(), Integer.parseInt(page == null ? "0" : page) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    /** A member's post as TimelineModel.DataBean reads it; liked is the viewer's like. */
    private static Map<String, Object> feedRow(Store s, Map<String, Object> f, String viewerId, String viewerRole) {
        String role = String.valueOf(f.get("feed_user_role"));
        Map<String, Object> user = s.user(String.valueOf(f.get("feed_user_id")), role);
        String feedId = String.valueOf(f.get("feed_id"));
        return map("id", feedId, "timelineType", "feed",
                "userName", Store.userValue(user, role, "name"), "userId", f.get("feed_user_id"), "userRole", role,
                "userAvatar", Store.userValue(user, role, "pict"),
                "content", f.get("feed_content"), "contentImage", f.get("feed_image"), "date", f.get("feed_date"),
                "totalComment", String.valueOf(s.where("feed_comment", "feed_id", feedId).size()),
                "totalLike", String.valueOf(s.where("feed_like", "feed_id", feedId).size()),
                "category", null, "withVideo", "0",
                "edulevel", user.get("edulevel_name"), "study", user.get("study_name"),
                "encryptedId", Base64.getUrlEncoder().withoutPadding().encodeToString(("feed-" + feedId).getBytes()),
                "liked", s.first("feed_like", "feed_id", feedId, "user_id", viewerId, "role", viewerRole) != null);
    }

    /** A news post: shown as a category card that opens PostDetailActivity. */
    private static Map<String, Object> postRow(Store s, Map<String, Object> p) {
        return map("id", p.get("post_id"), "timelineType", "post", "userName", p.get("post_title"),
                "content", p.get("post_short_desc"), "contentImage", p.get("post_image"), "date", p.get("post_date"),
                "totalComment", String.valueOf(s.where("post_comment", "post_id", p.get("post_id")).size()),
                "totalLike", "0", "category", p.get("category_name"), "withVideo", p.get("post_with_video"));
    }

    /**
     * POST URL_ADD_FEED: user_id, role, content, image_base64 ("" for none; the picture is kept
     * under URLFeedsImageFolder). Answer: {"error":false,"feed_id"} or {"error":true,"error_msg"}.
     */
    private static Object addFeed(Backend.Req req) throws Exception {
        Store s = Backend.store();
        String content = req.param("content");
        if (content == null || content.trim().isEmpty() || s.user(req.param("user_id"), req.param("role")) == null) {
            return map("error", true, "error_msg", "A post needs its text");
        }
        String image = saveImage(URLConfig.URLFeedsImageFolder, req.param("image_base64"));
        Map<String, Object> row = s.insert("feed", "feed_id", new LinkedHashMap<>(map("feed_id", null,
                "feed_user_id", req.param("user_id"), "feed_user_role", req.param("role"), "feed_content", content.trim(),
                "feed_image", image, "feed_status", "1", "feed_date", Store.now())));
        return map("error", false, "feed_id", row.get("feed_id"));
    }

    /** Keeps a Base64 picture under the folder URL; returns its new file name, or null for none. */
    static String saveImage(String folderUrl, String base64) throws Exception {
        if (base64 == null || base64.isEmpty() || base64.equals("-")) return null;
        return Backend.saveUpload(folderUrl, UUID.randomUUID().toString().replace("-", "") + ".jpg",
                Base64.getMimeDecoder().decode(base64));
    }

    /** The user row whose API token this is, with its role; null when none. */
    private static Object[] byToken(Store s, String token) {
        if (token == null || token.isEmpty()) return null;
        for (String role : new String[]{"0", "1"}) {
            Map<String, Object> u = s.first(Store.userTable(role), Store.userPrefix(role) + "token", token);
            if (u != null) return new Object[]{u, role};
        }
        return null;
    }

    /**
     * POST URL_STATUS_FEED: token, feed_id, status ("99" deletes). Only the post's owner may.
     * Answer: {"error":false} or {"error":true}.
     */
    private static Object statusFeed(Backend.Req req) {
        Store s = Backend.store();
        Object[] user = byToken(s, req.param("token"));
        Map<String, Object> feed = s.first("feed", "feed_id", req.param("feed_id"));
        if (user == null || feed == null || !feed.get("feed_user_role").equals(user[1])
                || !feed.get("feed_user_id").equals(Store.userValue((Map<String, Object>) user[0], (String) user[1], "id"))) {
            return map("error", true);
        }
        feed.put("feed_status", req.param("status"));
        return map("error", false);
    }

    /** POST URL_REPORT_FEED: token, feed_id, reporter_id, role. Answer: {"error","msg"}. */
    private static Object reportFeed(Backend.Req req) {
        Store s = Backend.store();
        Object[] keys = {"feed_id", req.param("feed_id"), "reporter_id", req.param("reporter_id"), "role", req.param("role")};
        if (s.first("feed", "feed_id", req.param("feed_id")) == null) return map("error", true, "msg", "Post not found");
        if (s.first("feed_report", keys) != null) return map("error", true, "msg", "You already reported this post");
        s.insert("feed_report", "report_id", new LinkedHashMap<>(map("report_id", null, "feed_id", keys[1],
                "reporter_id", keys[3], "role", keys[5], "report_date", Store.now())));
        return map("error", false, "msg", "Thank you, the post was reported");
    }

    /**
     * POST URL_LIKE_UNLIKE_FEED: token, feed_id, sender_id, role, sender_name, receiver_id,
     * receiver_type (and comment, avatar, totcom, receiver_name). Takes the sender's like away when
     * there is one, else adds it and a notification for the post's owner, whose fields it returns
     * (notif_message ... notif_lastupdate) for the app to push. Answer: {"error":false,"liked",...}.
     */
    private static Object likeUnlike(Backend.Req req) {
        Store s = Backend.store();
        String feedId = req.param("feed_id"), id = req.param("sender_id"), role = req.param("role");
        if (s.first("feed", "feed_id", feedId) == null) return map("error", true);
        if (s.delete("feed_like", "feed_id", feedId, "user_id", id, "role", role) > 0) {
            return map("error", false, "liked", false);
        }
        s.insert("feed_like", "like_id", new LinkedHashMap<>(map("like_id", null, "feed_id", feedId, "user_id", id, "role", role)));
        Map<String, Object> n = notify(s, req.param("receiver_id"), req.param("receiver_type"), "feed", "Feed",
                req.param("sender_name") + " likes your post", feedId);
        return map("error", false, "liked", true, "notif_message", n.get("notif_message"), "notif_senderid", id,
                "notif_sendertype", role, "notif_status", "0", "notif_thumbnail", req.param("avatar"),
                "notif_title", n.get("notif_title"), "notif_type", "feed", "notif_type_id", feedId,
                "notif_userid", req.param("receiver_id"), "notif_usertype", req.param("receiver_type"),
                "notif_lastupdate", n.get("notif_date"));
    }

    private static Map<String, Object> notify(Store s, String userId, String role, String type, String title, String message, String refId) {
        return s.insert("notification", "notif_id", new LinkedHashMap<>(map("notif_id", null, "notif_user_id", userId,
                "notif_role", role, "notif_type", type, "notif_title", title, "notif_message", message,
                "notif_ref_id", refId, "notif_read", "0", "notif_date", Store.now())));
    }

    /** POST URL_GET_COMMENT: feed_id / URL_GET_POST_COMMENT: post_id. Answer: [{comment_id,member_id,role,name,avatar,comment,date}]. */
    private static Object comments(String table, String key, String id) {
        Store s = Backend.store();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.where(table, key, id)) {
            String role = String.valueOf(c.get("role"));
            Map<String, Object> u = s.user(String.valueOf(c.get("member_id")), role);
            out.add(map("comment_id", c.get("comment_id"), "member_id", c.get("member_id"), "role", role,
                    "name", Store.userValue(u, role, "name"), "avatar", Store.userValue(u, role, "pict"),
                    "comment", c.get("comment"), "date", c.get("comment_date")));
        }
        return out;
    }

    /**
     * POST URL_ADD_COMMENT: feed_id / URL_ADD_POST_COMMENT: post_id; member_id, role, comment. A
     * comment on someone else's post notifies its owner. Answer: {"error":false} or {"error":true}.
     */
    private static Object addComment(Backend.Req req, String table, String key, String id) {
        Store s = Backend.store();
        String text = req.param("comment");
        Map<String, Object> target = "feed_id".equals(key) ? s.first("feed", "feed_id", id) : s.first("post", "post_id", id);
        if (target == null || text == null || text.trim().isEmpty()) return map("error", true);
        s.insert(table, "comment_id", new LinkedHashMap<>(map("comment_id", null, key, id, "member_id", req.param("member_id"),
                "role", req.param("role"), "comment", text.trim(), "comment_date", Store.now())));
        if ("feed_id".equals(key) && !(req.param("role") + "_" + req.param("member_id")).equals(target.get("feed_user_role") + "_" + target.get("feed_user_id"))) {
            Map<String, Object> u = s.user(req.param("member_id"), req.param("role"));
            notify(s, String.valueOf(target.get("feed_user_id")), String.valueOf(target.get("feed_user_role")), "comment", "Feed",
                    Store.userValue(u, req.param("role"), "name") + " commented on your post", id);
        }
        return map("error", false);
    }

    /** POST URL_GET_GCM_FEEDS: feed_id. Answer: [{user_name,user_pict,feeds_subject,feeds_totcom,user_id,feeds_user_type}]. */
    private static Object gcmFeed(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> f = s.first("feed", "feed_id", req.param("feed_id"));
        if (f == null) return new ArrayList<>();
        String role = String.valueOf(f.get("feed_user_role"));
        Map<String, Object> u = s.user(String.valueOf(f.get("feed_user_id")), role);
        return List.of(map("user_name", Store.userValue(u, role, "name"), "user_pict", Store.userValue(u, role, "pict"),
                "feeds_subject", f.get("feed_content"),
                "feeds_totcom", String.valueOf(s.where("feed_comment", "feed_id", f.get("feed_id")).size()),
                "user_id", f.get("feed_user_id"), "feeds_user_type", role));
    }

    /** POST URL_GET_GCM_POSTS: post_id. Answer: [the "post" row: post_with_video, post_title, post_image, post_short_desc, category_name]. */
    private static Object gcmPost(Backend.Req req) {
        return rows(Backend.store().first("post", "post_id", req.param("post_id")));
    }

    private static List<Map<String, Object>> rows(Map<String, Object> row) {
        return row == null ? new ArrayList<>() : List.of(row);
    }

    /**
     * POST URL_GET_GCM_CONSULTATION: consultdoc_id, type (the receiver's role). Answer: [the
     * consultation: consultdoc_room, consultdoc_member_id, consultdoc_employee_id, consultdoc_name
     * (the other side's name), consultdoc_avatar (the other side's picture), consultdoc_quickblox,
     * consultdoc_group_name, consultdoc_picture].
     */
    private static Object gcmConsultation(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> c = s.first("consultdoc", "consultdoc_id", req.param("consultdoc_id"));
        if (c == null) return new ArrayList<>();
        Map<String, Object> out = new LinkedHashMap<>(c);
        boolean toLearner = "0".equals(req.param("type"));
        Map<String, Object> other = toLearner ? s.user(String.valueOf(c.get("consultdoc_employee_id")), "1")
                : s.user(String.valueOf(c.get("consultdoc_member_id")), "0");
        if (other != null && !"1".equals(c.get("consultdoc_isgroup"))) {
            out.put("consultdoc_name", Store.userValue(other, toLearner ? "1" : "0", "name"));
            out.put("consultdoc_avatar", Store.userValue(other, toLearner ? "1" : "0", "pict"));
        }
        out.putIfAbsent("consultdoc_avatar", c.get("consultdoc_picture"));
        out.putIfAbsent("consultdoc_quickblox", "0");
        return List.of(out);
    }

    /**
     * POST URL_GET_GCM_ACHIEVEMENT: conv_id (a one-to-one consultation, the connection an
     * acknowledgement is asked on). Answer: [{member_id, member_name, member_email, study_name (the
     * teacher's), consultdoc_member_notes, member_pict}].
     */
    private static Object gcmAchievement(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> c = s.first("consultdoc", "consultdoc_id", req.param("conv_id"));
        Map<String, Object> m = c == null ? null : s.user(String.valueOf(c.get("consultdoc_member_id")), "0");
        if (m == null) return new ArrayList<>();
        Map<String, Object> t = s.user(String.valueOf(c.get("consultdoc_employee_id")), "1");
        return List.of(map("member_id", m.get("member_id"), "member_name", m.get("member_name"), "member_email", m.get("member_email"),
                "study_name", t == null ? "" : t.get("study_name"), "consultdoc_member_notes", c.get("consultdoc_member_notes"),
                "member_pict", m.get("member_pict")));
    }

    // ---- profile pages ------------------------------------------------------------------------

    private static int consultations(Store s, String column, String id) {
        return s.where("consultdoc", column, id).size();
    }

    /** POST URL_GET_LEARNER_DETAIL: learner_id. Answer: {member_pict,member_name,member_city,member_address,total_consul}. */
    private static Object learnerDetail(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> u = s.user(req.param("learner_id"), "0");
        if (u == null) return map("error", true);
        int total = 0;
        for (Map<String, Object> c : s.table("consultdoc")) {
            if (req.param("learner_id").equals(c.get("consultdoc_member_id"))
                    || s.first("consultdoc_member", "consultdoc_id", c.get("consultdoc_id"), "member_id", req.param("learner_id")) != null) total++;
        }
        return map("member_pict", u.get("member_pict"), "member_name", u.get("member_name"), "member_city", u.get("member_city"),
                "member_address", u.get("member_address"), "total_consul", String.valueOf(total));
    }

    /** POST URL_GET_DOCTOR_DETAIL: teacher_id. Answer: {employee_pict,employee_name,employee_notes,employee_address,employee_city,study_name,total_consul}. */
    private static Object teacherDetail(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> u = s.user(req.param("teacher_id"), "1");
        if (u == null) return map("error", true);
        return map("employee_pict", u.get("employee_pict"), "employee_name", u.get("employee_name"),
                "employee_notes", u.get("employee_notes"), "employee_address", u.get("employee_address"),
                "employee_city", u.get("employee_city"), "study_name", u.get("study_name"),
                "total_consul", String.valueOf(consultations(s, "consultdoc_employee_id", req.param("teacher_id"))));
    }

    /** POST URL_GET_CATALOG: teacher_id. Answer: [{catalogId,catalogTitle,catalogDesc,catalogImage,catalogCreateddate}]. */
    private static Object catalog(Backend.Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Backend.store().where("catalog", "teacher_id", req.param("teacher_id"))) {
            out.add(map("catalogId", c.get("catalog_id"), "catalogTitle", c.get("catalog_title"), "catalogDesc", c.get("catalog_desc"),
                    "catalogImage", c.get("catalog_image"), "catalogCreateddate", c.get("catalog_createddate")));
        }
        return out;
    }

    /**
     * POST URL_DO_ADD_CATALOG: teacher_id, title, text, image_base64. URL_EDIT_CATALOG also
     * catalog_id, with_image ("1": image_base64 replaces the picture, "0": current_image stays).
     * Pictures are kept under URL_IMG_CATALOG. Answer: {"error":false} or {"error":true}.
     */
    private static Object saveCatalog(Backend.Req req, String catalogId) throws Exception {
        Store s = Backend.store();
        String title = req.param("title"), text = req.param("text");
        if (s.user(req.param("teacher_id"), "1") == null || title == null || title.isEmpty() || text == null || text.isEmpty()) {
            return map("error", true);
        }
        Map<String, Object> row = catalogId == null ? new LinkedHashMap<>(map("catalog_id", null, "teacher_id", req.param("teacher_id"),
                "catalog_createddate", Store.now())) : s.first("catalog", "catalog_id", catalogId, "teacher_id", req.param("teacher_id"));
        if (row == null) return map("error", true);
        if (catalogId == null || "1".equals(req.param("with_image"))) {
            String image = saveImage(URLConfig.URL_IMG_CATALOG, req.param("image_base64"));
            if (image == null) return map("error", true);
            row.put("catalog_image", image);
        }
        row.put("catalog_title", title);
        row.put("catalog_desc", text);
        if (catalogId == null) s.insert("catalog", "catalog_id", row);
        return map("error", false);
    }

    // ---- profile form -------------------------------------------------------------------------

    /** POST URL_GET_MEMBER_LOGIN: token, member_id, type. Answer: [the user's row, member_ or employee_ columns, less password and token]. */
    private static Object profile(Backend.Req req) {
        Store s = Backend.store();
        String role = req.param("type");
        Map<String, Object> u = s.user(req.param("member_id"), role);
        if (u == null || !req.param("token").equals(Store.userValue(u, role, "token"))) return new ArrayList<>();
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.remove(Store.userPrefix(role) + "password");
        out.remove(Store.userPrefix(role) + "token");
        return List.of(out);
    }

    /**
     * POST URL_MEMBER_EDIT: token, id, type, name, phone, birthplace, birthdate (yyyy-m-d),
     * address, city, gender, nimp. Answer: {"error":false} or {"error":true} (wrong token, empty
     * name or phone).
     */
    private static Object editProfile(Backend.Req req) {
        Store s = Backend.store();
        String role = req.param("type");
        Map<String, Object> u = s.user(req.param("id"), role);
        if (u == null || !req.param("token").equals(Store.userValue(u, role, "token"))
                || req.param("name") == null || req.param("name").isEmpty() || req.param("phone") == null || req.param("phone").isEmpty()) {
            return map("error", true);
        }
        String p = Store.userPrefix(role);
        for (String c : new String[]{"name", "phone", "birthplace", "birthdate", "address", "city", "gender"}) {
            u.put(p + c, req.param(c));
        }
        u.put(p + ("0".equals(role) ? "nim" : "nip"), req.param("nimp"));
        String[] d = String.valueOf(req.param("birthdate")).split("-");
        if (d.length == 3) {
            String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
            u.put(p + "birthdate_full", Integer.parseInt(d[2]) + " " + months[Integer.parseInt(d[1]) - 1] + " " + d[0]);
        }
        return map("error", false);
    }

    /**
     * POST URL_UPDATE_AVATAR: id, type, current_image, image_base64 (kept under URL_IMG_MEMBER or
     * URL_IMG_DOCTOR). Answer: {"error":false,"picture":new file name} or {"error":true}.
     */
    private static Object updateAvatar(Backend.Req req) throws Exception {
        Store s = Backend.store();
        String role = req.param("type");
        Map<String, Object> u = s.user(req.param("id"), role);
        if (u == null) return map("error", true);
        String image = saveImage("0".equals(role) ? URLConfig.URL_IMG_MEMBER : URLConfig.URL_IMG_DOCTOR, req.param("image_base64"));
        if (image == null) return map("error", true);
        u.put(Store.userPrefix(role) + "pict", image);
        return map("error", false, "picture", image);
    }

    // ---- schedule -----------------------------------------------------------------------------

    /**
     * POST URL_GET_SCHEDULE_JSON: token, emp_id. Answer: [{"emp_id","schedule_datetime"}], the
     * latter a JSON text {"senin":[{"session":"08:00 - 10:00"},{...},{...}],"selasa":...} (Monday to
     * Sunday, three slots, "" for none).
     */
    private static Object schedule(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> row = s.first("schedule", "emp_id", req.param("emp_id"));
        if (row == null) {
            JsonObject week = new JsonObject();
            for (String day : DAYS) {
                JsonArray slots = new JsonArray();
                for (int i = 0; i < 3; i++) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("session", "");
                    slots.add(slot);
                }
                week.add(day, slots);
            }
            row = map("emp_id", req.param("emp_id"), "schedule_datetime", week.toString());
        }
        return List.of(row);
    }

    /**
     * POST URL_EDIT_SCHEDULE_JSON: token, emp_id, json: seven days (Monday first) separated by "=",
     * each three slots separated by ",", a slot "HH:mm - HH:mm" or "OFF". Only the teacher's own
     * token may. Answer: {"error":false} or {"error":true}.
     */
    private static Object editSchedule(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> u = s.user(req.param("emp_id"), "1");
        String[] days = String.valueOf(req.param("json")).split("=");
        if (u == null || !String.valueOf(req.param("token")).equals(u.get("employee_token")) || days.length != 7) {
            return map("error", true);
        }
        JsonObject week = new JsonObject();
        for (int d = 0; d < 7; d++) {
            String[] slots = days[d].split(",");
            if (slots.length != 3) return map("error", true);
            JsonArray arr = new JsonArray();
            for (String slot : slots) {
                JsonObject o = new JsonObject();
                o.addProperty("session", slot.trim().equals("OFF") ? "" : slot.trim());
                arr.add(o);
            }
            week.add(DAYS[d], arr);
        }
        s.delete("schedule", "emp_id", req.param("emp_id"));
        s.table("schedule").add(new LinkedHashMap<>(map("emp_id", req.param("emp_id"), "schedule_datetime", week.toString())));
        return map("error", false);
    }

    // ---- consult ------------------------------------------------------------------------------

    /**
     * POST URL_START_CHAT_DOCTOR: member_id, emp_id. Opens (or finds the open) one-to-one
     * consultation of this learner with this teacher. Answer: {"error":false,"room","id"} or
     * {"error":true,"error_msg"}.
     */
    private static Object startChat(Backend.Req req) {
        Store s = Backend.store();
        Map<String, Object> learner = s.user(req.param("member_id"), "0");
        Map<String, Object> teacher = s.user(req.param("emp_id"), "1");
        if (learner == null || teacher == null) return map("error", true, "error_msg", "Only a learner can start a consultation");
        Map<String, Object> c = s.first("consultdoc", "consultdoc_isgroup", "0", "consultdoc_member_id", req.param("member_id"),
                "consultdoc_employee_id", req.param("emp_id"), "consultdoc_status", "1");
        if (c == null) {
            c = s.insert("consultdoc", "consultdoc_id", new LinkedHashMap<>(map("consultdoc_id", null, "consultdoc_isgroup", "0",
                    "consultdoc_employee_id", req.param("emp_id"), "consultdoc_member_id", req.param("member_id"),
                    "consultdoc_group_name", "", "consultdoc_name", learner.get("member_name"), "consultdoc_picture", "",
                    "consultdoc_type", "1", "consultdoc_status", "1", "consultdoc_lastmessage", "", "consultdoc_lastupdate", Store.now())));
            c.put("consultdoc_room", "chat_" + c.get("consultdoc_id"));
        }
        return map("error", false, "room", c.get("consultdoc_room"), "id", c.get("consultdoc_id"));
    }
}
