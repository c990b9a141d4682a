/*
 * Runs the app's home screen after login. It checks the session, requests permissions and verifies
 * Play services and the push token with the server. It then builds a navigation drawer, floating
 * action buttons, three tabbed pagers and a fragment frame. fragmentAction decides which of those
 * four areas is visible; drawer choices, the TempIntent.INTENT routing in onResume and the
 * first-run tour call it before committing a fragment or selecting a tab. The role in the stored
 * UserModel decides which tabs, menu items and buttons exist. Server calls go through the Volley
 * queue in RealcomApplication or through AsyncTasks using RequestHandler, and their results feed
 * the drawer balance, the notification badge, logout and the Excel download, while Firebase
 * handles sign-in and a presence node.
 */
package com.mellato.realcom;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityMainBinding;
import com.mellato.realcom.databinding.AppBarMainBinding;
import com.mellato.realcom.databinding.ContentMainBinding;
import com.mellato.realcom.databinding.NavHeaderMainBinding;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogAdapter;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogOption;
import com.mellato.realcom.handler.service.ConnectionHelper;
import com.mellato.realcom.handler.service.RequestHandler;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.FirebaseUtil;
import com.mellato.realcom.handler.util.LocalBCUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.about.AboutActivity;
import com.mellato.realcom.modules.achievement.AknowFragment;
import com.mellato.realcom.modules.achievement.AknowRequestFragment;
import com.mellato.realcom.modules.achievement.ConnectionFragment;
import com.mellato.realcom.modules.adminChat.AdminChat;
import com.mellato.realcom.modules.announcement.AnnouncementFragment;
import com.mellato.realcom.modules.appointment.AppointmentLearnerRequestFragment;
import com.mellato.realcom.modules.appointment.AppointmentListFragment;
import com.mellato.realcom.modules.appointment.queue.QueueFragment;
import com.mellato.realcom.modules.broadcastMessage.BroadcastMessageActivity;
import com.mellato.realcom.modules.consultation.ConsultationFragment;
import com.mellato.realcom.modules.consultation.ConsultationStartActivity;
import com.mellato.realcom.modules.consultation.GroupChat.addStudent.GroupChatAddStudentActivity;
import com.mellato.realcom.modules.faq.FAQFragment;
import com.mellato.realcom.modules.home.HomeAppointment;
import com.mellato.realcom.modules.liveVideo.LiveVideoActivity;
import com.mellato.realcom.modules.liveVideo.LiveVideoFragment;
import com.mellato.realcom.modules.liveVideo.recorded.RecordedLiveListFragment;
import com.mellato.realcom.modules.liveVideo.schedule.AddScheduleLiveActivity;
import com.mellato.realcom.modules.liveVideo.schedule.ScheduleLiveListActivity;
import com.mellato.realcom.modules.notifications.NotificationsActivity;
import com.mellato.realcom.modules.profile.LoginActivity;
import com.mellato.realcom.modules.realTest.realTestHistory.RealTestHistoryFragment;
import com.mellato.realcom.modules.realpay.RealpayFragment;
import com.mellato.realcom.modules.teacher.edulevel.EdulevelFragment;
import com.mellato.realcom.modules.timeline.TimelineFragment;
import com.mellato.realcom.modules.userTimeline.LearnerTimelineActivity;
import com.mellato.realcom.modules.userTimeline.TeacherTimelineActivity;
import com.mellato.realcom.modules.videoCall.VideoConferenceUserActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.ui.activity.DirectMessageActivity;
import com.mellato.realcom.ui.activity.SearchUserActivity;
import com.mellato.realcom.util.GsonUtil;
import com.geniusforapp.fancydialog.FancyAlertDialog;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.klinker.android.peekview.PeekViewActivity;
import com.nex3z.notificationbadge.NotificationBadge;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer listener; onCreate points the navigation view at this instance.
 */
public class MainActivity extends PeekViewActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static {
        // Lets AppCompat inflate vector drawables referenced from other resources such as
        // selectors on older API levels. It is set once when the class loads, before any instance
        // inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    String TAG = "MainActivity";
    AppBarMainBinding appBar;
    ContentMainBinding content;
    NavHeaderMainBinding nav;
    ActivityMainBinding binding;
    /**
     * Holds the login flag, the tour flag, the stored user and the unread counters. It is created
     * in onCreate and read by most methods below.
     */
    GeneralPreference generalPreference;
    /**
     * Snapshot of the stored user taken in onCreate. Its id, token and role go into every server
     * request, and its role decides tabs, menu items and FABs.
     */
    UserModel userModel;
    FirebaseAuth mAuth;
    ProgressDialog pDialog;
    /**
     * Firebase node for this user's presence. It is assigned only for role "1", once the
     * connection is reported.
     */
    DatabaseReference presenceList;
    /**
     * Kept so onDestroy can unregister. It stays null when onCreate returns early for a logged-out
     * user.
     */
    LocalBroadcastManager mLocalBroadcastManager;
    ImageView navIconDirectMessage, navIconSearch;
    /**
     * Static entry point through which other components refresh the toolbar badge. It is null
     * before onCreate sets it and after the activity that set it is destroyed.
     */
    public static NotifBadgeCallBack mCallback;
    /**
     * This instance's own callback. onDestroy compares against it so that a newer activity's
     * callback is not cleared.
     */
    NotifBadgeCallBack mBadgeCallback;
    /**
     * The current tab listener, kept so tabLayoutInit can remove it before adding a new one.
     */
    TabLayout.OnTabSelectedListener mTabSelectedListener;
    NotificationBadge mBadge;
    ImageView navIconNotif;

    /**
     * Network-change broadcast action, used both for the receiver's filter and for matching the
     * action it receives.
     */
    String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Request code passed to the Play services error dialog in checkPlayServices.
     */
    int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    ArrayList<String> arrTeacher = new ArrayList<>();
    /**
     * Action view of the drawer menu item at index 5, assigned in drawerInit. getBalance,
     * setBalance, errBalance and the balance receiver all write to it, so drawerInit must run
     * before any of them.
     */
    TextView realpayAmountTv;
    /**
     * True only while the feed pager is shown. fragmentAction sets it, and the tab listener checks
     * it before letting any FAB appear.
     */
    boolean isMain = true;
    /**
     * Armed by the first back press and disarmed 2.5 seconds later by a background thread. A
     * second press while it is armed leaves the activity.
     */
    boolean firstBackPressed = false;

    /**
     * Target folder for downloaded Excel files, resolved from external storage when the activity
     * object is constructed.
     */
    String DIRECTORY_REALCOM_DOC = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomDocuments/";

    /**
     * True between onStart and onStop. The balance receiver ignores broadcasts while it is false.
     */
    boolean isActiveActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Data binding inflates activity_main. The nested bindings below give typed access to the
        // drawer header, the app bar and the content area.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        nav = binding.header;
        appBar = binding.appBar;
        content = binding.appBar.content;

        // Preferences use a Gson helper to store and restore the user object read on the next
        // line.
        generalPreference = new GeneralPreference(this, new GsonUtil());
        this.userModel = generalPreference.getUserModel();

        // Publishes this activity through a static field of TempIntent so that other classes can
        // reach it.
        TempIntent.FEEDPEEK = this;

        setSupportActionBar(appBar.toolbar);

        // The connectivity receiver is registered before the login check, so it is registered on
        // every path and onDestroy can always unregister it.
        IntentFilter filter = new IntentFilter(CONNECTIVITY_CHANGE_ACTION);
        registerReceiver(mChangeConnectionReceiver, filter);

        // Logged-out users are sent to LoginActivity. deleteDevice(true) runs without a progress
        // dialog, which matters here because pDialog has not been created yet.
        if (!generalPreference.isLoggedIn()) {
            deleteDevice(true);

            Intent i = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(i);
            finish();
            // Returning here skips all remaining setup, including the badge callback and the local
            // broadcast registration.
            return;
        }

        // Being non-cancelable stops the user from dismissing the logout or download progress with
        // back or an outside tap.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // All four permissions are requested together with request code 1 if any one of them is
        // missing.
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA};

        if (!MainActivity.hasPermissions(this, permission)) {
            ActivityCompat.requestPermissions(this, permission, 1);
        }

        // The push token is checked with the server only when Play services are usable and
        // TempIntent.isDeleteDevice is false. checkPlayServices may itself show a dialog or finish
        // the activity.
        if (checkPlayServices()) {
            if (!TempIntent.isDeleteDevice) {
                checkLoginToken(generalPreference.getFirebaseToken());
            }
        }

        // Order matters. drawerInit assigns realpayAmountTv, which onResume's getBalance later
        // writes, and fabInit hides both FABs before the tab listener starts controlling them.
        firebaseInit();
        drawerInit();
        fabInit(savedInstanceState);

        getCurrentVersion();
        // The tour runs only until GeneralPreference records it as completed.
        tour();

        binding.navView.setNavigationItemSelectedListener(this);

        // All three pagers get adapters up front. Only the feed pager stays visible, and
        // fragmentAction toggles the others.
        setupViewPager(content.viewpager, "feeds");
        setupViewPager(content.viewpagerQueue, "queue");
        setupViewPager(content.viewpagerAchievement, "achievement");
        content.viewpagerQueue.setVisibility(View.GONE);
        content.viewpagerAchievement.setVisibility(View.GONE);
        // Tabs are bound to the feed pager first. fragmentAction rebinds them to the queue or
        // achievement pager when those screens are shown.
        appBar.tabs.setupWithViewPager(content.viewpager);
        tabLayoutInit();

        // The toolbar icons are looked up by id inside the toolbar rather than through the
        // binding.
        navIconDirectMessage = (ImageView) appBar.toolbar.findViewById(R.id.action_direct_message);
        navIconNotif = (ImageView) appBar.toolbar.findViewById(R.id.action_notif);
        navIconSearch = (ImageView) appBar.toolbar.findViewById(R.id.action_search);
        mBadge = (NotificationBadge) appBar.toolbar.findViewById(R.id.badge);

        navIconSearch.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, SearchUserActivity.class)));

        navIconNotif.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, NotificationsActivity.class)));

        navIconDirectMessage.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, DirectMessageActivity.class)));

        // The callback is static so other components can refresh the badge, and the update is
        // posted to the UI thread because callers may run on any thread. It points at the most
        // recently created MainActivity until that activity is destroyed.
        mCallback = mBadgeCallback = () -> runOnUiThread(() -> {
            // Reads the count that getNotif stored rather than taking it as an argument, so a
            // caller sees whatever value is in preferences when the lambda runs.
            int unread = generalPreference.getUnreadInAppNotif();
            if(unread == 0) {
                mBadge.setVisibility(View.GONE);
            } else {
                mBadge.setVisibility(View.VISIBLE);
            }
            mBadge.setNumber(unread);
        });

        // Only STATE_BALANCE_REFRESH is registered. The receiver reads the new amount from the
        // "balance" extra.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(LocalBCUtil.STATE_BALANCE_REFRESH);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    /**
     * Updates the drawer balance from a local broadcast, using 0 when the extra is absent.
     * Broadcasts that arrive while the activity is stopped are dropped; the next onResume fetches
     * the balance from the server through getBalance.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isActiveActivity) {
                if (intent.getAction().equals(LocalBCUtil.STATE_BALANCE_REFRESH)) {
                    int balance = intent.getIntExtra("balance", 0);
                    // StringUtil.toCurrency formats the integer balance for display in the drawer
                    // item.
                    realpayAmountTv.setText(StringUtil.toCurrency(balance));
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        isActiveActivity = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActiveActivity = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only shows a snackbar when there is no connection. It does not stop the rest of onResume
        // from sending its requests.
        checkConnectivity();

        // The login flag is rechecked on every resume, so a logout recorded while this screen was
        // in the background sends the user back to LoginActivity.
        if (!generalPreference.isLoggedIn()) {
            deleteDevice(true);

            Intent i = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(i);
            finish();
            return;
        }

        // Removes the launcher icon badge and zeroes the stored counter, so the removal runs only
        // when there is a count to clear.
        if(generalPreference.getUnreadNotif() != 0) {
            ShortcutBadger.removeCount(getApplicationContext());
            generalPreference.setUnreadNotif(0);
        }

        // Both requests are asynchronous. Their results update the badge and the drawer balance
        // later, on the UI thread.
        getNotif();
        getBalance();

        // Cancels all of this app's status bar notifications each time the main screen comes to
        // the front.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // TempIntent.INTENT is a static one-shot request. The branches below pick the screen to
        // show and, where needed, a fragment for content_frame.
        String intentType = TempIntent.INTENT;
        if (intentType != null) {
            Fragment fragment = null;
            Bundle args = new Bundle();
            FragmentManager fragmentManager = getSupportFragmentManager();

            // ADD_FEED and FEED_COMENT both just return to the feed pager.
            if (intentType.equals(TempIntent.ADD_FEED)) {
                fragmentAction("feed");
            } else if (intentType.equals(TempIntent.FEED_COMENT)) {
                fragmentAction("feed");
            } else if (intentType.equals(TempIntent.PM)) {
                // Uses the same arguments as the drawer's nav_pm item, so the announcement screen
                // opens as it does from the menu.
                args.putString("isadmin", "1");

                fragment = new AnnouncementFragment();
                fragment.setArguments(args);
                fragmentAction("pm");
            } else if (intentType.equals(TempIntent.CONSULTATION_DOCTOR)) {
                fragmentAction("feed");
                // This opens the second feed tab. selectPage also rebinds the tabs.
                selectPage(1);
                tabLayoutInit();
            } else if (intentType.equals(TempIntent.WEBINAR)) {
                fragmentAction("feed");
                // Index 2 is the "Live Broadcast" tab (recorded lives for roles other than "0").
                selectPage(2);
                tabLayoutInit();
            } else if (intentType.equals(TempIntent.REQ_AKNOWLEDGE)) {
                // fragmentAction("achievement") hides content_frame and shows the achievement
                // pager, and selectPageAc picks the tab there. Index 1 is Requested for role "1"
                // and Acknowledge for other roles.
                fragment = new ConnectionFragment();
                fragmentAction("achievement");
                selectPageAc(1);
            } else if (intentType.equals(TempIntent.ACH_AKNOWLEDGE)) {
                // Index 2 exists only when the achievement pager has three tabs, which
                // setupViewPager builds for role "1".
                fragment = new ConnectionFragment();
                fragmentAction("achievement");
                selectPageAc(2);
            } else if (intentType.equals(TempIntent.EDIT_PROFILE)) {
                // Refreshes the drawer header from the cached userModel. Role "0" shows the email;
                // other roles show the identifier.
                nav.textUser.setText(userModel.getName());

                nav.textUserNumber.setText(userModel.getRole()
                        .equals("0") ? userModel.getEmail() : userModel.getIdentifier());

                // The picture name is appended to a role-specific base URL and is also used as the
                // Glide cache signature, so a new file name loads a fresh image instead of the
                // cached one.
                Glide.with(getApplicationContext())
                        .load((userModel.getRole()
                                .equals("0") ? URLConfig.URL_IMG_MEMBER :
                                URLConfig.URL_IMG_DOCTOR) + userModel.getPicture())
                        .transform(new CircleCrop())
                        .signature(new ObjectKey(userModel.getPicture()))
                        .placeholder(R.drawable.def_avatar)
                        .error(R.drawable.def_avatar)
                        .into(nav.imgUser);
            } else if (intentType.equals(TempIntent.REALPAY)) {
                fragment = new RealpayFragment();
                fragmentAction("realpay");
            }

            // Cleared even when no branch matched, so the same request is never replayed on the
            // next resume.
            TempIntent.INTENT = null;
            // The fragment stays null for branches that only switch pagers.
            if (fragment != null) {
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        }

        // Menu visibility is recomputed from the role on every resume. Role "0" sees booking but
        // not queue or admin chat, other roles see the reverse, and the room item is hidden for
        // every role.
        Menu menu = binding.navView.getMenu();
        if (userModel.getRole().equals("0")) {
            menu.findItem(R.id.nav_queue).setVisible(false);
            menu.findItem(R.id.nav_booking).setVisible(true);
            menu.findItem(R.id.nav_adminchat).setVisible(false);
        } else {
            menu.findItem(R.id.nav_booking).setVisible(false);
            menu.findItem(R.id.nav_adminchat).setVisible(true);
            menu.findItem(R.id.nav_queue).setVisible(true);
        }
        menu.findItem(R.id.nav_room).setVisible(false);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes the drawer first, then an open FAB menu together with its white overlay, and
        // only then counts toward leaving.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (appBar.parentFab.isOpened()) {
            appBar.fadeWhite.setVisibility(View.GONE);
            appBar.parentFab.close(true);
        } else {
            // Leaving takes two presses within 2.5 seconds. The first press shows a hint and arms
            // the flag, the thread disarms it, and a second press while armed falls through to the
            // default behaviour.
            if (!firstBackPressed) {
                firstBackPressed = true;
                Toast.makeText(this, R.string.back_exit, Toast.LENGTH_SHORT).show();
                new Thread() {
                    public void run() {
                        try {
                            sleep(2500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // Resetting in finally disarms the flag even if the sleep is
                            // interrupted.
                            firstBackPressed = false;
                        }
                    }
                }.start();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending-deletion flag that onCreate consults before checking the push token.
        TempIntent.isDeleteDevice = false;
        unregisterReceiver(mChangeConnectionReceiver);
        // Null when onCreate returned early for a logged-out user, because the registration
        // happens at the end of onCreate.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        // The identity check leaves a newer activity's callback in place when an older instance is
        // destroyed after the newer one was created.
        if (mCallback == mBadgeCallback) {
            mCallback = null;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Branches that need content_frame create a fragment, which is committed after the chain.
        // Activity launches and toasts leave it null.
        Fragment fragment = null;
        Bundle args = new Bundle();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Both FABs are hidden on any drawer choice. The tab listener shows one again only when
        // tab 1 of the feed is selected.
        appBar.singleFab.setVisibility(View.GONE);
        appBar.parentFab.setVisibility(View.GONE);

        if (id == R.id.nav_feed) {

            // The title equals app_name only while the feed is shown, so choosing Feed there does
            // not rebuild the pager and its fragments.
            if (!getTitle().equals(getResources().getString(R.string.app_name))) {
                fragmentAction("feed");
            }

        } else if (id == R.id.nav_doctor) {
            // EdulevelFragment receives start_consul=false when it is opened from the drawer.
            args.putBoolean("start_consul", false);

            fragment = new EdulevelFragment();
            fragment.setArguments(args);

            fragmentAction("doctor");
        } else if (id == R.id.nav_booking) {
            fragment = new AppointmentListFragment();
            fragmentAction("booking");
        } else if (id == R.id.nav_realtest_history) {
            fragment = new RealTestHistoryFragment();
            fragmentAction("testHistory");
        } else if (id == R.id.nav_queue) {
            fragment = new QueueFragment();
            fragmentAction("queue");
        } else if (id == R.id.nav_facility) {
            fragment = new FAQFragment();
            fragmentAction("facility");
        } else if (id == R.id.nav_achievement) {
            fragment = new ConnectionFragment();
            fragmentAction("achievement");
        } else if (id == R.id.nav_pm) {
            args.putString("isadmin", "1");

            fragment = new AnnouncementFragment();
            fragment.setArguments(args);
            fragmentAction("pm");
        } else if (id == R.id.nav_adminchat) {
            Intent i = new Intent(MainActivity.this, AdminChat.class);
            i.putExtra("from_notif", "0");
            startActivity(i);
        } else if (id == R.id.nav_about) {
            Intent i = new Intent(MainActivity.this, AboutActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_logout) {
            // Only shows a confirmation dialog. The actual logout runs in deleteDevice(false)
            // after the user taps Yes.
            logoutUser();
        } else if (id == R.id.realpay) {
            fragment = new RealpayFragment();
            fragmentAction("realpay");
        } else if (id == R.id.realtravel) {
            Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.realstore) {
            Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
        }

        // fragmentAction has already run, so content_frame is visible by the time the replacement
        // is committed.
        if (fragment != null) {
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the navigation view.
        return true;
    }

    private void firebaseInit() {
        //init firebase auth
        mAuth = FirebaseAuth.getInstance();

        if (FirebaseDatabase.getInstance() == null) {
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        }

        // .info/connected is Firebase's client path for this client's connection state, and it
        // fires again on every change.
        FirebaseDatabase.getInstance().getReference(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The snapshot value is unboxed straight to a primitive boolean.
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    System.out.println("firebase_connected");
                    TempIntent.FIREBASE_CONNECTED = true;
                    if (generalPreference.isLoggedIn()) {
                        // Only role "1" publishes presence. Its node is set to true now, and
                        // onDisconnect asks the Firebase server to overwrite it with the server
                        // timestamp when this client drops.
                        if (userModel.getRole().equals("1")) {
                            presenceList = FirebaseDatabase.getInstance()
                                    .getReference(URLConfig.FIREBASE_PRES)
                                    .child(userModel.getId());

                            presenceList.setValue(true);
                            // Registered again on every reconnection, because an onDisconnect
                            // write fires once when the connection is lost.
                            presenceList.onDisconnect().setValue(ServerValue.TIMESTAMP);
                        }
                    }
                } else {
                    System.out.println("firebase_disconnected");
                    // TempIntent.FIREBASE_CONNECTED mirrors the latest state for other classes to
                    // read.
                    TempIntent.FIREBASE_CONNECTED = false;
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                System.err.println("aaaaListener was cancelled");
            }
        });

        // With no Firebase user signed in, it signs in again with the user's email and getEncEmail
        // value. The callback only logs.
        if (mAuth.getCurrentUser() == null) {
            FirebaseUtil.checkLoginFirebase(MainActivity.this, userModel.getEmail(), userModel.getEncEmail(), new FirebaseUtil.LoginFirebaseCallback() {
                @Override
                public void onSuccess(boolean status, String msg) {
                    System.out.println("firebase_relogin");
                }
            });
        }
    }

    private void logoutUser() {
        // A non-cancelable confirmation. Cancel passes a null listener, so it just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.logout_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteDevice(false);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Asks the server to delete this device's token for the user. With isForce true it is silent:
     * no progress dialog, no presence update and no navigation, because the callers on that path
     * open LoginActivity themselves. With isForce false it is the user's own logout from the
     * drawer.
     */
    private void deleteDevice(final boolean isForce) {
        if (!isForce) {
            pDialog.setMessage("Logging out ...");
            showDialog();
        }

        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLConfig.URL_DELETE_TOKEN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!isForce) hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply without an "error" key throws JSONException, which is only printed,
                    // so the user stays logged in.
                    boolean error = jObj.getBoolean("error");

                    if (!error) {
                        // The login flag is cleared only when the server confirms success. An
                        // error reply keeps the session and shows a toast instead.
                        generalPreference.setLoggedIn(false);

                        if (!isForce) {
                            // Role "1" overwrites its presence node with the server timestamp, the
                            // same value the onDisconnect handler would write.
                            if (userModel.getRole().equals("1")) {
                                FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE_PRES)
                                        .child(userModel.getId()).setValue(ServerValue.TIMESTAMP);
                            }

                            Intent i = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        }

                        // Firebase sign-out happens on both the forced and the normal path once
                        // the server confirms.
                        FirebaseAuth.getInstance().signOut();
                    } else {
                        Toast.makeText(getApplicationContext(), "Log out failed", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged; the progress dialog was already hidden
                    // above.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hideDialog checks isShowing, so on the forced path, where no dialog was shown,
                // this call changes nothing.
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields: the session token, the user id and the role.
                Map<String, String> params = new HashMap<>();
                params.put("token", userModel.getToken());
                params.put("id", userModel.getId());
                params.put("role", userModel.getRole());
                return params;
            }
        };

        //Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, "logout");
    }

    /**
     * First step of the Excel export. This request asks the server for the file, whose name comes
     * back in "file", and startDownloadExcel then downloads it. No progress dialog is shown during
     * this step.
     */
    private void downloadExcelStudent() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLConfig.URL_DOWNLOAD_EXCEL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    startDownloadExcel(jObj.getString("file"));

                } catch (JSONException e) {
                    // A reply without "file" lands here and shows the form_json message.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),
                        R.string.form_conn, Toast.LENGTH_LONG).show();
                // hideDialog checks isShowing, so this is harmless when no dialog is up.
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", userModel.getId());
                params.put("name", userModel.getName());
                return params;
            }

        };

        //Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, "data");
    }

    /**
     * Downloads the named file from URL_EXCEL_STUDENT into DIRECTORY_REALCOM_DOC on a background
     * AsyncTask. It reports percent progress to pDialog and shows a toast at the end.
     */
    private void startDownloadExcel(String nameFile) {
        String urlExcel = URLConfig.URL_EXCEL_STUDENT + nameFile;
        System.out.println(urlExcel);

        pDialog.setMessage("Downloading file..");
        // A local class, so it can read nameFile, which is effectively final.
        class DownloadFileAsync extends AsyncTask<String, String, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDialog();
            }

            @Override
            protected String doInBackground(String... aurl) {
                int count;

                try {

                    // Both paths are made canonical so that ".." segments and symbolic links are
                    // resolved before the containment check.
                    File baseDir = new File(DIRECTORY_REALCOM_DOC).getCanonicalFile();
                    baseDir.mkdirs();
                    File outFile = new File(baseDir, nameFile).getCanonicalFile();
                    // The output must lie inside the base folder. For example, "../x.xls"
                    // canonicalizes to a sibling of RealcomDocuments and is rejected; the
                    // IOException becomes "failed" in the catch. The appended separator also
                    // rejects a sibling folder whose name merely starts with the base name.
                    if (!outFile.getPath().startsWith(baseDir.getPath() + File.separator)) {
                        throw new IOException("Invalid file name: " + nameFile);
                    }

                    // The URL is the task's only argument, built in startDownloadExcel. The
                    // content length read after connecting is the divisor for the progress
                    // percentage.
                    URL url = new URL(aurl[0]);
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // getting file length
                    int lenghtOfFile = conection.getContentLength();


                    // input stream to read file
                    // Output stream to write file
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(outFile)) {

                    // Reads in chunks of 1024 bytes.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        // The percentage is computed in long arithmetic before the cast. For
                        // example, 512 bytes of a 2048-byte file gives 512*100/2048 = 25.
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return "failed";
                }
                // null means success. onPostExecute treats any non-null result as a failure.
                return null;

            }

            @Override
            protected void onProgressUpdate(String... progress) {
                Log.d("ANDRO_ASYNC", progress[0]);
                // Progress values arrive as strings from publishProgress and are parsed back to
                // int.
                pDialog.setProgress(Integer.parseInt(progress[0]));
            }

            @Override
            protected void onPostExecute(String error) {
                // Runs on the UI thread after doInBackground, whether the download succeeded or
                // failed.
                hideDialog();
                Toast.makeText(MainActivity.this, error == null ? "File downloaded" : "Download failed", Toast.LENGTH_SHORT).show();
            }
        }
        DownloadFileAsync dwn = new DownloadFileAsync();
        dwn.execute(urlExcel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No options items are handled here; all of them go to the default behaviour.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adding few tabs to the viewPager
     */
    private void setupViewPager(ViewPager viewPager, String type) {
        // Builds a fresh adapter with new fragment instances on every call. fragmentAction("feed")
        // calls it again, so the feed tabs are recreated whenever the feed is reopened.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Feed tab order: index 0 is the timeline, 1 consultation and 2 "Live Broadcast", and role
        // "0" also gets index 3 "Appointment". selectPage callers and the FAB logic rely on these
        // indices.
        if (type.equals("feeds")) {
            adapter.addFragment(new TimelineFragment(), getResources().getString(R.string.feed));
            adapter.addFragment(new ConsultationFragment(), getResources().getString(R.string.title_activity_con_doctor_chat));
            if (userModel.getRole().equals("0")) {
                adapter.addFragment(new LiveVideoFragment(), "Live Broadcast");
                adapter.addFragment(new HomeAppointment(), "Appointment");
            } else {
                adapter.addFragment(new RecordedLiveListFragment(), "Live Broadcast");
            }
        } else if (type.equals("queue")) {
            adapter.addFragment(new QueueFragment(), "Queue");
            adapter.addFragment(new AppointmentLearnerRequestFragment(), "Appointment");
        } else if (type.equals("achievement")) {
            // Role "1" gets three achievement tabs (first, Requested, Acknowledge). Other roles
            // get two, so Acknowledge is index 1 for them.
            String knownText = (userModel.getRole().equals("0")) ? "My Knowledge Network" : "Basic Member";
            adapter.addFragment(new ConnectionFragment(), knownText);
            if (userModel.getRole().equals("1"))
                adapter.addFragment(new AknowRequestFragment(), "Requested");

            adapter.addFragment(new AknowFragment(), "Acknowledge");
        }
        adapter.notifyDataSetChanged();
        // The pager reads the page count and titles from the adapter when it is attached here.
        viewPager.setAdapter(adapter);
    }

    /**
     * Makes one area visible among the feed pager, the queue pager, the achievement pager and
     * content_frame, and sets the title. Only "feed" rebuilds its pager and the tab listener;
     * "queue" and "achievement" rebind the tabs to their existing pagers. Every other action hides
     * the tabs and shows content_frame for a fragment the caller commits. isMain becomes true only
     * for "feed", and an unknown action changes nothing.
     */
    public void fragmentAction(String action) {
        switch (action) {
            case "feed":
                // app_name as the title is what onNavigationItemSelected uses to tell that the
                // feed is already shown.
                setTitle(R.string.app_name);
                appBar.tabs.setVisibility(View.VISIBLE);
                content.viewpager.setVisibility(View.VISIBLE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.GONE);
                setupViewPager(content.viewpager, "feeds");
                appBar.tabs.setupWithViewPager(content.viewpager);
                tabLayoutInit();
                isMain = true;
                break;
            case "consultation":
                setTitle("Consultation");
                appBar.tabs.setVisibility(View.GONE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.VISIBLE);
                isMain = false;
                break;
            case "doctor":
                setTitle("My Knowledge Network");
                appBar.tabs.setVisibility(View.GONE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.VISIBLE);
                isMain = false;
                break;
            case "booking":
                setTitle("Appointment List");
                appBar.tabs.setVisibility(View.GONE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.VISIBLE);
                isMain = false;

                break;
            case "queue":
                setTitle("Appointment");
                appBar.tabs.setVisibility(View.VISIBLE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.VISIBLE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.GONE);
                // The queue pager keeps the adapter from onCreate; only the tab binding moves to
                // it.
                appBar.tabs.setupWithViewPager(content.viewpagerQueue);
                isMain = false;
                break;
            case "achievement":
                setTitle("Achievement");
                appBar.tabs.setVisibility(View.VISIBLE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.VISIBLE);
                content.contentFrame.setVisibility(View.GONE);
                appBar.tabs.setupWithViewPager(content.viewpagerAchievement);
                isMain = false;
                break;
            case "facility":
                setTitle("FAQ");
                appBar.tabs.setVisibility(View.GONE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.VISIBLE);
                isMain = false;
                break;
            case "pm":
                setTitle("Announcement");
                appBar.tabs.setVisibility(View.GONE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.VISIBLE);
                isMain = false;
                break;
            case "room":
                setTitle("Room");
                appBar.tabs.setVisibility(View.GONE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.VISIBLE);
                isMain = false;
                break;
            case "test":
                setTitle("Recycler Test");
                appBar.tabs.setVisibility(View.GONE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.VISIBLE);
                isMain = false;
                break;
            case "testHistory":
                setTitle("RealTest");
                appBar.tabs.setVisibility(View.GONE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.VISIBLE);
                isMain = false;
                break;
            case "realpay":
                setTitle("Payment");
                appBar.tabs.setVisibility(View.GONE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.VISIBLE);
                isMain = false;
                break;
            case "service":
                setTitle("Home Service");
                appBar.tabs.setVisibility(View.GONE);
                content.viewpager.setVisibility(View.GONE);
                content.viewpagerQueue.setVisibility(View.GONE);
                content.viewpagerAchievement.setVisibility(View.GONE);
                content.contentFrame.setVisibility(View.VISIBLE);
                isMain = false;
                break;
        }
    }

    /**
     * A pager adapter over a fixed list. addFragment appends a fragment and its title as a pair,
     * so one position indexes both lists.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is attached. Positions follow the order of the calls.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-fixable problem shows the
     * resolution dialog; otherwise the activity finishes. Both failure cases return false, so
     * onCreate skips the token check.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Shows the no-connection snackbar on connectivity broadcasts, throttled by two static fields
     * in ConnectionHelper. lastNoConnectionTs allows at most one attempt per second, and isOnline
     * allows one snackbar per offline period until a connected broadcast sets it true again.
     */
    private final BroadcastReceiver mChangeConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CONNECTIVITY_CHANGE_ACTION.equals(action)) {
                if (!ConnectionHelper.isConnectedOrConnecting(getApplicationContext())) {
                    if (context != null) {
                        boolean isShow = false;
                        // Worked case: a first loss at t=0 shows the snackbar and stores 0, and a
                        // loss broadcast at t=600 ms is ignored. One at t=1500 passes the timer
                        // and stores the new time, but still shows nothing because isOnline stayed
                        // false after the first snackbar.
                        if (ConnectionHelper.lastNoConnectionTs == -1) {
                            isShow = true;
                            ConnectionHelper.lastNoConnectionTs = System.currentTimeMillis();
                        } else {
                            long elapseMillis = System.currentTimeMillis()
                                    - ConnectionHelper.lastNoConnectionTs;
                            if (elapseMillis > 1000) {
                                isShow = true;
                                ConnectionHelper.lastNoConnectionTs = System.currentTimeMillis();
                            }
                        }

                        // Requiring isOnline keeps repeated disconnect broadcasts from stacking
                        // snackbars.
                        if (isShow && ConnectionHelper.isOnline) {
                            Snackbar snackbar =
                                    Snackbar.make(appBar.coordinatorLayout, R.string.no_connection,
                                            BaseTransientBottomBar.LENGTH_LONG).setAction(R.string.retry,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Retry only rechecks the connection and may show a
                                                    // new snackbar; it does not reconnect anything.
                                                    checkConnectivity();
                                                }
                                            });
                            snackbar.setActionTextColor(Color.WHITE);
                            // The snackbar's snackbar_text view is fetched so the message can be
                            // colored yellow; the action text is white.
                            TextView textView = (TextView) snackbar.getView()
                                    .findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.YELLOW);
                            snackbar.show();
                            snackbar.show();
                            ConnectionHelper.isOnline = false;
                        }
                    }
                } else {
                    // Any connected broadcast rearms the snackbar for the next loss.
                    ConnectionHelper.isOnline = true;
                }
            }
        }
    };

    //check connection
    private void checkConnectivity() {
        // An unthrottled check used by onResume and by Retry. It neither reads nor changes
        // ConnectionHelper.isOnline.
        if (!ConnectionHelper.isConnectedOrConnecting(getApplicationContext())) {
            Snackbar snackbar =
                    Snackbar.make(appBar.coordinatorLayout, R.string.no_connection,
                            BaseTransientBottomBar.LENGTH_LONG).setAction(R.string.retry,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    checkConnectivity();
                                }
                            });
            snackbar.setActionTextColor(Color.WHITE);
            TextView textView = (TextView) snackbar.getView()
                    .findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * onCreate implements it with a lambda that reads the stored unread count, so it takes no
     * arguments.
     */
    public interface NotifBadgeCallBack {
        void refreshBadge();
    }

    /**
     * Fetches the latest published version for platform "android". When its build_number is
     * greater than 90, it shows a non-cancelable dialog whose only button opens the store page;
     * numbers up to 90 show nothing.
     */
    public void getCurrentVersion() {
        String url = URLConfig.URL_GET_VERSION;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    String version = jObj.getString("version_name");
                    // build_number arrives as a string and is parsed. For example, "91" opens the
                    // dialog and "90" does not.
                    int code = Integer.parseInt(jObj.getString("build_number"));

                    if (90 < code) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                        builder.setTitle("Version " + version + " is available")
                                .setMessage("Currently running 2.0.9, New version come with following bug fix and new feature. Update required.")
                                .setCancelable(false)
                                .setPositiveButton("Go to Play store", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        final String appPackageName = getString(R.string.app_package);
                                        Uri uri = Uri.parse("market://details?id=" + appPackageName);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");

        // ReqUtil.request builds the Volley request against API_V1; only the success listener is
        // supplied here.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, listener, params));
    }

    /**
     * Posts the push token with the user id, role and app version string to URL_CHECK_TOKEN on a
     * background thread, then acts on the reply. "1" ends the session, "2" registers the token
     * through sendRegistrationToServer, and any other reply does nothing.
     */
    private void checkLoginToken(final String token) {
        Log.d(TAG, "checkLoginToken: asdsdaasddsaad");
        class SendToken extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // On reply "1" it clears the login flag, shows the double_login message and kills
                // the process two seconds later, so the toast can be read first. The next launch
                // finds the user logged out.
                if (s.equals("1")) {

                    Toast.makeText(getApplicationContext(),
                            R.string.double_login, Toast.LENGTH_LONG).show();

                    generalPreference.setLoggedIn(false);

                    new Thread() {
                        public void run() {
                            try {
                                sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // Placed in finally so the process is ended even if the sleep is
                                // interrupted.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }
                    }.start();
                } else if (s.equals("2")) {
                    sendRegistrationToServer(token);
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                // sendPostRequest blocks until the reply arrives, which is why it runs in
                // doInBackground.
                RequestHandler ruc = new RequestHandler();

                HashMap<String, String> data = new HashMap<>();
                data.put("member_id", userModel.getId());
                data.put("token", token);
                data.put("type", userModel.getRole());
                data.put("appversion", "2.0.9");

                String result = ruc.sendPostRequest(URLConfig.URL_CHECK_TOKEN, data);
                return result;
            }
        }

        SendToken ui = new SendToken();
        ui.execute();
    }

    /**
     * Sends the same payload as checkLoginToken, but to URL_SENT_TOKEN, and ignores the reply.
     */
    private void sendRegistrationToServer(final String token) {
        class SendToken extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler();

                HashMap<String, String> data = new HashMap<>();
                data.put("member_id", userModel.getId());
                data.put("token", token);
                data.put("type", userModel.getRole());
                data.put("appversion", "2.0.9");

                String result = ruc.sendPostRequest(URLConfig.URL_SENT_TOKEN, data);
                return result;
            }
        }

        SendToken ui = new SendToken();
        ui.execute();
    }

    /**
     * Moves the feed pager to a tab, then rebinds the tabs and replaces the tab listener. The
     * index must exist in the feed adapter; for example, 3 exists only for role "0".
     */
    public void selectPage(int pageIndex) {
        content.viewpager.setCurrentItem(pageIndex);
        appBar.tabs.setupWithViewPager(content.viewpager);
        tabLayoutInit();
    }

    /**
     * Same as selectPage, but for the achievement pager.
     */
    public void selectPageAc(int pageIndex) {
        content.viewpagerAchievement.setCurrentItem(pageIndex);
        appBar.tabs.setupWithViewPager(content.viewpagerAchievement);
        tabLayoutInit();
    }

    private void showDialog() {
        // The null and isShowing checks make both helpers safe to call repeatedly, and also before
        // pDialog exists.
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * A three-step spotlight tour chained through TapTargetView listeners: the search icon, then a
     * FAB, then the drawer icon. No target can be cancelled, so each step appears only after the
     * previous target is tapped. The completed flag is saved only in the last step.
     */
    private void tour() {
        if (!generalPreference.isTour()) {
            SpannableString s = new SpannableString("If you log in as basic member, you can search premium member here");
            SpannableString content2 = new SpannableString("You can find more menu here.");

            // The second step's text depends on isStudent(), while its target and title depend on
            // role "0".
            SpannableString content3 = new SpannableString((userModel.isStudent()) ? "You can make a new consultation with premium members here." :
                    "You can make a new broadcast, group chat, video conference with basic members here.");

            TapTargetView.showFor(this,
                    TapTarget.forView(findViewById(R.id.action_search), "Premium Member search", s)
                            .cancelable(false)
                            .drawShadow(true)
                            .dimColor(android.R.color.black)
                            .outerCircleColor(R.color.intro_1)
                            .transparentTarget(true)
                            .textColor(R.color.white)
                            .tintTarget(false), new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);

                            // Switching to tab 1 of a rebuilt feed puts the screen where the tab
                            // listener shows a FAB, before the second step is drawn.
                            fragmentAction("feed");
                            selectPage(1);
                            tabLayoutInit();

                            // Role "0" is pointed at single_fab; other roles are pointed at
                            // parent_fab_invisible.
                            TapTargetView.showFor(MainActivity.this,
                                    TapTarget.forView(findViewById((userModel.getRole().equals("0")) ? R.id.single_fab : R.id.parent_fab_invisible),
                                            ((userModel.getRole().equals("0")) ? "New consultation button" : "More menu consultation button"), content3)
                                            .cancelable(false)
                                            .drawShadow(true)
                                            .dimColor(android.R.color.black)
                                            .outerCircleColor(R.color.intro_2)
                                            .transparentTarget(true)
                                            .textColor(R.color.white)
                                            .tintTarget(false), new TapTargetView.Listener() {
                                        @Override
                                        public void onTargetClick(TapTargetView view) {
                                            super.onTargetClick(view);

                                            TapTargetView.showFor(MainActivity.this,
                                                    TapTarget.forToolbarNavigationIcon(appBar.toolbar, "Other menu here.", content2)
                                                            .cancelable(false)
                                                            .drawShadow(true)
                                                            .dimColor(android.R.color.black)
                                                            .outerCircleColor(R.color.intro_5)
                                                            .transparentTarget(true)
                                                            .textColor(R.color.white)
                                                            .tintTarget(false), new TapTargetView.Listener() {
                                                        @Override
                                                        public void onTargetClick(TapTargetView view) {
                                                            super.onTargetClick(view);
                                                            // Saved before the closing dialog, so the tour
                                                            // counts as done even if that dialog is dismissed.
                                                            generalPreference.setTour(true);

                                                            // The closing dialog can be cancelled. Its negative
                                                            // button opens AboutActivity; the positive button
                                                            // only closes it.
                                                            new AlertDialog.Builder(MainActivity.this)
                                                                    .setTitle("Download Your Realcom User Guide NOW!")
                                                                    .setMessage("To download the user guide, you can go to the About page, then press the Download Your User Guide button.")
                                                                    .setCancelable(true)
                                                                    .setPositiveButton("Yes I understand", new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                        }
                                                                    })

                                                                    .setNegativeButton("Go to About page", new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                            Intent i = new Intent(MainActivity.this, AboutActivity.class);
                                                                            startActivity(i);

                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onOuterCircleClick(TapTargetView view) {
                                            super.onOuterCircleClick(view);
                                        }

                                        @Override
                                        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {

                                        }

                                    });
                        }

                        @Override
                        public void onOuterCircleClick(TapTargetView view) {
                            super.onOuterCircleClick(view);
                        }

                        @Override
                        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {

                        }

                    });
        }
    }

    private void tabLayoutInit() {
        // Each call replaces the listener registered by the previous call, so only one runs on
        // every tab change.
        if (mTabSelectedListener != null) {
            appBar.tabs.removeOnTabSelectedListener(mTabSelectedListener);
        }
        mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                content.viewpager.setCurrentItem(tab.getPosition());

                // Role "0" can only get singleFab, and other roles only parentFab. Either one
                // appears only when isMain is true and tab position 1, the consultation tab of the
                // feed, is selected.
                if (userModel.getRole().equals("0")) {
                    appBar.parentFab.setVisibility(View.GONE);
                    if (isMain) {
                        if (tab.getPosition() == 1) {
                            appBar.singleFab.setVisibility(View.VISIBLE);
                        } else {
                            appBar.singleFab.setVisibility(View.GONE);
                        }
                    } else {
                        appBar.singleFab.setVisibility(View.GONE);
                    }
                } else {
                    appBar.singleFab.setVisibility(View.GONE);
                    if (isMain) {
                        if (tab.getPosition() == 1) {
                            appBar.parentFab.setVisibility(View.VISIBLE);
                        } else {
                            appBar.parentFab.setVisibility(View.GONE);
                        }
                    } else {
                        appBar.parentFab.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        // Only selection changes fire here; reselecting the current tab leaves FAB visibility as
        // it is.
        appBar.tabs.addOnTabSelectedListener(mTabSelectedListener);
    }

    /**
     * Returns false only when a listed runtime permission is denied on API 23 or later. Earlier
     * versions, a null context, a null array and an empty array all yield true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requests the balance for the user id and role. On success setBalance shows it; on a JSON
     * error a toast appears and errBalance shows the failure text in red.
     */
    public void getBalance() {
        String url = URLConfig.URL_GET_REALPAY_BALANCE;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    String balance = jObj.getString("balance");

                    // The balance arrives as a string and must parse as an int.
                    setBalance(Integer.parseInt(balance));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                    errBalance();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, listener, params));
    }

    public void setBalance(int balance) {
        realpayAmountTv.setText(StringUtil.toCurrency(balance));
        // Resets the color to colorPrimary, undoing the red that errBalance sets.
        realpayAmountTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    public void errBalance() {
        realpayAmountTv.setText(R.string.balance_fail);
        realpayAmountTv.setTextColor(ContextCompat.getColor(this, R.color.red_bg));
    }

    /**
     * A choice dialog whose options come from the live_bc_teacher string array. Position 0 starts
     * a live video, 1 lists schedules, and any later position opens the add-schedule screen.
     * onCreate's savedInstanceState is handed to the dialog library as its saved state.
     */
    private void showDialogLiveBC(final Bundle savedInstanceState) {
        LovelyDialogAdapter adapter = new LovelyDialogAdapter(this, loadDialogLiveBC(this));
        new LovelyChoiceDialog(this)
                .setTopColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setTitle("Live Broadcast")
                .setIcon(R.drawable.ic_lens_white_16dp)
                .setItems(adapter, new LovelyChoiceDialog.OnItemSelectedListener<LovelyDialogOption>() {
                    @Override
                    public void onItemSelected(int position, LovelyDialogOption item) {
                        if (position == 0) {
                            startActivity(new Intent(getApplicationContext(), LiveVideoActivity.class));
                        } else if (position == 1) {
                            startActivity(new Intent(getApplicationContext(), ScheduleLiveListActivity.class));
                        } else {
                            startActivity(new Intent(getApplicationContext(), AddScheduleLiveActivity.class));
                        }
                    }
                })
                .setSavedInstanceState(savedInstanceState)
                .show();
    }

    /**
     * Wraps each string in a LovelyDialogOption in resource order, so positions match the branches
     * in showDialogLiveBC.
     */
    private List<LovelyDialogOption> loadDialogLiveBC(Activity activity) {
        List<LovelyDialogOption> list = new ArrayList<>();
        for (String item : activity.getResources().getStringArray(R.array.live_bc_teacher)) {
            list.add(new LovelyDialogOption(item));
        }
        return list;
    }

    /**
     * Fills the drawer header with the name, a contact line and the avatar, and wires the avatar
     * to the user's own timeline. It also attaches the drawer toggle and locates the balance view.
     */
    private void drawerInit() {
        nav.textUser.setText(userModel.getName());

        // A null role redirects only when the login flag is also cleared; otherwise setup
        // continues.
        if (userModel.getRole() != null) {
            nav.textUserNumber.setText(userModel.getRole().equals("0") ? userModel.getEmail()
                    : userModel.getIdentifier());
        } else {
            if (!generalPreference.isLoggedIn()) {
                deleteDevice(true);

                Intent i = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
                return;
            }
        }

        // As in onResume, the picture file name is the Glide cache signature, so a changed name
        // bypasses the cached avatar.
        Glide.with(getApplicationContext())
                .load((userModel.isStudent() ? URLConfig.URL_IMG_MEMBER : URLConfig.URL_IMG_DOCTOR) + userModel.getPicture())
                .transform(new CircleCrop())
                .signature(new ObjectKey(userModel.getPicture()))
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(nav.imgUser);

        nav.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role "0" opens the learner timeline with learnerID; other roles open the teacher
                // timeline with teacherID. Both use the user's own id.
                if (userModel.getRole().equals("0")) {
                    Intent intent = new Intent(MainActivity.this, LearnerTimelineActivity.class);
                    intent.putExtra("learnerID", userModel.getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, TeacherTimelineActivity.class);
                    intent.putExtra("teacherID", userModel.getId());
                    startActivity(intent);
                }
            }
        });

        Glide.with(getApplicationContext())
                .load(R.drawable.bg_realcom_2)
                .into(nav.backgroundNav);

        // The toggle links the toolbar's drawer icon to the drawer's open state, and syncState
        // applies the current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, binding.drawerLayout, appBar.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Index 5 of the navigation menu must carry a TextView action view. It shows "Rp0" until
        // getBalance replies.
        realpayAmountTv = (TextView) binding.navView.getMenu().getItem(5).getActionView();
        realpayAmountTv.setText("Rp0");
    }

    /**
     * Sets up two FAB modes. singleFab opens a new consultation, while parentFab is a menu of five
     * actions (live, Excel export, video conference, group chat, broadcast) with a white overlay
     * behind it. Both start hidden, and tabLayoutInit decides which one to show.
     */
    private void fabInit(final Bundle savedInstanceState) {
        // With icon animation off, the chat icon stays fixed when the menu opens.
        appBar.parentFab.setIconAnimated(false);
        appBar.parentFab.getMenuIconView().setImageResource(R.drawable.ic_chat_24dp_white);
        appBar.singleFab.setImageResource(R.drawable.ic_chat_24dp_white);

        appBar.fabLive.setImageResource(R.drawable.ic_lens_white_16dp);
        appBar.fabDownloadExcel.setImageResource(R.drawable.ic_insert_drive_file_white_16dp);
        appBar.fabVideoConference.setImageResource(R.drawable.ic_video_call_white_16dp);
        appBar.fabGroupChat.setImageResource(R.drawable.ic_forum_white_16dp);
        appBar.fabBroadcast.setImageResource(R.drawable.ic_speaker_phone_white_16dp);

        appBar.singleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ConsultationStartActivity.class);
                startActivity(i);
            }
        });

        appBar.parentFab.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // The overlay follows the menu's open state. Tapping the overlay closes the menu,
                // as back does.
                if (appBar.parentFab.isOpened()) {
                    appBar.fadeWhite.setVisibility(View.VISIBLE);
                } else {
                    appBar.fadeWhite.setVisibility(View.GONE);
                }
            }
        });
        appBar.fadeWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appBar.parentFab.isOpened()) {
                    appBar.parentFab.close(true);
                    appBar.fadeWhite.setVisibility(View.GONE);
                }
            }
        });

        appBar.singleFab.setVisibility(View.GONE);
        appBar.parentFab.setVisibility(View.GONE);

        appBar.fabBroadcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), BroadcastMessageActivity.class);
                startActivity(i);
            }
        });

        appBar.fabGroupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), GroupChatAddStudentActivity.class);
                startActivity(i);
            }
        });

        appBar.fabVideoConference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), VideoConferenceUserActivity.class);
                startActivity(i);
            }
        });

        appBar.fabDownloadExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The getDrawable overload that takes a theme exists from Lollipop; older versions
                // use the single-argument form.
                Drawable dw = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? getResources().getDrawable(R.drawable.excel, getTheme())
                        : getResources().getDrawable(R.drawable.excel);

                FancyAlertDialog.Builder alert
                        = new FancyAlertDialog.Builder(MainActivity.this)
                        .setImageDrawable(dw)
                        .setTextTitle("Download Excel")
                        .setTextSubTitle("Are you sure want to export data as excel ?")
                        .setNegativeColor(R.color.red_bg)
                        .setNegativeButtonText("Cancel")
                        .setOnNegativeClicked(new FancyAlertDialog.OnNegativeClicked() {
                            @Override
                            public void OnClick(View view, Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButtonText("Download")
                        .setPositiveColor(R.color.blue)
                        .setOnPositiveClicked(new FancyAlertDialog.OnPositiveClicked() {
                            @Override
                            public void OnClick(View view, Dialog dialog) {
                                // Confirming starts the two-step export in downloadExcelStudent.
                                downloadExcelStudent();
                                dialog.dismiss();
                            }
                        });
                alert.build().show();
            }
        });

        appBar.fabLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes onCreate's saved state on to the live broadcast dialog.
                showDialogLiveBC(savedInstanceState);
            }
        });
    }

    /**
     * Posts the session token, id and role with from_count "1" to URL_GET_NOTIFICATIONS in the
     * background. It stores the length of the returned JSON array as the unread in-app count and
     * updates the badge the same way the static callback does.
     */
    public void getNotif() {
        class getNotif extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    JSONArray arrJson = new JSONArray(s);
                    // The count is stored before it is read back, so the badge and later
                    // refreshBadge calls use the same value. An array of 3 entries shows 3; an
                    // empty array hides the badge.
                    generalPreference.setUnreadInAppNotif(arrJson.length());

                    int unread = generalPreference.getUnreadInAppNotif();
                    if(unread == 0) {
                        mBadge.setVisibility(View.GONE);
                    } else {
                        mBadge.setVisibility(View.VISIBLE);
                    }
                    mBadge.setNumber(unread);
                } catch (JSONException e) {
                    // A reply that is not a JSON array leaves both the stored count and the badge
                    // unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler();

                HashMap<String, String> data = new HashMap<>();
                data.put("token", userModel.getToken());
                data.put("member_id", userModel.getId());
                data.put("role", userModel.getRole());
                data.put("from_count", "1");

                String result = ruc.sendPostRequest(URLConfig.URL_GET_NOTIFICATIONS, data);
                return result;
            }
        }
        getNotif getnotif = new getNotif();
        getnotif.execute();
    }
}
