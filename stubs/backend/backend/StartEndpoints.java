package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.API;
import static backend.Backend.map;

/**
 * Stands in for the backend's start endpoints: login, register, device token check/registration/
 * deletion, app version, notification count and wallet balance (MainActivity and the login screen).
 */
final class StartEndpoints implements Backend.Area {

    @Override
    public void register(Backend b) {
        b.post(API + "login_v2/do_login", StartEndpoints::login); // URLConfig.URL_LOGIN
        b.post(API + "login/register", req -> register(req, "0")); // URLConfig.URL_REGISTER
        b.post(API + "login/register_teacher", req -> register(req, "1")); // URLConfig.URL_REGISTER_TEACHER
        b.post(API + "login/member_token_check", StartEndpoints::checkToken); // URLConfig.URL_CHECK_TOKEN
        b.post(API + "login/member_token", StartEndpoints::sentToken); // URLConfig.URL_SENT_TOKEN
        b.post(API + "login/member_token_delete", StartEndpoints::deleteToken); // URLConfig.URL_DELETE_TOKEN
        b.post(API + "login_v2/get_current_version", StartEndpoints::version); // URLConfig.URL_GET_VERSION
        b.post(API + "master/get_notifications", StartEndpoints::notifications); // URLConfig.URL_GET_NOTIFICATIONS
        b.post(API + "realpay/get_balance", StartEndpoints::balance); // URLConfig.URL_GET_REALPAY_BALANCE
    }

    /**
     * The signed-in user as the app keeps it (UserModel, stored with Gson):
     * {"id","role","name","email","identifier","picture","phone","nimp","study","edu","token","enc_email"}.
     * id and role ("0" learner, "1" teacher) name the account; picture is a file name under
     * URL_IMG_MEMBER (learners) or URL_IMG_DOCTOR (teachers); identifier is the account number
     * (<prefix>no), nimp the student/teacher number (member_nim / employee_nip), study and edu the
     * teacher's field and education level; token the API token sent back as Api-Token / token;
     * enc_email the credential for the chat sign-in (SHA-256 of the e-mail, hex).
     */
    static Map<String, Object> userJson(Map<String, Object> row, String role) {
        String email = Store.userValue(row, role, "email");
        return map(
                "id", Store.userValue(row, role, "id"),
                "role", role,
                "name", Store.userValue(row, role, "name"),
                "email", email,
                "identifier", Store.userValue(row, role, "no"),
                "picture", Store.userValue(row, role, "pict"),
                "phone", Store.userValue(row, role, "phone"),
                "nimp", Store.userValue(row, role, "0".equals(role) ? "nim" : "nip"),
                "study", string(row.get("study_name")),
                "edu", string(row.get("edulevel_name")),
                "token", Store.userValue(row, role, "token"),
                "enc_email", sha256(email == null ? "" : email.toLowerCase(Locale.ROOT)));
    }

    private static String roleOf(Map<String, Object> row) {
        return row.containsKey("member_id") ? "0" : String.valueOf(row.getOrDefault("employee_role", "1"));
    }

    /**
     * POST URL_LOGIN: email (or a teacher's account number), password, optional token (the device's
     * push token) and appversion. A new sign-in takes the account over: its API token is renewed and
     * the devices registered before are dropped (they get "1" at their next URL_CHECK_TOKEN); the
     * token sent, if any, becomes the account's device.
     * Answer: {"error":false,"user":{userJson}} or {"error":true,"error_msg":"..."}.
     */
    private static Object login(Backend.Req req) {
        Store s = Backend.store();
        String login = req.param("email") == null ? "" : req.param("email").trim();
        String password = req.param("password");
        Map<String, Object> row = null;
        for (Map<String, Object> r : s.where("member")) {
            if (login.equalsIgnoreCase(string(r.get("member_email")))) {
                row = r;
            }
        }
        for (Map<String, Object> r : s.where("employee")) {
            if (login.equalsIgnoreCase(string(r.get("employee_email"))) || login.equals(string(r.get("employee_no")))) {
                row = r;
            }
        }
        if (row == null || password == null) {
            return map("error", true, "error_msg", "Incorrect email or password");
        }
        String role = roleOf(row);
        if (!password.equals(Store.userValue(row, role, "password"))) {
            return map("error", true, "error_msg", "Incorrect email or password");
        }
        String id = Store.userValue(row, role, "id");
        row.put(Store.userPrefix(role) + "token", UUID.randomUUID().toString().replace("-", ""));
        s.delete("device", "user_id", id, "role", role);
        String device = req.param("token");
        if (device != null && !device.isEmpty() && !device.equals("null")) {
            addDevice(s, id, role, device, req.param("appversion"));
        }
        return map("error", false, "user", userJson(row, role));
    }

    /**
     * POST URL_REGISTER (learner) / URL_REGISTER_TEACHER: name, email, password, phone, nik; teachers
     * also nip, study, edu. The e-mail must be new. Signs the new account in (as login).
     * Answer: {"error":false,"user":{userJson}} or {"error":true,"error_msg":"..."}.
     */
    private static Object register(Backend.Req req, String role) {
        Store s = Backend.store();
        String email = req.param("email") == null ? "" : req.param("email").trim();
        String password = req.param("password");
        if (email.isEmpty() || password == null || password.isEmpty() || req.param("name") == null) {
            return map("error", true, "error_msg", "Name, email and password are required");
        }
        for (String table : new String[]{"member", "employee"}) {
            for (Map<String, Object> r : s.where(table)) {
                if (email.equalsIgnoreCase(string(r.get(table + "_email")))) {
                    return map("error", true, "error_msg", "Email already registered");
                }
            }
        }
        String p = Store.userPrefix(role);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(p + "id", null);
        row.put(p + "name", req.param("name"));
        row.put(p + "email", email);
        row.put(p + "password", password);
        row.put(p + "phone", req.param("phone"));
        row.put(p + "nik", req.param("nik"));
        row.put(p + "pict", "");
        row.put(p + "token", UUID.randomUUID().toString().replace("-", ""));
        row.put(p + "createddate", Store.now());
        if ("0".equals(role)) {
            row.put("member_nim", req.param("nim"));
        } else {
            row.put("employee_role", role);
            row.put("employee_nip", req.param("nip"));
            row.put("study_name", req.param("study"));
            row.put("edulevel_name", req.param("edu"));
        }
        s.insert(Store.userTable(role), p + "id", row);
        row.put(p + "no", ("0".equals(role) ? "L" : "T") + String.format("%05d", Long.parseLong((String) row.get(p + "id"))));
        return map("error", false, "user", userJson(row, role));
    }

    /**
     * POST URL_CHECK_TOKEN: member_id, token (device push token), type (role), appversion.
     * Answer (plain text): "2" no device is registered for the account (the app then sends
     * URL_SENT_TOKEN); "1" another device holds the account (double login: the app signs out);
     * "0" this device is the registered one.
     */
    private static Object checkToken(Backend.Req req) {
        List<Map<String, Object>> devices = Backend.store().where("device",
                "user_id", req.param("member_id"), "role", req.param("type"));
        if (devices.isEmpty()) {
            return "2";
        }
        for (Map<String, Object> d : devices) {
            if (String.valueOf(d.get("token")).equals(String.valueOf(req.param("token")))) {
                return "0";
            }
        }
        return "1";
    }

    /**
     * POST URL_SENT_TOKEN: member_id, token, type, appversion. Registers this device as the
     * account's device. Answer: {"error":false} or {"error":true,"error_msg":"..."} (no such user).
     */
    private static Object sentToken(Backend.Req req) {
        Store s = Backend.store();
        String id = req.param("member_id");
        String role = req.param("type");
        if (s.user(id, role) == null) {
            return map("error", true, "error_msg", "Unknown user");
        }
        s.delete("device", "user_id", id, "role", role);
        addDevice(s, id, role, req.param("token"), req.param("appversion"));
        return map("error", false);
    }

    private static void addDevice(Store s, String id, String role, String token, String appVersion) {
        s.insert("device", "device_id", map("device_id", null, "user_id", id, "role", role,
                "token", token, "appversion", appVersion, "device_date", Store.now()));
    }

    /**
     * POST URL_DELETE_TOKEN (logout): token (the API token), id, role. Drops the account's devices
     * and ends its API token. Answer: {"error":false} or {"error":true,"error_msg":"..."} when the
     * token is not the account's.
     */
    private static Object deleteToken(Backend.Req req) {
        Store s = Backend.store();
        String role = req.param("role");
        Map<String, Object> user = s.user(req.param("id"), role);
        String token = user == null ? null : Store.userValue(user, role, "token");
        if (token == null || token.isEmpty() || !token.equals(req.param("token"))) {
            return map("error", true, "error_msg", "Invalid session");
        }
        s.delete("device", "user_id", req.param("id"), "role", role);
        user.put(Store.userPrefix(role) + "token", "");
        return map("error", false);
    }

    /**
     * POST URL_GET_VERSION: platform. Answer: {"error":false,"version_name","build_number"} from
     * table app_version, or {"error":true,"error_msg":"..."}.
     */
    private static Object version(Backend.Req req) {
        Map<String, Object> v = Backend.store().first("app_version", "platform", req.param("platform"));
        if (v == null) {
            return map("error", true, "error_msg", "Unknown platform");
        }
        return map("error", false, "version_name", v.get("version_name"), "build_number", v.get("build_number"));
    }

    /**
     * POST URL_GET_NOTIFICATIONS: token, member_id, role, from_count. Answer: JSON array of the
     * user's rows of table notification (notif_id, notif_user_id, notif_role, notif_type,
     * notif_title, notif_message, notif_ref_id, notif_read "0"/"1", notif_date), newest first;
     * with from_count "1" only the unread ones (the app counts them for its badge).
     */
    private static Object notifications(Backend.Req req) {
        List<Map<String, Object>> rows = new ArrayList<>(Backend.store().where("notification",
                "notif_user_id", req.param("member_id"), "notif_role", req.param("role")));
        if ("1".equals(req.param("from_count"))) {
            rows.removeIf(r -> "1".equals(r.get("notif_read")));
        }
        rows.sort((a, b) -> String.valueOf(b.get("notif_date")).compareTo(String.valueOf(a.get("notif_date"))));
        return rows;
    }

    /**
     * POST URL_GET_REALPAY_BALANCE: user_id, user_role. Answer: {"error":false,"balance":"<int>"},
     * computed from table rtran (wallet transactions) as {@link #balanceOf}.
     */
    private static Object balance(Backend.Req req) {
        return map("error", false, "balance", String.valueOf(balanceOf(req.param("user_id"), req.param("user_role"))));
    }

    /**
     * Balance of a user: over the paid rows (rtran_payment_status "00") of table rtran, the user's
     * own rows (user_id, user_role) add rtran_price for type "deposit" and subtract it (with
     * rtran_admin_fee) for the other types (infaq, monteacher, liveteacher...) paid with the balance
     * (rpadi_channel "Realpay Balance"); a teacher's earnings are the paid
     * "monteacher"/"liveteacher" rows naming him in rtran_employee_id, added. A withdraw counts
     * once it is requested (any status but "01" failed / "05" expired).
     */
    static long balanceOf(String id, String role) {
        long balance = 0;
        for (Map<String, Object> t : Backend.store().table("rtran")) {
            String type = string(t.get("rtran_type"));
            String status = string(t.get("rtran_payment_status"));
            long price = Long.parseLong(string(t.get("rtran_price")));
            boolean own = String.valueOf(id).equals(string(t.get("user_id"))) && String.valueOf(role).equals(string(t.get("user_role")));
            if (own && "withdraw".equals(type)) {
                if (!"01".equals(status) && !"05".equals(status)) {
                    balance -= price;
                }
            } else if (own && "00".equals(status) && "deposit".equals(type)) {
                balance += price;
            } else if (own && "00".equals(status) && "Realpay Balance".equals(t.get("rpadi_channel"))) {
                // paid with the balance, with its admin fee (one paid through the gateway leaves the balance alone)
                balance -= price + Long.parseLong(t.get("rtran_admin_fee") == null ? "0" : string(t.get("rtran_admin_fee")));
            }
            if (!"0".equals(role) && "00".equals(status) && String.valueOf(id).equals(string(t.get("rtran_employee_id")))
                    && ("monteacher".equals(type) || "liveteacher".equals(type))) {
                balance += price;
            }
        }
        return balance;
    }

    private static String string(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
