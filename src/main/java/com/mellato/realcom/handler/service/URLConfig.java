/*
 * Holds the app's server endpoints and asset folders as public static strings, built once when the
 * class is first initialized. The fields are declared first with no values. Three static blocks
 * then fill them by appending fixed paths to one of the base hosts, which are declared with values
 * just before the blocks, so Java's textual initialization order has them ready. Most entries hang
 * off BASE_URL, the quiz web views off BASE_LINK_WEB, and the payment return address off
 * BASE_LINK_NSEC. Two entries choose their host from the device's API level at load time. Nothing
 * is final, so reassigning a base host later does not reach strings already built from it.
 */
package com.mellato.realcom.handler.service;

import android.os.Build;

/**
 * Every member is static and read as URLConfig.NAME; the first use of the class runs all the field
 * initializers and static blocks below in one pass, top to bottom.
 */
public class URLConfig {

    // config app
    public static String FIREBASE = "cloud";
    /**
     * Joined once during class initialization, so this holds "cloud_presence"; assigning a new
     * value to FIREBASE afterwards leaves this string as it was.
     */
    public static String FIREBASE_PRES = FIREBASE + "_presence";

    /**
     * A bare name rather than an address; unlike most fields here it is not joined to any host.
     */
    public static String URL_FIRESTORE_GROUP_TIME = "group_time";
    /**
     * Set in the first static block and used there as the prefix for PADIPAY_REQ_URL, so that
     * field is this value followed by webapp/home/request.html.
     */
    public static String URL_PADIPAY;
    public static String PADIPAY_REQ_URL;
    public static String PADIPAY_MCODE;
    public static String PADIPAY_MPASS;
    /**
     * Built from BASE_LINK_NSEC rather than BASE_URL, so it follows the http host.
     */
    public static String PADIPAY_RETURN_URL;

    // LIVE, NEW TOKBOX
    public static String URL_CREATE_SESSIONTOKEN;
    /**
     * These live-session fields stay null until the second static block runs. Each is BASE_URL
     * plus a fixed path, except URL_SAVE_SESSION, whose host depends on the device.
     */
    public static String URL_CREATE_TOKEN;
    public static String URL_NOTIFY_USER;
    /**
     * Its host is chosen by the device API level in the second static block, so two devices can
     * hold different values here.
     */
    public static String URL_SAVE_SESSION;
    public static String URL_LOG_VIEWER;
    public static String URL_COUNT_VIEWERS;
    public static String URL_END_SESSION;
    public static String URL_GET_WEBINAR_LIST;
    public static String URL_GET_LIVE_SCHEDULE;
    public static String URL_GET_LIVE_RECORDED;
    public static String URL_GET_OWN_LIVE_RECORDED;
    public static String URL_GET_LIVE_SCHEDULE_DETAIL;
    public static String URL_ADD_LIVE_SCHEDULE;
    public static String URL_EDIT_LIVE_SCHEDULE;
    public static String URL_DELETE_LIVE_SCHEDULE;
    public static String URL_DO_PAY_TO_WATCH;
    public static String URL_CHECK_PAID_LIVE;

    // ARCHIVING NEW TOKBOX
    public static String URL_GET_ARCHIVES ;
    /**
     * The archive fields are filled in the third static block; all use the opentok_config_v2 path
     * except URL_DO_DELETE_RECORD, which uses the teacher path.
     */
    public static String URL_GET_ARCHIVE_BY_ID ;
    public static String URL_DO_START_ARCHIVING ;
    public static String URL_DO_STOP_ARCHIVING ;
    public static String URL_GET_ARCHIVE_ID ;
    public static String URL_DO_DELETE_RECORD ;

    /**
     * Once set, asset folder fields like this one end in a slash, so a file name is appended
     * directly; for example, "book.pdf" becomes BASE_URL + "assets/ebook_realcom/book.pdf".
     */
    public static String URL_EBOOK_DOWNLOAD;

    public static String URL_IMG_DOCTOR;

    public static String URL_IMG_MEMBER;

    public static String URL_IMG_EDULEVEL;
    /**
     * Apart from URL_SAVE_SESSION, this is the only entry whose host follows the device API level
     * rather than always being BASE_URL.
     */
    public static String URL_DIR_GLOBAL;

    public static String URL_IMG_ADVERTIZER;

    public static String URL_GET_VERSION;

    /**
     * Several names share one declaration, but each is assigned separately in the third static
     * block, each to its own asset folder.
     */
    public static String URL_PDF_ACKNOW, URL_PDF_ATTENDANCE, URL_EXCEL_STUDENT;

    public static String URL_IMG_GROUP, URL_IMG_CATALOG, URL_IMG_LIVE_REC;
    public static String URL_IMG_COUNTRY_FLAG;
    public static String URL_IMG_SIGNATURE, URL_IMG_BANK;

    /**
     * Not tied to any base host. Its value ends in "url=", so the address of the document to show
     * is appended after it.
     */
    public static String URL_GDRIVE_EMBED;

    /**
     * URL_LOGIN and URL_MEMBER_EDIT point at login_v2, while the rest of this login group uses the
     * older login path.
     */
    public static String URL_LOGIN;
    public static String URL_GET_MEMBER_LOGIN ;
    public static String URL_MEMBER_EDIT;
    public static String URL_MEMBER_EDIT_PASSWORD;
    public static String URL_SENT_TOKEN;
    public static String URL_SENT_QBID ;
    public static String URL_CHECK_TOKEN;
    public static String URL_REGISTER;
    public static String URL_REGISTER_TEACHER;
    public static String URL_REGISTER_UPLOAD;
    public static String URL_UPDATE_AVATAR;

    public static String URL_FORGOT_PASSWORD;
    public static String URL_DELETE_TOKEN;

    public static String URL_GET_DOCTOR;
    public static String URL_GET_DOCTOR_FRAGMENT;
    public static String URL_GET_DOCTOR_DETAIL;
    public static String URL_GET_DOCTOR_SCHEDULE;
    public static String URL_GET_SCHEDULE_JSON;
    public static String URL_EDIT_SCHEDULE_JSON;
    public static String URL_ADD_BOOKING_DOCTOR;
    public static String URL_GET_DOCTOR_TIMEBYDAY;
    public static String URL_GET_EDULEVEL;
    public static String URL_DOCTOR_GCM;
    public static String URL_GET_DOCTOR_BOOKING;
    public static String URL_EDIT_BOOKING;
    public static String URL_GET_EMP_BOOKING;
    public static String URL_GET_DOCTOR_BOOKING_DETAIL;
    /**
     * Gets the same value as URL_IMG_DOCTOR, but the two are assigned separately, so changing one
     * path does not change the other.
     */
    public static String URLDoctorImageFolder;
    public static String URL_GET_SPECIFIC ;

    public static String URL_DO_ADD_CATALOG;
    public static String URL_GET_CATALOG;
    public static String URL_DEL_CATALOG;
    public static String URL_EDIT_CATALOG;
    public static String URL_DO_ADD_TSPRICE;
    public static String URL_DO_UPDATE_TSPRICE;
    public static String URL_GET_COUNTRY;
    public static String URL_GET_LEARNER_DETAIL;

    // feeds
    public static String URL_GET_FEEDS;
    public static String URL_GET_FEEDS_BY_ID;
    public static String URL_ADD_FEED;
    public static String URL_ADD_FEED_UPLOAD_NEW;
    public static String URL_GET_PROMO;
    public static String URL_GET_PROMO_DETAIL;
    public static String URL_GET_COMMENT;
    public static String URL_ADD_COMMENT;
    public static String URL_GET_POST_COMMENT;
    public static String URL_ADD_POST_COMMENT;
    public static String URL_STATUS_COMMENT;
    public static String URL_PUSH_COMMENT;
    public static String URL_STATUS_FEED;
    public static String URL_REPORT_FEED;
    public static String URL_STATUS_POST_COMMENT;
    public static String URL_LIKE_UNLIKE_FEED;
    public static String URLFeedsImageFolder;
    public static String URLPromoImageFolder;
    /**
     * Holds the same value as URL_IMG_MEMBER, assigned on its own line.
     */
    public static String URLFeedsImageMember;


    // homecare
    public static String URL_GET_HOME_SERVICE;
    public static String URL_ADD_HOME_SERVICE;
    public static String URL_DEL_HOME_SERVICE;
    public static String URL_GET_SERVICE_DETAIL;
    public static String URL_UPLOAD;
    public static String URLRecipeImageFolder;

    /**
     * URL_GET_SCHEDULE, URL_GET_FACILITY and URL_GET_CONSULTATION are top-level paths with no
     * action segment.
     */
    public static String URL_GET_SCHEDULE;
    public static String URL_GET_FACILITY;
    public static String URL_GET_FACILITY_DETAIL;
    public static String URLFacilityImageFolder;
    public static String URL_GET_DATE_UTC;
    public static String URL_GET_CONSULTATION;
    public static String URL_GET_BLAST;
    public static String URL_START_CHAT_DOCTOR;
    /**
     * Read from consultation_v3, unlike the consultation_v2 endpoints next to it.
     */
    public static String URL_GET_CONSULTATION_DOCTOR;
    public static String URL_CHANGE_STATUS_CHAT_DOCTOR;
    public static String URL_CHANGE_STATUS_CHAT;

    public static String URL_IMG_CHATDOCTOR;
    public static String URL_IMG_BLAST;
    public static String URL_UPLOAD_CHATDOCTOR;
    public static String URL_UPLOAD_BLAST;
    public static String URL_CHATDOC_PUSH;
    public static String URL_VIDDOC_PUSH;
    public static String URL_BLAST_PUSH;
    public static String URL_BLAST_START;
    public static String URL_CHATDOC_FILEUPLOAD;
    public static String URL_BLAST_FILEUPLOAD;
    public static String URL_STATUS_CHAT_DOCTOR;
    // end consultation

    public static String URL_GET_MEMBER_GC;
    public static String URL_GET_CURRENT_MEMBER_GC;
    public static String URL_GET_NOT_ON_MEMBER_GC;
    public static String URL_GET_TEACHER_GC;
    public static String URL_ADD_MEMBER_GC;
    public static String URL_UPDATE_MEMBER_GC;
    public static String URL_DELETE_MEMBER_GC;
    public static String URL_UPDATE_GROUP_NAME;
    public static String URL_NOTIF_GC;

    // broadcast
    public static String URL_MEMBER_BC;
    public static String URL_NOTIF_BC;
    public static String URL_GET_BCLIST;
    public static String URL_DO_SAVE_BCLIST;
    public static String URL_DO_DEL_BCLIST;
    // end broadcast

    public static String URL_DOWNLOAD_EXCEL;
    public static String URL_DOWNLOAD_EXCEL_GROUP;
    public static String URL_UPDATE_GROUP_PICT;
    /**
     * Uses consultation_v3, unlike the download and picture endpoints next to it.
     */
    public static String URL_ADD_GROUP_POINT;

    /**
     * The queue is served by the doctor_v2 path, not a consultation path.
     */
    public static String URL_GET_QUEUE;
    public static String URL_GET_ADVERTISER;
    public static String URL_GET_TERMS;

    // misc
    public static String URL_GET_CUST_EMAIL;
    public static String URL_GET_CITY;
    public static String URL_GET_NOTIFICATIONS;
    public static String URL_SET_STATUS_NOTIF;

    // achievement
    public static String URL_GET_CONNECTIONS;
    public static String URL_GET_AKNOWLEDGE;

    public static String URL_GET_AKNOW_REQUEST;
    public static String URL_SET_CONNECTION_APPROVAL;
    public static String URL_SET_AKNOWLEDGE_APPROVAL;

    // realtest
    public static String URL_REALTEST_WEBVIEW;
    public static String URL_PREVIEW_REALTEST_WEBVIEW;
    public static String URL_PREVIEW_TEACHER_REALTEST_WEBVIEW;
    public static String URL_GET_LIST_STUDENT_TEST;
    public static String URL_GET_LIST_TEST_RESULT;
    public static String URL_GET_LIST_TEST_TEACHER;
    public static String URL_GET_SCORE_ON_TEST;
    public static String URL_DELETE_QUIZ_TEACHER;

    // GCM V2
    public static String URL_GET_GCM_ACHIEVEMENT;
    public static String URL_GET_GCM_POSTS;
    public static String URL_GET_GCM_FEEDS;
    public static String URL_GET_GCM_CONSULTATION;
    public static String URL_GET_GCM_BLAST;

    // chatengine
    public static String HASH_CONNECT_FIREBASE;
    public static String URL_GET_FIREBASE_TOKEN;
    public static String URL_TEACHER_CREATE_ROOM;

    // misc
    public static String URL_IS_FIRST_CHAT;

    public static String URL_GET_CONSULTATION_FROM_NIK;

    /**
     * Every balance, subscription, bank, withdrawal, point and fee endpoint from here through
     * URL_GET_HOW_TO_PAY is under the realpay path.
     */
    public static String URL_GET_REALPAY_HISTORY;
    public static String URL_GET_REALPAY_DETAIL_HISTORY;
    public static String URL_GET_REALPAY_BALANCE;
    public static String URL_DO_REALPAY_ADD_BALANCE;
    public static String URL_DO_RESUME_PAYMENT;

    public static String URL_DO_REALPAY_INFAQ;

    public static String URL_GET_REALPAY_SUBS;
    public static String URL_GET_REALPAY_SUBS_TEACHER;
    public static String URL_GET_TEACHER_MONTH_PRICE;

    public static String URL_DO_LEARNER_STOP_SUBS;
    public static String URL_DO_LEARNER_RENEW_SUBS;

    public static String URL_GET_BANK_ACCOUNT;
    public static String URL_GET_BANK;
    public static String URL_DO_ADD_BANK_ACCOUNT;
    public static String URL_DO_WITHDRAW;
    public static String URL_GET_WITHDRAW;
    public static String URL_DO_COMPLAINT;
    public static String URL_GET_CHECK_SUBSCRIBE;

    // point
    public static String URL_GET_POINT;

    // admin fee
    public static String URL_GET_ADMIN_FEE;

    public static String URL_DO_CHECK_PASSWORD;
    public static String URL_GET_HOW_TO_PAY;

    /**
     * The attendance endpoints, and URL_GET_UTC_TIME further down, are all under the attendance
     * path.
     */
    public static String URL_DO_START_ATTENDANCE;
    public static String URL_DO_LEARNER_PRESENT;
    public static String URL_DO_GEN_PDF;
    public static String URL_DO_MARK_DOWNLOAD;
    public static String URL_DO_CHECK_SIGN_DOWNLOAD;

    public static String URL_GET_TODAY_ATTENDANCE;
    public static String URL_GET_HISTORY_ATTENDANCE;
    public static String URL_GET_DETAIL_ATTENDANCE;

    public static String URL_GET_UTC_TIME;

    public static String URL_SEARCH;

    // base links; declared before the static blocks below that read them
    public static String BASE_LINK_WEB = "https://portal.example/";
    /**
     * Uses http and a different host from BASE_URL. It is selected by both API-level checks and by
     * the payment return address.
     */
    public static String BASE_LINK_NSEC = "http://api.portal.example/";
    /**
     * Equal in value to BASE_URL, but the blocks below build from BASE_URL, so changing BASE_LINK
     * alone changes none of the derived strings.
     */
    public static String BASE_LINK = "https://api2.portal.example/";
    /**
     * Read by simple name in the static blocks. If this declaration were moved after them, those
     * reads would be illegal forward references and the class would not compile.
     */
    public static String BASE_URL = "https://api2.portal.example/";
    // version
    public static String API_V1 = "1";
    public static String API_V2 = "2";
    public static String API_V3 = "3";

    static {
        // This block runs after the base links are assigned, so BASE_LINK_NSEC already has its
        // value when the return address is built.
        URL_PADIPAY = "https://www.padipay.com/paymentsapp/";
        PADIPAY_REQ_URL = URL_PADIPAY + "webapp/home/request.html";
        PADIPAY_MCODE = "YOUR_PADIPAY_MCODE";
        PADIPAY_MPASS = "YOUR_PADIPAY_MPASS";
        PADIPAY_RETURN_URL = BASE_LINK_NSEC + "master/padiResponse";
    }

    static {
        // Static blocks run in the order written, each after the previous one finishes. This block
        // reads only BASE_URL and BASE_LINK_NSEC.
        URL_CREATE_SESSIONTOKEN = BASE_URL + "opentok_config_v2/generateSessionToken";
        URL_CREATE_TOKEN = BASE_URL + "opentok_config_v2/generateToken";
        URL_NOTIFY_USER = BASE_URL + "opentok_config_v2/notify_user";
        URL_SAVE_SESSION = (Build.VERSION.SDK_INT <= 19 ? BASE_LINK_NSEC : BASE_URL) + "opentok_config_v2/saveSession";
        URL_LOG_VIEWER = BASE_URL + "opentok_config_v2/logViewer";
        URL_COUNT_VIEWERS = BASE_URL + "opentok_config_v2/countViewers";
        URL_END_SESSION = BASE_URL + "opentok_config_v2/endSession";
        URL_GET_WEBINAR_LIST = BASE_URL + "opentok_config_v2/getWebinarList";

        // The schedule and pay-to-watch endpoints use the teacher path rather than
        // opentok_config_v2.
        URL_GET_LIVE_SCHEDULE = BASE_URL + "teacher/get_live_schedule";
        URL_GET_LIVE_RECORDED = BASE_URL + "teacher/get_recorded_live";
        URL_GET_OWN_LIVE_RECORDED = BASE_URL + "teacher/get_own_recorded_live";
        URL_GET_LIVE_SCHEDULE_DETAIL = BASE_URL + "teacher/get_live_schedule_detail";
        URL_ADD_LIVE_SCHEDULE = BASE_URL + "teacher/add_live_schedule";
        URL_EDIT_LIVE_SCHEDULE = BASE_URL + "teacher/edit_live_schedule";
        URL_DELETE_LIVE_SCHEDULE = BASE_URL + "teacher/delete_live_schedule";
        URL_DO_PAY_TO_WATCH = BASE_URL + "teacher/pay_to_watch_live_video";
        URL_CHECK_PAID_LIVE = BASE_URL + "teacher/check_paid_live";
    }

    static {
        // The largest block reads BASE_URL, BASE_LINK_NSEC and BASE_LINK_WEB. All of them are set
        // by the time it runs.
        URL_GET_ARCHIVES = BASE_URL + "opentok_config_v2/getArchives";
        URL_GET_ARCHIVE_BY_ID = BASE_URL + "opentok_config_v2/getArchiveByID";
        URL_DO_START_ARCHIVING = BASE_URL + "opentok_config_v2/startArchiving";
        URL_DO_STOP_ARCHIVING = BASE_URL + "opentok_config_v2/stopArchiving";
        URL_GET_ARCHIVE_ID = BASE_URL + "opentok_config_v2/getArchiveID";
        URL_DO_DELETE_RECORD = BASE_URL + "teacher/delete_own_record";

        URL_EBOOK_DOWNLOAD = BASE_URL + "assets/ebook_realcom/";
        URL_IMG_DOCTOR = BASE_URL + "assets/employee_pict/";
        URL_IMG_MEMBER = BASE_URL + "assets/member_pict/";
        URL_IMG_EDULEVEL = BASE_URL + "assets/edulevel_pict/";
        URL_DIR_GLOBAL = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? BASE_LINK_NSEC : BASE_URL) + "assets/global_uploads/";
        URL_IMG_ADVERTIZER = BASE_URL + "assets/advertiser_pict/";
        URL_GET_VERSION = BASE_URL + "login_v2/get_current_version";
        URL_PDF_ACKNOW = BASE_URL + "assets/achievement_pdf/";
        URL_PDF_ATTENDANCE = BASE_URL + "assets/attendances_pdf/";
        URL_EXCEL_STUDENT = BASE_URL + "assets/student_report/";
        URL_IMG_GROUP = BASE_URL + "assets/group_pict/";
        URL_IMG_CATALOG = BASE_URL+"assets/catalog_pict/";
        URL_IMG_LIVE_REC = BASE_URL + "assets/live_thumbnail/";
        URL_IMG_COUNTRY_FLAG = BASE_URL + "assets/country_flag/";
        URL_IMG_SIGNATURE = BASE_URL + "assets/signature_pict/";
        URL_IMG_BANK = BASE_URL + "assets/bank_logo/";
        // Apart from HASH_CONNECT_FIREBASE, this is the only value assigned in this block that
        // names no host field.
        URL_GDRIVE_EMBED = "https://docs.google.com/gview?embedded=true&url=";
        URL_LOGIN = BASE_URL + "login_v2/do_login";
        URL_GET_MEMBER_LOGIN = BASE_URL + "login/member_login";
        URL_MEMBER_EDIT = BASE_URL + "login_v2/user_edit";
        URL_MEMBER_EDIT_PASSWORD = BASE_URL + "login/member_edit_password";
        URL_SENT_TOKEN = BASE_URL + "login/member_token";
        URL_SENT_QBID = BASE_URL + "login/member_qbid";
        URL_CHECK_TOKEN = BASE_URL + "login/member_token_check";
        URL_REGISTER = BASE_URL + "login/register";
        URL_REGISTER_TEACHER = BASE_URL + "login/register_teacher";
        URL_REGISTER_UPLOAD = BASE_URL + "login/action_upload2";
        URL_UPDATE_AVATAR = BASE_URL + "login/action_update_avatar";
        URL_FORGOT_PASSWORD = BASE_URL + "login/forgot_pasword";
        URL_DELETE_TOKEN = BASE_URL + "login/member_token_delete";
        // Endpoint fields like this carry no trailing slash, so any further path segment appended
        // to them must start with its own separator.
        URL_GET_DOCTOR = BASE_URL + "doctor_v2";
        URL_GET_DOCTOR_FRAGMENT = BASE_URL + "doctor_v2/doctor_fragment";
        URL_GET_DOCTOR_DETAIL = BASE_URL + "teacher/get_teacher_detail";
        URL_GET_DOCTOR_SCHEDULE = BASE_URL + "doctor_v2/doctor_schedule";
        URL_GET_SCHEDULE_JSON = BASE_URL + "doctor_v2/doctor_schedule_json";
        URL_EDIT_SCHEDULE_JSON = BASE_URL + "doctor_v2/doctor_schedule_edit";
        URL_ADD_BOOKING_DOCTOR = BASE_URL + "doctor_v2/doctor_booking";
        URL_GET_DOCTOR_TIMEBYDAY = BASE_URL + "doctor_v2/doctor_session";
        URL_GET_EDULEVEL = BASE_URL + "teacher/get_edulevel";
        URL_DOCTOR_GCM = BASE_URL + "doctor_v2/doctor_gcm";
        URL_GET_DOCTOR_BOOKING = BASE_URL + "doctor_v2/doctor_member_booking";
        URL_EDIT_BOOKING = BASE_URL + "doctor_v2/doctor_booking_edit";
        URL_GET_EMP_BOOKING = BASE_URL + "doctor_v2/doctor_emp_booking";
        URL_GET_DOCTOR_BOOKING_DETAIL = BASE_URL + "doctor_v2/doctor_member_booking_detail";
        URLDoctorImageFolder = BASE_URL + "assets/employee_pict/";
        URL_GET_SPECIFIC = BASE_URL + "doctor_v2/get_specific";
        URL_DO_ADD_CATALOG = BASE_URL + "teacher/add_catalog";
        URL_GET_CATALOG = BASE_URL + "teacher/get_catalog";
        URL_DEL_CATALOG = BASE_URL + "teacher/delete_catalog";
        URL_EDIT_CATALOG = BASE_URL + "teacher/edit_catalog";
        URL_DO_ADD_TSPRICE = BASE_URL + "teacher/add_tsprice";
        URL_DO_UPDATE_TSPRICE = BASE_URL + "teacher/update_tsprice";
        URL_GET_COUNTRY = BASE_URL + "teacher/get_country";
        URL_GET_LEARNER_DETAIL = BASE_URL + "teacher/get_learner_detail";
        // The timeline reads and add_feed use feeds_v3, while uploads, promos and comments use
        // feeds_v2.
        URL_GET_FEEDS = BASE_URL + "feeds_v3/get_timeline";
        URL_GET_FEEDS_BY_ID = BASE_URL + "feeds_v3/get_timeline_by_id";
        URL_ADD_FEED = BASE_URL + "feeds_v3/add_feed";
        URL_ADD_FEED_UPLOAD_NEW = BASE_URL + "feeds_v2/add_feed_upload_new";
        URL_GET_PROMO = BASE_URL + "feeds_v2/get_promo";
        URL_GET_PROMO_DETAIL = BASE_URL + "feeds_v2/get_promo_detail";
        URL_GET_COMMENT = BASE_URL + "feeds_v2/get_comment_121";
        URL_ADD_COMMENT = BASE_URL + "feeds_v2/add_comment";
        URL_GET_POST_COMMENT = BASE_URL + "feeds_v2/get_post_comment";
        URL_ADD_POST_COMMENT = BASE_URL + "feeds_v2/add_post_comment";
        URL_STATUS_COMMENT = BASE_URL + "feeds_v2/status_comment";
        // The suffix is part of the server path and must be kept exactly as written.
        URL_PUSH_COMMENT = BASE_URL + "feeds_v2/comment_push_04_04";

        // REPORT FEED
        URL_STATUS_FEED = BASE_URL + "feeds_v2/status_feed";
        URL_REPORT_FEED = BASE_URL + "feeds_v2/report_feed";
        // END REPORT FEED

        URL_STATUS_POST_COMMENT = BASE_URL + "feeds_v2/status_post_comment";
        URL_LIKE_UNLIKE_FEED = BASE_URL + "feeds_v2/like_and_unlike_new";
        URLFeedsImageFolder = BASE_URL + "assets/feeds_pict/";
        URLPromoImageFolder = BASE_URL + "assets/promo_pict/";
        URLFeedsImageMember = BASE_URL + "assets/member_pict/";
        URL_GET_HOME_SERVICE = BASE_URL + "home_service";
        URL_ADD_HOME_SERVICE = BASE_URL + "home_service/action_add";
        URL_DEL_HOME_SERVICE = BASE_URL + "home_service/action_delete";
        URL_GET_SERVICE_DETAIL = BASE_URL + "home_service/service_detail";
        URL_UPLOAD = BASE_URL + "home_service/action_upload";
        URLRecipeImageFolder = BASE_URL + "assets/resep_pict/";
        URL_GET_SCHEDULE = BASE_URL + "schedule";
        URL_GET_FACILITY = BASE_URL + "facility";
        URL_GET_FACILITY_DETAIL = BASE_URL + "facility/facility_detail";
        URLFacilityImageFolder = BASE_URL + "assets/facility_pict/";
        URL_GET_DATE_UTC = BASE_URL + "consultation_v2/get_date";
        URL_GET_CONSULTATION = BASE_URL + "consultation";
        URL_GET_BLAST = BASE_URL + "consultation_v2/get_blast_session";
        URL_START_CHAT_DOCTOR = BASE_URL + "consultation_v2/start_chat_doctor";
        URL_GET_CONSULTATION_DOCTOR = BASE_URL + "consultation_v3/consultation_list";
        URL_CHANGE_STATUS_CHAT_DOCTOR = BASE_URL + "consultation_v2/change_status_doctor";
        URL_CHANGE_STATUS_CHAT = BASE_URL + "consultation_v2/change_status";
        URL_IMG_CHATDOCTOR = BASE_URL + "assets/chatdoctor_pict/";
        URL_IMG_BLAST = BASE_URL + "assets/blast_pict/";
        URL_UPLOAD_CHATDOCTOR = BASE_URL + "consultation_v2/imgchatdoc_upload";
        URL_UPLOAD_BLAST = BASE_URL + "consultation_v2/imgblast_upload";
        URL_CHATDOC_PUSH = BASE_URL + "consultation_v2/chatdoc_push";
        URL_VIDDOC_PUSH = BASE_URL + "consultation_v2/viddoc_push_new";
        URL_BLAST_PUSH = BASE_URL + "consultation_v2/blast_push";
        URL_BLAST_START = BASE_URL + "consultation_v2/start_blast";
        URL_CHATDOC_FILEUPLOAD = BASE_URL + "consultation_v2/chatdoc_upload_file";
        URL_BLAST_FILEUPLOAD = BASE_URL + "consultation_v2/blast_upload_file";
        // Like the push path above, this suffix belongs to the route itself and is not a query
        // parameter.
        URL_STATUS_CHAT_DOCTOR = BASE_URL + "consultation_v2/status_chat_doctor_v1o3o0o";
        // end consultation

        URL_GET_MEMBER_GC = BASE_URL + "consultation_v2/add_member_group_chat";
        URL_GET_CURRENT_MEMBER_GC = BASE_URL + "consultation_v2/get_member_group";
        URL_GET_NOT_ON_MEMBER_GC = BASE_URL + "consultation_v2/get_member_group_for_add";
        URL_GET_TEACHER_GC = BASE_URL + "consultation_v2/get_teacher_group_chat";
        URL_ADD_MEMBER_GC = BASE_URL + "consultation_v2/insert_member_group_chat";
        URL_UPDATE_MEMBER_GC = BASE_URL + "consultation_v2/update_member_group_chat";
        URL_DELETE_MEMBER_GC = BASE_URL + "consultation_v2/delete_member_group_chat";
        URL_UPDATE_GROUP_NAME = BASE_URL + "consultation_v2/update_group_name";
        URL_NOTIF_GC = BASE_URL + "consultation_v2/groupchat_push";

        // MOD BROADCAST
        URL_MEMBER_BC = BASE_URL + "consultation_v2/action_broadcast";
        URL_NOTIF_BC = BASE_URL + "consultation_v2/action_broadcast_push";
        URL_GET_BCLIST = BASE_URL + "consultation_v2/get_bclist";
        URL_DO_SAVE_BCLIST = BASE_URL + "consultation_v2/do_save_bclist";
        URL_DO_DEL_BCLIST = BASE_URL + "consultation_v2/do_delete_bclist";
        // END BROADCAST

        URL_DOWNLOAD_EXCEL = BASE_URL + "consultation_v2/download_excel";
        URL_DOWNLOAD_EXCEL_GROUP = BASE_URL + "consultation_v2/download_excel_group";
        URL_UPDATE_GROUP_PICT = BASE_URL + "consultation_v2/action_update_group_pict";
        URL_ADD_GROUP_POINT = BASE_URL + "consultation_v3/add_group_time_point";
        URL_GET_QUEUE = BASE_URL + "doctor_v2/get_queue";
        URL_GET_ADVERTISER = BASE_URL + "advertiser";
        URL_GET_TERMS = BASE_URL + "login/get_terms";
        URL_GET_CUST_EMAIL = BASE_URL + "login_v2/get_cust_email";
        URL_GET_CITY = BASE_URL + "login/get_city";
        URL_GET_NOTIFICATIONS = BASE_URL + "master/get_notifications";
        URL_SET_STATUS_NOTIF = BASE_URL + "master/set_status_notifications";
        URL_GET_CONNECTIONS = BASE_URL + "achievement_v2/get_connection";
        URL_GET_AKNOWLEDGE = BASE_URL + "achievement_v2/get_aknowledge";
        URL_GET_AKNOW_REQUEST = BASE_URL + "achievement_v2/get_requested";
        URL_SET_CONNECTION_APPROVAL = BASE_URL + "achievement_v2/set_request_aknowledge";
        URL_SET_AKNOWLEDGE_APPROVAL = BASE_URL + "achievement_v2/set_aknowledge";
        URL_REALTEST_WEBVIEW = BASE_LINK_WEB + "publik/viewQuiz";
        URL_PREVIEW_REALTEST_WEBVIEW = BASE_LINK_WEB + "publik/previewAnswered";
        URL_PREVIEW_TEACHER_REALTEST_WEBVIEW = BASE_LINK_WEB + "publik/quizPreview";
        URL_GET_LIST_STUDENT_TEST = BASE_URL + "consultation_v2/get_list_student_quiz";
        URL_GET_LIST_TEST_RESULT = BASE_URL + "consultation_v2/get_list_quiz_result";
        URL_GET_LIST_TEST_TEACHER = BASE_URL + "consultation_v2/get_list_quiz_teacher";
        URL_GET_SCORE_ON_TEST = BASE_URL + "consultation_v2/get_score_on_quiz_teacher";
        URL_DELETE_QUIZ_TEACHER = BASE_URL + "consultation_v2/do_delete_quiz_teacher";

        // These five fetch notification payload data from the matching achievement, feeds and
        // consultation paths.
        URL_GET_GCM_ACHIEVEMENT = BASE_URL + "achievement_v2/getDataGCM";
        URL_GET_GCM_POSTS = BASE_URL + "feeds_v2/getDataGCMPosts";
        URL_GET_GCM_FEEDS = BASE_URL + "feeds_v2/getDataGCMFeeds";
        URL_GET_GCM_CONSULTATION = BASE_URL + "consultation_v2/getDataGCM";
        URL_GET_GCM_BLAST = BASE_URL + "consultation_v2/getDataBlastGCM";
        HASH_CONNECT_FIREBASE = "YOUR_HASH_CONNECT_FIREBASE";
        // The chat-engine token and room endpoints share the chatengine path under BASE_URL.
        URL_GET_FIREBASE_TOKEN = BASE_URL + "chatengine/get_token";
        URL_TEACHER_CREATE_ROOM = BASE_URL + "chatengine/teacher_create_room2";
        URL_IS_FIRST_CHAT = BASE_URL + "consultation_v2/isFirstChat";

        URL_GET_CONSULTATION_FROM_NIK = BASE_URL + "consultation_v2/getDataFromNIK";

        // All realpay endpoints join BASE_URL to "realpay/" plus an action name, with no trailing
        // slash.
        URL_GET_REALPAY_HISTORY = BASE_URL + "realpay/get_history";
        URL_GET_REALPAY_DETAIL_HISTORY = BASE_URL + "realpay/get_detail_history";
        URL_GET_REALPAY_BALANCE = BASE_URL + "realpay/get_balance";
        URL_DO_REALPAY_ADD_BALANCE = BASE_URL + "realpay/add_balance";
        URL_DO_RESUME_PAYMENT = BASE_URL + "realpay/resume_payment";
        URL_DO_REALPAY_INFAQ = BASE_URL + "realpay/add_infaq";
        URL_GET_REALPAY_SUBS = BASE_URL + "realpay/get_subs_learner";
        URL_GET_REALPAY_SUBS_TEACHER = BASE_URL + "realpay/get_subs_teacher";
        URL_GET_TEACHER_MONTH_PRICE = BASE_URL + "realpay/get_teacher_month_price";
        URL_DO_LEARNER_STOP_SUBS = BASE_URL + "realpay/stop_next_subs_learner";
        URL_DO_LEARNER_RENEW_SUBS = BASE_URL + "realpay/renew_subs_learner";
        URL_GET_BANK_ACCOUNT = BASE_URL + "realpay/get_bank_account";
        URL_GET_BANK = BASE_URL + "realpay/get_bank";
        URL_DO_ADD_BANK_ACCOUNT = BASE_URL + "realpay/add_bank_account";
        URL_DO_WITHDRAW = BASE_URL + "realpay/withdraw";
        URL_GET_WITHDRAW = BASE_URL + "realpay/get_withdraw";
        URL_DO_COMPLAINT = BASE_URL + "realpay/complaint";
        URL_GET_CHECK_SUBSCRIBE = BASE_URL + "realpay/check_subscribe";

        URL_GET_POINT = BASE_URL + "realpay/get_point";

        URL_GET_ADMIN_FEE = BASE_URL + "realpay/get_admin_fee";

        URL_DO_CHECK_PASSWORD = BASE_URL + "realpay/check_password";
        URL_GET_HOW_TO_PAY = BASE_URL + "realpay/get_how_to_pay";

        // Attendance actions and reads share one path, so a rename on the server side means
        // updating every line in this group.
        URL_DO_START_ATTENDANCE = BASE_URL + "attendance/start_attendance";
        URL_DO_LEARNER_PRESENT = BASE_URL + "attendance/learner_present";
        URL_DO_GEN_PDF = BASE_URL + "attendance/generatePDF";
        URL_DO_MARK_DOWNLOAD = BASE_URL + "attendance/mark_is_download";
        URL_DO_CHECK_SIGN_DOWNLOAD = BASE_URL + "attendance/check_is_submit_signature";

        URL_GET_TODAY_ATTENDANCE = BASE_URL + "attendance/get_today_attendance";
        URL_GET_HISTORY_ATTENDANCE = BASE_URL + "attendance/get_history";
        URL_GET_DETAIL_ATTENDANCE = BASE_URL + "attendance/get_attendance_detail";

        URL_GET_UTC_TIME = BASE_URL + "attendance/get_utc_time";

        // Like the other endpoints, it has no trailing slash. It is the last value set, so class
        // initialization is complete once it is assigned.
        URL_SEARCH = BASE_URL + "search";

    }
}
