package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.API;
import static backend.Backend.map;

/**
 * Stands in for the wallet endpoints (realpay/...): the transactions in table "rtran" (rtran_id,
 * rtran_code, user_id, user_role, rtran_employee_id, rtran_type deposit/infaq/withdraw/monteacher/
 * liveteacher, rtran_price, rtran_admin_fee, rtran_payment_status "00" paid / "01" failed /
 * "03" pending / "05" expired, rtran_createddate, rpadi_channel, rpadi_code_ref, rpadi_end_date,
 * tsprice_id, subs_start, subs_stop, bankacc_id, rtran_withdraw_status); the banks ("bank") and the
 * users' bank accounts ("bank_account"); reward points ("point"); payment instructions
 * ("how_to_pay"); a teacher's subscription plans ("tsprice": tsprice_id, teacher_id, tsprice_name,
 * tsprice_desc, tsprice_month, tsprice_price). The balance is StartEndpoints.balanceOf.
 * A payment "with balance" is paid at once when the balance covers price and admin fee; one "other"
 * stays pending ("03", no channel) for the gateway, whose stand-in never pays.
 */
final class PayEndpoints implements Backend.Area {

    /** The admin fee of every payment (URL_GET_ADMIN_FEE answers it as a bare number). */
    static final int ADMIN_FEE = 2500;
    static final int MINIMUM = 10000;
    static final int POINT_PAGE = 10;

    @Override
    public void register(Backend b) {
        b.post(API + "realpay/get_history", PayEndpoints::history); // URL_GET_REALPAY_HISTORY
        b.post(API + "realpay/get_detail_history", PayEndpoints::detail); // URL_GET_REALPAY_DETAIL_HISTORY
        b.post(API + "realpay/add_balance", PayEndpoints::addBalance); // URL_DO_REALPAY_ADD_BALANCE
        b.post(API + "realpay/get_admin_fee", req -> String.valueOf(ADMIN_FEE)); // URL_GET_ADMIN_FEE
        b.post(API + "realpay/resume_payment", PayEndpoints::resume); // URL_DO_RESUME_PAYMENT
        b.post(API + "realpay/add_infaq", req -> pay(req, "infaq", "", null, null)); // URL_DO_REALPAY_INFAQ
        b.post(API + "realpay/renew_subs_learner", PayEndpoints::renewSubs); // URL_DO_LEARNER_RENEW_SUBS
        b.post(API + "realpay/stop_next_subs_learner", PayEndpoints::stopSubs); // URL_DO_LEARNER_STOP_SUBS
        b.post(API + "realpay/get_subs_learner", PayEndpoints::subscriptions); // URL_GET_REALPAY_SUBS
        b.post(API + "realpay/get_subs_teacher", req -> plans(req.param("teacher_id"), true)); // URL_GET_REALPAY_SUBS_TEACHER
        b.post(API + "realpay/get_teacher_month_price", req -> plans(req.param("teacher_id"), false)); // URL_GET_TEACHER_MONTH_PRICE
        b.post(API + "teacher/add_tsprice", PayEndpoints::addPlan); // URL_DO_ADD_TSPRICE
        b.post(API + "teacher/update_tsprice", PayEndpoints::updatePlan); // URL_DO_UPDATE_TSPRICE
        b.post(API + "realpay/get_bank", req -> Backend.store().table("bank")); // URL_GET_BANK
        b.post(API + "realpay/get_bank_account", PayEndpoints::bankAccounts); // URL_GET_BANK_ACCOUNT
        b.post(API + "realpay/add_bank_account", PayEndpoints::addBankAccount); // URL_DO_ADD_BANK_ACCOUNT
        b.post(API + "realpay/check_password", req -> map("error", !passwordMatches(req))); // URL_DO_CHECK_PASSWORD
        b.post(API + "realpay/withdraw", PayEndpoints::withdraw); // URL_DO_WITHDRAW
        b.post(API + "realpay/get_withdraw", PayEndpoints::withdrawHistory); // URL_GET_WITHDRAW
        b.post(API + "realpay/get_point", PayEndpoints::points); // URL_GET_POINT
        b.post(API + "realpay/get_how_to_pay", req -> Backend.store().table("how_to_pay")); // URL_GET_HOW_TO_PAY
    }

    // ---- transactions ---------------------------------------------------------------------------

    /**
     * POST URL_GET_REALPAY_HISTORY: user_id, user_role. Answer: the user's transactions (and a
     * teacher's paid earnings), newest first, each with the names and pictures of both sides,
     * the plan's name and months, rtran_price_rp, rtran_date and rtran_time.
     */
    private static Object history(Backend.Req req) {
        String id = req.param("user_id"), role = req.param("user_role");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(Backend.store().table("rtran"));
        all.sort((a, c) -> str(c.get("rtran_createddate")).compareTo(str(a.get("rtran_createddate"))));
        for (Map<String, Object> t : all) {
            boolean own = str(t.get("user_id")).equals(id) && str(t.get("user_role")).equals(role);
            boolean earned = !"0".equals(role) && str(t.get("rtran_employee_id")).equals(id) && "00".equals(t.get("rtran_payment_status"));
            if (own || earned) {
                rows.add(view(t));
            }
        }
        return rows;
    }

    /** A transaction as the app reads it. */
    static Map<String, Object> view(Map<String, Object> t) {
        Store s = Backend.store();
        Map<String, Object> row = new LinkedHashMap<>(t);
        Map<String, Object> teacher = s.user(str(t.get("rtran_employee_id")), "1");
        Map<String, Object> member = "0".equals(t.get("user_role")) ? s.user(str(t.get("user_id")), "0") : null;
        Map<String, Object> plan = s.first("tsprice", "tsprice_id", t.get("tsprice_id"));
        row.put("employee_name", teacher == null ? null : teacher.get("employee_name"));
        row.put("employee_pict", teacher == null ? null : teacher.get("employee_pict"));
        row.put("member_name", member == null ? null : member.get("member_name"));
        row.put("member_pict", member == null ? null : member.get("member_pict"));
        row.put("tsprice_name", plan == null ? null : plan.get("tsprice_name"));
        row.put("tsprice_month", plan == null ? null : plan.get("tsprice_month"));
        row.put("rtran_price_rp", rupiah(Long.parseLong(str(t.get("rtran_price")))));
        String created = str(t.get("rtran_createddate"));
        row.put("rtran_date", created.substring(0, 10));
        row.put("rtran_time", created.substring(11, 16));
        return row;
    }

    /**
     * POST URL_GET_REALPAY_DETAIL_HISTORY: tranCode. Answer: [transaction] (rpadi_end_date only
     * while pending), or [] for an unknown code.
     */
    private static Object detail(Backend.Req req) {
        Map<String, Object> t = Backend.store().first("rtran", "rtran_code", req.param("tranCode"));
        List<Object> rows = new ArrayList<>();
        if (t != null) {
            Map<String, Object> row = view(t);
            if (!"03".equals(t.get("rtran_payment_status"))) {
                row.remove("rpadi_end_date");
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * POST URL_DO_REALPAY_ADD_BALANCE: user_id, user_role, amount (at least 10 000). Makes a
     * pending deposit for the gateway. Answer: {"error":false,"code","date"} or {"error":true}.
     */
    private static Object addBalance(Backend.Req req) {
        int amount = number(req.param("amount"));
        if (amount < MINIMUM || Backend.store().user(req.param("user_id"), req.param("user_role")) == null) {
            return map("error", true);
        }
        Map<String, Object> t = newTransaction(req, "deposit", amount, 0, "03", "", null);
        return map("error", false, "code", t.get("rtran_code"), "date", t.get("rtran_createddate"));
    }

    /**
     * The common payment of infaq, subscriptions...: user_id, user_role, amount, admin_fee,
     * payment ("realpay" with the balance, "other" through the gateway). With the balance the
     * transaction is paid when the balance covers amount and fee, else
     * {"error":true,"msg":"insufficient","cbalance"}; otherwise it stays pending without a channel.
     * Answer: {"error":false,"code","date"}.
     */
    static Object pay(Backend.Req req, String type, String teacherId, String planId, String subsStart) {
        String id = req.param("user_id"), role = req.param("user_role");
        int amount = number(req.param("amount"));
        int fee = number(req.param("admin_fee"));
        if (Backend.store().user(id, role) == null || amount < 0) {
            return map("error", true, "msg", "user");
        }
        boolean withBalance = "realpay".equals(req.param("payment"));
        if (withBalance && StartEndpoints.balanceOf(id, role) < amount + fee) {
            return map("error", true, "msg", "insufficient", "cbalance", rupiah(StartEndpoints.balanceOf(id, role)));
        }
        Map<String, Object> t = newTransaction(req, type, amount, fee, withBalance ? "00" : "03", teacherId, withBalance ? "Realpay Balance" : null);
        t.put("tsprice_id", planId);
        t.put("subs_start", subsStart);
        return map("error", false, "code", t.get("rtran_code"), "date", t.get("rtran_createddate"));
    }

    /**
     * POST URL_DO_RESUME_PAYMENT: tran_code, payment, admin_fee, user_id, user_role. Pays a pending
     * transaction with the balance, or keeps it pending for the gateway. Answer as {@link #pay}.
     */
    private static Object resume(Backend.Req req) {
        String id = req.param("user_id"), role = req.param("user_role");
        Map<String, Object> t = Backend.store().first("rtran", "rtran_code", req.param("tran_code"), "user_id", id, "user_role", role);
        if (t == null || !"03".equals(t.get("rtran_payment_status"))) {
            return map("error", true, "msg", "state");
        }
        int fee = number(req.param("admin_fee"));
        t.put("rtran_admin_fee", String.valueOf(fee));
        if ("realpay".equals(req.param("payment"))) {
            long balance = StartEndpoints.balanceOf(id, role);
            if (balance < number(str(t.get("rtran_price"))) + fee) {
                return map("error", true, "msg", "insufficient", "cbalance", rupiah(balance));
            }
            t.put("rtran_payment_status", "00");
            t.put("rpadi_channel", "Realpay Balance");
        }
        return map("error", false, "code", t.get("rtran_code"), "date", t.get("rtran_createddate"));
    }

    private static Map<String, Object> newTransaction(Backend.Req req, String type, int amount, int fee, String status,
                                                      String teacherId, String channel) {
        Store s = Backend.store();
        String now = Store.now();
        Map<String, Object> t = s.insert("rtran", "rtran_id", map("rtran_id", null,
                "rtran_code", "", "user_id", req.param("user_id"), "user_role", req.param("user_role"),
                "rtran_employee_id", teacherId, "rtran_type", type, "rtran_price", String.valueOf(amount),
                "rtran_admin_fee", String.valueOf(fee), "rtran_payment_status", status, "rtran_createddate", now,
                "rpadi_channel", channel, "rpadi_code_ref", null, "rpadi_end_date", "03".equals(status) ? plusHours(now, 3) : null));
        String prefix = type.equals("deposit") ? "DP" : type.equals("withdraw") ? "WD" : type.equals("infaq") ? "IF" : "PY";
        t.put("rtran_code", prefix + String.format(Locale.ROOT, "%07d", Long.parseLong(str(t.get("rtran_id")))));
        t.put("rpadi_code_ref", "REF" + String.format(Locale.ROOT, "%07d", Long.parseLong(str(t.get("rtran_id")))));
        return t;
    }

    // ---- subscriptions --------------------------------------------------------------------------

    /**
     * POST URL_DO_LEARNER_RENEW_SUBS: tsprice_id, teacher_id, due_date (the new period's first
     * day) plus the payment fields of {@link #pay}; the plan's price is the amount.
     */
    private static Object renewSubs(Backend.Req req) {
        Map<String, Object> plan = Backend.store().first("tsprice", "tsprice_id", req.param("tsprice_id"), "teacher_id", req.param("teacher_id"));
        if (plan == null || !"0".equals(req.param("user_role")) || number(req.param("amount")) != number(str(plan.get("tsprice_price")))) {
            return map("error", true, "msg", "plan");
        }
        String start = req.param("due_date") == null || req.param("due_date").isEmpty() ? Store.now().substring(0, 10) : req.param("due_date").substring(0, 10);
        return pay(req, "monteacher", req.param("teacher_id"), req.param("tsprice_id"), start);
    }

    /** POST URL_DO_LEARNER_STOP_SUBS: tran_id. The subscription is not renewed. Answer {"error"}. */
    private static Object stopSubs(Backend.Req req) {
        Map<String, Object> t = Backend.store().first("rtran", "rtran_id", req.param("tran_id"), "rtran_type", "monteacher");
        if (t == null) {
            return map("error", true);
        }
        t.put("subs_stop", "1");
        return map("error", false);
    }

    /**
     * POST URL_GET_REALPAY_SUBS: user_id, user_role. A learner's running subscriptions (the latest
     * paid, not stopped one per teacher), or the learners subscribed to a teacher: rtran_id,
     * teacher_id, tsprice_id, tsprice_name, tsprice_month, price, name and avatar of the other side,
     * next_month (end, "dd MMMM yyyy"), next_month_full (end, yyyy-MM-dd) and is_due_date (a
     * learner's subscription ending within 7 days).
     */
    private static Object subscriptions(Backend.Req req) {
        Store s = Backend.store();
        String id = req.param("user_id");
        boolean learner = "0".equals(req.param("user_role"));
        Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
        for (Map<String, Object> t : s.where("rtran", "rtran_type", "monteacher", "rtran_payment_status", "00")) {
            if (!(learner ? str(t.get("user_id")).equals(id) && "0".equals(t.get("user_role")) : str(t.get("rtran_employee_id")).equals(id))) {
                continue;
            }
            String key = learner ? str(t.get("rtran_employee_id")) : str(t.get("user_id"));
            Map<String, Object> seen = latest.get(key);
            if (seen == null || str(t.get("subs_start")).compareTo(str(seen.get("subs_start"))) >= 0) {
                latest.put(key, t);
            }
        }
        List<Object> rows = new ArrayList<>();
        String today = Store.now().substring(0, 10);
        for (Map<String, Object> t : latest.values()) {
            Map<String, Object> plan = s.first("tsprice", "tsprice_id", t.get("tsprice_id"));
            if (plan == null || "1".equals(t.get("subs_stop"))) {
                continue;
            }
            String end = plusMonths(str(t.get("subs_start")), number(str(plan.get("tsprice_month"))));
            if (end.compareTo(today) < 0) {
                continue;
            }
            Map<String, Object> other = learner ? s.user(str(t.get("rtran_employee_id")), "1") : s.user(str(t.get("user_id")), "0");
            String prefix = learner ? "employee_" : "member_";
            rows.add(map("rtran_id", t.get("rtran_id"), "teacher_id", t.get("rtran_employee_id"), "tsprice_id", t.get("tsprice_id"),
                    "tsprice_name", plan.get("tsprice_name"), "tsprice_month", plan.get("tsprice_month"), "price", plan.get("tsprice_price"),
                    "name", other == null ? "" : other.get(prefix + "name"), "avatar", other == null ? "" : other.get(prefix + "pict"),
                    "next_month", longDate(end), "next_month_full", end,
                    "is_due_date", learner && plusDays(today, 7).compareTo(end) >= 0));
        }
        return rows;
    }

    /**
     * POST URL_GET_TEACHER_MONTH_PRICE / URL_GET_REALPAY_SUBS_TEACHER: teacher_id. The teacher's
     * plans; for the teacher's own list each with "subs", its learners subscribed now.
     */
    private static Object plans(String teacherId, boolean withSubs) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> plan : Backend.store().where("tsprice", "teacher_id", teacherId)) {
            Map<String, Object> row = new LinkedHashMap<>(plan);
            if (withSubs) {
                row.put("subs", String.valueOf(subscribers(str(plan.get("tsprice_id")))));
            }
            rows.add(row);
        }
        return rows;
    }

    /** Learners whose paid subscription on the plan still runs. */
    static int subscribers(String planId) {
        Store s = Backend.store();
        Map<String, Object> plan = s.first("tsprice", "tsprice_id", planId);
        String today = Store.now().substring(0, 10);
        java.util.Set<String> learners = new java.util.HashSet<>();
        for (Map<String, Object> t : s.where("rtran", "rtran_type", "monteacher", "rtran_payment_status", "00", "tsprice_id", planId)) {
            if (plusMonths(str(t.get("subs_start")), number(str(plan.get("tsprice_month")))).compareTo(today) >= 0) {
                learners.add(str(t.get("user_id")));
            }
        }
        return learners.size();
    }

    /**
     * POST URL_DO_ADD_TSPRICE (API v2): teacher_id, month, name, desc, price (at least 10 000).
     * Answer {"status":true}, or {"status":false,"additional_msg":"exist"} when the teacher has a
     * plan of that name and months.
     */
    private static Object addPlan(Backend.Req req) {
        Store s = Backend.store();
        if (s.user(req.param("teacher_id"), "1") == null || number(req.param("price")) < MINIMUM || number(req.param("month")) < 1) {
            return map("status", false, "additional_msg", "invalid");
        }
        if (s.first("tsprice", "teacher_id", req.param("teacher_id"), "tsprice_name", req.param("name"), "tsprice_month", String.valueOf(number(req.param("month")))) != null) {
            return map("status", false, "additional_msg", "exist");
        }
        s.insert("tsprice", "tsprice_id", map("tsprice_id", null, "teacher_id", req.param("teacher_id"),
                "tsprice_name", req.param("name"), "tsprice_desc", req.param("desc"),
                "tsprice_month", String.valueOf(number(req.param("month"))), "tsprice_price", String.valueOf(number(req.param("price")))));
        return map("status", true);
    }

    /**
     * POST URL_DO_UPDATE_TSPRICE (API v2): type "edit" (tsprice_id, teacher_id, month, name, desc,
     * price; answer {"status"}) or "delete" (tsprice_id, teacher_id; answer {"error"}). A plan with
     * subscribers stays: {"additional_msg":"subexist","data":count}.
     */
    private static Object updatePlan(Backend.Req req) {
        Store s = Backend.store();
        boolean delete = "delete".equals(req.param("type"));
        Map<String, Object> plan = s.first("tsprice", "tsprice_id", req.param("tsprice_id"), "teacher_id", req.param("teacher_id"));
        if (plan == null) {
            return map(delete ? "error" : "status", delete, "additional_msg", "notfound", "data", "0");
        }
        int subs = subscribers(str(plan.get("tsprice_id")));
        if (subs > 0 && (delete || !"Old Subscription".equals(plan.get("tsprice_name")))) {
            return map(delete ? "error" : "status", delete, "additional_msg", "subexist", "data", String.valueOf(subs));
        }
        if (delete) {
            s.delete("tsprice", "tsprice_id", plan.get("tsprice_id"));
            return map("error", false);
        }
        if (number(req.param("price")) < MINIMUM || number(req.param("month")) < 1) {
            return map("status", false, "additional_msg", "invalid");
        }
        plan.put("tsprice_name", req.param("name"));
        plan.put("tsprice_desc", req.param("desc"));
        plan.put("tsprice_month", String.valueOf(number(req.param("month"))));
        plan.put("tsprice_price", String.valueOf(number(req.param("price"))));
        return map("status", true);
    }

    // ---- bank accounts and withdraw -------------------------------------------------------------

    /** POST URL_GET_BANK_ACCOUNT: user_id, user_role. Answer [{bankacc_id, bankacc_name, bankacc_number, bank_name, bank_logo}]. */
    private static Object bankAccounts(Backend.Req req) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : Backend.store().where("bank_account", "user_id", req.param("user_id"), "user_role", req.param("user_role"))) {
            Map<String, Object> bank = Backend.store().first("bank", "bank_id", a.get("bank_id"));
            rows.add(map("bankacc_id", a.get("bankacc_id"), "bankacc_name", a.get("bankacc_name"), "bankacc_number", a.get("bankacc_number"),
                    "bank_name", bank == null ? a.get("bank_name") : bank.get("bank_name"), "bank_logo", bank == null ? "" : bank.get("bank_logo")));
        }
        return rows;
    }

    /** POST URL_DO_ADD_BANK_ACCOUNT: user_id, user_role, bank, bank_id, name, number (digits). Answer {"error"}. */
    private static Object addBankAccount(Backend.Req req) {
        Store s = Backend.store();
        String number = str(req.param("number"));
        if (s.user(req.param("user_id"), req.param("user_role")) == null || s.first("bank", "bank_id", req.param("bank_id")) == null
                || !number.matches("[0-9]+") || str(req.param("name")).trim().isEmpty()) {
            return map("error", true);
        }
        s.insert("bank_account", "bankacc_id", map("bankacc_id", null, "user_id", req.param("user_id"), "user_role", req.param("user_role"),
                "bank_id", req.param("bank_id"), "bank_name", req.param("bank"), "bankacc_name", req.param("name"), "bankacc_number", number));
        return map("error", false);
    }

    /** The password of the account (user_id, user_role) is password. */
    private static boolean passwordMatches(Backend.Req req) {
        String role = req.param("user_role");
        Map<String, Object> u = Backend.store().user(req.param("user_id"), role);
        return u != null && req.param("password") != null && req.param("password").equals(Store.userValue(u, role, "password"));
    }

    /**
     * POST URL_DO_WITHDRAW: user_id, user_role, amount, bankacc, password, credential. Answer
     * {"error":false}, or {"error":true,"msg":"password"|"pending"|"insufficient" (+ "cbalance")}.
     * The request waits for the office ("rtran_withdraw_status" "0"); its amount leaves the
     * balance at once.
     */
    private static Object withdraw(Backend.Req req) {
        Store s = Backend.store();
        String id = req.param("user_id"), role = req.param("user_role");
        if (!passwordMatches(req)) {
            return map("error", true, "msg", "password");
        }
        if (s.first("rtran", "user_id", id, "user_role", role, "rtran_type", "withdraw", "rtran_withdraw_status", "0") != null) {
            return map("error", true, "msg", "pending");
        }
        int amount = number(req.param("amount"));
        long balance = StartEndpoints.balanceOf(id, role);
        if (amount < MINIMUM || s.first("bank_account", "bankacc_id", req.param("bankacc"), "user_id", id, "user_role", role) == null) {
            return map("error", true, "msg", "invalid");
        }
        if (balance < amount) {
            return map("error", true, "msg", "insufficient", "cbalance", rupiah(balance));
        }
        Map<String, Object> t = newTransaction(req, "withdraw", amount, 0, "00", "", "Bank Transfer");
        t.put("bankacc_id", req.param("bankacc"));
        t.put("rtran_withdraw_status", "0");
        return map("error", false);
    }

    /** POST URL_GET_WITHDRAW: user_id, user_role. The withdraw requests, newest first, with the bank account. */
    private static Object withdrawHistory(Backend.Req req) {
        List<Object> rows = new ArrayList<>();
        for (Object o : (List<?>) history(req)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> t = (Map<String, Object>) o;
            if (!"withdraw".equals(t.get("rtran_type"))) continue;
            Map<String, Object> acc = Backend.store().first("bank_account", "bankacc_id", t.get("bankacc_id"));
            t.put("bankacc_name", acc == null ? "" : acc.get("bankacc_name"));
            t.put("bankacc_number", acc == null ? "" : acc.get("bankacc_number"));
            t.put("bank_name", acc == null ? "" : acc.get("bank_name"));
            rows.add(t);
        }
        return rows;
    }

    // ---- points ---------------------------------------------------------------------------------

    /**
     * POST URL_GET_POINT (API v2): user_id, user_role, page (from 0, 10 a page). Answer
     * {"error":false,"data":{"balance":points earned less exchanged,"history":[{point_amount,
     * point_type, point_createddate}] newest first}}.
     */
    private static Object points(Backend.Req req) {
        List<Map<String, Object>> rows = new ArrayList<>(Backend.store().where("point", "user_id", req.param("user_id"), "user_role", req.param("user_role")));
        rows.sort((a, c) -> str(c.get("point_createddate")).compareTo(str(a.get("point_createddate"))));
        int balance = 0;
        for (Map<String, Object> p : rows) {
            balance += ("exchange".equals(p.get("point_type")) ? -1 : 1) * number(str(p.get("point_amount")));
        }
        int from = Math.max(0, number(req.param("page"))) * POINT_PAGE;
        List<Map<String, Object>> page = rows.subList(Math.min(from, rows.size()), Math.min(from + POINT_PAGE, rows.size()));
        return map("error", false, "data", map("balance", balance, "history", new ArrayList<>(page)));
    }

    // ---- helpers --------------------------------------------------------------------------------

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String rupiah(long amount) {
        return "Rp" + String.format(Locale.ROOT, "%,d", amount).replace(',', '.');
    }

    private static String shift(String date, String pattern, int field, int amount) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(date));
            c.add(field, amount);
            return f.format(c.getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    static String plusHours(String dateTime, int hours) {
        return shift(dateTime, "yyyy-MM-dd HH:mm:ss", Calendar.HOUR_OF_DAY, hours);
    }

    static String plusDays(String day, int days) {
        return shift(day, "yyyy-MM-dd", Calendar.DAY_OF_MONTH, days);
    }

    static String plusMonths(String day, int months) {
        return shift(day, "yyyy-MM-dd", Calendar.MONTH, months);
    }

    static String longDate(String day) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(day);
            return new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(d);
        } catch (ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
    }
}
