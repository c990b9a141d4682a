/*
 * Runs a multi-party video call over an OpenTok session, either as the side that places the call
 * or the side that receives it, chosen by the "from_call" extra ("0" places, "1" receives). The
 * placing side fetches a new session and token over HTTP, connects, publishes its camera, and
 * announces the call by writing one Firebase entry per selected member. The receiving side rings,
 * fetches a token for the session id it was given, and publishes only after Accept. Both sides
 * exchange short "TOKEN-role-id" signals to accept, reject, hang up or report busy, and subscribe
 * to remote streams laid into four fixed view slots. Call state is shared with other screens
 * through static TempIntent fields, which clearAll resets before the screen finishes.
 */
package com.mellato.realcom.modules.videoCall;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.firebaseModel.VideoCallModel;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself as the session, signal, publisher and permission listener, so every OpenTok and
 * EasyPermissions callback below arrives on this one instance.
 */
public class VideoCallActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks, PublisherKit.PublisherListener, Session.SessionListener, Session.SignalListener {
    private static final String TAG = "simple-multiparty "
            + VideoCallActivity.class.getSimpleName();
    /**
     * Matches the four view slots, ownViewMain1 to ownViewMain4, that get_stream fills.
     */
    private final int MAX_NUM_SUBSCRIBERS = 4;
    /**
     * Request code given to the app-settings dialog shown when a permission is permanently denied.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    /**
     * Ties the AfterPermissionGranted annotation to requestPermissions, so EasyPermissions re-runs
     * that method once this request is granted.
     */
    private static final int RC_VIDEO_APP_PERM = 124;
    private Session mSession;
    private Publisher mPublisher;
    /**
     * Holds every subscriber created in get_stream; disconnectSession unsubscribes and destroys
     * each one and then empties the list.
     */
    private ArrayList<Subscriber> mSubscribers = new ArrayList<>();
    /**
     * Ids taken from ACCEPT signals; hang-up signals remove them and clearAll empties the list.
     */
    private ArrayList<String> answeredMember = new ArrayList<>();
    /**
     * Maps each subscribed stream to its subscriber, so get_stream skips streams already
     * subscribed and onStreamDropped can find what to remove.
     */
    private HashMap<Stream, Subscriber> mSubscriberStreams = new HashMap<>();
    /**
     * Maps a stream to the slot it claimed first; a slot already owned by another stream is not
     * recorded again.
     */
    private HashMap<Stream, RelativeLayout> mSubscriberRelative = new HashMap<>();
    boolean isCurrentCameraFront;
    /**
     * Set once the call controls are ready; until then tapping the overlay does not reveal the mic
     * and camera buttons.
     */
    private boolean callInit = false;
    TextView userReceiver;
    TextView rejectCallReceiverTv;
    TextView descTv;
    TextView callcomeUserSender;
    String receiver;
    View blackView;
    private boolean isBlackAppear;
    View myView;
    LinearLayout firstContainer;
    LinearLayout secondContainer;
    ImageView cameraFront;
    ImageView cameraRear;
    LinearLayout callingView;
    LinearLayout controlView;
    ImageView bgOncallIv;
    RelativeLayout callcomeView;
    RelativeLayout rejectcallView;
    RelativeLayout oncallView;
    private ViewGroup rootLayout;
    RelativeLayout hangUpCallBtn;
    RelativeLayout ownViewMain1;
    RelativeLayout ownViewMain2;
    RelativeLayout ownViewMain3;
    RelativeLayout ownViewMain4;
    RelativeLayout oppViewSec;
    RelativeLayout micOffBtn;
    RelativeLayout cameraSwitchBtn;
    RelativeLayout callcomeEndBtn;
    RelativeLayout callcomeStartBtn;
    RelativeLayout rejectcallStartBtn;
    RelativeLayout rejectcallCancelBtn;
    ImageView micOff;
    ImageView micOn;
    ImageView avatarIv;
    ImageView rejectCallAvatarIv;
    TextView rejectTV;
    /**
     * is_connected turns true in onConnected and lets the Accept and Reject buttons signal
     * directly; is_respond turns true on any response signal and stops the 60 second timeout and
     * busy handling from acting.
     */
    boolean isMute, is_connected, is_respond;
    String token;
    /**
     * session_id here is the one read from extras on the receiving side and used by
     * getAndConnectToken; createSession works with its own local session_id.
     */
    String employee_id, employee_pict, member_pict, session_id, first_token, fromCall;
    Bundle extras;
    /**
     * IS-CONNECTED and RESPONSE-TYPE are signal types; the other constants are the first token of
     * a signal payload of the form "TOKEN-role-id".
     */
    private static final String IS_CONNECTED = "IS-CONNECTED";
    private static final String CALL_BUSY = "BUSY";
    private static final String CALL_CONNECTED = "CONNECT";
    private static final String CALL_RESPONSE_TYPE = "RESPONSE-TYPE";
    private static final String CALL_COME_ACCEPT = "ACCEPT";
    private static final String CALL_COME_REJECT = "REJECT";
    private static final String CALL_COME_HANGUP = "HANGUP";
    Uri notification;
    /**
     * Every remote stream received and not yet dropped, in arrival order; a stream's index here
     * picks its view slot in get_stream.
     */
    ArrayList<Stream> stream = new ArrayList<Stream>();
    /**
     * Copy of the selected members made in onCreate, so the redial button can refill the shared
     * list after reject and hang-up signals have removed entries from it.
     */
    ArrayList<String> memberCalled = new ArrayList<String>();
    /**
     * Names of every stream ever received; nothing removes from it, and only the presence of "1"
     * is checked.
     */
    ArrayList<String> registeredStream = new ArrayList<String>();
    MediaPlayer mpRingtone, mpCall;
    DatabaseReference mFirebaseGlobalVidcall;
    /**
     * Maps a Firebase child key "0_<member>" to the push key written under it, so
     * disconnectSession can delete exactly the entries doSendNotification created.
     */
    HashMap<String, String> roomListStudent = new HashMap<String, String>();
    private long startTime = 0L;

    /**
     * Created while the activity is built, so it posts to that thread's looper and its runnables
     * may update views.
     */
    private Handler customHandler = new Handler();
    private Runnable callTimeout;

    long timeInMilliseconds = 0L;
    /**
     * timeSwapBuff is never changed in this code, so the shown duration is simply now minus
     * startTime.
     */
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    UserModel userModel;
    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Text shown on the reject screen when the 60 second timeout fires; signals change it to "Not
     * Answered" or "is on another call".
     */
    String timeoutText = "Can't reach";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_new);
        // Keeps the display awake for the whole call; onPause clears the flag and onResume
        // restores it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        callcomeView = (RelativeLayout) findViewById(R.id.callcome_view);
        rejectcallView = (RelativeLayout) findViewById(R.id.callreject_view);
        oncallView = (RelativeLayout) findViewById(R.id.oncall_view);
        ownViewMain1 = (RelativeLayout) findViewById(R.id.ownCameraViewMain1);
        ownViewMain2 = (RelativeLayout) findViewById(R.id.ownCameraViewMain2);
        ownViewMain3 = (RelativeLayout) findViewById(R.id.ownCameraViewMain3);
        ownViewMain4 = (RelativeLayout) findViewById(R.id.ownCameraViewMain4);
        oppViewSec = (RelativeLayout) findViewById(R.id.opponentViewSecond);
        cameraFront = (ImageView) findViewById(R.id.camera_front);
        cameraRear = (ImageView) findViewById(R.id.camera_rear);
        micOff = (ImageView) findViewById(R.id.micoff);
        micOn = (ImageView) findViewById(R.id.micon);
        bgOncallIv = (ImageView) findViewById(R.id.bg_oncall);
        rootLayout = (RelativeLayout) findViewById(R.id.content_video_call);
        hangUpCallBtn = (RelativeLayout) findViewById(R.id.endcall_btn);
        micOffBtn = (RelativeLayout) findViewById(R.id.micoff_btn);
        cameraSwitchBtn = (RelativeLayout) findViewById(R.id.cameraswitch_btn);
        callcomeEndBtn = (RelativeLayout) findViewById(R.id.callcome_endcall_btn);
        callcomeStartBtn = (RelativeLayout) findViewById(R.id.callcome_startcall_btn);
        rejectcallStartBtn = (RelativeLayout) findViewById(R.id.callreject_startcall_btn);
        rejectcallCancelBtn = (RelativeLayout) findViewById(R.id.callreject_cancel_btn);
        userReceiver = (TextView) findViewById(R.id.user_receiver);
        rejectCallReceiverTv = (TextView) findViewById(R.id.callreject_user_sender);
        descTv = (TextView) findViewById(R.id.desc);
        callcomeUserSender = (TextView) findViewById(R.id.callcome_user_sender);
        rejectTV = (TextView) findViewById(R.id.reject_tv);
        blackView = findViewById(R.id.black_alpha);
        callingView = (LinearLayout) findViewById(R.id.calling_view);
        secondContainer = (LinearLayout) findViewById(R.id.second_container);
        firstContainer = (LinearLayout) findViewById(R.id.first_container);
        controlView = (LinearLayout) findViewById(R.id.control_view);
        avatarIv = (ImageView) findViewById(R.id.avatar);
        rejectCallAvatarIv = (ImageView) findViewById(R.id.callreject_avatar);

        // Node where doSendNotification writes call announcements and from which disconnectSession
        // deletes them.
        mFirebaseGlobalVidcall = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child("global_vidcalls");
        extras = getIntent().getExtras();
        // Without extras, receiver, fromCall and the picture fields stay null.
        if (extras != null) {
            receiver = extras.getString("receiver");
            fromCall = extras.getString("from_call");
            employee_pict = extras.getString("employee_pict");
            member_pict = extras.getString("member_pict");
        }

        // Clears a hang-up marker left by an earlier call; a non-null value would stop
        // createSession from connecting and onConnected from notifying members.
        TempIntent.myCallResponse = null;
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mellato.action.close");
        // Registered here and unregistered in clearAll, which every exit path calls.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        Window window = getWindow();
        // These three flags let the call screen appear over the lock screen and switch the display
        // on, so an incoming call is visible on a locked device.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // MediaPlayer.create returns null when the sound cannot be loaded, for example when no
        // default ringtone is set, so the bundled beep is used instead.
        mpRingtone = MediaPlayer.create(getApplicationContext(), notification);
        if (mpRingtone == null) {
            mpRingtone = MediaPlayer.create(getApplicationContext(), R.raw.beep);
        }
        mpRingtone.setLooping(true);
        // Looping beep played on the placing side while waiting for an answer.
        mpCall = MediaPlayer.create(getApplicationContext(), R.raw.beep);
        mpCall.setLooping(true);

        // The publisher starts on the front camera; each tap of the switch button cycles the
        // camera and flips which of the two icons is visible.
        isCurrentCameraFront = true;
        cameraSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publisher exists only after publish_session, so taps before that do nothing.
                if (mPublisher == null) return;
                mPublisher.cycleCamera();
                if (isCurrentCameraFront) {
                    isCurrentCameraFront = false;
                    cameraFront.setVisibility(View.VISIBLE);
                    cameraRear.setVisibility(View.GONE);
                } else {
                    isCurrentCameraFront = true;
                    cameraFront.setVisibility(View.GONE);
                    cameraRear.setVisibility(View.VISIBLE);
                }
            }
        });
        initCorrectSizeForLocalView();
        isMute = false;
        // The same receiver name labels both the on-call and the reject screens.
        userReceiver.setText(receiver);
        rejectCallReceiverTv.setText(receiver);
        // Mic and camera buttons stay hidden until a session is ready or streams arrive.
        micOffBtn.setVisibility(View.GONE);
        cameraSwitchBtn.setVisibility(View.GONE);
        for (int i = 0; i < TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size(); i++) {
            memberCalled.add(TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.get(i));
        }
        // Starts the call flow, or asks for permissions first and re-enters through the annotation
        // once they are granted.
        requestPermissions();
        // Tapping the overlay alternately hides and shows the call controls; the mic and camera
        // buttons reappear only once callInit is true.
        blackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBlackAppear) {
                    blackView.setAlpha(0);
                    descTv.setVisibility(View.INVISIBLE);
                    userReceiver.setVisibility(View.INVISIBLE);
                    cameraSwitchBtn.setVisibility(View.INVISIBLE);
                    micOffBtn.setVisibility(View.INVISIBLE);
                    hangUpCallBtn.setVisibility(View.INVISIBLE);
                    isBlackAppear = false;
                } else {
                    blackView.setAlpha(0);
                    descTv.setVisibility(View.VISIBLE);
                    userReceiver.setVisibility(View.VISIBLE);
                    if (callInit) {
                        cameraSwitchBtn.setVisibility(View.VISIBLE);
                        micOffBtn.setVisibility(View.VISIBLE);
                    }
                    hangUpCallBtn.setVisibility(View.VISIBLE);
                    isBlackAppear = true;
                }
            }
        });
    }

    /**
     * Lets the user drag the small self-preview with one finger. On ACTION_DOWN it stores the
     * finger's offset from the view's margins, and on ACTION_MOVE it sets the margins so that
     * offset stays constant. Example: leftMargin 100 and touch at X 150 give _xDelta 50; moving to
     * X 300 sets leftMargin to 250.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent event) {
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    _xDelta = X - lParams.leftMargin;
                    _yDelta = Y - lParams.topMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = X - _xDelta;
                    layoutParams.topMargin = Y - _yDelta;
                    // Right and bottom margins are forced to -250 on every move, so only the left
                    // and top margins place the view.
                    layoutParams.rightMargin = -250;
                    layoutParams.bottomMargin = -250;
                    view.setLayoutParams(layoutParams);
                    break;
            }
            // Returning true consumes every touch so the view keeps receiving the move events of
            // the drag.
            rootLayout.invalidate();
            return true;
        }
    }

    /**
     * Sizes the self-preview to 30% of the screen width with a 2:3 width to height ratio. Example:
     * a 1080 px wide screen gives width 324 and height (324 / 2) * 3 = 486; integer division drops
     * the odd pixel, so width 325 also gives 486.
     */
    private void initCorrectSizeForLocalView() {
        ViewGroup.LayoutParams layoutParams = oppViewSec.getLayoutParams();
        double screenWidth = getResources().getDisplayMetrics().widthPixels * 0.3;
        layoutParams.width = (int) screenWidth;
        layoutParams.height = (layoutParams.width / 2) * 3;
        oppViewSec.setLayoutParams(layoutParams);
    }

    /**
     * Finger offset from the dragged view's left and top margins, set on ACTION_DOWN and used on
     * each ACTION_MOVE.
     */
    private int _xDelta;
    private int _yDelta;

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mSession != null) {
            // Forwards the lifecycle to the OpenTok session once one exists.
            mSession.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The session is torn down first, while the publisher and subscribers still exist; the
        // timer and timeout runnables are then removed so nothing posts into a destroyed screen.
        disconnectSession();
        clearAll();
        customHandler.removeCallbacks(updateTimerThread);
        customHandler.removeCallbacks(callTimeout);
        // Both players are released and nulled, so later null checks skip them.
        if (mpCall != null) {
            mpCall.release();
            mpCall = null;
        }
        if (mpRingtone != null) {
            mpRingtone.release();
            mpRingtone = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mSession != null) {
            mSession.onPause();
        }
    }

    /* Activity lifecycle methods */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the annotated requestPermissions on success.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {// Do nothing
    }

    /* Session Listener methods */

    @Override
    public void onConnected(Session session) {
        boolean is_ready = false;
        // A choice tapped before the connection finished is only stored in
        // TempIntent.callComeResponse; it is sent here now that signalling is possible.
        if (TempIntent.callComeResponse != null){
            mSession.sendSignal(CALL_RESPONSE_TYPE, TempIntent.callComeResponse);
            if (Arrays.asList(TempIntent.callComeResponse.split("-")).contains(CALL_COME_REJECT)) {
                oncallView.setVisibility(View.VISIBLE);
                callcomeView.setVisibility(View.GONE);
                // On the receiving side a reject ends the screen at once; the ringtone is stopped
                // either way.
                if (fromCall.equals("1")){
                    clearAll();
                    finish();
                }
                if (mpRingtone !=null && mpRingtone.isPlaying()){
                    mpRingtone.stop();
                }
            }
        }
        // Placing side: ring the waiting beep and announce the call to the selected members.
        if (fromCall.equals("0")) {
            // A stopped MediaPlayer cannot start again without being prepared, so the beep player
            // is rebuilt; this lets the beep play again after a redial.
            if (mpCall != null) {
                mpCall.release();
            }
            mpCall = MediaPlayer.create(getApplicationContext(), R.raw.beep);
            mpCall.setLooping(true);
            try {
                if (mpCall != null) {
                    if (!mpCall.isPlaying()) {
                        mpCall.start();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // A non-null myCallResponse means hang-up was tapped while connecting, so no members
            // are notified.
            if (TempIntent.myCallResponse == null) {
                doSendNotification(session.getSessionId(), first_token);
            }else {
                clearAll();
            }

            is_ready = true;
        } else {
            // Receiving side announces itself, for example role "0" and id "42" give
            // "CONNECT-0-42", which the placing side handles in onSignalReceived.
            String role;
            role = userModel.getRole();
            String response = CALL_CONNECTED + "-" + role + "-" + userModel.getId();
            session.sendSignal(IS_CONNECTED, response);
            // The receiving side publishes here only if Accept was already tapped; otherwise the
            // Accept button publishes later.
            if (TempIntent.callComeResponse != null) {
                List<String> myList = Arrays.asList(TempIntent.callComeResponse.split("-"));
                if (myList.contains(CALL_COME_ACCEPT)) {
                    is_ready = true;
                }
            }
        }
        if (is_ready) {
            publish_session(true);
        }
        is_connected = true;
    }

    /**
     * Builds the camera publisher at medium resolution and 15 fps and publishes it. The publisher
     * is named with the user's role, so other clients see that role as the stream name. With
     * status false, as from the Accept button, it then subscribes to streams that arrived before
     * accepting.
     */
    public void publish_session(boolean status) {
        mPublisher = new Publisher.Builder(this)
                .name(userModel.getRole())
                .resolution(Publisher.CameraCaptureResolution.MEDIUM)
                .frameRate(Publisher.CameraCaptureFrameRate.FPS_15)
                .build();
        mPublisher.setPublisherListener(this);
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                BaseVideoRenderer.STYLE_VIDEO_FILL);
        myView = mPublisher.getView();
        // The own camera fills slot 1 until a remote stream takes that slot in get_stream.
        ownViewMain1.addView(myView);
        ownViewMain1.setVisibility(View.VISIBLE);
        mSession.publish(mPublisher);
        if (!status) {
            get_stream();
        }
    }

    @Override
    public void onDisconnected(Session session) {
        Log.d(TAG, "onDisconnected: disconnected from session " + session.getSessionId());
        // Nulling the session makes later disconnectSession calls return early and the null checks
        // before sendSignal skip.
        mSession = null;
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.d(TAG, "onStreamReceived: New stream " + stream.getStreamId() + " in session "
                + session.getSessionId());
        // Every stream is recorded, even before accepting, so get_stream can subscribe to it
        // later.
        this.stream.add(stream);
        registeredStream.add(stream.getName());
        // The placing side subscribes right away; the receiving side only after its stored
        // response contains ACCEPT.
        if (fromCall.equals("0")) {
            get_stream();
        }else if (TempIntent.callComeResponse != null) {
            List<String> myList = Arrays.asList(TempIntent.callComeResponse.split("-"));
            if (myList.contains(CALL_COME_ACCEPT)) {
                get_stream();
            }
        }
    }

    /**
     * Subscribes to every recorded stream not yet subscribed and lays the views out in slots 1 to
     * 4: index 0 goes to
     * main slot 1, 1 to slot 2, 2 to slot 3, and any higher index to slot 4. It also starts the
     * duration timer and wires the mute button.
     */
    public void get_stream() {
        // On the teacher side the first subscription means someone answered, so the waiting beep
        // stops.
        if (userModel.isTeacher()) {
            if (mpCall != null && mpCall.isPlaying()) {
                mpCall.stop();
            }
        }
        micOffBtn.setVisibility(View.VISIBLE);
        cameraSwitchBtn.setVisibility(View.VISIBLE);
        // The duration timer restarts from zero each time get_stream runs.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);

        // The cap is checked once on the current subscriber count, not per stream. Streams that
        // are already subscribed are skipped, so repeated calls subscribe only new streams.
        if (mSubscribers.size() + 1 > MAX_NUM_SUBSCRIBERS) {
            Toast.makeText(VideoCallActivity.this,
                    "New subscriber ignored. MAX_NUM_SUBSCRIBERS limit reached.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (stream != null) {
            for (int i = 0; i < stream.size(); i++) {
                if (mSubscriberStreams.containsKey(stream.get(i))) {
                    continue;
                }
                // The subscriber is added to mSubscribers and mSubscriberStreams, so
                // disconnectSession and onStreamDropped can find it.
                Subscriber subscriber = new Subscriber.Builder(this, stream.get(i))
                        .build();
                mSession.subscribe(subscriber);
                if (!mSubscribers.contains(subscriber)) {
                    mSubscribers.add(subscriber);
                }

                mSubscriberStreams.put(stream.get(i), subscriber);
                subscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
                // Above API 23, slot 1 is emptied before the subscriber view is added and the own
                // view moves into the small preview afterwards; on older versions the own view
                // moves to the preview first. Either way this happens only while the preview is
                // empty.
                if (Build.VERSION.SDK_INT > 23) {
                    if (oppViewSec.getChildCount() == 0) {
                        ownViewMain1.removeAllViews();
                    }
                } else {
                    if (oppViewSec.getChildCount() == 0) {
                        ownViewMain1.removeAllViews();
                        oppViewSec.addView(myView);
                        oppViewSec.setVisibility(View.VISIBLE);
                        oppViewSec.setOnTouchListener(new ChoiceTouchListener());
                    }
                }
                // The slot follows the stream's position in the list: with three streams, index 2
                // goes to ownViewMain3. After a drop shifts the list, a new stream can land in a
                // slot that already holds a view.
                if (i == 0) {
                    ownViewMain1.addView(subscriber.getView());
                    if (!mSubscriberRelative.containsValue(ownViewMain1)) {
                        mSubscriberRelative.put(stream.get(i), ownViewMain1);
                    }

                } else if (i == 1) {
                    // Slot 2 also reveals secondContainer, which holds slots 2 and 3.
                    secondContainer.setVisibility(View.VISIBLE);
                    ownViewMain2.setVisibility(View.VISIBLE);
                    ownViewMain2.addView(subscriber.getView());
                    if (!mSubscriberRelative.containsValue(ownViewMain2)) {
                        mSubscriberRelative.put(stream.get(i), ownViewMain2);
                    }

                } else if (i == 2) {
                    ownViewMain3.setVisibility(View.VISIBLE);
                    ownViewMain3.addView(subscriber.getView());
                    if (!mSubscriberRelative.containsValue(ownViewMain3)) {
                        mSubscriberRelative.put(stream.get(i), ownViewMain3);
                    }
                } else {
                    ownViewMain4.setVisibility(View.VISIBLE);
                    ownViewMain4.addView(subscriber.getView());
                    if (!mSubscriberRelative.containsValue(ownViewMain4)) {
                        mSubscriberRelative.put(stream.get(i), ownViewMain4);
                    }
                }
                if (Build.VERSION.SDK_INT > 23) {
                    if (oppViewSec.getChildCount() == 0) {
                        oppViewSec.addView(myView);
                        oppViewSec.setVisibility(View.VISIBLE);
                        oppViewSec.setOnTouchListener(new ChoiceTouchListener());
                    }
                }
                subscriber.setSubscribeToAudio(true);
            }
        }
        // The listener is set again on each call; each tap toggles audio publishing, with micOn
        // shown while muted and micOff while audio is sent.
        micOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPublisher == null) return;
                if (isMute == true) {
                    mPublisher.setPublishAudio(true);
                    micOff.setVisibility(View.VISIBLE);
                    micOn.setVisibility(View.GONE);
                    isMute = false;
                } else {
                    mPublisher.setPublishAudio(false);
                    micOff.setVisibility(View.GONE);
                    micOn.setVisibility(View.VISIBLE);


                    isMute = true;
                }
            }
        });
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.d(TAG, "onStreamDropped: Stream " + stream.getStreamId()
                + " dropped from session " + session.getSessionId());
        // Publishers are named by role, so a dropped stream named "1" comes from a role-"1" user;
        // a student leaves the call as soon as that stream ends.
        if (userModel.isStudent() && "1".equals(stream.getName())) {
            disconnectSession();
            clearAll();
            finish();
        }
        // The stream leaves the list even if it was never subscribed, such as before Accept.
        this.stream.remove(stream);
        Subscriber subscriber = mSubscriberStreams.get(stream);
        if (subscriber == null) return;

        mSubscribers.remove(subscriber);
        mSubscriberStreams.remove(stream);
        // A stream whose slot was already owned has no slot mapping, so only its own view is
        // removed from its container.
        RelativeLayout relative = mSubscriberRelative.get(stream);
        if (relative != null) {
            relative.removeAllViews();
        } else if (subscriber.getView().getParent() != null) {
            ((ViewGroup) subscriber.getView().getParent()).removeView(subscriber.getView());
        }
        mSubscriberRelative.remove(stream);
        // firstContainer stays visible only while slot 1 or slot 4 is still mapped, and
        // secondContainer only while slot 2 or slot 3 is.
        if(!mSubscriberRelative.containsValue(ownViewMain1) && !mSubscriberRelative.containsValue(ownViewMain4)){
            firstContainer.setVisibility(View.GONE);
        }else{
            firstContainer.setVisibility(View.VISIBLE);
        }
        if(!mSubscriberRelative.containsValue(ownViewMain2) && !mSubscriberRelative.containsValue(ownViewMain3)){
            secondContainer.setVisibility(View.GONE);
        }else{
            secondContainer.setVisibility(View.VISIBLE);
        }
        // When the last subscribed stream drops, the call ends on this side too.
        if(mSubscriberStreams.size()==0){
            disconnectSession();
            clearAll();
            finish();
        }
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        // Session errors are only logged; the call is not ended here.
        Log.d(TAG, "onError: Error (" + opentokError.getMessage() + ") in session " +
                session.getSessionId());
    }

    /* Publisher Listener methods */

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "onStreamCreated: ");
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "onStreamDestroyed: ");
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Shown only when some permission was permanently denied; it offers to open the app
            // settings, tagged with request code 123.
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton("Settings")
                    .setNegativeButton("Cancel")
                    .setRequestCode(RC_SETTINGS_SCREEN_PERM)
                    .build()
                    .show();
        }
    }

    /* Helper methods */

    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Placing side: arm a 60000 ms timeout and then request a new session.
            if (fromCall.equals("0")) {
                descTv.setText("Connecting ...");
                // Removing the previous timeout first means a redial never leaves two timers
                // running.
                if (callTimeout != null) {
                    customHandler.removeCallbacks(callTimeout);
                }
                customHandler.postDelayed(callTimeout = new Runnable() {
                    @Override
                    public void run() {
                        // If no response signal arrived in 60 seconds, a hang-up is signalled to
                        // the room, the session is torn down and the reject screen shows
                        // timeoutText.
                        if (!is_respond) {
                            rejectTV.setText(timeoutText);
                            if (mSession != null) {
                                mSession.sendSignal(CALL_RESPONSE_TYPE, CALL_COME_HANGUP + "-" + userModel.getRole() + "-" + userModel.getId());
                            }
                            disconnectSession();
                            clearAll();
                            showReject();
                        }
                    }
                }, 60000);
                createSession();
            } else {
                // Receiving side: the session id, token and employee id come from extras, and
                // onCallCome shows the incoming-call screen.
                employee_id = extras.getString("employee_id");
                session_id = extras.getString("session_id");
                token = extras.getString("token");
                onCallCome();
            }
        } else {
            // Shows the rationale and requests camera, microphone and internet access with code
            // 124.
            EasyPermissions.requestPermissions(
                    this,
                    "This app needs access to your camera and mic so you can perform video calls",
                    RC_VIDEO_APP_PERM, perms);
        }
    }

    /**
     * Sets up the incoming-call screen: it starts fetching a token and connecting in the
     * background, plays the ringtone, shows the caller's picture and wires Reject, Accept and Hang
     * up.
     */
    public void onCallCome() {
        initializeSession(false);
        callcomeUserSender.setText(receiver);
        oncallView.setVisibility(View.GONE);
        callcomeView.setVisibility(View.VISIBLE);
        rejectcallView.setVisibility(View.GONE);
        try {
            if (!mpRingtone.isPlaying()) {
                mpRingtone.start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Loads the caller's picture as a circle, with the default avatar while loading and on
        // failure.
        Glide.with(getApplicationContext()).load(employee_pict).transform(new CircleCrop()).placeholder(R.drawable.def_avatar).error(R.drawable.def_avatar).into(avatarIv);
        callcomeEndBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String role;
                role = userModel.getRole();
                // The reject is stored in the shared field; if the session is not connected yet,
                // onConnected sends it once it is.
                TempIntent.callComeResponse = CALL_COME_REJECT + "-" + role + "-" + userModel.getId();
                if (is_connected) {
                    mSession.sendSignal(CALL_RESPONSE_TYPE, TempIntent.callComeResponse);
                    oncallView.setVisibility(View.VISIBLE);
                    callcomeView.setVisibility(View.GONE);
                    if (fromCall.equals("1")) {
                        clearAll();
                        finish();
                    }
                    if (mpRingtone != null && mpRingtone.isPlaying()) {
                        mpRingtone.stop();
                    }
                }
            }
        });
        callInit = true;
        micOffBtn.setVisibility(View.VISIBLE);
        cameraSwitchBtn.setVisibility(View.VISIBLE);
        callcomeStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String role;
                role = userModel.getRole();
                // Stores the accept as "ACCEPT-role-id", which onConnected and onStreamReceived
                // check before publishing or subscribing.
                TempIntent.callComeResponse = CALL_COME_ACCEPT + "-" + role + "-" + userModel.getId();

                // Once connected, this publishes, subscribes to streams already received and
                // signals the accept; before connecting, onConnected does the same when it sees
                // ACCEPT.
                if (is_connected) {
                    publish_session(false);
                    mSession.sendSignal(CALL_RESPONSE_TYPE, TempIntent.callComeResponse);
                }
                bgOncallIv.setVisibility(View.GONE);
                oncallView.setVisibility(View.VISIBLE);
                callcomeView.setVisibility(View.GONE);
                if (mpRingtone != null && mpRingtone.isPlaying()) {
                    mpRingtone.stop();
                }
            }
        });
        hangUpCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSession != null) {
                    // Tells the room this user hung up; the signal is skipped if the session is
                    // already gone.
                    mSession.sendSignal(CALL_RESPONSE_TYPE, CALL_COME_HANGUP + "-" + userModel.getRole() + "-" + userModel.getId());
                }
                clearAll();
                disconnectSession();
                finish();
            }
        });
    }

    /**
     * Shows the rejected or unreachable screen and silences both players; its buttons either close
     * the screen or dial the same members again.
     */
    public void showReject() {
        callcomeUserSender.setText(receiver);
        oncallView.setVisibility(View.GONE);
        callcomeView.setVisibility(View.GONE);
        if (oppViewSec != null) {
            oppViewSec.setVisibility(View.GONE);
        }
        rejectcallView.setVisibility(View.VISIBLE);
        if (mpCall != null) {
            if (mpCall.isPlaying()) {
                mpCall.stop();
            }
        }
        if (mpRingtone != null) {
            if (mpRingtone.isPlaying()) {
                mpRingtone.stop();
            }
        }
        if (member_pict.equals("group")) {
            Glide.with(getApplicationContext()).load(member_pict).transform(new CircleCrop()).placeholder(R.drawable.def_avatar).error(R.drawable.def_avatar).into(rejectCallAvatarIv);
        } else {
            Glide.with(getApplicationContext()).load(member_pict).transform(new CircleCrop()).placeholder(R.drawable.def_avatar).error(R.drawable.def_avatar).into(rejectCallAvatarIv);
        }

        rejectcallCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAll();
                finish();
            }
        });
        // Redial resets is_respond and myCallResponse so a new timeout can fire and the new
        // session can connect, refills the shared member list from memberCalled, then restarts the
        // flow through requestPermissions.
        rejectcallStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_respond = false;
                TempIntent.myCallResponse = null;
                ownViewMain1.removeAllViews();
                oncallView.setVisibility(View.VISIBLE);
                callcomeView.setVisibility(View.GONE);
                oppViewSec.setVisibility(View.VISIBLE);
                rejectcallView.setVisibility(View.GONE);
                TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.clear();
                timeoutText = "Can't reach";
                for (int i = 0; i < memberCalled.size(); i++) {
                    TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.add(memberCalled.get(i));
                }
                requestPermissions();
            }
        });
    }

    /**
     * Requests a new session from the server with an empty parameter map; the JSON reply carries
     * api_key, session_id and token. A JSON error is only printed, which leaves the screen waiting
     * until the 60 second timeout.
     */
    public void createSession() {
        String url = URLConfig.URL_CREATE_SESSIONTOKEN;
        Response.Listener<String> listener = response -> {
            try {
                JSONObject result = new JSONObject(response);

                String api_key = result.getString("api_key");
                String session_id = result.getString("session_id");
                String session_token = result.getString("token");
                // The token is kept for doSendNotification, which onConnected calls with it.
                first_token = session_token;

                callInit = true;
                micOffBtn.setVisibility(View.VISIBLE);
                cameraSwitchBtn.setVisibility(View.VISIBLE);
                bgOncallIv.setVisibility(View.GONE);
                if (oppViewSec != null) {
                    oppViewSec.setVisibility(View.VISIBLE);
                }
                // Hang-up on the placing side sets myCallResponse before signalling, so a session
                // still being fetched or connected neither connects nor notifies members
                // afterwards.
                hangUpCallBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TempIntent.myCallResponse = CALL_COME_HANGUP + "-" + userModel.getRole() + "-" + userModel.getId();
                        Log.d(TAG, "onResponse: " + TempIntent.myCallResponse);
                        if (mSession != null) {
                            mSession.sendSignal(CALL_RESPONSE_TYPE, TempIntent.myCallResponse);
                        }
                        if (mpCall != null && mpCall.isPlaying()) {
                            mpCall.stop();
                        }
                        clearAll();
                        disconnectSession();
                        finish();
                    }
                });
                // Connects only if hang-up was not tapped while the request was in flight.
                if (TempIntent.myCallResponse == null) {
                    initializeSession(true, api_key, session_id, session_token);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        Map<String, String> params = new HashMap<>();
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(VideoCallActivity.this, url, URLConfig.API_V1, listener, params));
    }

    public void initializeSession(boolean first) {
        initializeSession(first, null, null, null);
    }

    /**
     * With first true it builds the session, attaches this activity as session and signal listener
     * and connects with the token; with first false it fetches a token first and comes back here
     * with first true.
     */
    public void initializeSession(boolean first, String api_key, String session_id, String session_token) {
        if (first) {
            mSession = new Session.Builder(VideoCallActivity.this, api_key, session_id).build();
            mSession.setSessionListener(VideoCallActivity.this);
            mSession.setSignalListener(this);
            mSession.connect(session_token);
        } else {
            getAndConnectToken();
        }
    }

    private void disconnectSession() {
        if (mpRingtone != null && mpRingtone.isPlaying()) {
            mpRingtone.stop();
        }

        // With no session there is nothing to unpublish or unsubscribe; returning here also leaves
        // roomListStudent and its Firebase entries untouched.
        if (mSession == null) {
            return;
        }
        if (mSubscribers.size() > 0) {
            for (Subscriber subscriber : mSubscribers) {
                if (subscriber != null) {
                    mSession.unsubscribe(subscriber);
                    subscriber.destroy();
                }
            }
            mSubscribers.clear();
        }
        if (mPublisher != null) {
            mSession.unpublish(mPublisher);
            mPublisher.destroy();
            mPublisher = null;
        }
        // Disconnecting before nulling means onDisconnected may arrive later and set the
        // already-null field again.
        mSession.disconnect();
        mSession = null;
        // Deletes each call announcement written by doSendNotification, using the child key and
        // push key recorded for it.
        for (HashMap.Entry<String, String> entry : roomListStudent.entrySet()) {
            String idsender = entry.getKey();
            String firebaseId = entry.getValue();
            Log.d(TAG, "clearSession: " + idsender + " - " + firebaseId);
            mFirebaseGlobalVidcall.child(idsender).child(firebaseId).removeValue();
        }

        roomListStudent.clear();

    }

    /**
     * Asks the server for a token to join the session from extras, sending this user's id, the
     * employee id and that session id. A reply with "error" true or unreadable JSON finishes the
     * screen.
     */
    private void getAndConnectToken() {
        String url = URLConfig.URL_CREATE_TOKEN;
        Response.Listener<String> listener = response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                if (!jObj.getBoolean("error")) {
                    String api_key = jObj.getString("api_key");
                    String session_token = jObj.getString("token");

                    // Uses the session_id field read from extras, since this reply carries only
                    // the key and the token.
                    initializeSession(true, api_key, session_id, session_token);
                } else {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("student_id", userModel.getId());
        params.put("teacher_id", employee_id);
        params.put("session_id", session_id);
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(VideoCallActivity.this, url, URLConfig.API_V1, listener, params));
    }

    /**
     * Tells the server whom to call and, on reply, writes one VideoCallModel per selected member
     * to Firebase and records its key for later removal.
     */
    private void doSendNotification(String session_id, String sessionToken) {
        Log.d(TAG, "requestPermissions: doSendNotification " + TempIntent.ARR_SELECTED_MEMBER_CONFERENCE);
        String url = URLConfig.URL_NOTIFY_USER;
        Response.Listener<String> listener = response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                // The reply's "date" value becomes the call id stored in every entry.
                String vdoCallId = jObj.getString("date");
                roomListStudent.clear();
                for (int i = 0; i < TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size(); i++) {
                    // Each member gets its own child "0_<member>"; for member "12" the path is
                    // global_vidcalls/0_12/<push key>.
                    DatabaseReference firebaseRootRefSender = mFirebaseGlobalVidcall.child("0_" + TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.get(i));
                    VideoCallModel videoCallModel = new VideoCallModel(
                            "0",
                            vdoCallId,
                            "0",
                            userModel.getName() + " Video Calling",
                            TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.get(i),
                            userModel.getId(),
                            userModel.getName(),
                            "1",
                            userModel.getPicture(),
                            userModel.getName() + " is Video Calling",
                            "vidcall",
                            String.valueOf(TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size()),
                            session_id,
                            "0"
                    );
                    // push() creates a new unique key, so repeated calls add entries instead of
                    // overwriting one.
                    DatabaseReference firebaseRef = firebaseRootRefSender.push();
                    String firebaseId = firebaseRef.getKey();
                    firebaseRef.setValue(videoCallModel);
                    // The Firebase server removes the entry by itself if this client's connection
                    // drops before disconnectSession runs.
                    firebaseRootRefSender.child(firebaseId).onDisconnect().removeValue();
                    roomListStudent.put("0_" + TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.get(i), firebaseId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        Map<String, String> params = new HashMap<>();
        // The list is sent as its toString form, for example "[12, 15]".
        params.put("member_id", TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.toString());
        params.put("employee_id", userModel.getId());
        params.put("session_id", session_id);
        params.put("token", sessionToken);
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(VideoCallActivity.this, url, URLConfig.API_V1, listener, params));
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        Log.d(TAG, "onSignalReceived: " + data);
        if (type.equals(CALL_RESPONSE_TYPE)) {
            // Any response counts as an answer, even one too short to parse, so the timeout stops
            // acting from here on.
            is_respond = true;
            if (mpCall != null) {
                if (mpCall.isPlaying()) {
                    mpCall.stop();
                }
            }
            // Payloads are "TOKEN-role-id"; for example "REJECT-0-42" splits into REJECT, role "0"
            // and id "42".
            String[] parts = data.split("-");
            if (parts.length < 3) {
                return;
            }
            // The token is matched anywhere in the parts, not only at the first position.
            if (Arrays.asList(parts).contains(CALL_COME_ACCEPT)) {
                String senderId = parts[2];
                answeredMember.add(senderId);
            } else if (Arrays.asList(parts).contains(CALL_COME_REJECT)) {
                String senderId = parts[2];
                // The teacher drops the rejecting member from the shared list; once no member is
                // left, the call is torn down and the reject screen shown.
                if (userModel.isTeacher()) {
                    TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.remove(senderId);
                    if (TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size() == 0) {
                        oppViewSec.removeAllViews();
                        disconnectSession();
                        clearAll();
                        showReject();
                    }
                }
            } else if (Arrays.asList(parts).contains(CALL_COME_HANGUP)) {
                String senderRole = parts[1];
                String senderId = parts[2];
                // A hang-up from role "1" ends the call for students; other roles ignore it here.
                if (senderRole.equals("1")) {
                    if (userModel.isStudent()) {
                        disconnectSession();
                        clearAll();
                        finish();
                    }
                } else {
                    // The teacher removes the member who hung up and ends the call once nobody
                    // selected remains.
                    if (userModel.isTeacher()) {
                        TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.remove(senderId);
                        answeredMember.remove(senderId);
                        if (TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size() == 0) {
                            disconnectSession();
                            clearAll();
                            finish();
                        }
                    } else {
                        // Any other user ends the call only for a hang-up carrying its own role
                        // and id.
                        if (senderRole.equals(userModel.getRole()) && senderId.equals(userModel.getId())) {
                            disconnectSession();
                            clearAll();
                            finish();
                        }
                    }
                }
            }
        } else if (type.equals(IS_CONNECTED)) {
            String senderRole;
            String[] parts = data.split("-");
            // A "CONNECT-role-id" payload means the other side joined: the controls appear and the
            // text switches to calling.
            if (Arrays.asList(parts).contains(CALL_CONNECTED) && parts.length > 1) {
                senderRole = parts[1];
                controlView.setVisibility(View.VISIBLE);
                descTv.setText("Calling ...");
                // A student ends the call if no stream named "1" has been received yet.
                if (userModel.isStudent() && !registeredStream.contains("1")) {
                    disconnectSession();
                    clearAll();
                    finish();
                }
                // When the joining side has role "0", a later timeout shows "Not Answered" instead
                // of "Can't reach".
                if (senderRole.equals("0")) {
                    timeoutText = "Not Answered";
                }
            } else if (Arrays.asList(parts).contains(CALL_BUSY)) {
                // A busy reply before any response ends this attempt at once with the reject
                // screen and "is on another call".
                if (!is_respond) {
                    timeoutText = "is on another call";
                    rejectTV.setText(timeoutText);
                    if (mSession != null) {
                        mSession.sendSignal(CALL_RESPONSE_TYPE, CALL_COME_HANGUP + "-" + userModel.getRole() + "-" + userModel.getId());
                    }
                    disconnectSession();
                    clearAll();
                    showReject();
                }
            }
        }
    }

    /**
     * Resets the shared TempIntent call flags and unregisters the close receiver; it runs on every
     * exit path, sometimes more than once.
     */
    private void clearAll() {
        TempIntent.QB_CALL_SHOW = false;
        TempIntent.callComeResponse = null;
        answeredMember.clear();
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Shows elapsed call time as minutes and zero-padded seconds. Example: 125000 ms gives secs
     * 125, mins 2, secs 5, shown as "2:05".
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            descTv.setText("" + mins + ":" + String.format("%02d", secs));
            // Reposted with zero delay, so it runs again on each pass of the main loop until
            // onDestroy removes it.
            customHandler.postDelayed(this, 0);

        }

    };

    /**
     * Receives the local "com.mellato.action.close" broadcast. It stops the ringtone, clears
     * the shared call flags and finishes. It is registered in onCreate and unregistered in
     * clearAll, so it fires at most until the first clearAll.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the close action is registered in onCreate, so this switch has a single case.
            switch (intent.getAction()) {
                case "com.mellato.action.close":
                    if (mpRingtone != null){
                        if (mpRingtone.isPlaying()){
                            mpRingtone.stop();
                        }
                    }
                    clearAll();
                    finish();
                    break;
            }
        }
    };
}
