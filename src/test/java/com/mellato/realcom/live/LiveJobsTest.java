/*
 * Runs whole-user scenarios for live broadcasts, live schedules, recorded lives, achievement
 * requests and group video calls. It drives real screens through AppDriver and checks the outcome
 * in Backend.store() rows and FirebaseDatabase paths. setUp starts the Backend and empties the
 * cloud_presence and cloud trees, so presence, viewers and comments do not carry from one test to
 * the next. Each test signs in first, because the helpers work on the app field that login and
 * switchUser replace. The other device's side is played by teacherOnAir, which writes presence and
 * connects an OpenTok Session, or by deliver, which replays the pushes the Backend recorded into
 * MyFcmListenerService.
 */
package com.mellato.realcom.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.handler.fcm.MyFcmListenerService;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.modules.liveVideo.LiveVideoFirebaseModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.OpentokError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

/**
 * Live video, schedules, recordings, video calls and achievement, each from the app's launcher
 * through its screens against the backend stand-in and its seed (learner@ / teacher@realcom.example).
 * Another device (the teacher on air, a caller) is played through the library stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    /**
     * Granted together by grantAv; the teacher live test passes the same array with three zero
     * results, zero being PackageManager.PERMISSION_GRANTED.
     */
    static final String[] AV = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Null until login or switchUser runs; every helper below dereferences it, value() included
     * through settle.
     */
    AppDriver app;
    final FirebaseDatabase db = FirebaseDatabase.getInstance();

    @Before
    public void setUp() {
        Backend.start();
        new GeneralPreference(RuntimeEnvironment.getApplication(), new GsonUtil()).setTour(true);
        // Wiping both trees lets tests assert null on a status or comment path they never wrote;
        // the refused-live test and the empty-comment step depend on it.
        db.getReference("cloud_presence").removeValue();
        db.getReference("cloud").removeValue();
    }

    /**
     * Used for the first member of a test; switchUser serves each later one, and the call test
     * keeps using the caller's Activity after switching.
     */
    private void login(String email, String password) {
        app = AppDriver.signIn(email, password);
    }

    private void switchUser(String email, String password) {
        app = AppDriver.switchUser(email, password);
    }

    private void grantAv() {
        // Grants at application level; tests that want no permission round call this before the
        // screen starts, while the teacher live test grants only after seeing the camera still
        // denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AV);
    }

    /**
     * Pages the main ViewPager; in these tests index 2 is the page holding the live, schedule and
     * recorded lists, and the 1500 ms settle lets its loads finish before lookups.
     */
    private void feedTab(int index) {
        ((ViewPager) app.find("viewpager")).setCurrentItem(index);
        app.settle(1500);
    }

    private String screen() {
        // Compared against plain class names such as "LiveVideoActivity".
        return app.current().getClass().getSimpleName();
    }

    private String text(String id) {
        // Returns null for an id not found; a view that isn't a TextView would fail the cast.
        View v = app.find(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Taps the text, as a finger lands on the clickable view around it. */
    private void clickText(String text) {
        // Searches from the current root, so any text on screen may match; the overload below
        // narrows the search to one list or pager.
        clickText(app.root(), text);
    }

    private void clickText(View in, String text) {
        app.describe();
        // Once found, the loop climbs parents to the first clickable view or the top of the tree,
        // since rows take the click rather than their TextViews; describe() supplies the screen
        // dump for the failure message.
        View view = AppDriver.withText(in, text);
        assertNotNull("No " + text + " on " + app.describe(), view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        app.settle(1000);
    }

    private boolean shows(String text) {
        app.describe();
        // True when any view under the root carries the text.
        return AppDriver.withText(app.root(), text) != null;
    }

    /** Picks an item of the list dialog on top. */
    private void dialogItem(int position) {
        // Handles both AppCompat and framework AlertDialogs; performItemClick fires the list's
        // item listener with no row view, reusing the position as the id.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        android.widget.ListView list = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getListView() : ((AlertDialog) d).getListView();
        list.performItemClick(null, position, position);
        app.settle(1000);
    }

    private Object value(String path) {
        // A one-element array carries the value out of the listener; the 100 ms settle gives the
        // single-value read time to call back, and null is returned for an empty path, a cancelled
        // read or a callback not yet arrived.
        Object[] out = {null};
        db.getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }
            @Override public void onCancelled(DatabaseError e) { }
        });
        app.settle(100);
        return out[0];
    }

    /** The teacher's device on air: presence as LiveVideoActivity writes it and a published stream. */
    private Session teacherOnAir(String sessionId, String price, String scheduleId) {
        // Presence goes under cloud_presence/live/2, the teacher id the livelog assertions also
        // use, with the session id, price and schedule id that learner screens read.
        db.getReference("cloud_presence/live/2").setValue(new LiveVideoFirebaseModel(true, "", "Toni Teacher", "",
                "Junior High School", "Mathematics", sessionId, "0", price, scheduleId));
        Session s = new Session.Builder(RuntimeEnvironment.getApplication(), "k", sessionId).build();
        // The listener publishes a stream named "2" as soon as the session connects, so the
        // session carries a broadcast as a teacher's device would.
        s.setSessionListener(new Session.SessionListener() {
            @Override public void onConnected(Session session) { session.publish(new Publisher.Builder(RuntimeEnvironment.getApplication()).name("2").build()); }
            @Override public void onDisconnected(Session session) { }
            @Override public void onStreamReceived(Session session, Stream stream) { }
            @Override public void onStreamDropped(Session session, Stream stream) { }
            @Override public void onError(Session session, OpentokError e) { }
        });
        s.connect("token");
        return s;
    }

    /**
     * The learner's live tab shows a teacher coming on air exactly once, next to the seeded
     * schedule, with both the live and recorded placeholders hidden.
     */
    @Test
    public void learnerBrowsesLivesNowScheduledAndRecorded() {
        login("learner@realcom.example", "learner123");
        feedTab(2);
        // The tab resumes twice more before the teacher goes live: he is listed once.
        for (int i = 0; i < 2; i++) {
            app.click("moreScheduletn");
            app.back();
        }
        // Price and schedule id are both "0" here, unlike the paid-schedule test, which passes
        // "50000" and "1".
        teacherOnAir("ses_x", "0", "0");
        db.getReference("cloud_presence/live/2/screenshot").setValue("2.jpg"); // his first screenshot
        app.settle(500);
        assertTrue(app.describe(), shows("Toni Teacher"));
        // One child after two extra resumes and a presence update for the screenshot: each change
        // has to replace the row, not add another.
        assertEquals(1, ((RecyclerView) app.find("recyclerViewLive")).getChildCount());
        assertTrue(shows("Fractions in an hour"));
        // Accepts either spacing of the currency label, or the digits anywhere in the screen dump.
        assertTrue(shows("Rp 50.000") || shows("Rp50.000") || app.describe().contains("50.000"));
        assertEquals(View.GONE, app.find("placeholderLive").getVisibility());
        assertEquals(View.GONE, app.find("placeholderRecorded").getVisibility());

        // The "more" buttons open the full lists; back returns to the tab.
        app.click("moreLiveBtn");
        assertEquals("LiveVideoListActivity", screen());
        assertTrue(app.describe(), shows("Toni Teacher"));
        app.back();
        app.click("moreScheduletn");
        assertEquals("ScheduleLiveListActivity", screen());
        assertTrue(app.describe(), shows("Fractions in an hour"));
    }

    /**
     * The teacher's path from permission prompt to going on air, the learner's push, the
     * screenshot upload and the timer, then ending and archiving the live.
     */
    @Test
    public void teacherGoesLiveArchivesAndEnds() {
        login("teacher@realcom.example", "teacher123");
        app.click("fab_live");
        // Item 0 of the live menu opens LiveVideoActivity.
        dialogItem(0);
        assertEquals("LiveVideoActivity", screen());
        // The first start asks for camera and microphone; the answer reaches the screen.
        Activity live = app.current();
        // Still denied on first start, so the screen has to ask; the answer is then handed to it
        // by hand.
        assertEquals(PackageManager.PERMISSION_DENIED, live.checkSelfPermission(Manifest.permission.CAMERA));
        grantAv();
        // Three zeros mark all of AV as granted.
        live.onRequestPermissionsResult(124, AV, new int[]{0, 0, 0});
        app.settle(1500);
        assertEquals(View.VISIBLE, app.find("on_before_live_view").getVisibility());

        app.click("btn_start_live");
        app.settle(1500);
        assertEquals("You are now live", ShadowToast.getTextOfLatestToast());
        // Matched on teacher_id "2" and livelog_status "1"; the same map is read again after the
        // live ends, where status "0" and archive "available" are expected.
        Map<String, Object> log = Backend.store().first("livelog", "teacher_id", "2", "livelog_status", "1");
        assertNotNull(log);
        assertEquals("started", log.get("livelog_archive_status"));
        // Start writes presence status true and the same session id the livelog row holds.
        assertEquals(Boolean.TRUE, value("cloud_presence/live/2/status"));
        assertEquals(log.get("livelog_session_id"), value("cloud_presence/live/2/sessionId"));
        // A learner's phone gets the live push: its notification opens this live.
        deliver("opentok_config_v2/saveSession", "1");
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Notification 102's content intent is unwrapped to the Intent it would start.
        android.content.Intent open = shadowOf(shadowOf(nm).getNotification(102).contentIntent).getSavedIntent();
        assertEquals("com.mellato.realcom.modules.liveVideo.LiveVideoActivity", open.getComponent().getClassName());
        assertEquals(log.get("livelog_session_id"), open.getStringExtra("session_id"));
        assertEquals("Toni Teacher", open.getStringExtra("teacher_name"));
        app.describe();
        // Gives the first screenshot time to upload before its path is read.
        app.settle(1200);
        Object shot = value("cloud_presence/live/2/screenshot");
        assertTrue(String.valueOf(shot), String.valueOf(shot).endsWith("liveScreenshot/2.jpg"));
        // The timer ticks once a second on the main looper's clock.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Two seconds of main-looper time show as "0:02", minutes then two-digit seconds.
        assertEquals("0:02", text("live_time_tv"));

        app.click("btn_close_on_live");
        // The positive button confirms ending the live.
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.settle(1500);
        assertEquals("0", log.get("livelog_status"));
        assertEquals("available", log.get("livelog_archive_status"));
        assertNotNull(log.get("livelog_thumbnail"));
        assertEquals(Boolean.FALSE, value("cloud_presence/live/2/status"));
        assertEquals(View.VISIBLE, app.find("on_live_end_view").getVisibility());
    }

    /**
     * When the server has lost the session, the teacher gets a toast and no presence status is
     * ever written.
     */
    @Test
    public void teacherWhoseLiveIsRefusedStaysOffAir() {
        // Granted first so the screen starts without a permission round.
        grantAv();
        login("teacher@realcom.example", "teacher123");
        app.click("fab_live");
        dialogItem(0);
        app.settle(1500);
        // The server no longer knows the session, so it refuses to put the teacher on air.
        Backend.store().delete("opentok_session");
        app.click("btn_start_live");
        app.settle(1500);
        assertEquals("Failed to create session", ShadowToast.getTextOfLatestToast());
        // Null because setUp cleared presence and no start succeeded.
        assertNull(value("cloud_presence/live/2/status"));
    }

    /**
     * A learner joins a running live from the live list, is registered as a viewer and sends a
     * comment.
     */
    @Test
    public void learnerWatchesALiveAndComments() {
        grantAv();
        login("learner@realcom.example", "learner123");
        // The session needs a row in opentok_session; the refused-live test shows starting fails
        // once that table is emptied.
        Backend.store().insert("opentok_session", "session_no", Backend.map("session_no", null, "session_id", "ses_t"));
        teacherOnAir("ses_t", "0", "0");
        feedTab(2);
        // The search stays inside recyclerViewLive so the schedule or recorded lists, which can
        // name the same teacher, can't match first.
        clickText(app.find("recyclerViewLive"), "Toni Teacher");
        assertEquals("LiveVideoActivity", screen());
        app.settle(1500);
        assertEquals("Toni Teacher", text("teacher_name"));
        // Viewer entries sit under the learner's member id, "1".
        assertEquals(Boolean.TRUE, value("cloud_presence/live/2/viewers/1/status"));
        assertEquals("Lina Learner", value("cloud_presence/live/2/viewers/1/studentName"));

        // An empty comment is not sent.
        app.click("send");
        // Nothing was written under the session's comment path.
        assertNull(value("cloud/live/ses_t"));
        app.type("comment_text", "Is this on the exam?");
        app.click("send");
        // Comments are keyed under cloud/live/<sessionId>; the single entry's key is generated, so
        // its only value is taken.
        Map<?, ?> comments = (Map<?, ?>) value("cloud/live/ses_t");
        assertEquals(1, comments.size());
        Map<?, ?> comment = (Map<?, ?>) comments.values().iterator().next();
        assertEquals("Is this on the exam?", comment.get("text"));
        assertEquals("1", comment.get("userId"));
        assertTrue(app.describe(), shows("Is this on the exam?"));
        // The input is emptied after a successful send.
        assertEquals("", text("comment_text"));
    }

    /**
     * The learner plays a seeded recording; the teacher then deletes that recording from the same
     * tab.
     */
    @Test
    public void recordedLivePlaysAndTheTeacherDeletesOwnRecording() {
        login("learner@realcom.example", "learner123");
        feedTab(2);
        assertTrue(app.describe(), shows("Direct Live"));
        clickText(app.find("recyclerViewRecorded"), "Toni Teacher");
        assertEquals("VideoStreamActivity", screen());
        // The recording's URL reaches VideoStreamActivity as EXTRA_VIDEO_URL.
        assertTrue(app.current().getIntent().getStringExtra("EXTRA_VIDEO_URL").endsWith("assets/live_archive/arc-seed-1.mp4"));

        switchUser("teacher@realcom.example", "teacher123");
        feedTab(2);
        // The teacher's view of the recording shows its purchase count and a delete action.
        assertTrue(app.describe(), shows("0 Purchases"));
        app.click("delete");
        // In this dialog the negative button is the one that deletes, as the toast that follows
        // shows.
        app.dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Record deleted", ShadowToast.getTextOfLatestToast());
        // Livelog row 1 is gone from the store, and its row from the tab.
        assertNull(Backend.store().first("livelog", "livelog_id", "1"));
        assertFalse(shows("0 Purchases"));
    }

    /**
     * The learner asks for acknowledgement on a connection, the teacher approves it from the
     * requests page, and the learner then appears on the next page.
     */
    @Test
    public void learnerAsksForAcknowledgementAndTheTeacherApproves() {
        login("learner@realcom.example", "learner123");
        drawer(com.mellato.realcom.R.id.nav_achievement);
        clickText(app.find("viewpagerAchievement"), "Toni Teacher");
        assertEquals("ConnectionDetailActivity", screen());
        app.click("submit");
        // Submitting empty notes sets the field error and sends nothing.
        assertEquals("Cannot be empty", String.valueOf(((com.google.android.material.textfield.TextInputLayout) app.find("il_notes")).getError()));
        app.type("notes", "I finished the algebra module");
        app.click("submit");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.settle(1000);
        // consultdoc_id "2" is the seeded connection; its status reads "1" after the request and
        // "2" after approval, both read from this same map.
        Map<String, Object> conv = Backend.store().first("consultdoc", "consultdoc_id", "2");
        assertEquals("1", conv.get("consultdoc_aknow_status"));
        assertEquals("I finished the algebra module", conv.get("consultdoc_member_notes"));
        assertEquals(View.VISIBLE, app.find("pending").getVisibility());

        switchUser("teacher@realcom.example", "teacher123");
        drawer(com.mellato.realcom.R.id.nav_achievement);
        ViewPager pager = (ViewPager) app.find("viewpagerAchievement");
        // Page 1 of the teacher's pager lists the pending request; page 2, checked at the end,
        // lists the learner once approved.
        pager.setCurrentItem(1);
        app.settle(1000);
        clickText(pager, "I finished the algebra module");
        assertEquals("AknowRequestDetailActivity", screen());
        assertEquals("Lina Learner", text("name"));
        app.click("approve");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.settle(1000);
        assertEquals("2", conv.get("consultdoc_aknow_status"));
        // Approving returns to MainActivity.
        assertEquals("MainActivity", screen());
        pager = (ViewPager) app.find("viewpagerAchievement");
        pager.setCurrentItem(2);
        app.settle(1000);
        assertTrue(app.describe(), shows("Lina Learner"));
    }

    /** Answers the schedule's pickers as a finger would: that day of March, 10:00 to 11:30. */
    private void pickMarchDay(int year, int day) {
        // The screen itself implements both picker listeners, so the callbacks are called on
        // app.current() without showing either dialog; month 2 is March because Calendar months
        // start at 0.
        app.click("dateBtn");
        ((com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener) app.current()).onDateSet(null, year, 2, day);
        app.click("timeBtn");
        ((me.tittojose.www.timerangepicker_library.TimeRangePickerDialog.OnTimeRangeSelectedListener) app.current())
                .onTimeRangeSelected(10, 0, 11, 30);
    }

    /**
     * The teacher creates a schedule, gets its reminder, adds a second schedule without losing the
     * first reminder, then edits the first.
     */
    @Test
    public void teacherSchedulesALiveGetsTheReminderAndEditsIt() {
        login("teacher@realcom.example", "teacher123");
        app.click("fab_live");
        // Item 2 of the live menu opens the schedule form; item 1, used below, opens the schedule
        // list.
        dialogItem(2);
        assertEquals("AddScheduleLiveActivity", screen());
        app.click("submit");
        // An empty submit sets an error on the title layout.
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) app.find("input_layout_title")).getError());
        app.type("title", "Geometry live");
        app.type("desc", "Angles and triangles");
        app.type("price", "75000");
        // The pickers answer the screen as a finger would: a date next year, 10:00 to 11:30.
        java.util.Calendar next = java.util.Calendar.getInstance();
        // A year ahead keeps the start time after now on whatever day the test runs.
        next.add(java.util.Calendar.YEAR, 1);
        pickMarchDay(next.get(java.util.Calendar.YEAR), 14);
        // A rejected range afterwards (end before start) leaves the chosen one.
        ((me.tittojose.www.timerangepicker_library.TimeRangePickerDialog.OnTimeRangeSelectedListener) app.current())
                .onTimeRangeSelected(12, 0, 11, 0);
        // Still the 10:00 to 11:30 chosen earlier.
        assertEquals("10:00 - 11:30", text("timeRange"));
        app.click("submit");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.settle(1000);
        Map<String, Object> sc = Backend.store().first("livesched", "livesched_title", "Geometry live");
        assertNotNull(sc);
        // With next year Y, March 14 at 10:00 is stored as "Y-03-14 10:00:00".
        assertEquals(next.get(java.util.Calendar.YEAR) + "-03-14 10:00:00", sc.get("livesched_start"));
        assertEquals("75000", sc.get("livesched_price"));

        // The reminder alarm at the start time reaches LiveReminderReceiver, which notifies.
        android.app.AlarmManager alarms = (android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE);
        // The next scheduled alarm is the reminder just set; its Intent carries the schedule id as
        // "id".
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        android.content.Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(sc.get("livesched_id"), fired.getStringExtra("id"));
        // The receiver is run by hand with that Intent, as the alarm would; it posts notification
        // 900.
        new com.mellato.realcom.modules.liveVideo.schedule.manage.LiveReminderReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals("It's time to Live Broadcasting", String.valueOf(shadowOf(nm).getNotification(900).extras.get(android.app.Notification.EXTRA_TITLE)));

        // A second schedule gets its own reminder; the first one's stays.
        app.click("fab_live");
        dialogItem(2);
        app.type("title", "Algebra live");
        app.type("desc", "Equations");
        app.type("price", "50000");
        pickMarchDay(next.get(java.util.Calendar.YEAR), 15);
        app.click("submit");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.settle(1000);
        // The first reminder's PendingIntent stays live after the second schedule sets its own.
        assertFalse(shadowOf(alarm.operation).isCanceled());

        app.click("fab_live");
        dialogItem(1);
        clickText("Geometry live");
        assertEquals("ManageScheduleLiveActivity", screen());
        // A new schedule shows no purchases.
        assertEquals("0 Purchases", text("totalPurchase"));
        app.click("editAction");
        assertEquals("AddScheduleLiveActivity", screen());
        assertEquals("Geometry live", text("title"));
        app.type("title", "Geometry live: triangles");
        app.click("submit");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.settle(1000);
        // sc is the stored row map, so the edit is seen on it directly.
        assertEquals("Geometry live: triangles", sc.get("livesched_title"));
        assertEquals("ManageScheduleLiveActivity", screen());
        assertEquals("Geometry live: triangles", text("title"));
    }

    /**
     * The learner buys the seeded schedule with balance, then watches once the teacher goes on air
     * for it.
     */
    @Test
    public void learnerPaysForAScheduledLiveAndWatchesWhenItStarts() {
        grantAv();
        login("learner@realcom.example", "learner123");
        feedTab(2);
        clickText(app.find("recyclerViewSchedule"), "Fractions in an hour");
        assertEquals("ScheduleLivedetailActivity", screen());
        // The buy button is shown before purchase; it is checked hidden afterwards.
        assertEquals(View.VISIBLE, app.find("submit").getVisibility());
        app.click("submit");
        // Item 0 of the payment choice opens the balance payment form.
        dialogItem(0);
        app.settle(1000);
        assertEquals("Pay with Balance", text("realpaynow_title"));
        app.click("realpaynow_submit");
        app.settle(1500);
        Map<String, Object> t = Backend.store().first("rtran", "livesched_id", "1", "user_id", "1");
        assertNotNull(t);
        assertEquals("00", t.get("rtran_payment_status"));
        assertEquals("PaymentDetailActivity", screen());
        app.back();
        assertEquals("ScheduleLivedetailActivity", screen());
        // The price label now holds the purchase code from the rtran row.
        assertEquals("PURCHASED (" + t.get("rtran_code") + ")", text("price"));
        assertTrue(text("watchNow"), text("watchNow").startsWith("Waiting Live"));
        assertEquals(View.GONE, app.find("submit").getVisibility());

        Backend.store().insert("opentok_session", "session_no", Backend.map("session_no", null, "session_id", "ses_p"));
        // Going on air with schedule id "1", the one bought, turns the waiting button into "Watch
        // Now" without leaving the screen.
        teacherOnAir("ses_p", "50000", "1");
        app.settle(1000);
        assertEquals("Watch Now", text("watchNow"));
        app.click("watchNow");
        assertEquals("LiveVideoActivity", screen());
        app.settle(1000);
        assertEquals(Boolean.TRUE, value("cloud_presence/live/2/viewers/1/status"));
    }

    /** Delivers the push the backend recorded at this endpoint for this member to the push service, as FCM does. */
    private Map<String, String> deliver(String endpoint, String memberId) {
        // Every recorded push to Backend.API plus the endpoint whose "to" equals "0_" plus the
        // member id is merged into one map, later rows overwriting equal keys. With no match, an
        // empty message is still delivered. Each delivery builds a fresh MyFcmListenerService.
        Map<String, String> data = new java.util.HashMap<>();
        for (Map<String, Object> p : Backend.store().where("push", "push_url", Backend.API + endpoint)) {
            Map<?, ?> params = (Map<?, ?>) p.get("push_params");
            if (("0_" + memberId).equals(params.get("to"))) params.forEach((k, v) -> data.put(String.valueOf(k), String.valueOf(v)));
        }
        Robolectric.buildService(MyFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("realcom@fcm").setData(data).build());
        return data;
    }

    /** Delivers the call push the backend recorded for this member. */
    private void deliverCallTo(String memberId) {
        // The call push has type "tokbox"; the incoming call screen may take up to 8 s to open,
        // then shows the caller.
        assertEquals("tokbox", deliver("opentok_config_v2/notify_user", memberId).get("type"));
        assertTrue(app.waitFor(() -> screen().equals("VideoCall1x50Activity"), 8000));
        app.settle(1000);
        assertEquals(View.VISIBLE, app.find("callcome_view").getVisibility());
        assertEquals("Toni Teacher", text("callcome_user_sender"));
    }

    /**
     * The teacher calls two members; one rejects while the caller stays on, the other answers, and
     * a force_hangup push ends the call.
     */
    @Test
    public void teacherCallsTwoMembersOneRejectsTheOtherAnswersThenTheCallIsClosed() {
        grantAv();
        // Every media source gets a 3000 ms duration, so MediaPlayer use on the call screens finds
        // media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        login("teacher@realcom.example", "teacher123");
        app.click("fab_video_conference");
        assertEquals("VideoConferenceUserActivity", screen());
        app.settle(1000);
        clickText("Lina Learner");
        shadowOf(app.current()).clickMenuItem(com.mellato.realcom.R.id.submit);
        // A single member is refused with this toast; a second is then added.
        assertEquals("Select at least two basic member", ShadowToast.getTextOfLatestToast());
        clickText("Budi Basic");
        shadowOf(app.current()).clickMenuItem(com.mellato.realcom.R.id.submit);
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("VideoCall1x50Activity", screen());
        app.settle(1500);
        Activity caller = app.current();
        // One entry under global_vidcalls/0_3 for the call to member 3, using the same "0_" prefix
        // deliver() matches.
        assertEquals(1, ((Map<?, ?>) value(com.mellato.realcom.handler.service.URLConfig.FIREBASE + "/global_vidcalls/0_3")).size());

        // Budi's phone rings and he rejects: the caller stays on with Lina.
        switchUser("budi@realcom.example", "budi123");
        // Member 3 gets the ring and rejects it.
        deliverCallTo("3");
        app.click("callcome_endcall_btn");
        assertEquals("MainActivity", screen());
        // After the rejection, the conference list holds only member "1".
        assertEquals(java.util.Collections.singletonList("1"), TempIntent.ARR_SELECTED_MEMBER_CONFERENCE);
        assertFalse(caller.isFinishing());

        // Lina answers: each side shows the other's video.
        switchUser("learner@realcom.example", "learner123");
        deliverCallTo("1");
        app.click("callcome_startcall_btn");
        app.settle(1000);
        assertEquals(View.VISIBLE, app.find("oncall_view").getVisibility());
        // A slot shows a stream's video with its sound toggle.
        assertEquals(View.VISIBLE, caller.findViewById(com.mellato.realcom.R.id.toggleAudioSubscriber0).getVisibility());
        // The caller's slot 0 holds two children once the answering member's stream is shown.
        assertEquals(2, ((ViewGroup) caller.findViewById(com.mellato.realcom.R.id.subscriberview0)).getChildCount());
        assertEquals(View.VISIBLE, app.find("toggleAudioSubscriber0").getVisibility());

        // force_hangup closes the call screen.
        Robolectric.buildService(MyFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("realcom@fcm").setData(java.util.Collections.singletonMap("type", "force_hangup")).build());
        // A bare force_hangup message closes the call screen back to MainActivity within 3 s.
        assertTrue(app.waitFor(() -> screen().equals("MainActivity"), 3000));
    }

    /**
     * Fires the navigation item as a tap would, through the menu's performIdentifierAction.
     */
    private void drawer(int itemId) {
        ((com.google.android.material.navigation.NavigationView) app.find("nav_view")).getMenu().performIdentifierAction(itemId, 0);
        app.settle(1500);
    }
}
