/*
 * Runs one live video broadcast screen for two roles: a teacher who publishes camera video and a
 * student who watches it, with a shared comment feed. After camera and mic permissions, a teacher
 * asks the backend for session credentials while a student asks for a token to the session id
 * passed in the intent; both paths end in an OpenTok Session connect, whose callbacks build the
 * comment adapter and the publisher or subscriber. Live state is shared through a Firebase
 * presence record keyed by the teacher id that holds status, viewers and a screenshot URL, and it
 * drives the student's ended message and the teacher's end summary. Going live also starts
 * server-side archiving, a one-second timer that uploads thumbnails, and per-student notification
 * entries that clearSession later removes.
 */
package com.mellato.realcom.modules.liveVideo;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.MainActivity;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.firebaseModel.VideoCallModel;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.UploadUtil;
import com.mellato.realcom.handler.video.CustomVideoRenderer;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.firebase.ui.database.FirebaseListAdapter;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the permission callbacks and the OpenTok publisher, session, signal and reconnection
 * listeners itself, so all those callbacks land on this activity and share its fields. The three
 * root layouts onBeforeLiveView, onLiveView and onLiveEndView act as screens, and every place in
 * this class that switches them sets all three, leaving one visible.
 */
public class LiveVideoActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks,
        PublisherKit.PublisherListener, Session.SessionListener, Session.SignalListener, Session.ReconnectionListener {

    private static final int RC_VIDEO_APP_PERM = 124;
    /**
     * Signal type shared by sender and receiver; onSignalReceived ignores signals of any other
     * type.
     */
    private static final String LIVE_STATUS = "LIVE-STATUS";
    /**
     * Payload the teacher sends from onPause and onReconnecting; receivers show a paused message.
     */
    private static final String LIVE_ON_PAUSE = "LIVE-ON-PAUSE";
    /**
     * Payload the teacher sends from onResume and onReconnected; receivers hide the paused
     * message.
     */
    private static final String LIVE_ON_RESUME = "LIVE-ON-RESUME";

    TextView teacherName;

    /**
     * Null until initializeSession builds it and again after clearSession, so callbacks and
     * lifecycle methods check it before acting.
     */
    private Session session;
    /**
     * Built only for teachers in onConnected; its renderer is a CustomVideoRenderer, which the
     * screenshot code casts back to.
     */
    private Publisher publisher;
    /**
     * Built only for students, when the teacher's stream arrives in onStreamReceived.
     */
    private Subscriber subscriber;

    RelativeLayout cameraView;

    ImageView imgFrontCamera_before_live;
    ImageView imgRearCamera_before_live;
    ImageView imgFrontCamera_on_live;
    ImageView imgRearCamera_on_live;

    TextView eduName;
    TextView studyName;

    // View before live started
    RelativeLayout onBeforeLiveView;
    RelativeLayout btnSwitchCamera_before_live;
    RelativeLayout btnClose_before_live;
    RelativeLayout btnStartLive;

    // View while live video
    RelativeLayout onLiveView;
    TextView btnHideViewers;
    TextView liveStatus;
    View viewersAlpha;
    LinearLayout wrapperViewers_on_live2;

    // View after live finished
    RelativeLayout onLiveEndView;

    View blackAlpha;
    ImageView teacherPict;
    ImageView memberPict;
    LinearLayout teacherInfo;
    TextView viewersTotal;

    LinearLayout btnToggleTime;
    LinearLayout liveTxt;
    LinearLayout liveTime;
    TextView liveTimeTV;
    private RelativeLayout empElement;
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout mLoading;
    private RelativeLayout errElement;

    /**
     * Presence root for live broadcasts; each teacher's child holds status, viewers and
     * screenshot, and both roles listen on the teacher's child.
     */
    DatabaseReference mFirebasePres;
    /**
     * Comment feed path under the OpenTok session id, set in onConnected; until then the send
     * button cannot post.
     */
    DatabaseReference mFirebaseRef;

    Bundle extras;
    UserModel userModel;

    ListAdapter webinarCommentsAdapter;
    LiveVideoViewersAdapter webinarViewersAdapter_on_live;

    /**
     * Rows of the live viewer panel; cleared and refilled from each presence snapshot while the
     * live is on.
     */
    List<LiveVideoViewersModel> liveVideoViewersModel = new ArrayList<>();
    /**
     * Avatars for the end summary, filled only after the teacher ends the live and capped in the
     * presence listener.
     */
    List<LiveVideoEndedViewersModel> liveVideoEndedViewersModel = new ArrayList<>();


    // Variable for simple loading
    SimpleLoading loading;

    ValueEventListener onChangeListener;
    ValueEventListener connectedListener;
    ChildEventListener commentsListener;

    TextView leaveClose_on_live;
    TextView endClose_on_live;
    TextView viewersTotal_on_live_end;
    RecyclerView viewersList_on_live;
    RecyclerView viewersList;
    LinearLayout controlView_on_live;
    LinearLayout btnClose_on_live;
    LinearLayout liveAndViewers_on_live;
    RelativeLayout btnSwitchCamera_on_live;
    RelativeLayout btnClose_on_live_end;
    EditText commentText;
    RelativeLayout parentWrapper;
    RelativeLayout wrapperViewers_on_live;
    LinearLayout wrapperViewersTotal;
    ListView commentsList;
    RelativeLayout sendButton;

    LiveVideoEndedViewersAdapter liveVideoEndedViewersAdapter;
    private String exSessionId, exTeacherId, exTeacherName, exTeacherPict;
    /**
     * inVideoLive turns false when the teacher ends the live or the student leaves, which lets the
     * presence listener show the end summary and stops onDestroy from writing viewer status again.
     * destroyActivity false means the teacher is live, so back asks for confirmation.
     * commentOnBottom decides whether new comments auto-scroll.
     */
    Boolean inVideoLive = true, destroyActivity = true,commentOnBottom = true;

    boolean isCurrentCameraFront;
    boolean isPaidLive = false;
    /**
     * Set by clearSession so the .info/connected listeners stop writing status true after the user
     * has left.
     */
    Boolean isAlreadyDisconnected = false;

    final String TAG = LiveVideoActivity.class.getSimpleName();

    /**
     * Student's own entry under the teacher's viewers, set in onConnected and first written in
     * onStreamReceived.
     */
    DatabaseReference viewerFirebasePresence;
    private String liveschedID, liveschedPrice;
    /**
     * Stays "0" unless the intent carries "from_notif"; "1" makes leaving open MainActivity
     * instead of returning to the previous screen.
     */
    private String exFromNotif = "0";

    /**
     * One storage object per user id, so each screenshot upload replaces the previous one under
     * the same name.
     */
    StorageReference storageReference;

    // To Check Time Live
    private long startTime = 0;
    /**
     * Main-thread handler that reposts updateTimerThread once a second while the teacher is live.
     */
    private Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    // To manage student not still online in video call
    HashMap<String, String> roomListStudent = new HashMap<>();
    /**
     * Root of per-student notification lists; entries written here are tracked in roomListStudent
     * so they can be removed.
     */
    DatabaseReference mFirebaseGlobalNotif;

    /**
     * Latest screenshot bytes from the renderer, kept so stopArchiving can reuse them as the
     * archive thumbnail.
     */
    ByteArrayOutputStream imageScreenshoot;

    // Archiving
    boolean isArchiving = false;
    /**
     * Archive id from the backend, sent back by stopArchiving; it is only used once isArchiving is
     * true.
     */
    String OPENTOK_ARCHIVE_ID;

    /**
     * Binds views, wires click handlers, chooses the teacher or student layout from the stored
     * user, then requests permissions, which starts the connection flow. The presence listener
     * registered at the end drives most later screen changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webinar);

        // Keeps the screen on for the whole broadcast and starts with the keyboard hidden so it
        // doesn't cover the video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        /*
        find view for Before Live View
         */
        onBeforeLiveView = findViewById(R.id.on_before_live_view);
        onLiveView = findViewById(R.id.on_live_view);
        onLiveEndView = findViewById(R.id.on_live_end_view);

        cameraView = findViewById(R.id.camera_view);
        liveStatus = findViewById(R.id.live_status);
        btnStartLive = findViewById(R.id.btn_start_live);
        btnSwitchCamera_before_live = findViewById(R.id.btn_switch_camera_before_live);
        btnClose_before_live= findViewById(R.id.btn_close_before_live);

        /*
         find view for On Live View
         */
        controlView_on_live = findViewById(R.id.control_view);
        liveAndViewers_on_live = findViewById(R.id.liveAndViewers);

        wrapperViewersTotal = findViewById(R.id.wrapper_viewers_total);

        teacherInfo = findViewById(R.id.teacher_info);
        btnSwitchCamera_on_live = findViewById(R.id.btn_switch_camera_on_live);
        btnClose_on_live = findViewById(R.id.btn_close_on_live);
        leaveClose_on_live = findViewById(R.id.x_close_on_live);
        endClose_on_live = findViewById(R.id.end_close_on_live);

        imgRearCamera_before_live = findViewById(R.id.rear_camera_img_before_live);
        imgFrontCamera_before_live = findViewById(R.id.front_camera_img_before_live);

        imgRearCamera_on_live = findViewById(R.id.rear_camera_img_on_live);
        imgFrontCamera_on_live = findViewById(R.id.front_camera_img_on_live);

        btnToggleTime = findViewById(R.id.btn_toggle_time);
        liveTxt = findViewById(R.id.live_txt);
        liveTime = findViewById(R.id.live_time);

        liveTimeTV = findViewById(R.id.live_time_tv);

        viewersTotal = findViewById(R.id.viewer_total);
        teacherName = findViewById(R.id.teacher_name);
        teacherPict = findViewById(R.id.teacher_pict);
        memberPict = findViewById(R.id.member_pict);

        sendButton = findViewById(R.id.send);
        commentText = findViewById(R.id.comment_text);

        btnClose_on_live_end = findViewById(R.id.btn_close_on_live_end);
        viewersTotal_on_live_end = findViewById(R.id.viewer_total_on_live_end);

        wrapperViewers_on_live = findViewById(R.id.wrapper_viewers_on_live);
        wrapperViewers_on_live2 = findViewById(R.id.wrapper_viewers_on_live2);
        blackAlpha = findViewById(R.id.black_alpha);

        viewersAlpha = findViewById(R.id.viewers_alpha);
        btnHideViewers = findViewById(R.id.btn_hide_viewers);


        mLoading = findViewById(R.id.loadingElement);
        errElement = findViewById(R.id.errorElement);
        empElement = findViewById(R.id.emptyElement);
        emptyImage = findViewById(R.id.cloudoff);
        emptyText = findViewById(R.id.emptyText);

        // Empty state shown in the viewer panel while no viewer has status true.
        emptyImage.setImageResource(R.mipmap.placeholder_livestudent);
        emptyText.setText("Your viewers appear here");

        viewersList_on_live = findViewById(R.id.viewers_list_on_live);
        viewersList = findViewById(R.id.viewers_list);

        commentsList = findViewById(R.id.comment_list);

        loading = new SimpleLoading(this);

        extras = getIntent().getExtras();
        // The user comes from stored preferences; its role decides almost every branch in this
        // class.
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();

        final Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        final Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        // Only teachers can toggle between the LIVE label and the running timer, and open the
        // viewer panel by tapping the total.
        if (userModel.isTeacher()){
            btnToggleTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (liveTxt.getVisibility() == View.GONE){
                        liveTxt.setVisibility(View.VISIBLE);
                        liveTime.setVisibility(View.GONE);
                    } else {
                        liveTxt.setVisibility(View.GONE);
                        liveTime.setVisibility(View.VISIBLE);
                    }
                }
            });

            wrapperViewersTotal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapperViewers_on_live.setVisibility(View.VISIBLE);
                    wrapperViewers_on_live2.startAnimation(slide_up);
                }
            });
        }


        // The camera starts on the front, which both toggle handlers below assume.
        isCurrentCameraFront = true;
        btnSwitchCamera_before_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The publisher exists only after a teacher's session connects, so taps before
                // that do nothing.
                if (publisher == null) {
                    return;
                }

                publisher.cycleCamera();

                // After a switch, the icon shown is the other camera: moving to the rear camera
                // makes the front icon visible, and the reverse.
                if (isCurrentCameraFront){
                    isCurrentCameraFront = false;

                    imgFrontCamera_before_live.setVisibility(View.VISIBLE);
                    imgRearCamera_before_live.setVisibility(View.GONE);
                } else {
                    isCurrentCameraFront = true;

                    imgFrontCamera_before_live.setVisibility(View.GONE);
                    imgRearCamera_before_live.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle for the on-live button; it shares isCurrentCameraFront with the before-live
        // button but updates only its own icons.
        btnSwitchCamera_on_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (publisher == null) {
                    return;
                }

                publisher.cycleCamera();

                if (isCurrentCameraFront){
                    isCurrentCameraFront = false;

                    imgFrontCamera_on_live.setVisibility(View.VISIBLE);
                    imgRearCamera_on_live.setVisibility(View.GONE);
                } else {
                    isCurrentCameraFront = true;

                    imgFrontCamera_on_live.setVisibility(View.GONE);
                    imgRearCamera_on_live.setVisibility(View.VISIBLE);
                }
            }
        });

        // Leaving before going live still disconnects through clearSession, and for a teacher also
        // tells the backend the session ended.
        btnClose_before_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSession();
                finish();
            }
        });

        // The slide-down animation hides the panel only when it ends, so the panel stays visible
        // while it slides out.
        slide_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                wrapperViewers_on_live.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }
        });

        btnHideViewers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wrapperViewers_on_live2.startAnimation(slide_down);

            }
        });

        viewersAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wrapperViewers_on_live2.startAnimation(slide_down);
            }
        });

        // Tapping the dimmed overlay dismisses the keyboard without changing the screen.
        blackAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        commentsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();

                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // keyboard is hidden.
                return false;
            }
        });

        btnClose_on_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The teacher's close asks first. Ending sets inVideoLive false before
                // clearSession, so when clearSession writes status false the presence listener
                // switches to the end summary instead of leaving the screen.
                if (userModel.isTeacher()){
                    new AlertDialog.Builder(LiveVideoActivity.this)
                            .setMessage("End live broadcast?")
                            .setCancelable(false)
                            .setPositiveButton("End", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    inVideoLive = false;
                                    clearSession();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else {
                    // Students leave at once. A screen opened from a notification returns to
                    // MainActivity with the webinar tab requested, clearing activities above it.
                    clearSession();

                    if (exFromNotif.equals("1")){
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        TempIntent.INIT_FEED = false;
                        TempIntent.INTENT = TempIntent.WEBINAR;
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        });

        // The end summary's close only finishes; onDestroy then runs the cleanup.
        btnClose_on_live_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The viewer panel starts hidden and is opened only by the teacher's viewer total.
        wrapperViewers_on_live.setVisibility(View.GONE);

        if (userModel.isTeacher()){
            onBeforeLiveView.setVisibility(View.VISIBLE);
            onLiveView.setVisibility(View.GONE);
            onLiveEndView.setVisibility(View.GONE);

            leaveClose_on_live.setVisibility(View.GONE);
            endClose_on_live.setVisibility(View.VISIBLE);

            btnSwitchCamera_on_live.setVisibility(View.VISIBLE);

            memberPict.setVisibility(View.GONE);

            // The teacher waits on this dialog until onConnected hides it, or until a malformed
            // session response does.
            loading.show("Checking connection",false);

            // Paid lives pass a schedule id and price; saveSessionID sends the schedule id to the
            // backend and writes both into the presence record.
            if (extras != null){
                isPaidLive = extras.getBoolean("isPaid");
                liveschedID = extras.getString("liveschedID");
                liveschedPrice = extras.getString("price");
            }

        } else {
            // MEMBER
            Glide.with(this)
                    .load(URLConfig.URL_IMG_MEMBER + userModel.getPicture())
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.def_avatar)
                    .error(R.drawable.def_avatar)
                    .into(memberPict);

            endClose_on_live.setVisibility(View.GONE);
            leaveClose_on_live.setVisibility(View.VISIBLE);

            btnSwitchCamera_on_live.setVisibility(View.GONE);

            memberPict.setVisibility(View.VISIBLE);

            // A student's extras name the session and teacher to join; the live view shows at once
            // with a connecting dialog that onConnected or onStreamReceived hides.
            if (extras != null){

                loading.show("Connecting");
                onBeforeLiveView.setVisibility(View.GONE);
                onLiveView.setVisibility(View.VISIBLE);
                onLiveEndView.setVisibility(View.GONE);

                exSessionId = extras.getString("session_id");
                exTeacherId = extras.getString("teacher_id");
                exTeacherName = extras.getString("teacher_name");
                exTeacherPict = extras.getString("teacher_pict");

                if (extras.containsKey("from_notif")){
                    exFromNotif = extras.getString("from_notif");
                }

                teacherName.setText(exTeacherName);

                Glide.with(this)
                        .load(URLConfig.URL_IMG_DOCTOR + exTeacherPict)
                        .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .placeholder(R.drawable.def_avatar)
                        .error(R.drawable.def_avatar)
                        .into(teacherPict);

            } else {
                // A student without extras cannot tell which live to join, so the screen closes
                // and the rest of onCreate is skipped.
                finish();
                return;
            }
        }

        // Swaps the send button's listener as the text goes non-empty or empty. stat records which
        // one is installed: "1" means the sending listener, so further typing doesn't rebuild it.
        // Typing "h" installs it, "hi" keeps it, and clearing back to "" installs a listener that
        // only logs. Before any typing the button has no listener.
        TextWatcher commentWatcher = new TextWatcher() {

            String stat = "0";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0){

                    if (stat.equals("0")){
                        sendButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Each comment carries the sender's role and picture name so
                                // populateView can pick the image base URL.
                                LiveVideoChatModel comment = new LiveVideoChatModel();
                                comment.setUserId(userModel.getId());
                                comment.setUserRole(userModel.getRole());
                                comment.setName(userModel.getName());
                                comment.setPict(userModel.getPicture());
                                comment.setText(commentText.getText().toString());

                                // mFirebaseRef is set only in onConnected, so before connecting
                                // the tap posts nothing and the text is kept.
                                if (mFirebaseRef != null){
                                    // Send, Reset Comment
                                    mFirebaseRef.push().setValue(comment);
                                    // Clearing the text fires onTextChanged with length zero,
                                    // which swaps back to the logging listener until the next
                                    // character.
                                    commentText.setText("");
                                }
                            }
                        });
                        stat = "1";
                    }
                } else if (charSequence.length() == 0){
                    sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "onClick: Comment Text is required");
                        }
                    });
                    stat = "0";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        commentText.addTextChangedListener(commentWatcher);

        // With permissions already granted the backend request is queued right away; otherwise the
        // flow resumes from the permission result.
        requestPermissions();

        // Screenshots go to a fixed object named after the user id under liveScreenshot.
        storageReference = FirebaseStorage.getInstance().getReference().child(URLConfig.FIREBASE).child("liveScreenshot").child(userModel.getId()+".jpg");

        mFirebasePres = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE_PRES).child("live");
        mFirebaseGlobalNotif = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child("global_notifications");

        // The live viewer panel lists vertically; the end summary below shows avatars in a
        // horizontal row.
        viewersList_on_live.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        webinarViewersAdapter_on_live = new LiveVideoViewersAdapter(getApplicationContext(), liveVideoViewersModel);
        viewersList_on_live.setAdapter(webinarViewersAdapter_on_live);

        viewersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        liveVideoEndedViewersAdapter = new LiveVideoEndedViewersAdapter(getApplicationContext(), liveVideoEndedViewersModel);
        viewersList.setAdapter(liveVideoEndedViewersAdapter);

        commentsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                // Direction 0 takes the downward branch of View.canScrollVertically, so the list
                // counts as at the bottom when it can't scroll further down.
                if (!absListView.canScrollVertically(0)) {
                    // In Bottom
                    commentOnBottom = true;

                } else {
                    // Not in Bottom
                    commentOnBottom = false;
                }

            }
        });

        String presenceId ;
        if (userModel.isStudent()){
            presenceId = exTeacherId;
        } else {
            presenceId = userModel.getId();
        }

        // Students watch the teacher's presence record, keyed by the teacher id from the extras;
        // teachers watch their own. A student without extras never reaches this point.
        onChangeListener = mFirebasePres.child(presenceId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // A missing presence record leaves the screen unchanged.
                if (dataSnapshot.exists()) {
                    long viewersCount = 0;

                    Boolean status = (Boolean) dataSnapshot.child("status").getValue();
                    // Only students load the teacher's latest screenshot, as the video area
                    // background behind the subscriber view.
                    if (dataSnapshot.child("screenshot").exists() && userModel.isStudent()) {
                        String urlScreenshot = dataSnapshot.child("screenshot").getValue().toString();
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(urlScreenshot)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        BitmapDrawable background = new BitmapDrawable(getResources(), resource);
                                        cameraView.setBackground(background);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }
                    // status true means live; the list is rebuilt from scratch on every change so
                    // leavers drop out.
                    if (status){
                        liveVideoViewersModel.clear();

                        for (DataSnapshot liveViewers : dataSnapshot.child("viewers").getChildren()) {
                            // Only viewers whose own status is true are listed and counted;
                            // entries set false on leaving stay in the record but are hidden.
                            // Three viewers with true, false, true give a count of 2.
                            boolean status2 = (boolean) liveViewers.child("status").getValue();
                            if (status2){
                                LiveVideoViewersModel model = new LiveVideoViewersModel();
                                model.setViewerImage(liveViewers.child("studentPict").getValue().toString());
                                model.setViewerName(liveViewers.child("studentName").getValue().toString());

                                liveVideoViewersModel.add(model);

                                viewersCount += 1;

                            }
                        }

                        webinarViewersAdapter_on_live.notifyDataSetChanged();

                        viewersTotal.setText(String.valueOf(viewersCount));

                        // The empty state replaces loading and error as soon as a live snapshot
                        // shows no active viewer.
                        if (liveVideoViewersModel.size() == 0) {
                            empElement.setVisibility(View.VISIBLE);
                            mLoading.setVisibility(View.GONE);
                            errElement.setVisibility(View.GONE);
                        } else {
                            empElement.setVisibility(View.GONE);
                            mLoading.setVisibility(View.GONE);
                            errElement.setVisibility(View.GONE);
                        }

                    } else {
                        // For a student, a false status means the teacher's live is over; the
                        // session is closed and the live view stays with controls hidden and an
                        // ended message.
                        if (userModel.isStudent()){
                            clearSession();
                            controlView_on_live.setVisibility(View.GONE);
                            liveAndViewers_on_live.setVisibility(View.GONE);
                            liveStatus.setText("Live broadcast has ended");
                            liveStatus.setVisibility(View.VISIBLE);

                            if (loading != null){
                                loading.hide();
                            }

                            onLiveView.setVisibility(View.VISIBLE);
                            onBeforeLiveView.setVisibility(View.GONE);
                            onLiveEndView.setVisibility(View.GONE);

                        } else {
                            // For the teacher the summary appears only after ending on purpose; a
                            // false status while inVideoLive is still true, as before going live,
                            // changes nothing.
                            if (inVideoLive == false){

                                liveVideoEndedViewersModel.clear();

                                for (DataSnapshot liveViewers : dataSnapshot.child("viewers").getChildren()) {

                                    // Here every viewer entry counts whatever its status, so the
                                    // total is everyone who joined this live.
                                    viewersCount += 1;

                                    // The size check runs before adding, so at most seven avatars
                                    // are kept: with ten viewers the row holds seven and the label
                                    // reads "10 Viewers".
                                    if (liveVideoEndedViewersModel.size() <= 6) {
                                        LiveVideoEndedViewersModel model = new LiveVideoEndedViewersModel();
                                        if (liveViewers.child("studentPict").exists()) {
                                            model.setViewerImage(liveViewers.child("studentPict").getValue().toString());
                                        }

                                        liveVideoEndedViewersModel.add(model);
                                    }
                                }

                                liveVideoEndedViewersAdapter.notifyDataSetChanged();

                                viewersTotal_on_live_end.setText(viewersCount+" Viewers");

                                onLiveView.setVisibility(View.GONE);
                                onBeforeLiveView.setVisibility(View.GONE);
                                onLiveEndView.setVisibility(View.VISIBLE);

                                // Back now finishes directly instead of asking to end the live
                                // again.
                                destroyActivity = true;
                            }
                        }

                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled listener only logs; the screen keeps its last state.
                System.err.println("Listener was cancelled");
            }

        });
    }

    /* Getting video and audio Permission and move to createSession*/
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        // INTERNET is a normal permission granted at install, so in practice the check waits on
        // camera and microphone.
        String[] perms = { Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };
        if (EasyPermissions.hasPermissions(this, perms)) {

            // Teachers need fresh session credentials from the backend; students join an existing
            // session id and only need a token.
            if (userModel.isTeacher()){
                createSession();
            } else {
                initializeSession(false);
            }

        } else {
            // If the user grants them, EasyPermissions calls this method again through the
            // annotation, which resumes the same branch above.
            EasyPermissions.requestPermissions(this, "This app needs access to your camera and mic so you can perform video calls", RC_VIDEO_APP_PERM, perms);
        }
    }

    /* Getting Session Token from backend */
    public void createSession(){

        // Sends an empty parameter map; the reply must hold session_id, api_key and token.
        String url = URLConfig.URL_CREATE_SESSIONTOKEN;

        Response.Listener<String> res_listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String session_id = jObj.getString("session_id");
                    String api_key = jObj.getString("api_key");
                    String token = jObj.getString("token");

                    // The JSON fields are read before any connect. A malformed response hides
                    // the "Checking connection" loading and shows an error.
                    initializeSession(true, api_key, session_id, token);

                } catch (JSONException e) {
                    e.printStackTrace();
                    loading.hide();
                    Toast.makeText(getApplicationContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<>();

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url , URLConfig.API_V1, res_listener, params, loading));
    }

    /* Initialize Video Session */
    public void initializeSession(boolean isTeacher) {
        // Passing false with no credentials takes the branch that fetches a student token first.
        initializeSession(isTeacher, null, null, null);
    }

    /* Initialize Video Session */
    public void initializeSession(boolean isTeacher, String apiKey, String sessionId, String token) {
        // true connects with the given credentials and false fetches them; getAndConnectToken
        // calls back with true once it has a token, which is how students also reach connect.
        // Listeners are set before connect so onConnected and early signals reach this activity.
        if (isTeacher) {
            session = new Session.Builder(this, apiKey, sessionId).build();
            session.setSessionListener(this);
            session.setSignalListener(this);

            session.connect(token);

        } else {
            getAndConnectToken();
        }

    }

    /**
     * Tells the backend the session ended; clearSession calls it for teachers only, and the reply
     * is only logged.
     */
    private void changeSessionStatus(String sessionID) {

        String url = URLConfig.URL_END_SESSION;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionID);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url , URLConfig.API_V1, listener, params));
    }


    /**
     * Runs when the teacher taps go live. A success reply starts everything that marks the
     * broadcast live: archiving, presence, the timer, the screen switch and student notifications.
     * The reply must hold error, students_id parsed as a JSON array, and date; a missing field
     * lands in the JSONException handler after the steps already done.
     */
    private void saveSessionID(final String session_id){
        loading.show("Starting live broadcast");

        String url = URLConfig.URL_SAVE_SESSION;

        Response.Listener<String> res_listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                Toast.makeText(getApplicationContext(),"You are now live",Toast.LENGTH_LONG).show();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    Log.d(TAG, "onResponse: " + response);

                    if (!error){
                        startArchiving();

                        // .info/connected reports this client's link to the database. Each time
                        // the link returns, status is set true again, because the onDisconnect
                        // handler below writes false when it drops; isAlreadyDisconnected stops
                        // this after clearSession.
                        connectedListener = FirebaseDatabase.getInstance().getReference(".info/connected").addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                boolean connected = snapshot.getValue(Boolean.class);

                                if (connected){
                                    if (!isAlreadyDisconnected){
                                        mFirebasePres.child(userModel.getId()).child("status").setValue(true);
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                System.err.println("Listener was cancelled");
                            }
                        });

                        // The timer baseline uses uptimeMillis, matching the subtraction in
                        // updateTimerThread; the first run is posted with no delay so the first
                        // screenshot goes out at zero seconds.
                        startTime = SystemClock.uptimeMillis();
                        customHandler.postDelayed(updateTimerThread,0);

                        // The teacher info block is hidden while the teacher broadcasts.
                        teacherInfo.setVisibility(View.GONE);
                        onLiveView.setVisibility(View.VISIBLE);
                        onBeforeLiveView.setVisibility(View.GONE);
                        onLiveEndView.setVisibility(View.GONE);

                        String isPaid;

                        // Free lives store price and schedule as "0"; paid lives use the values
                        // from the intent.
                        if (isPaidLive)
                            isPaid = liveschedPrice;
                        else
                            isPaid = "0";

                        String schedId;
                        if (isPaidLive)
                            schedId = liveschedID;
                        else
                            schedId = "0";

                        // The record starts with status true, an empty screenshot and the OpenTok
                        // session id students need to join.
                        LiveVideoFirebaseModel model = new LiveVideoFirebaseModel(true, "", userModel.getName(),
                                userModel.getPicture(), userModel.getEdu(), userModel.getStudy(), session_id, "0", isPaid, schedId);


                        // setValue replaces the whole record, so viewers from an earlier live
                        // under this teacher id are dropped.
                        mFirebasePres.child(userModel.getId()).setValue(model);
                        // If the app loses its database link, the server sets status false, which
                        // ends the live for students through their presence listeners.
                        mFirebasePres.child(userModel.getId()).child("status").onDisconnect().setValue(false);

                        // From here back asks the teacher to confirm ending the live.
                        destroyActivity = false;

                        // Get array of student id and notif
                        JSONArray students = new JSONArray(jObj.getString("students_id"));
                        // The backend's date string is copied into each notification as it is.
                        String input = jObj.getString("date");
                        roomListStudent.clear();

                        for (int i = 0; i < students.length(); i++){
                            // Save notif for each student
                            DatabaseReference notif = mFirebaseGlobalNotif.child("0_" + students.getString(i));

                            // One notification per student id from the reply, naming the teacher
                            // and the session id to join.
                            VideoCallModel videoCallModel = new VideoCallModel("0", input, "0", userModel.getName() + " started a live broadcast", students.getString(i),
                                    userModel.getId(), userModel.getName(), "1", userModel.getPicture(), "Watch and get new knowledge", "live", students.getString(i), session_id,"0");

                            // push() makes a unique key that is kept so clearSession can delete
                            // this exact entry, and the server also removes it if the link drops.
                            // Students ["12","15"] give entries under "0_12" and "0_15", each
                            // mapped to its own push key.
                            DatabaseReference roomTemp = notif.push();
                            String refId = roomTemp.getKey();
                            roomTemp.setValue(videoCallModel);
                            notif.child(refId).onDisconnect().removeValue();

                            roomListStudent.put("0_" + students.getString(i), refId);
                        }
                    } else {
                        // An error reply leaves the teacher on the before-live screen with the
                        // publisher still running.
                        Toast.makeText(getApplicationContext(), "Failed to create session",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        // A network failure hides the loading and keeps the teacher on the before-live screen.
        Response.ErrorListener er_listener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());

                loading.hide();
                Toast.makeText(getApplicationContext(), "Failed to create session",Toast.LENGTH_LONG).show();
            }
        };
        // schedule_id is "0" for free lives, matching the value written to presence.
        Map<String, String> params = new HashMap<>();
        params.put("session_id", session_id);
        params.put("employee_id", userModel.getId());
        params.put("schedule_id", isPaidLive ? liveschedID : "0");

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url , URLConfig.API_V1, res_listener, er_listener, params));
    }

    /**
     * Asks the backend for a student token to the teacher's session from the intent. An error
     * reply is shown as the teacher not being connected with this student: controls and the close
     * button are hidden and the dialog's Back, which finishes, is the only way out.
     */
    private void getAndConnectToken(){
        String url = URLConfig.URL_CREATE_TOKEN;

        Response.Listener<String> res_listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    if (!error){
                        String api_key = jObj.getString("api_key");
                        String token = jObj.getString("token");

                        // Passes true to connect directly, using the session id from the intent
                        // rather than one from the reply.
                        initializeSession(true, api_key, exSessionId, token);
                    } else {
                        loading.hide();
                        controlView_on_live.setVisibility(View.GONE);
                        liveAndViewers_on_live.setVisibility(View.GONE);
                        btnClose_on_live.setVisibility(View.GONE);

                        onLiveView.setVisibility(View.VISIBLE);
                        onBeforeLiveView.setVisibility(View.GONE);
                        onLiveEndView.setVisibility(View.GONE);

                        new AlertDialog.Builder(LiveVideoActivity.this)
                                .setTitle("This Teacher is not connected with you")
                                .setMessage("Please start consultation with teacher to see live broadcast")
                                .setCancelable(false)
                                .setPositiveButton("Back", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loading.hide();
                    Toast.makeText(getApplicationContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("student_id", userModel.getId());
        params.put("teacher_id", exTeacherId);
        params.put("session_id", exSessionId);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, res_listener, params, loading));
    }

    /* Publisher Session */

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
    }

    /**
     * The publisher's stream ending, as when clearSession unpublishes, is where archiving stops.
     */
    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "saddsadsasd onStreamDestroyed: ");
        stopArchiving();
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.d(TAG, "saddsadsasd onError: ");
    }


    /* Session Listener */

    @Override
    public void onConnected(Session session) {
        // Sets up the comment feed for both roles, then either builds and publishes the teacher's
        // camera or records the student's presence path.
        Log.d(TAG, "saddsadsasd onConnected: ");
        loading.hide();

        // clearSession nulls the field, so a connect arriving after the user left sets nothing up.
        // The comment path uses the session id, which teacher and students share.
        if (this.session != null){
            mFirebaseRef = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child("live").child(session.getSessionId());
            // The adapter keeps the list in sync with the comment path, and onDestroy calls
            // cleanup on it to stop listening.
            webinarCommentsAdapter = new FirebaseListAdapter<LiveVideoChatModel>(this, LiveVideoChatModel.class, R.layout.list_webinar_comments, mFirebaseRef) {

                @Override
                protected void populateView(View view, LiveVideoChatModel chat, final int position) {

                    ImageView comment_pict = view.findViewById(R.id.comment_pict);
                    TextView comment_title = view.findViewById(R.id.comment_title);
                    TextView comment_desc = view.findViewById(R.id.comment_desc);

                    String urlImg = URLConfig.URL_IMG_MEMBER;
                    // Role "1" picks the URL_IMG_DOCTOR base; every other role uses the member
                    // base.
                    if (chat.getUserRole().equals("1")){
                        urlImg = URLConfig.URL_IMG_DOCTOR;
                    }

                    // Keying the cache on the picture name makes a changed picture name load fresh
                    // instead of reusing the old image.
                    Glide.with(getApplicationContext()).load(urlImg + chat.getPict())
                            .signature(new ObjectKey(chat.getPict()))
                            .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                            .placeholder(R.drawable.def_avatar)
                            .error(R.drawable.def_avatar)
                            .into(comment_pict);

                    comment_title.setText(chat.getName());
                    comment_desc.setText(chat.getText());

                    // Each populated row scrolls to the last comment, but only while the user was
                    // already at the bottom, so reading older comments isn't interrupted.
                    if (commentOnBottom) {
                        commentsList.smoothScrollToPosition(commentsList.getCount() - 1);
                    }
                }

            };
            commentsList.setAdapter(webinarCommentsAdapter);

            if (userModel.isTeacher()) {

                // Medium resolution at 15 fps; the custom renderer is what later provides
                // screenshots.
                publisher = new Publisher.Builder(this)
                        .name(userModel.getId())
                        .renderer(new CustomVideoRenderer(this))
                        .resolution(Publisher.CameraCaptureResolution.MEDIUM)
                        .frameRate(Publisher.CameraCaptureFrameRate.FPS_15)
                        .build();

                publisher.setPublisherListener(this);
                publisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);

                // Clears the area before adding the camera view, so only one video view is shown.
                cameraView.removeAllViews();
                cameraView.addView(publisher.getView());

                // Publishing starts as soon as the session connects, so the camera preview shows
                // on the before-live screen; going live is the separate backend step behind the
                // button.
                this.session.publish(publisher);

                // Begin the live transmission when press button go live
                btnStartLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveSessionID(LiveVideoActivity.this.session.getSessionId());
                    }
                });


            }else {
                // Students keep a reference to their own entry under the teacher's viewers,
                // written once the stream arrives.
                viewerFirebasePresence = mFirebasePres.child(exTeacherId).child("viewers").child(userModel.getId());
            }


        }
    }

    @Override
    public void onDisconnected(Session session) {
        Log.d(TAG, "saddsadsasd onDisconnected: ");
        Log.d(TAG, "onDisconnected: ");
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Only students subscribe; a teacher receiving a stream ignores it.
        if (userModel.isStudent()){
            subscriber = new Subscriber.Builder(this,stream).build();
            this.session.subscribe(subscriber);
            subscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
            subscriber.setSubscribeToAudio(true);

            cameraView.removeAllViews();
            cameraView.addView(subscriber.getView());
            loading.hide();

            LiveVideoViewersFirebaseModel model = new LiveVideoViewersFirebaseModel(true,userModel.getPicture(),userModel.getName());
            // Writing the viewer entry here, not on connect, makes a student appear in the list
            // only after the video arrives.
            viewerFirebasePresence.setValue(model);

            // If the student's database link drops, the server marks this viewer inactive, which
            // hides them from the live list.
            viewerFirebasePresence.child("status").onDisconnect().setValue(false);

            // Removes any earlier listener so a second stream doesn't stack duplicate listeners.
            if (connectedListener != null){
                FirebaseDatabase.getInstance().getReference(".info/connected").removeEventListener(connectedListener);
            }
            connectedListener = FirebaseDatabase.getInstance().getReference(".info/connected").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    boolean connected = snapshot.getValue(Boolean.class);

                    if (connected){
                        // Rewrites status true on reconnect unless the student already left; the
                        // null check covers a reference not yet set.
                        if (!isAlreadyDisconnected && viewerFirebasePresence != null){
                            viewerFirebasePresence.child("status").setValue(true);

                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    System.err.println("Listener was cancelled");
                }
            });

        }
    }

    @Override
    public void onReconnecting(Session session) {
        // While the teacher's connection is being restored, students are told the live is paused
        // and the teacher's audio is muted.
        if (session != null) {
            if (userModel.isTeacher()) {
                session.sendSignal(LIVE_STATUS, LIVE_ON_PAUSE);
                session.onPause();
                
                publisher.setPublishAudio(false);
            }
        }
    }

    @Override
    public void onReconnected(Session session) {
        // Undoes onReconnecting once the session is back: students hide the paused message and
        // audio resumes.
        if (session != null) {
            if (userModel.isTeacher()) {
                session.sendSignal(LIVE_STATUS, LIVE_ON_RESUME);
                session.onResume();

                publisher.setPublishAudio(true);
            }
        }
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        // Pause shows the message and resume hides it; other payloads under this type are ignored.
        if (type.equals(LIVE_STATUS)) {
            if (data.equals(LIVE_ON_PAUSE)) {
                liveStatus.setText("Live broadcast paused");
                if (userModel.isTeacher()){
                    // On the teacher's side the message adds a reconnecting line.
                    liveStatus.setText("Live broadcast paused\n\nReconnecting ...");
                }
                liveStatus.setVisibility(View.VISIBLE);
            } else if (data.equals(LIVE_ON_RESUME)){
                liveStatus.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.d(TAG, "saddsadsasd onStreamDropped: ");
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.d(TAG, "saddsadsasd onError: ");
        Log.d(TAG, "onError: "+opentokError.getMessage());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Forwards results to EasyPermissions so it can call the annotated requestPermissions again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /* Update the live timer and publish a screenshot as thumbnail */
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            // Elapsed time since going live; 95,000 ms gives secs 95 and mins 1, shown as "1:35".
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int)(updatedTime / 1000);
            int mins = secs / 60;

            // Screenshot is uploaded at the start and at 30 seconds
            if (secs == 0 || secs == 30){
                // upload to firebase
                uploadImageToFirebase();
            }

            // The upload check above uses the total seconds, so at 90 seconds it doesn't fire; the
            // modulo only runs afterwards for display.
            secs = secs % 60;

            // Seconds are zero-padded to two digits, so 65 seconds reads "1:05".
            liveTimeTV.setText(""+mins+":"+String.format("%02d", secs));

            // Reposted once a second, so each second (and each upload second) is seen once. It
            // stops only when onDestroy or the student back path removes the callback.
            customHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Takes the current frame from the publisher's custom renderer, uploads it to the user's
     * storage object, then writes its download URL into the presence record, where students load
     * it as the background.
     */
    private void uploadImageToFirebase(){
        CustomVideoRenderer customVideoRenderer = (CustomVideoRenderer) publisher.getRenderer();
        this.imageScreenshoot = customVideoRenderer.getScreenshot();

        // With no frame available nothing is uploaded and the previous screenshot URL stays.
        if (this.imageScreenshoot != null){
            byte[] dataByte = imageScreenshoot.toByteArray();

            UploadTask uploadTask = storageReference.putBytes(dataByte);
            uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    task.isSuccessful();
                    // Chained so the download URL is requested only after the upload task
                    // completes.
                    return storageReference.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    // The presence screenshot is written only when the URL lookup succeeds.
                    if (task.isSuccessful()){
                        final Uri downloadUri = task.getResult();

                        mFirebasePres.child(userModel.getId()).child("screenshot").setValue(downloadUri.toString());
                    }
                }
            });
        }
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Ends the OpenTok connection for either role and, for teachers, the backend session, presence
     * status and notifications. It can run more than once: a later call finds session null and an
     * empty room map, so it only rewrites the teacher's status.
     */
    public void clearSession() {

        hideKeyboard();

        // Set before anything else so the .info/connected listeners can't write status true again
        // during teardown.
        isAlreadyDisconnected = true;
        if (session != null) {
            if (userModel.isTeacher()) {
                // Needs the session id, so it runs while the session still exists.
                changeSessionStatus(session.getSessionId());
            }
            if (publisher != null) {
                session.unpublish(publisher);
                publisher.destroy();

            }

            if (subscriber != null) {

                session.unsubscribe(subscriber);
                subscriber.destroy();
            }
            session.disconnect();
        }
        // Nulled even when already null, so callbacks checking the field treat the user as gone.
        session = null;

        if (userModel.isTeacher()) {
            // Status false reaches every student's presence listener, which closes their session;
            // on this device it triggers the end summary when inVideoLive is false.
            mFirebasePres.child(userModel.getId()).child("status").setValue(false);
            for (Map.Entry<String, String> entry : roomListStudent.entrySet()) {
                String keyRoom = entry.getKey();
                String keyRefId = entry.getValue();

                mFirebaseGlobalNotif.child(keyRoom).child(keyRefId).removeValue();
            }
            // Cleared so a later call doesn't try to remove the same entries again.
            roomListStudent.clear();
        }
    }

    /**
     * Runs the full teardown whatever path closed the screen: session, presence, listeners,
     * comment adapter and timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSession();
        // Skipped when the student back path already ran it, since that sets inVideoLive false.
        if (viewerFirebasePresence != null && exTeacherId != null && inVideoLive) {
            viewerFirebasePresence.child("status").setValue(false);
        }

        // The same expression as in onCreate picks the child the listener was added on.
        if (onChangeListener != null){
            // The listener was added on the presence child, so it is removed from that same
            // reference.
            mFirebasePres.child(userModel.isStudent() ? exTeacherId : userModel.getId()).removeEventListener(onChangeListener);
        }

        // Removes the connection listener from either role so it stops writing presence after the
        // screen is gone.
        if (connectedListener != null){
            FirebaseDatabase.getInstance().getReference(".info/connected").removeEventListener(connectedListener);
        }

        // Stops the comment adapter listening on the feed path.
        if (webinarCommentsAdapter != null){
            ((FirebaseListAdapter) webinarCommentsAdapter).cleanup();
        }

        if (commentsListener != null){
            mFirebaseRef.removeEventListener(commentsListener);
        }

        // Stops the live timer so no more screenshots are uploaded after the screen is gone.
        inVideoLive = false;
        customHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Teachers who are live must confirm ending; otherwise back finishes. Students tear down at
     * once and then leave, to MainActivity when opened from a notification.
     */
    @Override
    public void onBackPressed() {
        if (userModel.isTeacher()){
            // Ending from here follows the same path as the close button, leading to the end
            // summary.
            if (!destroyActivity) {
                new AlertDialog.Builder(LiveVideoActivity.this)
                        .setMessage("End live broadcast?")
                        .setCancelable(false)
                        .setPositiveButton("End", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                inVideoLive = false;
                                clearSession();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            } else {
                finish();
            }
        } else {
            // The student teardown mirrors onDestroy and sets inVideoLive false, so the later
            // onDestroy doesn't write viewer status again.
            clearSession();
            if (viewerFirebasePresence != null && exTeacherId != null && inVideoLive) {
                viewerFirebasePresence.child("status").setValue(false);
            }

            if (onChangeListener != null){
                mFirebasePres.child(exTeacherId).removeEventListener(onChangeListener);
            }

            if (commentsListener != null){
                mFirebaseRef.removeEventListener(commentsListener);
            }

            inVideoLive = false;
            customHandler.removeCallbacks(updateTimerThread);

            if (exFromNotif.equals("1")){
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TempIntent.INIT_FEED = false;
                TempIntent.INTENT = TempIntent.WEBINAR;
                startActivity(intent);
                finish();
            } else {
                // Only the webinar tab request is set here; INIT_FEED keeps its current value.
                TempIntent.INTENT = TempIntent.WEBINAR;
                super.onBackPressed();
            }
        }
    }

    /**
     * For a live teacher, leaving the foreground tells students the live is paused, pauses the
     * session and mutes the microphone.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (session != null) {
            if (userModel.isTeacher()) {
                session.sendSignal(LIVE_STATUS, LIVE_ON_PAUSE);
                session.onPause();
                publisher.setPublishAudio(false);
            }
        }
    }

    /**
     * Reverses onPause for a teacher: students hide the paused message and audio is published
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (session != null) {
            if (userModel.isTeacher()) {
                session.sendSignal(LIVE_STATUS, LIVE_ON_RESUME);
                session.onResume();
                publisher.setPublishAudio(true);
            }
        }
    }

    /**
     * Asks the backend to start recording the session. A success reply stores the archive id from
     * result.id; a "HTTP 409 Conflict" error message falls back to getArchiveID; a network failure
     * ends the live and closes the screen.
     */
    private void startArchiving(){
        final Long tsLong = System.currentTimeMillis()/1000;
        String url = URLConfig.URL_DO_START_ARCHIVING;

        Response.Listener<String> res_listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                try {
                    System.out.println("aaaaaaaaa111 archiving");
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        JSONObject result = jObj.getJSONObject("result");
                        OPENTOK_ARCHIVE_ID = result.getString("id");
                        isArchiving = true;
                    } else {
                        // Only that exact message triggers the lookup; other errors leave
                        // isArchiving false, so stopArchiving does nothing.
                        if (jObj.getString("msg").equals("HTTP 409 Conflict")){
                            getArchiveID();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // inVideoLive is set false before clearSession, so the presence change it causes is
        // treated as an intended end.
        Response.ErrorListener er_listener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                inVideoLive = false;
                clearSession();
                Toast.makeText(getApplicationContext(), "Failed live broadcasting",Toast.LENGTH_LONG).show();
                finish();
            }

        };

        Map<String, String> params = new HashMap();
        params.put("session_id", session.getSessionId());

        // The recording name joins the user id and the start time in epoch seconds, as
        // "stream_<user id>_<seconds>".
        params.put("name", "stream_"+userModel.getId()+"_"+tsLong.toString());

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url , URLConfig.API_V1, res_listener, er_listener, params));

    }

    /**
     * Fetches the archive already recording this session; unlike startArchiving's reply, the id
     * sits at the top level of this reply.
     */
    private void getArchiveID(){
        String url = URLConfig.URL_GET_ARCHIVE_ID;

        Response.Listener<String> res_listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        System.out.println("aaaaaaaaa111 success get archive ");
                        // Marks archiving active so stopArchiving will send this id.
                        OPENTOK_ARCHIVE_ID = jObj.getString("id");
                        isArchiving = true;
                    } else {
                        System.out.println("aaaaaaaaa111 failed get archive ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, String> params = new HashMap();
        params.put("session_id", session.getSessionId());

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url , URLConfig.API_V1, res_listener, params));
    }

    /**
     * Stops the recording by archive id and attaches a thumbnail; it returns early when no archive
     * id was ever stored.
     */
    private void stopArchiving(){
        if (!isArchiving){
            Log.d("Opentok Archive", "Archiving not started");
            return;
        }

        // Uses the timer's last screenshot when there is one, otherwise takes a frame now.
        if (imageScreenshoot == null){
            CustomVideoRenderer customVideoRenderer = (CustomVideoRenderer) publisher.getRenderer();
            imageScreenshoot = customVideoRenderer.getScreenshot();
        }

        // The screenshot bytes are turned into a bitmap and then a string with the value 50, so
        // they can go in the form parameters.
        String imageString = UploadUtil.getStringImage(UploadUtil.byteToBitmap(imageScreenshoot), 50);

        String url = URLConfig.URL_DO_STOP_ARCHIVING;

        Response.Listener<String> res_listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response stopArchiving: " + response);
                try {
                    new JSONObject(response);
                    System.out.println("aaaaaaaaa111 archiving stop");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener er_listener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Failed stop archive",Toast.LENGTH_LONG).show();
            }
        };

        Map<String, String> params = new HashMap();
        // The archive id and thumbnail are the only parameters of the stop request.
        params.put("archive_id", OPENTOK_ARCHIVE_ID);
        params.put("thumbnail", imageString);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, res_listener, er_listener, params));
    }

}
