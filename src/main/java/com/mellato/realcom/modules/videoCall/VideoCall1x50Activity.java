/*
 * Runs a multi-party OpenTok video call screen with two paths chosen by the from_call extra: "0"
 * is the outgoing side, and any other value is the incoming side. The outgoing path gets a session
 * and token from the server, connects, loops a beep, notifies the selected members through the
 * server and Firebase, and gives up after 60 seconds without a response signal. The incoming path
 * rings, fetches a token for the given session, and publishes only after the user accepts. Both
 * sides trade signals shaped WORD-role-id to accept, reject, hang up or report busy, and show
 * subscribed streams in up to nine slots. Call state is shared with the rest of the app through
 * static TempIntent fields, which clearAll resets on the exit paths.
 */
package com.mellato.realcom.modules.videoCall;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.RECORD_AUDIO;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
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

@SuppressLint("ClickableViewAccessibility")
public class VideoCall1x50Activity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks,
        PublisherKit.PublisherListener, Session.SessionListener,
        Session.SignalListener {

    private static final String TAG = "simple-multiparty " + VideoCall1x50Activity.class.getSimpleName();
    /**
     * Request code handed to the settings dialog shown when a permission is permanently denied.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;

    /**
     * Number of subscriber slots, looked up as subscriberview0 to subscriberview8 in onCreate, and
     * also the cap checked in get_stream_afn.
     */
    private final int MAX_NUM_SUBSCRIBERS = 9;
    /**
     * employee_id, session_id and token are read from the extras only on the incoming path.
     * fromCall picks the path and is compared with equals in many places, so the from_call extra
     * must be present.
     */
    String receiver, employee_id, employee_pict, member_pict, token, session_id, fromCall;
    /**
     * is_respond becomes true on any response signal and stops the 60-second timeout and the busy
     * handling from acting. is_connected becomes true at the end of onConnected and decides
     * whether the incoming buttons send their signal at once.
     */
    boolean is_respond, is_connected;
    /**
     * mpRingtone rings for an incoming call; mpCall loops the beep the caller hears while waiting.
     */
    MediaPlayer mpRingtone, mpCall;
    Uri notification;

    UserModel userModel;

    private Session mSession;
    private Publisher mPublisher;
    /**
     * Fixed slots pairing a layout and an audio toggle with the subscriber shown in it; a null
     * subscriber marks a free slot.
     */
    private List<SubscriberContainer> subscribers;

    /**
     * Node under the configured Firebase root where call notices for members are written and later
     * removed.
     */
    DatabaseReference mFirebaseGlobalVidcall;
    Bundle extras;

    /**
     * Maps each Firebase child name ("0_" plus a member id) to the push key written under it, so
     * disconnectSession can delete exactly those entries.
     */
    HashMap<String, String> roomListStudent = new HashMap<>();

    private ViewGroup rootLayout;
    RelativeLayout callcomeView, oncallView, rejectcallView,
            callcomeEndBtn, callcomeStartBtn, hangUpCallBtn, videoOffBtn,
            ownViewMain4, ownViewMain3, ownViewMain2, ownViewMain1, oppViewSec,
            cameraSwitchBtn, micOffBtn, rejectcallCancelBtn, rejectcallStartBtn, optionsBtn;
    ImageView videoOn, videoOff,
            rejectCallAvatarIv, avatarIv,
            micOff, micOn, bgOncallIv, cameraFront, cameraRear;
    View blackView;
    TextView callcomeUserSender, rejectTV, rejectCallReceiverTv, descTv, userReceiver;
    LinearLayout callingView, controlView, firstContainer, secondContainer;
    boolean isCameraOff, isMute, isCurrentCameraFront;

    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Set once a call has been set up on either path; the options toggle only re-shows the mic,
     * camera and video buttons when it is true.
     */
    private boolean callInit = false;
    private ArrayList<Subscriber> mSubscribers = new ArrayList<>();
    /**
     * Ids taken from ACCEPT signals; a member id is removed again when that member hangs up.
     */
    private ArrayList<String> answeredMember = new ArrayList<>();
    /**
     * Maps each subscribed stream to its subscriber. onStreamDropped uses it to find what to
     * remove and ends the call when it becomes empty.
     */
    private HashMap<Stream, Subscriber> mSubscriberStreams = new HashMap<>();
    /**
     * Maps a stream to the layout it was shown in; onStreamDropped reads it to decide whether the
     * first and second containers stay visible.
     */
    private HashMap<Stream, RelativeLayout> mSubscriberRelative = new HashMap<>();


    /**
     * Offset between the touch point and the view's top-left margin, recorded on ACTION_DOWN so
     * that dragging keeps the grab point under the finger.
     */
    private int _xDelta;
    private int _yDelta;

    /**
     * Every stream received so far. get_stream_afn walks this whole list each time it runs.
     */
    ArrayList<Stream> stream = new ArrayList<>();
    /**
     * Copy of the selected members taken in onCreate. Reject and hangup signals shrink the shared
     * list, so the retry button restores it from here.
     */
    ArrayList<String> memberCalled = new ArrayList<>();
    /**
     * Names of the received streams. Publishers are named by their role, so this records which
     * roles are publishing.
     */
    ArrayList<String> registeredStream = new ArrayList<>();
    /**
     * Elapsed-time state for the call timer. timeSwapBuff is never changed here, so the time shown
     * is simply the time since startTime.
     */
    private long startTime = 0L;
    private Handler customHandler = new Handler();
    private Runnable callTimeout;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;


    /**
     * Payload word of an IS_CONNECTED signal, sent by the incoming side when its session connects.
     */
    private static final String CALL_CONNECTED = "CONNECT";

    private static final String IS_CONNECTED = "IS-CONNECTED";

    /**
     * Signal type for call responses. Its payload starts with REJECT, ACCEPT or HANGUP, followed
     * by the sender's role and id.
     */
    private static final String CALL_RESPONSE_TYPE = "RESPONSE-TYPE";

    private static final String CALL_COME_REJECT = "REJECT";

    private static final String CALL_COME_ACCEPT = "ACCEPT";

    private static final String CALL_COME_HANGUP = "HANGUP";

    /**
     * Payload word of an IS_CONNECTED signal that makes the outgoing side end the attempt and show
     * the reject screen, unless a response already came.
     */
    private static final String CALL_BUSY = "BUSY";

    /**
     * Text shown on the reject screen. It changes to "Not Answered" or "is on another call"
     * depending on the signals received, and the retry button resets it.
     */
    String timeoutText = "Can't reach";

    View myView;
    private RelativeLayout publisherViewContainer;

    /**
     * Which state the options button toggles between; starts false, so the first tap shows the
     * labels and controls.
     */
    private boolean isBlackAppear;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_afn); // inflates xml layout
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep screen on

        //-----------------AFN PUBLISHER INITIALIZATION-----------
        this.publisherViewContainer = (RelativeLayout)findViewById(R.id.publisherview);

        // These three controls do nothing until a publisher exists, which is why each one checks
        // mPublisher for null.
        final Button swapCamera = (Button) findViewById(R.id.swapCamera);
        swapCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPublisher == null) {
                    return;
                }
                mPublisher.cycleCamera();
            }
        });

        final ToggleButton toggleAudio = (ToggleButton)findViewById(R.id.toggleAudio);
        toggleAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPublisher == null) {
                    return;
                }
                if (isChecked) {
                    mPublisher.setPublishAudio(true);
                } else {
                    mPublisher.setPublishAudio(false);
                }
            }
        });

        final ToggleButton toggleVideo = (ToggleButton)findViewById(R.id.toggleVideo);
        toggleVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPublisher == null) {
                    return;
                }
                if (isChecked) {
                    mPublisher.setPublishVideo(true);
                } else {
                    mPublisher.setPublishVideo(false);
                }
            }
        });

        // Builds the nine fixed slots by looking up view ids by name. For example, i = 3 gives
        // "subscriberview3" and "toggleAudioSubscriber3".
        subscribers = new ArrayList<SubscriberContainer>();
        for(int i = 0; i < MAX_NUM_SUBSCRIBERS; i++) {
            int subscriberViewId = getResources().getIdentifier("subscriberview" + i, "id", this.getPackageName());
            int toggleAudioSubscriberId = getResources().getIdentifier("toggleAudioSubscriber" + i, "id", this.getPackageName());
            subscribers.add(
                    new SubscriberContainer(
                            (RelativeLayout) findViewById(subscriberViewId),
                            (ToggleButton) findViewById(toggleAudioSubscriberId),
                            null));
        }

        //----------------- AFN VIEW INITIALIZATION------------------------
        callcomeView = findViewById(R.id.callcome_view);
        rejectcallView = findViewById(R.id.callreject_view);
        oncallView = findViewById(R.id.oncall_view);
        ownViewMain1 = findViewById(R.id.ownCameraViewMain1);
        ownViewMain2 = findViewById(R.id.ownCameraViewMain2);
        ownViewMain3 = findViewById(R.id.ownCameraViewMain3);
        ownViewMain4 = findViewById(R.id.ownCameraViewMain4);
        oppViewSec = findViewById(R.id.opponentViewSecond);
        cameraFront = findViewById(R.id.camera_front);
        cameraRear = findViewById(R.id.camera_rear);
        micOff = findViewById(R.id.micoff);
        micOn = findViewById(R.id.micon);
        bgOncallIv = findViewById(R.id.bg_oncall);
        rootLayout = findViewById(R.id.content_video_call);
        hangUpCallBtn = findViewById(R.id.endcall_btn);
        micOffBtn = findViewById(R.id.micoff_btn);
        cameraSwitchBtn = findViewById(R.id.cameraswitch_btn);
        callcomeEndBtn = findViewById(R.id.callcome_endcall_btn);
        callcomeStartBtn = findViewById(R.id.callcome_startcall_btn);
        rejectcallStartBtn = findViewById(R.id.callreject_startcall_btn);
        rejectcallCancelBtn = findViewById(R.id.callreject_cancel_btn);
        videoOffBtn = findViewById(R.id.video_onoff);
        videoOn = findViewById(R.id.camera_on);
        videoOff = findViewById(R.id.camera_off);
        optionsBtn = findViewById(R.id.option_btn);
        userReceiver = findViewById(R.id.user_receiver);
        rejectCallReceiverTv = findViewById(R.id.callreject_user_sender);
        descTv = findViewById(R.id.desc);
        callcomeUserSender = findViewById(R.id.callcome_user_sender);
        rejectTV = findViewById(R.id.reject_tv);
        blackView = findViewById(R.id.black_alpha);
        callingView = findViewById(R.id.calling_view);
        secondContainer = findViewById(R.id.second_container);
        firstContainer = findViewById(R.id.first_container);
        controlView = findViewById(R.id.control_view);
        avatarIv = findViewById(R.id.avatar);
        rejectCallAvatarIv = findViewById(R.id.callreject_avatar);


        // All Firebase writes and removals in this screen go under this node.
        mFirebaseGlobalVidcall = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child("global_vidcalls");

        // When the intent has no extras, receiver, fromCall and the pictures stay null.
        extras = getIntent().getExtras();
        if (extras != null) {
            receiver = extras.getString("receiver");
            fromCall = extras.getString("from_call");
            employee_pict = extras.getString("employee_pict");
            member_pict = extras.getString("member_pict");
        }

        // Clears any hangup left over from an earlier call, because createSession and onConnected
        // only connect or notify while this field is null.
        TempIntent.myCallResponse = null;

        GsonUtil g = new GsonUtil();
        GeneralPreference preference = new GeneralPreference(this, g);
        userModel = preference.getUserModel();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);


        // Lets other parts of the app close this screen with the "close" action; clearAll
        // unregisters the receiver again.
        final IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.mellato.action.close");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);

        Window window = this.getWindow();


        // Shows the call over the lock screen and turns the display on, so an incoming call is
        // visible on a locked device.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // MediaPlayer.create returns null when the default ringtone cannot be prepared, in which
        // case the bundled beep is used instead.
        notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mpRingtone = MediaPlayer.create(getApplicationContext(), notification);
        if(mpRingtone == null){
            mpRingtone = MediaPlayer.create(getApplicationContext(), R.raw.beep);
        }
        mpRingtone.setLooping(true);

        // Prepared here, but onConnected creates a new beep player before starting it on the
        // outgoing path.
        mpCall = MediaPlayer.create(getApplicationContext(), R.raw.beep);
        mpCall.setLooping(true);

        isCurrentCameraFront = true;

        // After cycling the camera, flips the flag that tracks which camera is active and swaps
        // the two camera icons to match.
        cameraSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPublisher == null) {
                    return;
                }
                mPublisher.cycleCamera();

                if(isCurrentCameraFront){
                    isCurrentCameraFront = false;
                    cameraFront.setVisibility(View.VISIBLE);
                    cameraRear.setVisibility(View.GONE);
                }else{
                    isCurrentCameraFront = true;
                    cameraFront.setVisibility(View.GONE);
                    cameraRear.setVisibility(View.VISIBLE);
                }
            }
        });


        // Sizes the secondary opponent view before anything is shown in it.
        initCorrectSizeForLocalView();
        isMute = false;
        userReceiver.setText(receiver);
        rejectCallReceiverTv.setText(receiver);

        // The call controls stay hidden until a session is set up (createSession or onCallCome) or
        // streams are subscribed (get_stream_afn).
        micOffBtn.setVisibility(View.GONE);
        cameraSwitchBtn.setVisibility(View.GONE);

        isCameraOff = false;
        videoOffBtn.setVisibility(View.GONE);

        optionsBtn.setVisibility(View.GONE);

        // Copies the shared member list, because signals later remove entries from
        // TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.
        for (int x=0;x<TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size();x++){
            memberCalled.add(TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.get(x));
        }

        // Everything after setup starts here. Without the permissions, the work waits until
        // EasyPermissions calls this method again after they are granted.
        requestPermissions();
    }

    /**
     * Drags a view inside a RelativeLayout by rewriting its margins from the raw screen position
     * of the touch.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        @SuppressLint("ObsoleteSdkInt")
        @Override

        public boolean onTouch(View view, MotionEvent event) {
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            // Masking drops the pointer index bits, so events from a second finger match the
            // POINTER cases and are ignored.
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
                    // Example: grabbed at raw X 400 with leftMargin 100 gives _xDelta 300; moving
                    // to X 450 sets leftMargin to 150.
                    layoutParams.leftMargin = X - _xDelta;
                    layoutParams.topMargin = Y - _yDelta;
                    // Negative right and bottom margins leave room past the far edges, so the
                    // layout does not squeeze the view as it nears them.
                    layoutParams.rightMargin = -250;
                    layoutParams.bottomMargin = -250;
                    view.setLayoutParams(layoutParams);
                    break;
            }
            rootLayout.invalidate();
            return true;
        }
    }

    /**
     * Makes the secondary view 30% of the screen width with a 2:3 width-to-height ratio. Example:
     * width 1080 gives 324, then (324/2)*3 = 486; with integer division, width 325 also gives 486.
     */
    private void initCorrectSizeForLocalView() {
        RelativeLayout ownCameraView = oppViewSec;
        ViewGroup.LayoutParams ownCameraViewLayoutParams = ownCameraView.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        ownCameraViewLayoutParams.width = (int)(width * 0.3);
        ownCameraViewLayoutParams.height = (ownCameraViewLayoutParams.width / 2) * 3;
        ownCameraView.setLayoutParams(ownCameraViewLayoutParams);
    }

    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The session exists only after a connect attempt, so pausing or resuming before that does
        // nothing to it.
        if (mSession != null) {
            mSession.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the session and its Firebase entries first, then resets the shared call
        // state, then stops the timer from reposting.
        disconnectSession();
        clearAll();
        customHandler.removeCallbacks(updateTimerThread);
        customHandler.removeCallbacksAndMessages(null);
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
        // Lets the screen time out while the activity is in the background.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mSession != null) {
            mSession.onPause();
        }
    }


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
    public void onConnected(Session session) {

        boolean isPublisher = false;

        // A response chosen before the session connected is stored in TempIntent and sent from
        // here instead. A REJECT sent this way also closes the incoming screen.
        if(TempIntent.callComeResponse != null) {
            mSession.sendSignal(CALL_RESPONSE_TYPE, TempIntent.callComeResponse);

            // Payloads look like REJECT-role-id, so splitting on "-" and checking for the word
            // finds the response type whatever the role and id are.
            List<String> words = Arrays.asList(TempIntent.callComeResponse.split("-"));
            if (words.contains(CALL_COME_REJECT)) {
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

        // Outgoing path: starts the waiting beep, then sends the notification with the token saved
        // by createSession, unless the user already hung up.
        if (fromCall.equals("0")) {

            if (mpCall != null) {
                mpCall.release();
            }
            mpCall = MediaPlayer.create(getApplicationContext(), R.raw.beep);
            mpCall.setLooping(true);

            try {
                if (mpCall != null && !mpCall.isPlaying()) {
                    mpCall.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // myCallResponse is set only by the hangup button installed in createSession, so a
            // hangup before connecting skips the notification.
            if(TempIntent.myCallResponse == null) {
                doSendNotification(session.getSessionId(), first_token);
            }else{
                clearAll();
            }

            // The caller always publishes on connect but subscribes only when streams arrive.
            isPublisher = true;
        } else {
            // Tells the other side this device has connected; the receiver reads the second part
            // as the sender's role.
            session.sendSignal(IS_CONNECTED, CALL_CONNECTED + "-"+ userModel.getRole() +"-"+ userModel.getId());

            // Publishes here only when the user accepted before the session connected; otherwise
            // the accept button publishes later.
            if(TempIntent.callComeResponse != null){
                List<String> words = Arrays.asList(TempIntent.callComeResponse.split("-"));
                if (words.contains(CALL_COME_ACCEPT)) {
                    isPublisher = true;
                }

            }

        }

        if(isPublisher){
            publish_session(true);
        }

        // Set last, so that until this point the incoming buttons only store their response for
        // this method to send.
        is_connected=true;
    }

    /**
     * Creates the camera publisher named after the user's role, shows its view in the publisher
     * container and publishes it. The session must already be connected, because mSession is used
     * directly.
     */
    public void publish_session(boolean isCalling){
        mPublisher = new Publisher.Builder(this).name(userModel.getRole()).resolution(Publisher.CameraCaptureResolution.MEDIUM).frameRate(Publisher.CameraCaptureFrameRate.FPS_15).build();
        mPublisher.setPublisherListener(this);
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
        myView = mPublisher.getView();
        publisherViewContainer.addView(myView);
        publisherViewContainer.setVisibility(View.VISIBLE);

        mSession.publish(mPublisher);

        // The accept button passes false to subscribe to streams that arrived while ringing; the
        // connect path passes true and leaves subscribing to onStreamReceived.
        if(isCalling==false){
            get_stream_afn();
        }

    }

    @Override
    public void onDisconnected(Session session) {
        Log.d(TAG, "onDisconnected: disconnected from session " + session.getSessionId());
        // Dropping the reference makes the later null checks skip signalling and teardown on this
        // session.
        mSession = null;
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.d(TAG, "onStreamReceived: New stream " + stream.getStreamId() + " in session " + session.getSessionId());
        // Every stream is recorded, even when it is not subscribed yet, so that accepting later
        // can subscribe to all of them.
        this.stream.add(stream);
        registeredStream.add(stream.getName());
        // The caller subscribes at once; the callee subscribes only after an ACCEPT response has
        // been stored.
        if (fromCall.equals("0")) {
            get_stream_afn();
        }else{
            if(TempIntent.callComeResponse != null) {
                List<String> words = Arrays.asList(TempIntent.callComeResponse.split("-"));
                if (words.contains(CALL_COME_ACCEPT)) {
                    get_stream_afn();
                }
            }

        }
    }

    /**
     * Reveals the call controls, starts the call timer, subscribes to every recorded stream and
     * wires the mic and video buttons. Runs once per received stream on the caller and once on
     * accept on the callee.
     */
    public void get_stream_afn() {

        // Only a teacher stops the outgoing beep here; other users' beep is stopped by a response
        // signal or when the call ends.
        if(userModel.isTeacher()){
            if(mpCall!=null && mpCall.isPlaying()){
                mpCall.stop();
            }
        }

        micOffBtn.setVisibility(View.VISIBLE);
        cameraSwitchBtn.setVisibility(View.VISIBLE);
        videoOffBtn.setVisibility(View.VISIBLE);
        optionsBtn.setVisibility(View.VISIBLE);

        // Restarts the timer from zero each time this runs.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);

        // Counts existing subscribers plus the new one against the nine slots; when full, nothing
        // is subscribed and the listeners below are not installed.
        if (mSubscribers.size() + 1 > MAX_NUM_SUBSCRIBERS) {
            Toast.makeText(this, "New subscriber ignored. MAX_NUM_SUBSCRIBERS limit reached.", Toast.LENGTH_LONG).show();
            return;
        }
        if (stream != null) {
            for(int x=0;x<stream.size();x++){
                if (mSubscriberStreams.containsKey(stream.get(x))) {
                    continue;
                }
                Subscriber mSubscriber = new Subscriber.Builder(this, stream.get(x)).build();
                mSession.subscribe(mSubscriber);
                if (!mSubscribers.contains(mSubscriber)) {
                    mSubscribers.add(mSubscriber);
                }
                // Keyed by stream, so later lookups for the same stream find the most recent
                // subscriber.
                mSubscriberStreams.put(stream.get(x), mSubscriber);
                mSubscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);

                // Puts the subscriber's view into the first free slot; if none is free, the
                // subscriber stays subscribed but is not shown.
                addSubscriber(mSubscriber);
                mSubscriber.setSubscribeToAudio(true);
            }
        }

        micOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPublisher == null) {
                    return;
                }
                // The icons are inverted: micOn becomes visible while muted and micOff while audio
                // is published.
                if (isMute) {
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

        videoOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPublisher == null) {
                    return;
                }
                // As with the mic, videoOn is visible while video is off and videoOff while it is
                // on.
                if (isCameraOff) {
                    isCameraOff = false;
                    videoOn.setVisibility(View.GONE);
                    videoOff.setVisibility(View.VISIBLE);
                    mPublisher.setPublishVideo(true);
                } else {
                    isCameraOff = true;
                    videoOn.setVisibility(View.VISIBLE);
                    videoOff.setVisibility(View.GONE);
                    mPublisher.setPublishVideo(false);
                }
            }
        });

        optionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the overlay labels and controls. The camera, mic and video buttons come
                // back only after call setup.
                if(isBlackAppear){
                    blackView.setAlpha(0);
                    descTv.setVisibility(View.INVISIBLE);
                    userReceiver.setVisibility(View.INVISIBLE);
                    cameraSwitchBtn.setVisibility(View.INVISIBLE);
                    micOffBtn.setVisibility(View.INVISIBLE);
                    hangUpCallBtn.setVisibility(View.INVISIBLE);
                    videoOffBtn.setVisibility(View.INVISIBLE);

                    isBlackAppear = false;
                }else{
                    blackView.setAlpha(0);
                    descTv.setVisibility(View.VISIBLE);
                    userReceiver.setVisibility(View.VISIBLE);

                    if(callInit){
                        cameraSwitchBtn.setVisibility(View.VISIBLE);
                        micOffBtn.setVisibility(View.VISIBLE);
                        videoOffBtn.setVisibility(View.VISIBLE);
                    }
                    hangUpCallBtn.setVisibility(View.VISIBLE);

                    isBlackAppear = true;
                }

            }
        });

    }



    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.d(TAG, "onStreamDropped: Stream " + stream.getStreamId() + " dropped from session " + session.getSessionId());

        // Publishers are named by their role, so a student leaves the call when the stream
        // published under role "1" goes away.
        if(userModel.isStudent() && stream.getName().equals("1")){
            disconnectSession();

            clearAll();

            finish();
        }

        this.stream.remove(stream);

        // Streams that were never subscribed have no entry and are ignored.
        Subscriber mSubscriber = mSubscriberStreams.get(stream);
        if (mSubscriber == null) {
            return;
        }
        removeSubscriberWithStream(stream);
        mSubscribers.remove(mSubscriber);
        mSubscriberStreams.remove(stream);

        RelativeLayout subscriberLayout = mSubscriberRelative.get(stream);
        if (subscriberLayout != null) {
            subscriberLayout.removeAllViews();
        }
        mSubscriberRelative.remove(stream);

        // Each container is shown only while one of its two layouts still holds a stream.
        if(!mSubscriberRelative.containsValue(ownViewMain1) && !mSubscriberRelative.containsValue(ownViewMain4)){
            firstContainer.setVisibility(View.GONE);
        }else {
            firstContainer.setVisibility(View.VISIBLE);
        }

        if(!mSubscriberRelative.containsValue(ownViewMain2) && !mSubscriberRelative.containsValue(ownViewMain3)){
            secondContainer.setVisibility(View.GONE);
        }else {
            secondContainer.setVisibility(View.VISIBLE);
        }

        // When the last subscribed stream is gone, the call ends on this side too.
        if (mSubscriberStreams.size() == 0) {

            disconnectSession();

            clearAll();

            finish();
        }
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.d(TAG, "onError: Error (" + opentokError.getMessage() + ") in session " + session.getSessionId());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Only a permanent denial opens the settings dialog; a plain denial is only logged, and
        // the screen stays without a session.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the callbacks above and re-runs
        // requestPermissions once all permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Back does nothing, so the call can only be left through the hangup, reject or cancel
     * buttons, a signal, or the close broadcast.
     */
    @Override
    public void onBackPressed() {
        // ignoring a back pressed
    }

    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        // All three are needed before either path starts.
        String[] perms = {INTERNET, CAMERA, RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {

            // Outgoing path: shows a connecting state, arms a 60-second timeout and requests a new
            // session.
            if (fromCall.equals("0")) {
                descTv.setText("Connecting ...");

                customHandler.removeCallbacks(callTimeout);
                customHandler.postDelayed(callTimeout = new Runnable() {
                    public void run() {
                        // When no response signal arrived within 60 seconds, sends a hangup if
                        // connected, tears the call down and shows the reject screen with
                        // timeoutText.
                        if(!is_respond){
                            rejectTV.setText(timeoutText);

                            if(mSession != null) {
                                mSession.sendSignal(CALL_RESPONSE_TYPE, CALL_COME_HANGUP + "-"+ userModel.getRole() +"-"+ userModel.getId());
                            }

                            disconnectSession();

                            clearAll();

                            showReject();

                        }

                    }
                }, 60000);

                createSession();


            } else {
                // Incoming path: the session, token and employee id come from the extras that
                // started this screen.
                employee_id = extras.getString("employee_id");
                session_id = extras.getString("session_id");
                token = extras.getString("token");

                onCallCome();
            }

        } else {
            // Asks for the missing permissions; when they are granted, EasyPermissions calls this
            // method again through the annotation.
            EasyPermissions.requestPermissions(
                    this, "This app needs access to your camera and mic so you can perform video calls", RC_VIDEO_APP_PERM, perms);
        }
    }


    /**
     * Returns the first slot, in index order 0 to 8, whose subscriber is null, or null when all
     * nine are taken.
     */
    private SubscriberContainer findFirstEmptyContainer(Subscriber mSubscriber) {
        for(SubscriberContainer container : subscribers) {
            if (container.subscriber == null) {
                return container;
            }
        }
        return null;
    }
    /**
     * Matches slots by stream id, not by Stream object.
     */
    private SubscriberContainer findContainerForStream(Stream stream) {
        for(SubscriberContainer container : subscribers) {
            if (container.subscriber != null && container.subscriber.getStream().getStreamId().equals(stream.getStreamId())) {
                return container;
            }
        }
        return null;
    }

    /**
     * Claims a free slot, shows the subscriber's view there and makes the slot's toggle switch the
     * subscriber's audio on or off.
     */
    private void addSubscriber(final Subscriber subscriber) {
        SubscriberContainer container = findFirstEmptyContainer(subscriber);
        if (container == null) {
            Toast.makeText(this, "New subscriber ignored. MAX_NUM_SUBSCRIBERS limit reached", Toast.LENGTH_LONG).show();
            return;
        }
        container.subscriber = subscriber;
        container.container.addView(subscriber.getView());
        subscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
        container.toggleAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    subscriber.setSubscribeToAudio(true);
                } else {
                    subscriber.setSubscribeToAudio(false);
                }
            }
        });
        container.toggleAudio.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes addSubscriber for the slot holding the stream: removes the view, detaches and hides
     * the toggle, and frees the slot.
     */
    private void removeSubscriberWithStream(Stream stream) {
        SubscriberContainer container = findContainerForStream(stream);
        if (container == null) {
            return;
        }
        container.container.removeView(container.subscriber.getView());
        container.toggleAudio.setOnCheckedChangeListener(null);
        container.toggleAudio.setVisibility(View.INVISIBLE);
        container.subscriber = null;
    }


    /**
     * Incoming path: fetches a token and connects in the background while showing the ringing
     * screen, then wires the reject, accept and hangup buttons.
     */
    public void onCallCome() {
        initializeSession(false);

        callcomeUserSender.setText(receiver);
        oncallView.setVisibility(View.GONE);
        callcomeView.setVisibility(View.VISIBLE);
        rejectcallView.setVisibility(View.GONE);

        // Exceptions from starting the player are only logged, so a failed ringtone does not stop
        // the call screen.
        try {
            if (!mpRingtone.isPlaying()) {
                mpRingtone.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Glide.with(getApplicationContext()).load(employee_pict)
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(avatarIv);

        callcomeEndBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response is stored first, so that if the session is not connected yet,
                // onConnected sends it later.
                TempIntent.callComeResponse = CALL_COME_REJECT + "-"+ userModel.getRole() +"-"+ userModel.getId();

                if(is_connected) {
                    mSession.sendSignal(CALL_RESPONSE_TYPE, TempIntent.callComeResponse);
                    oncallView.setVisibility(View.VISIBLE);
                    callcomeView.setVisibility(View.GONE);

                    // Only the incoming side closes the screen on reject.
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

        // Sets up the controls now so the options toggle can re-show them later.
        callInit = true;

        micOffBtn.setVisibility(View.VISIBLE);
        cameraSwitchBtn.setVisibility(View.VISIBLE);
        videoOffBtn.setVisibility(View.VISIBLE);
        optionsBtn.setVisibility(View.VISIBLE);

        callcomeStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TempIntent.callComeResponse =  CALL_COME_ACCEPT + "-"+ userModel.getRole() +"-"+ userModel.getId();

                // Before connecting, only the stored response remains; onConnected then publishes,
                // and onStreamReceived subscribes because it finds ACCEPT in it.
                if(is_connected) {

                    publish_session(false);
                    mSession.sendSignal(CALL_RESPONSE_TYPE, TempIntent.callComeResponse);

                }

                // The screen switches to the call view even when the session is not connected yet.
                bgOncallIv.setVisibility(View.GONE);
                oncallView.setVisibility(View.VISIBLE);
                callcomeView.setVisibility(View.GONE);

                if (mpRingtone != null && mpRingtone.isPlaying()) {
                    mpRingtone.stop();
                }

            }
        });

        // Signals the hangup with this user's role and id, so others can decide whether to leave
        // or drop this member.
        hangUpCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSession != null) {
                    mSession.sendSignal(CALL_RESPONSE_TYPE, CALL_COME_HANGUP + "-"+ userModel.getRole() +"-"+ userModel.getId());
                }

                clearAll();

                disconnectSession();

                finish();
            }
        });

    }

    /**
     * Shows the rejected or unreachable screen: stops both players and loads the member picture,
     * falling back to the default avatar on error.
     */
    public void showReject() {

        callcomeUserSender.setText(receiver);
        oncallView.setVisibility(View.GONE);
        callcomeView.setVisibility(View.GONE);
        if(oppViewSec != null) {
            oppViewSec.setVisibility(View.GONE);
        }
        rejectcallView.setVisibility(View.VISIBLE);

        if (mpCall != null && mpCall.isPlaying()) {
            mpCall.stop();
        }

        if (mpRingtone != null && mpRingtone.isPlaying()) {
            mpRingtone.stop();
        }

        if (member_pict.equals("group")) {
            Glide.with(getApplicationContext()).load(member_pict)
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.def_avatar)
                    .error(R.drawable.def_avatar)
                    .into(rejectCallAvatarIv);
        } else {
            Glide.with(getApplicationContext()).load(member_pict)
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.def_avatar)
                    .error(R.drawable.def_avatar)
                    .into(rejectCallAvatarIv);
        }


        rejectcallCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearAll();

                finish();
            }
        });

        // Retries the outgoing call: clears the response flags, restores the member list from the
        // copy taken in onCreate and runs requestPermissions again.
        rejectcallStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                is_respond = false;

                // Must be null again, or createSession would skip connecting.
                TempIntent.myCallResponse = null;

                ownViewMain1.removeAllViews();

                oncallView.setVisibility(View.VISIBLE);
                callcomeView.setVisibility(View.GONE);
                oppViewSec.setVisibility(View.VISIBLE);
                rejectcallView.setVisibility(View.GONE);

                TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.clear();

                timeoutText = "Can't reach";
                for(int a=0;a<memberCalled.size();a++){
                    TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.add(memberCalled.get(a));
                }
                requestPermissions();
            }
        });

    }

    /**
     * Token from the last createSession response; onConnected passes it to doSendNotification.
     */
    String first_token;
    /**
     * Asks the server for an api key, session id and token; on success, enables the call controls,
     * installs the caller's hangup button and connects unless the user hung up meanwhile.
     */
    public void createSession() {
        String URL = URLConfig.URL_CREATE_SESSIONTOKEN;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    String api_key = jObj.getString("api_key");
                    // This local session_id shadows the field of the same name, which stays as
                    // read from the extras.
                    String session_id = jObj.getString("session_id");
                    String token = jObj.getString("token");

                    first_token = token;



                    callInit = true;

                    micOffBtn.setVisibility(View.VISIBLE);
                    videoOffBtn.setVisibility(View.VISIBLE);

                    optionsBtn.setVisibility(View.VISIBLE);

                    cameraSwitchBtn.setVisibility(View.VISIBLE);
                    bgOncallIv.setVisibility(View.GONE);

                    if(oppViewSec != null) {
                        oppViewSec.setVisibility(View.VISIBLE);
                    }

                    hangUpCallBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TempIntent.myCallResponse = CALL_COME_HANGUP + "-"+ userModel.getRole() +"-"+ userModel.getId();
                            Log.d(TAG, "onResponse: "+TempIntent.myCallResponse);

                            if(mSession != null) {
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

                    // A hangup pressed while the request was pending sets myCallResponse, and then
                    // no session is created.
                    if(TempIntent.myCallResponse == null) {
                        initializeSession(true, api_key, session_id, token);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URL, URLConfig.API_V1, listener, params));
    }



    /**
     * Without credentials, the token is fetched first, and its response calls the four-argument
     * form with true.
     */
    public void initializeSession(boolean conn_directly) {
        initializeSession(conn_directly, null, null, null);
    }

    public void initializeSession(boolean conn_directly, String api_key, String session_id, String token) {

        // With credentials, builds the session, registers this activity for session and signal
        // events, and connects; onConnected follows when the connection succeeds.
        if (conn_directly) {

            mSession = new Session.Builder(this, api_key, session_id).build();
            mSession.setSessionListener(this);
            mSession.setSignalListener(this);
            mSession.connect(token);

        } else {
            getAndConnectToken();
        }
    }



    /**
     * Stops the ringtone, then, only when a session exists, unsubscribes and destroys subscribers,
     * unpublishes and destroys the publisher, disconnects, and deletes the Firebase notices
     * recorded in roomListStudent.
     */
    private void disconnectSession() {

        if (mpRingtone != null && mpRingtone.isPlaying()) {
            mpRingtone.stop();
        }

        // With no session, the Firebase entries below are not removed here; they still carry the
        // onDisconnect removal set when they were written.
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
        mSession.disconnect();
        mSession = null;


        //Clear Firebase
        for (Map.Entry<String, String> entry : roomListStudent.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Log.d(TAG, "clearSession: " + key + " - " + value);
            // Deletes global_vidcalls/<child>/<push key> for each member that was notified.
            mFirebaseGlobalVidcall.child(key).child(value).removeValue();
        }
        roomListStudent.clear();


    }

    /**
     * Incoming path: asks the server for a token for the session from the extras, passing this
     * user's id and the employee id, then connects with it.
     */
    private void getAndConnectToken() {

        String URL = URLConfig.URL_CREATE_TOKEN;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);

                    // When error is true the screen closes without a call; when the JSON cannot be
                    // parsed it is logged and the screen closes too.
                    boolean err = jObj.getBoolean("error");

                    if (!err) {
                        String api_key = jObj.getString("api_key");
                        final String token = jObj.getString("token");

                        initializeSession(true, api_key, session_id, token);

                    } else {
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }
        };


        Map<String, String> params = new HashMap<>();
        params.put("student_id", userModel.getId());
        params.put("teacher_id", employee_id);
        params.put("session_id", session_id);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URL, URLConfig.API_V1, listener, params));
    }


    /**
     * Asks the server to notify the selected members. On success, writes one call notice per
     * member under global_vidcalls/"0_"+member id and records each push key.
     */
    private void doSendNotification(String session_id, String token) {
        Log.d(TAG, "requestPermissions: doSendNotification " + TempIntent.ARR_SELECTED_MEMBER_CONFERENCE);
        String URL = URLConfig.URL_NOTIFY_USER;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String time = jObj.getString("date");

                    // Replaces any entries recorded before, so only this notification's keys get
                    // cleaned up.
                    roomListStudent.clear();
                    for (int x = 0; x < TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size(); x++) {
                        DatabaseReference onReq = mFirebaseGlobalVidcall.child("0_"+TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.get(x));
                        // The notice carries the server's date, the caller's name, id and picture,
                        // this session id and the member count.
                        VideoCallModel videoCallModel = new VideoCallModel("0",time, "0", userModel.getName()+" Video Calling", TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.get(x), userModel.getId(), userModel.getName(), "1", userModel.getPicture(), userModel.getName()+" is Video Calling", "vidcall", String.valueOf(TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size()),session_id,"0");

                        DatabaseReference newRef = onReq.push();
                        String key = newRef.getKey();
                        newRef.setValue(videoCallModel);

                        // Firebase deletes the entry by itself if this client loses its
                        // connection, so a notice can outlive the call only while this client
                        // stays online.
                        onReq.child(key).onDisconnect().removeValue();
                        roomListStudent.put("0_"+TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.get(x), key);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, String> params = new HashMap<>();

        // Sent as the list's toString form, for example "[12, 15]".
        params.put("member_id", TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.toString());
        params.put("employee_id", userModel.getId());
        params.put("session_id", session_id);
        params.put("token", token);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URL, URLConfig.API_V1, listener, params));
    }

    /**
     * Updates the elapsed-time label and posts itself again a second later. Example: 125000 ms
     * gives 125 s, so 2 minutes and 5 seconds, shown as "2:05".
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            descTv.setText("" + mins + ":"
                    + String.format("%02d", secs));
            customHandler.postDelayed(this, 1000);
        }

    };


    /* COMMUNICATION FUNCTION */
    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {

        Log.d(TAG, "onSignalReceived: " + data);

        // Signals with a missing type or payload are dropped.
        if (type == null || data == null) {
            return;
        }

        if (type.equals(CALL_RESPONSE_TYPE)) {

            // Any response, even a malformed one, marks the call as answered, which stops the
            // 60-second timeout and the busy branch from acting.
            is_respond = true;

            if (mpCall != null && mpCall.isPlaying()) {
                mpCall.stop();
            }

            // Example: "HANGUP-1-7" splits into ["HANGUP", "1", "7"], so index 1 is the sender's
            // role and index 2 its id; fewer than three parts are ignored.
            String[] callcome_id = data.split("-");
            if (callcome_id.length < 3) {
                return;
            }

            List<String> words = Arrays.asList(callcome_id);
            if (words.contains(CALL_COME_ACCEPT)) {
                String ans_id = callcome_id[2];

                answeredMember.add(ans_id);

            } else if (words.contains(CALL_COME_REJECT)) {
                String ans_id = callcome_id[2];

                if (userModel.isTeacher()) {
                    // The argument is a String, so List.remove(Object) removes the first matching
                    // id rather than an index. The reject screen appears once every member has
                    // rejected.
                    TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.remove(ans_id);
                    if (TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size() == 0) {

                        oppViewSec.removeAllViews();

                        disconnectSession();

                        clearAll();

                        showReject();
                    }

                }

            } else if (words.contains(CALL_COME_HANGUP)) {

                String ans_role = callcome_id[1];
                String ans_id = callcome_id[2];

                // A hangup from role "1" makes students leave; a teacher receiving it stays.
                if(ans_role.equals("1")){

                    if (userModel.isStudent()) {
                        disconnectSession();

                        clearAll();

                        finish();
                    }


                }else {

                    // A teacher drops the member who hung up and ends the call when none are left.
                    if (userModel.isTeacher()) {
                        TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.remove(ans_id);
                        answeredMember.remove(ans_id);
                        if(TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size() == 0) {

                            disconnectSession();

                            clearAll();

                            finish();
                        }
                    } else if (ans_role.equals(userModel.getRole())) {
                        // Any other user leaves only when the hangup carries its own role and id.
                        if (ans_id.equals(userModel.getId())) {
                            disconnectSession();

                            clearAll();

                            finish();
                        }
                    }
                }
            }
        } else if (type.equals(IS_CONNECTED)) {

            // Example: "CONNECT-2-9" gives role "2"; the length check below keeps a payload
            // without a second part from failing.
            String[] callcome_status = data.split("-");

            List<String> words = Arrays.asList(callcome_status);
            if (words.contains(CALL_CONNECTED)) {

                String answer = callcome_status.length > 1 ? callcome_status[1] : "";

                controlView.setVisibility(View.VISIBLE);
                descTv.setText("Calling ...");

                // A student leaves when no stream named "1" has been received yet.
                if(userModel.isStudent() && !registeredStream.contains("1")){
                    disconnectSession();

                    clearAll();

                    finish();
                }

                if (answer.equals("0")) {
                    timeoutText = "Not Answered";
                }


            } else if (words.contains(CALL_BUSY)) {

                // Ignored once any response has arrived, so a busy report after an answer does not
                // end the call.
                if(!is_respond) {

                    timeoutText = "is on another call";
                    rejectTV.setText("is on another call");

                    if(mSession != null) {
                        mSession.sendSignal(CALL_RESPONSE_TYPE, CALL_COME_HANGUP + "-"+ userModel.getRole() +"-"+ userModel.getId());
                    }

                    disconnectSession();

                    clearAll();

                    showReject();
                }

            }
        }
    }


    /**
     * Resets the static call state shared with the rest of the app and stops listening for the
     * close broadcast.
     */
    private void clearAll(){
        TempIntent.QB_CALL_SHOW = false;
        TempIntent.callComeResponse=null;
        answeredMember.clear();

        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Lets other parts of the app end the call screen: stops the ringtone, resets shared state and
     * finishes.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if (action.equals("com.mellato.action.close")) {

                if(mpRingtone != null && mpRingtone.isPlaying()){
                    mpRingtone.stop();
                }

                clearAll();

                finish();
            }
        }

    };

    /**
     * One of the nine display slots; a null subscriber means it is free for addSubscriber.
     */
    static class SubscriberContainer {
        public RelativeLayout container;
        public ToggleButton toggleAudio;
        public Subscriber subscriber;

        public SubscriberContainer(RelativeLayout container, ToggleButton toggleAudio, Subscriber subscriber) {
            this.container = container;
            this.toggleAudio = toggleAudio;
            this.subscriber = subscriber;
        }
    }
}
