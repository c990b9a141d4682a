/*
 * Drives the app from its launcher intent, or from a deep link, through login, registration,
 * device registration, the drawer, notifications, the wallet, the update dialog, the first-run
 * tour, the Excel download, the connection notice, logout and the FAQ and About pages. Each test
 * then checks both what the screens show and the rows left in Backend.store(). Before every test,
 * setUp starts and resets Backend, marks the tour done and forces ConnectionHelper back online,
 * because the store rows and those static fields outlive a single test. The helpers nav, drawer
 * and clickText act on whatever driver the app field holds, so every start() result is assigned to
 * app first.
 */
package com.mellato.realcom.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.MainActivity;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.fcm.MyFcmListenerService;
import com.mellato.realcom.handler.service.ConnectionHelper;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.LocalBCUtil;
import com.mellato.realcom.modules.realpay.RealpayFragment;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * The start and the main screen's own jobs, each from the app's launcher through its screens,
 * against the backend stand-in and its seed (learner@ / teacher@realcom.example).
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    /**
     * Seeded accounts, used with the passwords learner123 and teacher123; the learner has id "1"
     * and role "0", and the teacher's own id is expected as "2".
     */
    static final String LEARNER = "learner@realcom.example", TEACHER = "teacher@realcom.example";

    /**
     * pref sits on the same application context as the app, and the tests rely on that to seed
     * state for the app (tour, Firebase token) and to read back what it stored (login, user model,
     * unread count).
     */
    Context context = RuntimeEnvironment.getApplication();
    GeneralPreference pref = new GeneralPreference(context, new GsonUtil());
    /**
     * Replaced by every start, login or switchUser, so the helpers below always act on the latest
     * screen stack.
     */
    AppDriver app;

    @Before
    public void setUp() {
        // Reset right after start so each test begins from the seed, since tests delete device
        // rows and change build_number.
        Backend.start();
        Backend.reset();
        // Marks the first-run tour as done so it does not cover the main screen; only
        // firstRunTourEndsOnTheAboutPage turns it back off.
        pref.setTour(true);
        // These static fields keep their values from one test to the next, and
        // lostConnectionShowsTheNotice leaves isOnline false, so they are set back here.
        ConnectionHelper.isOnline = true;
        ConnectionHelper.lastNoConnectionTs = -1;
    }

    @After
    public void tearDown() {
        // Removes the exit-blocking security manager that
        // sessionCheckRegistersTheDeviceAndSignsOutOnDoubleLogin installs; @After runs even when
        // that test fails, so later tests never inherit it.
        System.setSecurityManager(null);
    }

    /** Starts the app from its launcher, on the backend's data as the test left it. */
    private AppDriver start() {
        AppDriver driver = new AppDriver();
        // Nothing is logged in here, so which screen opens depends only on what pref and the
        // backend already hold.
        driver.open(context.getPackageManager().getLaunchIntentForPackage("com.mellato.realcom"));
        return driver;
    }

    /** Starts the app, logs in from the login form and waits for the main screen. */
    private void login(String email, String password) {
        app = start();
        app.logIn(email, password);
    }

    private static boolean onMain(AppDriver app) {
        return app.current().getClass().getSimpleName().equals("MainActivity");
    }

    private NavigationView nav() {
        return (NavigationView) app.find("nav_view");
    }

    private void drawer(int itemId) {
        // Dispatches the menu item as if it were tapped in the drawer, then settles so that the
        // screen it opens is current before the caller asserts.
        nav().getMenu().performIdentifierAction(itemId, 0);
        app.settle(1500);
    }

    private List<Map<String, Object>> devices(String id, String role) {
        // Device rows are keyed by user id and role, so the learner's rows are devices("1", "0").
        return Backend.store().where("device", "user_id", id, "role", role);
    }

    private void clickText(String text) {
        app.describe();
        View view = AppDriver.withText(app.root(), text);
        assertNotNull("No " + text + " on " + app.describe(), view);
        // A tap lands on the nearest clickable view around the text, as on a device.
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        app.settle(1000);
    }

    @Test
    public void loginRefusesEmptyFieldAndWrongPasswordThenOpensMain() {
        app = start();
        assertNotNull(app.waitForView("et_email", 6000));
        app.click("btn_login");
        // Submitting with the e-mail field empty puts the error on its TextInputLayout rather than
        // showing a toast.
        assertEquals("E-mail cannot be empty", ((TextInputLayout) app.find("til_email")).getError().toString());

        app.type("et_email", LEARNER);
        app.type("et_password", "wrong");
        app.click("btn_login");
        assertTrue(app.waitFor(() -> "Incorrect email or password".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A wrong password shows the toast and must leave the session logged out.
        assertFalse(pref.isLoggedIn());

        app.type("et_password", "learner123");
        app.click("btn_login");
        assertTrue(app.waitFor(() -> onMain(app), 10000));
        assertTrue(pref.isLoggedIn());
        assertEquals("1", pref.getUserModel().getId());
        assertEquals("0", pref.getUserModel().getRole());
        assertEquals("Lina Learner", app.text("textUser"));
        // A learner gets four tabs; the teacher test expects three.
        assertEquals(4, ((com.google.android.material.tabs.TabLayout) app.find("tabs")).getTabCount());
    }

    @Test
    public void registerFromASendLinkStoresTheNik() {
        app = new AppDriver();
        // The deep link is aimed at SplashScreen itself, so the nik query parameter must reach the
        // register form through the splash screen's own routing.
        app.open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("realcom://send?nik=3273010101900001"))
                .setClass(context, com.mellato.realcom.modules.splashScreen.SplashScreen.class));
        assertNotNull(app.waitForView("register_nik_et", 10000));
        assertEquals("3273010101900001", app.text("register_nik_et"));
        app.type("register_name_et", "Nia Newcomer");
        app.type("register_email_et", "nia@realcom.example");
        app.type("register_password_et", "nia123");
        // The register form is submitted through its dialog's positive button, not through a view
        // button.
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(app.waitFor(() -> onMain(app), 10000));
        // The nik typed in through the link must end up in the new member row.
        assertEquals("3273010101900001", Backend.store().first("member", "member_email", "nia@realcom.example").get("member_nik"));
    }

    @Test
    public void sessionCheckRegistersTheDeviceAndSignsOutOnDoubleLogin() throws Exception {
        // The token is handed over before login, so the login's session check already has device-A
        // to register.
        tokenFromFirebase("device-A");
        login(LEARNER, "learner123");
        assertTrue(app.waitFor(() -> devices("1", "0").size() == 1, 5000));
        assertEquals("device-A", devices("1", "0").get(0).get("token"));

        // The server forgot the device: the next start registers it again (URL_SENT_TOKEN).
        Backend.store().delete("device", "user_id", "1", "role", "0");
        // A plain restart with no new login must register the device again from the stored token.
        app = start();
        assertTrue(app.waitFor(() -> devices("1", "0").size() == 1, 10000));
        assertEquals("device-A", devices("1", "0").get(0).get("token"));

        // Another phone, handed its own token, logs in to the same account (a second install:
        // signed out, its own token); at this phone's next start it is told so and signed out.
        tokenFromFirebase("device-B");
        app = AppDriver.switchUser(LEARNER, "learner123");
        // The account still has one device row, now holding device-B, because the other install
        // replaced the token instead of adding a second row.
        assertEquals("device-B", devices("1", "0").get(0).get("token"));
        // This phone's own token is device-A again, which no longer matches the backend's row.
        tokenFromFirebase("device-A");
        // Allowing every permission but throwing on checkExit turns any System.exit during the
        // next start into a SecurityException instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        app = start();
        String doubleLogin = context.getString(R.string.double_login);
        // With device-B stored for the account, this start must end with the double_login toast
        // and a sign-out.
        assertTrue(app.waitFor(() -> doubleLogin.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(pref.isLoggedIn());
        // After the sign-out settles, a fresh start has to land on the login form.
        app.settle(2500);
        app = start();
        assertNotNull(app.waitForView("et_email", 6000));
    }

    /** Firebase hands the device its push token through the app's messaging service. */
    private static void tokenFromFirebase(String token) {
        // Creates the messaging service through Robolectric and calls onNewToken directly,
        // standing in for delivery of a token.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken(token);
    }

    @Test
    public void teacherDrawerOpensItsScreensAndHeaderOpensProfile() {
        login(TEACHER, "teacher123");
        assertEquals(3, ((com.google.android.material.tabs.TabLayout) app.find("tabs")).getTabCount());
        // Teachers see the queue and admin chat items but not booking.
        assertTrue(nav().getMenu().findItem(R.id.nav_queue).isVisible());
        assertTrue(nav().getMenu().findItem(R.id.nav_adminchat).isVisible());
        assertFalse(nav().getMenu().findItem(R.id.nav_booking).isVisible());

        drawer(R.id.nav_realtest_history);
        // The RealTest history opens inside the main screen's content_frame, unlike About, which
        // is its own activity and needs back().
        assertEquals("RealTest", app.current().getTitle().toString());
        assertEquals(View.VISIBLE, app.find("content_frame").getVisibility());

        drawer(R.id.nav_about);
        assertEquals("AboutActivity", app.current().getClass().getSimpleName());
        app.back();

        app.click("imgUser");
        assertEquals("TeacherTimelineActivity", app.current().getClass().getSimpleName());
        // The header avatar opens the teacher's own timeline, with the teacher id "2" passed in
        // the intent.
        assertEquals("2", app.current().getIntent().getStringExtra("teacherID"));
    }

    @Test
    public void notificationBadgeCountsUnreadAndTheListMarksThemRead() {
        login(LEARNER, "learner123");
        View badge = app.find("badge");
        assertTrue(app.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000));
        // The seed holds exactly one unread notification for the learner.
        assertEquals(1, pref.getUnreadInAppNotif());

        // A push raises the in-app counter and asks the main screen to redraw the badge.
        pref.setUnreadInAppNotif(3);
        // Calls MainActivity's static callback the way a push would after raising the counter, so
        // the badge must show 3.
        MainActivity.mCallback.refreshBadge();
        app.settle(300);
        assertEquals("3", ((com.nex3z.notificationbadge.NotificationBadge) badge).getTextView().getText().toString());

        app.click("action_notif");
        assertEquals("NotificationsActivity", app.current().getClass().getSimpleName());
        assertTrue(app.waitFor(() -> app.describe().contains("Toni Teacher added you to Mathematics 8A"), 5000));
        // Opening the list must mark seed notification 1 as read in the backend, not only on
        // screen.
        assertTrue(app.waitFor(() -> "1".equals(Backend.store().first("notification", "notif_id", "1").get("notif_read")), 5000));

        app.back();
        // The badge is looked up again after returning, and it has to disappear once nothing is
        // unread.
        View mainBadge = app.find("badge");
        assertTrue(app.waitFor(() -> mainBadge.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void drawerShowsTheWalletBalanceItsRefreshAndThePaymentPage() {
        login(LEARNER, "learner123");
        TextView amount = (TextView) nav().getMenu().findItem(R.id.realpay).getActionView();
        // The balance is the action view of the realpay drawer item; a seed of 100000 is expected
        // as "Rp100.000", with dots grouping the thousands.
        assertTrue(app.waitFor(() -> "Rp100.000".equals(amount.getText().toString()), 5000));

        // A local broadcast carrying the int extra 2500 must redraw the balance as "Rp2.500"
        // without a new request.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(LocalBCUtil.STATE_BALANCE_REFRESH).putExtra("balance", 2500));
        app.settle(300);
        assertEquals("Rp2.500", amount.getText().toString());

        // A wallet push asks the main screen for the Payment page.
        TempIntent.INTENT = TempIntent.REALPAY;
        // The test leaves the main screen for About and comes back so that the main screen acts on
        // the TempIntent flag and opens the Payment page.
        drawer(R.id.nav_about);
        app.back();
        assertEquals("Payment", app.current().getTitle().toString());
        assertTrue(((MainActivity) app.current()).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof RealpayFragment);
    }

    @Test
    public void newerBuildShowsTheUpdateDialog() {
        // Raising the backend's Android build_number to 91 makes the login's version check offer
        // an update.
        Backend.store().first("app_version", "platform", "android").put("build_number", "91");
        login(LEARNER, "learner123");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click posted before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The positive button must open the store listing for this package through a market URI.
        assertEquals("market://details?id=com.mellato.realcom", store.getData().toString());
    }

    @Test
    public void firstRunTourEndsOnTheAboutPage() throws Exception {
        pref.setTour(false);
        login(LEARNER, "learner123");
        // The tour has three tap targets; each is found in the current window and clicked by
        // calling its private listener field through reflection, as a tap on the target would.
        for (int step = 0; step < 3; step++) {
            View target = tapTarget(app.current().getWindow().getDecorView());
            assertNotNull("tour step " + step, target);
            Field listener = target.getClass().getDeclaredField("listener");
            listener.setAccessible(true);
            ((com.getkeepsafe.taptargetview.TapTargetView.Listener) listener.get(target))
                    .onTargetClick((com.getkeepsafe.taptargetview.TapTargetView) target);
            app.settle(1500);
        }
        // After the third target the tour must be marked done in pref, and its last step offers
        // the About page.
        assertTrue(pref.isTour());
        clickText("Go to About page");
        assertEquals("AboutActivity", app.current().getClass().getSimpleName());
    }

    /**
     * Depth-first search that returns the first attached, visible TapTargetView and null when
     * there is none; children are walked from last to first so that the most recently added
     * overlay is found first.
     */
    private View tapTarget(View v) {
        if (v instanceof com.getkeepsafe.taptargetview.TapTargetView && v.isAttachedToWindow()
                && ((com.getkeepsafe.taptargetview.TapTargetView) v).isVisible()) return v;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = tapTarget(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void teacherDownloadsTheStudentsExcelFile() throws Exception {
        login(TEACHER, "teacher123");
        ((com.google.android.material.tabs.TabLayout) app.find("tabs")).getTabAt(1).select();
        app.settle(500);
        assertEquals(View.VISIBLE, app.find("parent_fab").getVisibility());

        app.click("fab_download_excel");
        clickText("Download");
        // The exported file is expected in Realcom/RealcomDocuments under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Realcom/RealcomDocuments");
        assertTrue(app.waitFor(() -> "File downloaded".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // listFiles gives null when the folder does not exist, so the null check fails first;
        // exactly one file named after the teacher id (students_2_) must hold the learner's name.
        File[] files = folder.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("students_2_"));
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), "UTF-8").contains("Lina Learner"));
    }

    @Test
    public void lostConnectionShowsTheNotice() {
        login(LEARNER, "learner123");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and sending a system-wide CONNECTIVITY_CHANGE broadcast must
        // show the no_connection snackbar and set ConnectionHelper.isOnline to false.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        app.settle(500);
        assertEquals(context.getString(R.string.no_connection), app.text("snackbar_text"));
        assertFalse(ConnectionHelper.isOnline);
    }

    @Test
    public void logoutForgetsTheDeviceAndReturnsToLogin() {
        // Here the token is seeded straight into pref instead of through the messaging service.
        pref.setFirebaseToken("device-A");
        login(LEARNER, "learner123");
        assertTrue(app.waitFor(() -> devices("1", "0").size() == 1, 5000));

        drawer(R.id.nav_logout);
        clickText(context.getString(R.string.yes));
        assertTrue(app.waitFor(() -> app.current().getClass().getSimpleName().equals("LoginActivity"), 10000));
        assertFalse(pref.isLoggedIn());
        // Logging out must delete the device row and blank member_token in the member row.
        assertTrue(devices("1", "0").isEmpty());
        assertEquals("", Backend.store().first("member", "member_id", "1").get("member_token"));
    }

    @Test
    public void aboutAndFaqShowTheirContent() throws Exception {
        login(LEARNER, "learner123");
        drawer(R.id.nav_facility);
        assertEquals("FAQ", app.current().getTitle().toString());
        // Reads the first seeded FAQ row so that the test does not depend on its text.
        String question = (String) Backend.store().table("faq").get(0).get("question");
        String answer = (String) Backend.store().table("faq").get(0).get("answer");
        assertTrue(app.waitFor(() -> app.describe().contains(question), 5000));
        // The answer stays hidden until its question is tapped.
        assertFalse(app.describe().contains(answer));
        clickText(question);
        assertTrue(app.describe().contains(answer));

        drawer(R.id.nav_about);
        assertEquals("AboutActivity", app.current().getClass().getSimpleName());
        assertTrue(app.describe().contains(context.getString(R.string.about_desc)));
        // The guide button must queue a DownloadManager request for the user guide PDF under
        // URL_EBOOK_DOWNLOAD.
        app.click("btn_guide");
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor guide = dm.query(new DownloadManager.Query());
        assertTrue(guide.moveToFirst());
        assertEquals(URLConfig.URL_EBOOK_DOWNLOAD + "Realcom_User_Guide.pdf",
                guide.getString(guide.getColumnIndex(DownloadManager.COLUMN_URI)));
        // Opening the queued URI directly checks that it answers 200 with application/pdf.
        HttpURLConnection download = (HttpURLConnection) new URL(guide.getString(guide.getColumnIndex(DownloadManager.COLUMN_URI))).openConnection();
        assertEquals(200, download.getResponseCode());
        assertEquals("application/pdf", download.getContentType());
    }
}
