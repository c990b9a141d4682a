package com.mellato.realcom.modules.consultation.GroupChat;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.MainActivity;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.firebaseModel.BlastChatModel;
import com.mellato.realcom.handler.image.FilePath;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogAdapter;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogOption;
import com.mellato.realcom.handler.retrofit.ApiService;
import com.mellato.realcom.handler.retrofit.RetroClient;
import com.mellato.realcom.handler.service.RequestHandler;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.FirebaseUtil;
import com.mellato.realcom.handler.util.GlobalUtil;
import com.mellato.realcom.handler.util.LocalBCUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.handler.util.UploadUtil;
import com.mellato.realcom.modules.attendance.AttendanceDetailActivity;
import com.mellato.realcom.modules.attendance.AttendanceModel;
import com.mellato.realcom.modules.attendance.AttendanceStartActivity;
import com.mellato.realcom.modules.attendance.history.AttendanceHistoryActivity;
import com.mellato.realcom.modules.consultation.GroupChat.info.GroupChatInfo;
import com.mellato.realcom.modules.realTest.realTestList.RealTestActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.network.model.UserResultModel;
import com.mellato.realcom.network.model.firebase.ReplyMessageModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.ui.adapters.UserAdapter;
import com.mellato.realcom.util.GsonUtil;
import com.mellato.realcom.util.ImageUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gowtham.library.utils.TrimVideo;
import com.klinker.android.peekview.PeekViewActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Keeps one room open at a time: mFirebaseRef points at URLConfig.FIREBASE/room, and every
 * received or paged message is added to the static chatModel list the adapter was built on, so
 * list changes only show after a notifyDataSetChanged call.
 */
public class GroupChatActivity extends PeekViewActivity {
    private static final String TAG = GroupChatActivity.class.getSimpleName();
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    /**
     * chatType selects what the send button does and is one of "txt", "img", "doc", "word", "ppt",
     * "excel", "aud" or "vid". sectioned is "0" or a yyyy-MM-dd day chosen by doCheckSectioned,
     * and it is written into every outgoing message. ImgName is the server file name for a picked
     * image, and messageContent holds the text or URL of the message being sent.
     */
    String name, pict, room, chat_id, ImgName, messageContent, chatType, imageurl, sectioned;
    String mydate, mydateOnly;
    /**
     * Sent unchanged as the type field of every BlastChatModel this screen writes.
     */
    String type = "Group Chat";
    DatabaseReference mFirebaseRef;
    ImageButton sendButton, sendButtonGray;
    ImageView imageChat, actionImg, actionCamera, cancelImgBtn, pdfBtn, soundBtn, videoBtn, imgRemoveReply;
    ImageView rotateBtn, fileBtn, moreBtn, recordBtn;
    /**
     * Static, so it outlives this instance; onCreate clears it before building the adapter on it.
     * Every loader inserts into it by index, which is why the TempIntent.listMessageKey map of
     * keys to positions must be rebuilt whenever rows are inserted at the top.
     */
    public static List<GroupChatBubbleModel> chatModel = new ArrayList<>();
    GroupChatBubbleAdapter chatAdapter;
    RecyclerView listChat, listUser;
    EditText textEdit;
    RelativeLayout loadingRl, connectingRl, loadMore, loadingView;
    TextView nameTv, typeTv;
    Animation send_button_open, send_button_close;
    /**
     * Read from the extras and checked on every back press to choose between a plain back and
     * relaunching MainActivity.
     */
    Boolean fromAdd, fromNotif;
    LinearLayout clearPDF, clearSound, clearVideo, linearRecord, linearPDF;
    TextView fileNameTv, soundNameTv, recTimeTv, videoNameTv, todayModuleTv;
    LinearLayout linearAttachment, linearActionImg, linearName, lineardVideo, lineardSound;
    LinearLayout pinnedMsgView;
    private StickyRecyclerHeadersDecoration decor;
    UserModel userModel;
    ImageView avatarIv;
    Context context = this;
    ProgressDialog dialog, mProgressDialog;
    /**
     * Request code for the gallery image picker opened by showFileChooser.
     */
    private int PICK_IMAGE_REQUEST = 1;
    FirebaseAuth mAuth;
    CollectionReference groupTimeRef;
    /**
     * Request codes route each onActivityResult branch. TAKE_PHOTO_REQ and TAKE_VIDEO_REQ also
     * serve as permission request codes, and TAKE_VIDEO_REQ covers both the camera recorder and
     * the video picker, so both kinds of video pass through the trimmer.
     */
    final int TAKE_PHOTO_REQ = 100;
    final int TAKE_VIDEO_REQ = 400;
    final int SELECT_FILES = 200;
    final int SELECT_SOUND = 300;
    final int SELECT_VIDEO = 600;
    final int REQUEST_INFO = 700;
    final int REQUEST_ATTENDANCE = 800;
    /**
     * Local path of the attachment waiting to be sent. It is set by onActivityResult or
     * releaseVoice and read by uploadRetrofit on a background thread when send is tapped.
     */
    String selectedFilePath;
    /**
     * Screen wake lock taken whenever an attachment is chosen. Every acquire is preceded by
     * releaseWakeLock, so at most one is held. It is released when the upload call answers or
     * fails, or in onDestroy.
     */
    PowerManager.WakeLock wakeLock;
    SimpleLoading loading;
    private Bitmap bitmap;
    private MediaRecorder audioRecorder;
    /**
     * Voice-note timer state: startTime is the uptime at which recording began, timeInMilliseconds
     * is the elapsed time, timeSwapBuff is an accumulator and updatedTime is their sum. Both the
     * label and the two-second threshold in releaseVoice read updatedTime, and releaseVoice zeroes
     * all four.
     */
    private long startTime = 0L;
    private Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    UserAdapter userAdapter;
    LinearLayoutManager mLinearLayout;
    LocalBroadcastManager localBroadcastManager;
    private DatabaseReference connectedRef;
    private ValueEventListener connectedListener;
    /**
     * Fixed folders under the external storage root, where trimmed videos, camera photos, recorded
     * voice notes and copies of picked documents are written.
     */
    String DIRECTORY_REALCOM_SENT_VIDEOS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomVideos/Sent";
    String DIRECTORY_REALCOM_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomPictures/";
    String DIRECTORY_REALCOM_AUDIO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomAudios/";
    String DIRECTORY_REALCOM_PDF = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomDocuments/";
    String DIRECTORY_CAMERA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
    /**
     * Path of the voice note being recorded. It becomes selectedFilePath when the recording is
     * kept and is deleted when the recording is too short.
     */
    private String audioOutputFile = null;
    /**
     * Quoted message set by a right swipe. It is attached to the next message of any type and
     * cleared after a successful send or when the reply bar is closed.
     */
    ReplyMessageModel replyMessage;
    TextView textReplyName, textReplyMessage;
    LinearLayout viewReply;
    /**
     * Server date string fetched by getDateUTC; doCheckSectioned looks for it among the yyyy-MM-dd
     * dates already used as markers.
     */
    String utcTime = "";

    /**
     * Stops the scroll listener from starting a second page while one is loading. It is set when a
     * page starts and cleared when that page's first, oldest message arrives.
     */
    private boolean is_load = false;
    /**
     * Set by the module-search broadcast so that the next loadMoreMessages value callback scrolls
     * to moduleKey instead of TempIntent.currentKey.
     */
    private boolean isFromLoadModule = false;
    /**
     * Key of the oldest message in the room; paging stops once mLastKey reaches it.
     */
    private String firstkeyMessage = "";
    /**
     * Page size for both the initial query and each older page; loadMoreMessages also passes it as
     * the pixel offset when scrolling.
     */
    private static final int TOTAL_ITEMS_TO_LOAD = 50;
    /**
     * The initial query limit is mCurrentPage times 50, and the scroll listener increments it for
     * each older page.
     */
    private int mCurrentPage = 1;
    /**
     * In loadMessages it counts appended messages and gives each one its index in the key map.
     * During paging it is the insert position at the top of the list and is reset to 0 before each
     * page, so a page keeps its oldest-first order.
     */
    private int itemPost = 0;
    /**
     * Key of the oldest message currently loaded, used as the inclusive endAt bound for the next
     * older page.
     */
    private String mLastKey = "";
    /**
     * Key that the next page will return again because endAt is inclusive. The page loaders skip
     * the message with this key instead of inserting it twice.
     */
    private String mPrevKey = "";
    /**
     * Key of the message where a module starts. It is set from the attendance result or the pinned
     * module bar and used as the startAt bound of the module search.
     */
    private String moduleKey = "";

    ItemTouchHelper itemTouchHelper;
    Uri uriVideo;

    /**
     * UTC timestamps taken in onResume and onPause that bracket one visible session for
     * pushGroupTime.
     */
    String enterTime = "", outTime = "";

    // Updates the recording time label while a voice note is being recorded
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            // Elapsed time since recording started, read from the uptime clock, which does not
            // jump when the wall clock is changed.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            // Converts the total to minutes and zero-padded seconds: 75300 ms gives secs 75, then
            // mins 1 and secs 15, shown as "1:15".
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            recTimeTv.setText(mins + ":" + String.format("%02d", secs));
            // Reposts itself with no delay, so the label keeps refreshing until releaseVoice
            // removes the callback.
            customHandler.postDelayed(this, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_inner);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        nameTv = (TextView) toolbar.findViewById(R.id.name);
        typeTv = (TextView) toolbar.findViewById(R.id.type);
        avatarIv = (ImageView) toolbar.findViewById(R.id.avatar);

        // The signed-in user from preferences supplies the Firestore path, the sender fields of
        // every message, the token for server requests and the ownership check for replies.
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        loading = new SimpleLoading(this);

        mAuth = FirebaseAuth.getInstance();
        // Each user gets a separate session collection named from id and role; for user id 12 it
        // is user_12_ followed by the role. pushGroupTime writes to and queries only this
        // collection.
        groupTimeRef = FirebaseFirestore.getInstance().collection(URLConfig.FIREBASE).document(URLConfig.URL_FIRESTORE_GROUP_TIME)
                .collection("user_" + userModel.getId() + "_" + userModel.getRole());

        Bundle extras = getIntent().getExtras();

        // With no extras every one of these fields stays null. room in particular must be
        // supplied, because mFirebaseRef is built as a child of it further down.
        if (extras != null) {
            name = extras.getString("name");
            pict = extras.getString("pict");
            room = extras.getString("room");
            chat_id = extras.getString("chat_id");
            fromAdd = extras.getBoolean("from_add");
            fromNotif = extras.getBoolean("from_notif");
        }

        nameTv.setText(name);
        typeTv.setText("Group");

        // The picture name is used as the cache signature, so a new name returned from the info
        // screen is loaded fresh instead of being served from Glide's cache.
        Glide.with(this)
                .load(URLConfig.URL_IMG_GROUP + pict)
                .placeholder(R.drawable.group)
                .error(R.drawable.group)
                .signature(new ObjectKey(pict))
                .transform(new CircleCrop())
                .into(avatarIv);

        // No date marker until doCheckSectioned runs from onResume.
        sectioned = "0";
        sendButton = (ImageButton) findViewById(R.id.send);
        sendButtonGray = (ImageButton) findViewById(R.id.send_gray);
        textEdit = (EditText) findViewById(R.id.text);
        imageChat = (ImageView) findViewById(R.id.img);
        actionImg = (ImageView) findViewById(R.id.upload_button);
        actionCamera = (ImageView) findViewById(R.id.camera_button);
        rotateBtn = (ImageView) findViewById(R.id.rotate_button);
        cancelImgBtn = (ImageView) findViewById(R.id.cancel_img_button);
        pdfBtn = (ImageView) findViewById(R.id.pdf_button);
        soundBtn = (ImageView) findViewById(R.id.sound_button);
        videoBtn = (ImageView) findViewById(R.id.video_button);
        recordBtn = (ImageView) findViewById(R.id.record_audio_chat);
        moreBtn = (ImageView) findViewById(R.id.more_menu);
        fileBtn = (ImageView) findViewById(R.id.file_button);
        linearPDF = (LinearLayout) findViewById(R.id.linear_pdf);
        fileNameTv = (TextView) findViewById(R.id.file_name);
        clearPDF = (LinearLayout) findViewById(R.id.clear_pdf);
        lineardSound = (LinearLayout) findViewById(R.id.linear_sound);
        soundNameTv = (TextView) findViewById(R.id.sound_name);
        todayModuleTv = (TextView) findViewById(R.id.module_name);
        clearSound = (LinearLayout) findViewById(R.id.clear_sound);
        lineardVideo = (LinearLayout) findViewById(R.id.linear_video);
        videoNameTv = (TextView) findViewById(R.id.video_name);
        clearVideo = (LinearLayout) findViewById(R.id.clear_video);
        linearName = (LinearLayout) findViewById(R.id.nameLin);
        linearRecord = (LinearLayout) findViewById(R.id.recLin);
        recTimeTv = (TextView) findViewById(R.id.rec_time);
        linearAttachment = (LinearLayout) findViewById(R.id.attachment);
        linearActionImg = (LinearLayout) findViewById(R.id.action_img);
        pinnedMsgView = (LinearLayout) findViewById(R.id.pinned_msg);
        loadingRl = (RelativeLayout) findViewById(R.id.loading_rl);
        loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        connectingRl = (RelativeLayout) findViewById(R.id.connecting_rl);
        loadMore = (RelativeLayout) findViewById(R.id.load_more);
        listChat = (RecyclerView) findViewById(R.id.mainListView);
        listUser = (RecyclerView) findViewById(R.id.userListView);
        viewReply = findViewById(R.id.reply_view);
        textReplyName = findViewById(R.id.text_reply_name);
        textReplyMessage = findViewById(R.id.text_reply_message);
        imgRemoveReply = findViewById(R.id.img_remove_reply);

        // Kept hidden until the connection listener reports that Firebase is connected.
        listChat.setVisibility(View.GONE);

        // Mention callback: when a member is picked from the suggestion list, the partial @word at
        // the end of the text is replaced by a blue @name span followed by a space.
        userAdapter = new UserAdapter(new GeneralPreference(this, new GsonUtil()), new ImageUtil(this), model -> {
            try {
                String finalText = textEdit.getText().toString();
                String username = "<font color='blue'>@" + model.getName() + "</font>";
                // Text that is only "@" becomes the mention by itself.
                if (finalText.equals("@")) {
                    finalText = username + " ";
                } else {
                    // Html.toHtml wraps the text in a paragraph tag whose dir value depends on the
                    // locale. The opening tag for the detected direction and the closing tag are
                    // both stripped to get inline HTML that can be extended. Direction is judged
                    // from the first character of the locale's display name.
                    String currentText = Html.toHtml(textEdit.getText());
                    boolean isRtlLanguage = false;
                    final byte directionality = Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0));
                    if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                        isRtlLanguage = true;
                    }
                    currentText = currentText.replace("<p dir=\"" + (isRtlLanguage ? "rtl" : "ltr") + "\">", "");
                    currentText = currentText.replace("</p>", "");
                    // With no space in the text, the whole partial name is replaced by the mention.
                    int lastSpace = currentText.lastIndexOf(" ");
                    // For "hi @an" the last space is at index 2, so the text becomes "hi " and
                    // then "hi <font color='blue'>@Name</font> ".
                    finalText = lastSpace >= 0 ? currentText.substring(0, lastSpace) + " " : "";
                    finalText = finalText + username + " ";
                }
                // Re-parsing the HTML keeps earlier mentions coloured, and the cursor is moved to
                // the end so typing continues after the inserted name.
                textEdit.setText(Html.fromHtml(finalText));
                Selection.setSelection(textEdit.getText(), textEdit.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        listUser.setLayoutManager(new LinearLayoutManager(GroupChatActivity.this));
        listUser.setAdapter(userAdapter);

        // Starts the load chain: members, then the teacher, then the first key and the messages.
        // No message is loaded until both member requests have returned or failed.
        getUserData();

        // Switches between the chat list and the member suggestions as the user types.
        textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty text, or one ending in a space, closes the suggestions and shows
                    // the chat again.
                    if (s.toString().isEmpty() || s.toString().substring(s.length() - 1).equals(" ")) {
                        listUser.setVisibility(View.GONE);
                        listChat.setVisibility(View.VISIBLE);
                    } else {
                        // Takes the last word: in "hello @jo" it is "@jo", which shows the member
                        // list filtered by "jo". A last word without "@" leaves both lists as they
                        // are.
                        String userStr = s.toString().substring(s.toString().lastIndexOf(" ") + 1);
                        if (userStr.contains("@")) {
                            listChat.setVisibility(View.GONE);
                            listUser.setVisibility(View.VISIBLE);
                            userAdapter.setDataByQuery(userStr.replace("@", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToInfo();
            }
        });

        linearName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToInfo();
            }
        });

        actionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });

        actionCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraDialog(savedInstanceState);
            }
        });

        fileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttachDialog(savedInstanceState);
            }
        });

        // Push-to-talk: pressing starts a voice note and turns the toolbar red, and lifting or
        // cancelling stops it. Returning true on press is what makes the view receive the later
        // lift and cancel events of the same gesture.
        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toolbar.setBackgroundColor(color(R.color.red_bg));
                    recordVoice();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    toolbar.setBackgroundColor(color(R.color.colorPrimary));
                    releaseVoice();
                    return true;
                } else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                    //user slides the view out of bounds
                    toolbar.setBackgroundColor(color(R.color.colorPrimary));
                    releaseVoice();
                    return true;
                }

                return false;
            }
        });

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overflow menu for attendance, attendance history, group info and the test list,
                // all keyed to chat_id.
                PopupMenu popup = new PopupMenu(GroupChatActivity.this, moreBtn);
                popup.getMenuInflater().inflate(R.menu.menu_group_chat, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.att:
                                // checkAttendance asks the server for today's attendance before
                                // choosing which screen to open.
                                checkAttendance();
                                return true;
                            case R.id.att_history:
                                Intent i = new Intent(getApplicationContext(), AttendanceHistoryActivity.class);
                                i.putExtra("group_id", chat_id);
                                // Started for a result so that a module picked in history can
                                // filter the chat and set moduleKey.
                                startActivityForResult(i, REQUEST_ATTENDANCE);
                                return true;
                            case R.id.info:
                                goToInfo();
                                return true;
                            case R.id.realtest:
                                Intent j = new Intent(getApplicationContext(), RealTestActivity.class);
                                j.putExtra("chat_id", chat_id);
                                startActivity(j);
                                return true;
                        }
                        return true;
                    }
                });

                popup.show();
            }
        });

        this.rotateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rotateImage();
            }
        });

        pdfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFiles();
            }
        });

        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSound();
            }
        });

        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoCapture();
            }
        });

        // Each clear button drops the pending attachment and any reply, and returns the composer
        // to plain text mode. setText("") also fires the watchers, which bring back the gray send
        // button and the attachment bar.
        clearPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatType = "txt";
                textEdit.setText("");
                viewReply.setVisibility(View.GONE);
                replyMessage = null;
                textEdit.setVisibility(View.VISIBLE);
                imageChat.setVisibility(View.GONE);
                linearPDF.setVisibility(View.GONE);
                lineardSound.setVisibility(View.GONE);
                lineardVideo.setVisibility(View.GONE);
                cancelImgBtn.setVisibility(View.GONE);
                rotateBtn.setVisibility(View.GONE);
                refreshSendButton();
            }
        });

        clearVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatType = "txt";
                textEdit.setText("");
                viewReply.setVisibility(View.GONE);
                replyMessage = null;
                textEdit.setVisibility(View.VISIBLE);
                imageChat.setVisibility(View.GONE);
                linearPDF.setVisibility(View.GONE);
                lineardSound.setVisibility(View.GONE);
                lineardVideo.setVisibility(View.GONE);
                cancelImgBtn.setVisibility(View.GONE);
                rotateBtn.setVisibility(View.GONE);
                refreshSendButton();
            }
        });

        // Same reset for a pending image, which also hides the image action bar.
        this.cancelImgBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chatType = "txt";
                textEdit.setText("");
                viewReply.setVisibility(View.GONE);
                replyMessage = null;
                textEdit.setVisibility(View.VISIBLE);
                imageChat.setVisibility(View.GONE);
                cancelImgBtn.setVisibility(View.GONE);
                lineardSound.setVisibility(View.GONE);
                lineardVideo.setVisibility(View.GONE);
                rotateBtn.setVisibility(View.GONE);
                linearActionImg.setVisibility(View.GONE);
                refreshSendButton();
            }
        });

        clearSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatType = "txt";
                textEdit.setText("");
                viewReply.setVisibility(View.GONE);
                replyMessage = null;
                textEdit.setVisibility(View.VISIBLE);
                imageChat.setVisibility(View.GONE);
                linearPDF.setVisibility(View.GONE);
                lineardSound.setVisibility(View.GONE);
                lineardVideo.setVisibility(View.GONE);
                cancelImgBtn.setVisibility(View.GONE);
                rotateBtn.setVisibility(View.GONE);
                refreshSendButton();
            }
        });

        // Closing the reply bar only drops the quoted message and keeps the draft.
        imgRemoveReply.setOnClickListener(view -> {
            viewReply.setVisibility(View.GONE);
            replyMessage = null;
        });

        // Open and close animations, run on the send buttons, attachment bar and record button as
        // text appears or disappears.
        send_button_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.send_button_open);
        send_button_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.send_button_close);

        // Placeholder time; the send listener sets mydate again, with an am/pm marker, on every
        // tap.
        mydate = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date()).toString();

        // Every message of the room is a child of this node: sends push new children and loaders
        // query it.
        mFirebaseRef = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child(room);
        // .info/connected is the Firebase client's own connection flag. It changes whenever the
        // connection to the database is made or lost.
        connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedListener = connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                // When connected, the chat is shown and send is enabled at full opacity. When
                // disconnected, send is disabled and dimmed to alpha 100 of 255, and the
                // connecting banner is shown, while the list stays visible once shown.
                if (connected) {
                    listChat.setVisibility(View.VISIBLE);
                    loadingRl.setVisibility(View.GONE);
                    sendButton.setEnabled(true);
                    connectingRl.setVisibility(View.GONE);
                    sendButton.getBackground().setAlpha(255);
                } else {
                    sendButton.setEnabled(false);
                    sendButton.getBackground().setAlpha(100);
                    connectingRl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                System.err.println("aaaaListener was cancelled");
            }
        });

        // Starts in text mode, installs the send listener and hides the colored send button until
        // text is typed.
        chatType = "txt";
        refreshSendButton();
        sendButton.setVisibility(View.INVISIBLE);
        // Returning false lets the EditText handle the touch normally once focus has been enabled,
        // so the cursor and keyboard still appear.
        textEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        // stat records which button is showing: "0" for gray and "1" for colored. The open
        // animations run only on the change from empty to non-empty, while the empty branch runs
        // each time the text becomes empty.
        final TextWatcher watcher = new TextWatcher() {
            String stat = "0";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (this.stat.equals("0")) {
                        GroupChatActivity.this.sendButton.startAnimation(GroupChatActivity.this.send_button_open);
                        GroupChatActivity.this.sendButtonGray.startAnimation(GroupChatActivity.this.send_button_close);
                        GroupChatActivity.this.linearAttachment.startAnimation(GroupChatActivity.this.send_button_close);
                        GroupChatActivity.this.linearAttachment.setVisibility(View.GONE);
                        GroupChatActivity.this.recordBtn.startAnimation(GroupChatActivity.this.send_button_close);
                        GroupChatActivity.this.recordBtn.setVisibility(View.GONE);
                        this.stat = "1";
                    }
                } else if (s.length() == 0) {
                    GroupChatActivity.this.sendButton.startAnimation(GroupChatActivity.this.send_button_close);
                    GroupChatActivity.this.sendButtonGray.startAnimation(GroupChatActivity.this.send_button_open);
                    GroupChatActivity.this.linearAttachment.startAnimation(GroupChatActivity.this.send_button_open);
                    GroupChatActivity.this.linearAttachment.setVisibility(View.VISIBLE);
                    GroupChatActivity.this.recordBtn.startAnimation(GroupChatActivity.this.send_button_open);
                    GroupChatActivity.this.recordBtn.setVisibility(View.VISIBLE);
                    this.stat = "0";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        textEdit.addTextChangedListener(watcher);

        // Reaching the top of the list triggers loading of the next older page.
        listChat.addOnScrollListener(new CustomScrollListener());
        // Both collections are static and may still hold another room's rows, so they are emptied
        // before the adapter is created.
        TempIntent.listMessageKey.clear();
        chatModel.clear();

        // The adapter is handed the same static list that the loaders fill, together with the
        // intent extras.
        this.chatAdapter = new GroupChatBubbleAdapter(GroupChatActivity.chatModel, GroupChatActivity.this, extras);
        decor = new StickyRecyclerHeadersDecoration(chatAdapter);
        mLinearLayout = new LinearLayoutManager(GroupChatActivity.this, RecyclerView.VERTICAL, false);
        // Stacks rows from the bottom, so a short conversation sits next to the composer.
        mLinearLayout.setStackFromEnd(true);
        listChat.setHasFixedSize(true);
        listChat.setLayoutManager(mLinearLayout);
        listChat.setAdapter(chatAdapter);
        listChat.addItemDecoration(decor);

        // A right swipe on a row starts a reply; drag moves are refused.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                try {
                    // The swiped position indexes chatModel directly; a position outside the list
                    // is caught and ignored.
                    GroupChatBubbleModel model = chatModel.get(viewHolder.getLayoutPosition());
                    String message = model.getText();
                    // Non-text messages are quoted as "(Attachment)" instead of their URL.
                    if (!model.getTypeData().equals("txt")) {
                        message = "(Attachment)";
                    }
                    // The sender id is built as type_id to match getUserIdWithRole, and the user's
                    // own messages are labelled "Saya".
                    String idSender = model.getTypeSender() + "_" + model.getIdSender();
                    String name = model.getNameSender();
                    if (idSender.equals(userModel.getUserIdWithRole())) {
                        name = "Saya";
                    }
                    // The quote keeps the message key, which the loaders store through setRoom,
                    // together with the sender and the text shown.
                    replyMessage = new ReplyMessageModel(model.getRoom(), idSender, message);
                    viewReply.setVisibility(View.VISIBLE);
                    textReplyName.setText(name);
                    textReplyMessage.setText(message);
                    // Detaching and reattaching the helper resets the swiped row, so it is drawn
                    // back in place instead of staying swiped away.
                    itemTouchHelper.attachToRecyclerView(null);
                    itemTouchHelper.attachToRecyclerView(listChat);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Passing a third of dX makes the row move a third of the distance the finger
                // moves.
                super.onChildDraw(c, recyclerView, viewHolder, dX / 3, dY, actionState, isCurrentlyActive);
            }
        });
        itemTouchHelper.attachToRecyclerView(listChat);

        // Listens for the module-search broadcast until onDestroy unregisters it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocalBCUtil.STATE_LOAD_SEARCH_MODULE_GC);
        localBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch is asynchronous, so doCheckSectioned below may still see the date from an
        // earlier response or the initial empty string.
        getDateUTC();
        enterTime = StringUtil.dateNowUTC("yyyy-MM-dd HH:mm:ss");
        // DATE_APP holds the device time of the last pause. If the current time is earlier, the
        // clock was set back since then, so a warning is shown and the process is killed two
        // seconds later.
        if (!TempIntent.DATE_APP.equals("")) {
            String datetimenow = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date()).toString();
            try {
                SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                Date todayy = sdfToday.parse(datetimenow);
                Date appDate = sdfToday.parse(TempIntent.DATE_APP);
                if (todayy.before(appDate)) {
                    Toast.makeText(getApplicationContext(), R.string.crash_datetime, Toast.LENGTH_LONG).show();
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(2000);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            finally {
                                // Ends the whole process, not only this screen, from a worker
                                // thread once the toast has had time to appear.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }
                    }.start();
                } else {
                    // The date marker check runs only when the clock check passes or when no pause
                    // time exists yet.
                    doCheckSectioned();
                }
            } catch (ParseException e) {
                System.out.println("error parse date");
            }
        } else {
            doCheckSectioned();
        }
        // Refreshes the pinned module bar on every return to the screen.
        showTodayModule();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved for the clock check in the next onResume.
        TempIntent.DATE_APP = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date()).toString();
        outTime = StringUtil.dateNowUTC("yyyy-MM-dd HH:mm:ss");
        // Each pause closes a session that started at the last onResume.
        pushGroupTime();
    }

    /**
     * Records one session in Firestore and sums this group's still-active sessions; once the total passes
     * MIN_GROUP_TIME a group point is claimed.
     */
    private void pushGroupTime() {
        Map<String, Object> time = new HashMap<>();
        // The difference of the two UTC stamps is divided by 1000 with integer division, so 90500
        // becomes 90.
        time.put("sess_time", StringUtil.printDifferenceLong(enterTime, outTime)/1000);
        time.put("enter_time", enterTime);
        time.put("out_time", outTime);
        time.put("group_id", chat_id);
        Boolean isActive = true;
        // A new session starts as unclaimed; updateGroupPoint later flips status to false once the
        // session has been counted toward a point.
        time.put("status", isActive);
        groupTimeRef.add(time);
        // Reads every unclaimed session of this group for this user. The write just above is not
        // awaited before this query.
        groupTimeRef.whereEqualTo("status", isActive).whereEqualTo("group_id", chat_id).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    int totalTime = 0;
                    ArrayList<String> idDocs = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        // Only sessions still marked true add to the total and are collected for
                        // claiming.
                        boolean val = (Boolean) document.getData().get("status");
                        if (val) {
                            // sess_time is read back through its string form, so a stored number
                            // such as 120 parses as the int 120. Three sessions of 120, 300 and
                            // 200 sum to 620.
                            totalTime += Integer.parseInt(document.getData().get("sess_time").toString());
                            idDocs.add(document.getId());
                        }
                    }
                    // The total must strictly exceed GlobalUtil.MIN_GROUP_TIME; an equal total
                    // waits for the next session.
                    if (totalTime > GlobalUtil.MIN_GROUP_TIME) {
                        updateGroupPoint(idDocs);
                    }
                } else {
                    Log.w(TAG, "Error getting documents.", task.getException());
                }
            }
        });
    }

    /**
     * Asks the server to add a point for this group. When the request succeeds, each counted
     * session document is marked as claimed so it is not summed again.
     */
    private void updateGroupPoint(ArrayList<String> idDocs) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                for (String idDoc : idDocs) {
                    Map<String, Object> time = new HashMap<>();
                    time.put("status", false);
                    groupTimeRef.document(idDoc).update(time);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("group_id", chat_id);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_ADD_GROUP_POINT, URLConfig.API_V1, listener, params));
    }

    @Override
    public void onBackPressed() {
        // Leaving after adding a group, or after opening from a notification, relaunches
        // MainActivity with the screens above it closed; otherwise a normal back is done. Every
        // path sets TempIntent.INTENT to CONSULTATION_DOCTOR.
        if (!this.fromAdd) {
            if (this.fromNotif) {
                Intent intent = new Intent(this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP: an existing MainActivity is reused and the screens
                // above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TempIntent.INTENT = TempIntent.CONSULTATION_DOCTOR;
                startActivity(intent);
                finish();
            } else {
                TempIntent.INTENT = TempIntent.CONSULTATION_DOCTOR;
                super.onBackPressed();
            }
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TempIntent.INTENT = TempIntent.CONSULTATION_DOCTOR;
            startActivity(intent);
            finish();
        }
        // Stops audio started from message bubbles: the static player registry is cleared, and
        // each playing player is rewound and paused.
        TempIntent.regSourceMediaPlayer.clear();
        for (MediaPlayer m : TempIntent.mPlayerList) {
            if (m != null && m.isPlaying()) {
                m.seekTo(0);
                m.pause();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Only the toolbar home arrow is handled here. It repeats the back-press navigation and
        // media cleanup and reports the item as consumed.
        if (i != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        if (!fromAdd) {
            if (fromNotif) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TempIntent.INTENT = TempIntent.CONSULTATION_DOCTOR;
                startActivity(intent);
                finish();
            } else {
                TempIntent.INTENT = TempIntent.CONSULTATION_DOCTOR;
                super.onBackPressed();
            }
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TempIntent.INTENT = TempIntent.CONSULTATION_DOCTOR;
            startActivity(intent);
            finish();
        }
        TempIntent.regSourceMediaPlayer.clear();
        for (MediaPlayer m : TempIntent.mPlayerList) {
            if (m!= null && m.isPlaying()) {
                m.seekTo(0);
                m.pause();
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Listeners registered on Firebase must be removed by hand or they keep firing after the
        // screen is gone. The two message listeners are kept in TempIntent and are removed only if
        // one was ever set.
        super.onDestroy();
        if (TempIntent.loadListener != null) {
            mFirebaseRef.removeEventListener(TempIntent.loadListener);
        }
        if (TempIntent.loadMoreListener != null) {
            mFirebaseRef.removeEventListener(TempIntent.loadMoreListener);
        }
        // Removes the connection watcher, the module-search receiver and any held wake lock.
        connectedRef.removeEventListener(connectedListener);
        localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        releaseWakeLock();
    }

    /**
     * Does nothing when no lock exists or it has already been released, so callers can run it
     * before each new acquire.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri filePath;
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery image: it is decoded into bitmap for preview, rotation and the later Base64
        // upload, and the composer switches to image mode.
        if (requestCode == this.PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                this.imageChat.setVisibility(View.VISIBLE);
                this.textEdit.setVisibility(View.GONE);
                textEdit.setText("");
                viewReply.setVisibility(View.GONE);
                replyMessage = null;
                // Reads the full-size image into memory.
                this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                this.imageChat.setImageBitmap(this.bitmap);
                this.rotateBtn.setVisibility(View.VISIBLE);
                this.cancelImgBtn.setVisibility(View.VISIBLE);
                this.linearPDF.setVisibility(View.GONE);
                this.lineardSound.setVisibility(View.GONE);
                this.lineardVideo.setVisibility(View.GONE);
                this.linearActionImg.setVisibility(View.VISIBLE);
                // The name uses the current time in milliseconds, so images picked in the same
                // room get different names.
                this.ImgName = room + System.currentTimeMillis() + ".jpg";
                // The hidden EditText is given a URL so the send listener's non-empty check
                // passes; for images the URL is rebuilt from ImgName on send.
                this.textEdit.setText(URLConfig.URL_IMG_CHATDOCTOR + this.ImgName);
                this.chatType = "img";
                refreshSendButton();
                this.sendButton.startAnimation(this.send_button_open);
                this.sendButtonGray.startAnimation(this.send_button_close);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == TAKE_PHOTO_REQ && resultCode == RESULT_OK) {
            try {
                this.imageChat.setVisibility(View.VISIBLE);
                this.textEdit.setVisibility(View.GONE);
                textEdit.setText("");
                viewReply.setVisibility(View.GONE);
                replyMessage = null;
                this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageurl));
                this.rotateBtn.setVisibility(View.VISIBLE);
                this.imageChat.setImageBitmap(this.bitmap);
                this.rotateBtn.setVisibility(View.VISIBLE);
                this.cancelImgBtn.setVisibility(View.VISIBLE);
                this.linearPDF.setVisibility(View.GONE);
                this.lineardSound.setVisibility(View.GONE);
                this.lineardVideo.setVisibility(View.GONE);
                this.linearActionImg.setVisibility(View.VISIBLE);
                this.ImgName = room + System.currentTimeMillis() + ".jpg";
                this.textEdit.setText(URLConfig.URL_IMG_CHATDOCTOR + this.ImgName);
                this.chatType = "img";
                refreshSendButton();
                this.sendButton.startAnimation(this.send_button_open);
                this.sendButtonGray.startAnimation(this.send_button_close);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == SELECT_FILES && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri content_describer = data.getData();
            try {
                String ext = UploadUtil.getFileExtension(this, content_describer);
                if (ext != null) {
                    if (ext.equals("pdf") || ext.equals("doc") || ext.equals("docx") || ext.equals("ppt") || ext.equals("pptx") || ext.equals("xls") || ext.equals("xlsx") || ext.equals("csv")) {
                        if (ext.equals("pdf")) {
                            chatType = "doc";
                        } else if (ext.equals("doc") || ext.equals("docx")) {
                            chatType = "word";
                        } else if (ext.equals("ppt") || ext.equals("pptx")) {
                            chatType = "ppt";
                        } else if (ext.equals("xls") || ext.equals("xlsx") || ext.equals("csv")) {
                            chatType = "excel";
                        }
                        refreshSendButton();
                        this.sendButton.startAnimation(this.send_button_open);
                        this.sendButtonGray.startAnimation(this.send_button_close);
                        this.imageChat.setVisibility(View.GONE);
                        this.textEdit.setVisibility(View.GONE);
                        this.linearPDF.setVisibility(View.VISIBLE);
                        this.cancelImgBtn.setVisibility(View.GONE);
                        this.rotateBtn.setVisibility(View.GONE);
                        this.lineardSound.setVisibility(View.GONE);
                        this.lineardVideo.setVisibility(View.GONE);
                        this.linearActionImg.setVisibility(View.VISIBLE);
                        this.linearActionImg.setVisibility(View.VISIBLE);
                        // A bright-screen wake lock is held from here until the upload answers.
                        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                        releaseWakeLock();
                        this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
                        this.wakeLock.acquire();
                        filePath = data.getData();
                        // A direct file path is used when the helper can resolve one. Otherwise
                        // the content is copied into the documents folder, so the upload has a
                        // real file to read.
                        selectedFilePath = FilePath.getPath(this, filePath);
                        if (selectedFilePath != null && !selectedFilePath.equals("")) {
                            String[] splitpath = selectedFilePath.split("/");
                            String file_name = splitpath[splitpath.length - 1];
                            // Spaces become underscores, and every character other than letters,
                            // underscore and dot is dropped, digits included: "Report 2 v1.pdf"
                            // becomes "Report__v.pdf".
                            file_name = file_name.replace(" ", "_").replaceAll("[^_.a-zA-Z]", "");
                            // The URL is only a placeholder for the non-empty check; the URL
                            // actually sent comes from the server's reply.
                            textEdit.setText(URLConfig.URL_DIR_GLOBAL + file_name);
                            fileNameTv.setText(file_name);
                        } else {
                            // The display name comes from the provider when no path is available.
                            Cursor returnCursor = getContentResolver().query(filePath, null, null, null, null);
                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            returnCursor.moveToFirst();
                            String fileName = returnCursor.getString(nameIndex);
                            returnCursor.close();
                            fileName = fileName.replace(" ", "_").replaceAll("[^_.a-zA-Z]", "");

                            // Both streams close automatically. The copy moves up to 1024 bytes
                            // per read until read returns -1 at the end of the stream.
                            try (InputStream data_inputstream = getContentResolver().openInputStream(filePath)) {
                                new File(DIRECTORY_REALCOM_PDF).mkdirs();
                                String to_path = DIRECTORY_REALCOM_PDF + fileName;
                                try (OutputStream output = new FileOutputStream(to_path)) {
                                    byte[] buffer = new byte[1024];
                                    int size;
                                    while ((size = data_inputstream.read(buffer)) != -1) {
                                        output.write(buffer, 0, size);
                                    }
                                    output.flush();
                                }

                                // The upload now reads the local copy.
                                selectedFilePath = DIRECTORY_REALCOM_PDF + fileName;

                                textEdit.setText(URLConfig.URL_DIR_GLOBAL + fileName);
                                fileNameTv.setText(fileName);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        Toast.makeText(this, "Can only upload PDF or Office files", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    Toast.makeText(this, "Can only upload PDF or Office files", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        } else if (requestCode == SELECT_SOUND && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            this.chatType = "aud";
            this.refreshSendButton();
            this.sendButton.startAnimation(this.send_button_open);
            this.sendButtonGray.startAnimation(this.send_button_close);
            this.imageChat.setVisibility(View.GONE);
            this.textEdit.setVisibility(View.GONE);
            this.linearPDF.setVisibility(View.GONE);
            this.cancelImgBtn.setVisibility(View.GONE);
            this.rotateBtn.setVisibility(View.GONE);
            this.lineardSound.setVisibility(View.VISIBLE);
            this.lineardVideo.setVisibility(View.GONE);
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            releaseWakeLock();
            this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
            this.wakeLock.acquire();
            filePath = data.getData();
            selectedFilePath = FilePath.getPath(this, filePath);
            if (selectedFilePath != null && !selectedFilePath.equals("")) {
                String[] splitpath = selectedFilePath.split("/");
                String file_name = splitpath[splitpath.length - 1];
                file_name = file_name.replace(" ", "_");
                this.textEdit.setText(URLConfig.URL_DIR_GLOBAL + file_name);
                this.soundNameTv.setText(file_name);
            } else {
                Toast.makeText(this, "Can't upload file", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == TAKE_VIDEO_REQ && resultCode == RESULT_OK) {
            // Camera recordings and videos from openVideo arrive here and go to the trimmer. The
            // trimmed file comes back under TrimVideo.VIDEO_TRIMMER_REQ_CODE.
            Uri videoUri = data.getData();
            if (videoUri != null) {
                startTrimActivity(videoUri);
            } else {
                Toast.makeText(this, "Cannot retrieve selected video", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == TrimVideo.VIDEO_TRIMMER_REQ_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            this.chatType = "vid";
            this.refreshSendButton();
            this.sendButton.startAnimation(this.send_button_open);
            this.sendButtonGray.startAnimation(this.send_button_close);
            this.imageChat.setVisibility(View.GONE);
            this.textEdit.setVisibility(View.GONE);
            this.linearPDF.setVisibility(View.GONE);
            this.cancelImgBtn.setVisibility(View.GONE);
            this.rotateBtn.setVisibility(View.GONE);
            this.lineardSound.setVisibility(View.GONE);
            this.lineardVideo.setVisibility(View.VISIBLE);
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            releaseWakeLock();
            this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
            this.wakeLock.acquire();
            selectedFilePath = TrimVideo.getTrimmedVideoPath(data);

            if (selectedFilePath != null && !selectedFilePath.equals("")) {
                String[] splitpath = selectedFilePath.split("/");
                String file_name = splitpath[splitpath.length - 1];
                file_name = file_name.replace(" ", "_");
                this.textEdit.setText(URLConfig.URL_DIR_GLOBAL + file_name);
                this.videoNameTv.setText(file_name);
            } else {
                Toast.makeText(this, "Can't upload file", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == SELECT_VIDEO && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            this.chatType = "vid";
            this.refreshSendButton();
            this.sendButton.startAnimation(this.send_button_open);
            this.sendButtonGray.startAnimation(this.send_button_close);
            this.imageChat.setVisibility(View.GONE);
            this.textEdit.setVisibility(View.GONE);
            this.linearPDF.setVisibility(View.GONE);
            this.cancelImgBtn.setVisibility(View.GONE);
            this.rotateBtn.setVisibility(View.GONE);
            this.lineardSound.setVisibility(View.GONE);
            this.lineardVideo.setVisibility(View.VISIBLE);
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            releaseWakeLock();
            this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
            this.wakeLock.acquire();
            uriVideo = data.getData();
            selectedFilePath = FilePath.getPath(this, uriVideo);

            if (selectedFilePath != null && !selectedFilePath.equals("")) {
                String[] splitpath = selectedFilePath.split("/");
                String file_name = splitpath[splitpath.length - 1];
                file_name = file_name.replace(" ", "_");
                this.textEdit.setText(URLConfig.URL_DIR_GLOBAL + file_name);
                this.videoNameTv.setText(file_name);
            } else {
                Toast.makeText(this, "Can't upload file", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == REQUEST_INFO && resultCode == RESULT_OK) {
            this.pict = data.getStringExtra("result");

            Glide.with(this)
                    .load(URLConfig.URL_IMG_GROUP + this.pict)
                    .placeholder(R.drawable.group)
                    .error(R.drawable.group)
                    .signature(new ObjectKey(pict))
                    .transform(new CircleCrop())
                    .into(this.avatarIv);

        } else if (requestCode == REQUEST_ATTENDANCE && resultCode == 1) {
            final String msg = data.getStringExtra("module");
            moduleKey = data.getStringExtra("module_key");
            chatAdapter.getFilter().filter(msg);
        }
    }

    /**
     * The trimmer writes its output to the sent-videos folder.
     */
    private void startTrimActivity(@NonNull Uri uri) {
        TrimVideo.activity(uri.toString())
                .setDestination(DIRECTORY_REALCOM_SENT_VIDEOS)
                .start(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the photo permission result continues straight into the capture. Any other request
        // code goes to the superclass, so the user taps again after granting.
        if (requestCode == TAKE_PHOTO_REQ) {
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Camera not allowed", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                }
                if (photoFile != null) {
                    // A plain file URI is passed as the output target. cameraCapture has already
                    // reset the StrictMode VM policy before asking for permission, which turns off
                    // the check that rejects file URIs leaving the app.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(intent, TAKE_PHOTO_REQ);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opened for a result so that a changed group picture comes back through REQUEST_INFO.
     */
    private void goToInfo() {
        Intent intent = new Intent(this, GroupChatInfo.class);
        intent.putExtra("group_id",this.chat_id);
        intent.putExtra("group_name",this.name);
        intent.putExtra("group_pict", this.pict);
        startActivityForResult(intent, REQUEST_INFO);
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        // Any image type through the system picker; the result lands in the PICK_IMAGE_REQUEST
        // branch.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), this.PICK_IMAGE_REQUEST);
    }

    private int color(int resId) {
        return ContextCompat.getColor(getApplicationContext(), resId);
    }

    /**
     * The choice is matched by its label: exactly "Take Picture" captures a photo, and any other
     * option records video.
     */
    private void showCameraDialog(Bundle savedInstanceState) {
        LovelyDialogAdapter adapter = new LovelyDialogAdapter(this, loadCameraOptions());
        new LovelyChoiceDialog(this)
                .setTopColor(color(R.color.colorPrimary))
                .setTitle("Select Camera Action")
                .setIcon(R.drawable.ic_camera_alt_white_24dp)
                .setItems(adapter, new LovelyChoiceDialog.OnItemSelectedListener<LovelyDialogOption>() {
                    @Override
                    public void onItemSelected(int position, LovelyDialogOption item) {
                        if (item.description.equals("Take Picture")) {
                            cameraCapture();
                        } else {
                            videoCapture();
                        }
                    }
                })
                .setSavedInstanceState(savedInstanceState)
                .show();
    }

    /**
     * The labels must equal the strings loaded from R.array.file exactly; an unmatched option does
     * nothing.
     */
    private void showAttachDialog(Bundle savedInstanceState) {
        LovelyDialogAdapter adapter = new LovelyDialogAdapter(this, loadFileOptions());
        new LovelyChoiceDialog(this)
                .setTopColor(color(R.color.colorPrimary))
                .setTitle("Select File Category")
                .setIcon(R.drawable.ic_attachment_white_24dp)
                .setItems(adapter, new LovelyChoiceDialog.OnItemSelectedListener<LovelyDialogOption>() {
                    @Override
                    public void onItemSelected(int position, LovelyDialogOption item) {
                        if (item.description.equals("Picture")) {
                            showFileChooser();
                        } else if (item.description.equals("Video")) {
                            openVideo();
                        } else if (item.description.equals("Sound")) {
                            openSound();
                        } else if (item.description.equals("PDF or Office Files")) {
                            openFiles();
                        }
                    }
                })
                .setSavedInstanceState(savedInstanceState)
                .show();
    }

    private List<LovelyDialogOption> loadCameraOptions() {
        List<LovelyDialogOption> options = new ArrayList<>();
        String[] data = getResources().getStringArray(R.array.camera);
        for (String s : data) {
            // Each array entry is split on "%" and only the first part is shown, so an entry "A%B"
            // becomes the label "A".
            String[] item = s.split("%");
            options.add(new LovelyDialogOption(item[0]));
        }
        return options;
    }

    private List<LovelyDialogOption> loadFileOptions() {
        List<LovelyDialogOption> options = new ArrayList<>();
        String[] data = getResources().getStringArray(R.array.file);
        for (String s : data) {
            // Same splitting as for the camera options, applied to the file categories.
            String[] item = s.split("%");
            options.add(new LovelyDialogOption(item[0]));
        }
        return options;
    }

    public void rotateImage() {
        Matrix matrix = new Matrix();
        // Positive degrees rotate clockwise on screen, so each tap turns the preview a further
        // quarter turn. The rotated bitmap replaces the original and is what uploadImage later
        // encodes.
        matrix.postRotate(90.0f);
        this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        this.imageChat.setImageBitmap(this.bitmap);
    }

    private File createImageFile() throws IOException {
        // Creates the pictures folder if it is missing. createTempFile adds a unique part between
        // the timestamp prefix and ".jpg".
        new File(DIRECTORY_REALCOM_IMAGE).mkdirs();
        File image = File.createTempFile(
                "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_",
                ".jpg",
                new File(DIRECTORY_REALCOM_IMAGE).getAbsoluteFile()
        );
        // Kept as a "file:" URI string so the TAKE_PHOTO_REQ branch can parse it back and read the
        // photo.
        imageurl = "file:" + image.getAbsolutePath();
        return image;
    }

    private void cameraCapture() {
        // Installing a freshly built VmPolicy clears any StrictMode VM checks, including the one
        // that throws when a file URI leaves the app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Checks for a camera before asking for permission; without one only a toast is shown.
        if (getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera")) {
            int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException e) {
                    }
                    if (photoFile != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        startActivityForResult(intent, TAKE_PHOTO_REQ);
                    }
                }
            }
        } else {
            Toast.makeText(getApplication(), "Camera not found", Toast.LENGTH_LONG).show();
        }
    }

    private void videoCapture() {

        if (getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera")) {
            int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestVideoCameraPermission();
            } else {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Quality value 1 asks the camera app for high quality; the result returns under
                // TAKE_VIDEO_REQ.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, TAKE_VIDEO_REQ);
            }
        } else {
            Toast.makeText(getApplication(), "Camera not found", Toast.LENGTH_LONG).show();
        }
    }

    private void requestCameraPermission() {
        // When the user has refused before, a dialog explains first, and the request is made only
        // after "yes".
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            new AlertDialog.Builder(this)
                    .setMessage("Allow access camera?")
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            ActivityCompat.requestPermissions(GroupChatActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQ);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQ);
        }
    }

    private void requestVideoCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            new AlertDialog.Builder(this)
                    .setMessage("Allow access camera?")
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            ActivityCompat.requestPermissions(GroupChatActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, TAKE_VIDEO_REQ);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            // Uses TAKE_VIDEO_REQ as the permission request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, TAKE_VIDEO_REQ);
        }
    }

    public void openFiles() {
        Intent intent = new Intent();
        // Any application MIME type can be picked; the extension check in onActivityResult narrows
        // it down.
        intent.setType("application/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Files "), this.SELECT_FILES);
    }

    public void openSound() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Sound "), this.SELECT_SOUND);
    }

    public void openVideo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Uses TAKE_VIDEO_REQ rather than SELECT_VIDEO, so a picked video is trimmed just like a
        // recorded one.
        startActivityForResult(Intent.createChooser(intent, "Select Video"), TAKE_VIDEO_REQ);
    }

    public void recordVoice() {

        // Without the microphone permission only a request is made, and the press must be repeated
        // after granting.
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (result != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    777
            );

        } else {
            linearRecord.setVisibility(View.VISIBLE);
            linearName.setVisibility(View.GONE);
            // The name joins the user identifier with the millisecond, the hour, the minute and
            // the millisecond again. Identifier u7 at millisecond 250, hour 3, minute 41 gives
            // record_u7250341250.mp4. The two millisecond readings come from separate calendars
            // and may differ.
            String fileName = "record_" + userModel.getIdentifier() + Calendar.getInstance().get(Calendar.MILLISECOND) + Calendar.getInstance().get(Calendar.HOUR) + Calendar.getInstance().get(Calendar.MINUTE) + Calendar.getInstance().get(Calendar.MILLISECOND) + ".mp4";
            audioOutputFile = DIRECTORY_REALCOM_AUDIO + fileName;
            audioRecorder = new MediaRecorder();
            audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MPEG-4 container with AAC audio. Source, format, encoder and output file are set in
            // this order before prepare.
            audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            audioRecorder.setOutputFile(audioOutputFile);
            startTime = SystemClock.uptimeMillis();
            // The timer starts before prepare, so the label runs even if prepare or start throws.
            customHandler.postDelayed(updateTimerThread, 0);
            try {
                audioRecorder.prepare();
                audioRecorder.start();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    public void releaseVoice() {

        // Like recordVoice, it only makes a permission request when the microphone permission is
        // missing.
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (result != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    777
            );

        } else {
            linearRecord.setVisibility(View.GONE);
            linearName.setVisibility(View.VISIBLE);
            this.imageChat.setVisibility(View.GONE);
            this.textEdit.setVisibility(View.GONE);
            this.linearPDF.setVisibility(View.GONE);
            this.cancelImgBtn.setVisibility(View.GONE);
            this.rotateBtn.setVisibility(View.GONE);
            this.lineardSound.setVisibility(View.VISIBLE);
            this.lineardVideo.setVisibility(View.GONE);

            // Only recordings longer than 2000 ms are kept; the elapsed time comes from the timer
            // runnable.
            if (updatedTime > 2000) {
                // All timer fields are zeroed so the next recording starts at 0:00.
                timeSwapBuff += timeInMilliseconds;
                customHandler.removeCallbacks(updateTimerThread);
                startTime = 0L;
                timeInMilliseconds = 0L;
                timeSwapBuff = 0L;
                updatedTime = 0L;
                try {
                    // stop can throw IllegalStateException when the recorder never started, and
                    // that exception is logged.
                    audioRecorder.stop();
                    audioRecorder.release();
                    audioRecorder = null;
                } catch (IllegalStateException ise) {
                    ise.printStackTrace();
                }
                this.chatType = "aud";
                this.refreshSendButton();
                this.sendButton.startAnimation(this.send_button_open);
                this.sendButtonGray.startAnimation(this.send_button_close);
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                releaseWakeLock();
                this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
                this.wakeLock.acquire();
                // The recording becomes the pending audio attachment and is sent through the same
                // upload path as a picked audio file.
                selectedFilePath = audioOutputFile;
                if (selectedFilePath != null && !selectedFilePath.equals("")) {
                    String[] splitpath = selectedFilePath.split("/");
                    String file_name = splitpath[splitpath.length - 1];
                    file_name = file_name.replace(" ", "_");
                    this.textEdit.setText(URLConfig.URL_DIR_GLOBAL + file_name);
                    this.soundNameTv.setText(file_name);
                } else {
                    Toast.makeText(this, "Can't upload file", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Recordings of two seconds or less are discarded
                timeSwapBuff += timeInMilliseconds;
                customHandler.removeCallbacks(updateTimerThread);
                startTime = 0L;
                timeInMilliseconds = 0L;
                timeSwapBuff = 0L;
                updatedTime = 0L;
                // reset then release frees the recorder, and the partial file is deleted before
                // the composer returns to text mode.
                audioRecorder.reset();
                audioRecorder.release();
                audioRecorder = null;

                File tobeDeletedFile = new File(audioOutputFile);
                tobeDeletedFile.delete();

                chatType = "txt";
                textEdit.setText("");
                viewReply.setVisibility(View.GONE);
                replyMessage = null;
                textEdit.setVisibility(View.VISIBLE);
                imageChat.setVisibility(View.GONE);
                linearPDF.setVisibility(View.GONE);
                lineardSound.setVisibility(View.GONE);
                lineardVideo.setVisibility(View.GONE);
                cancelImgBtn.setVisibility(View.GONE);
                rotateBtn.setVisibility(View.GONE);
                refreshSendButton();
            }
        }
    }

    /**
     * Installs one click listener that decides at tap time, from chatType, which of the send paths
     * runs.
     */
    public void refreshSendButton() {
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Time of sending in 24-hour form followed by an am/pm marker; every send path
                // reads mydate when building the message.
                mydate = DateFormat.format("yyyy-MM-dd kk:mm:ss a", new Date()).toString();
                messageContent = textEdit.getText().toString();
                linearActionImg.setVisibility(View.GONE);
                // An empty composer sends nothing and only logs.
                if (messageContent.length() != 0) {
                    if (chatType.equals("img")) {
                        // The stored URL is the image folder plus ImgName, the same name that
                        // uploadImage posts to the server.
                        messageContent = URLConfig.URL_IMG_CHATDOCTOR + ImgName;
                        uploadImage();
                    } else if (chatType.equals("txt")) {
                        // Text message. The first argument is the group name here, while the
                        // upload path passes the server file name in that slot.
                        BlastChatModel chat = new BlastChatModel(
                                name,
                                userModel.getName(),
                                messageContent,
                                mydate,
                                type,
                                chatType,
                                userModel.getId(),
                                userModel.getRole(),
                                sectioned,
                                replyMessage
                        );
                        // push creates a new child with a key that sorts by creation time, which
                        // is what the key-ordered paging relies on.
                        mFirebaseRef.push().setValue(chat)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        textEdit.setText("");
                                        viewReply.setVisibility(View.GONE);
                                        replyMessage = null;
                                        // The side effects run only after Firebase confirms the
                                        // write. doCheckSectioned then recomputes the marker, so
                                        // once a message carrying today's date is stored, the
                                        // following ones get "0".
                                        changeStatus(messageContent);
                                        pushNotif(messageContent);
                                        doCheckSectioned();
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // On failure the Firebase session is checked and a toast is shown;
                                // the draft stays in place.
                                FirebaseUtil.checkSessionAuthFirebase(GroupChatActivity.this);
                                ToastUtil.showShort(GroupChatActivity.this, "Failed sending message");
                            }
                        });
                    } else if (chatType.equals("doc")) {
                        // The progress dialog opens on the UI thread, and the upload is prepared
                        // on a worker thread. The dialog is closed in uploadRetrofit's callbacks,
                        // or here on OutOfMemoryError.
                        dialog = ProgressDialog.show(GroupChatActivity.this, "", "Uploading pdf...", true);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // The label "PDF FILE" is later sent as the notification text
                                    // and status message instead of the URL.
                                    uploadRetrofit(selectedFilePath, "PDF FILE");
                                } catch (final OutOfMemoryError e) {
                                    GroupChatActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(GroupChatActivity.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            }
                        }).start();

                    } else if (chatType.equals("word")) {
                        // Same flow for Word files, labelled "WORD FILE".
                        dialog = ProgressDialog.show(GroupChatActivity.this, "", "Uploading doc...", true);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    uploadRetrofit(selectedFilePath, "WORD FILE");
                                } catch (final OutOfMemoryError e) {
                                    GroupChatActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(GroupChatActivity.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            }
                        }).start();

                    } else if (chatType.equals("ppt")) {
                        // Same flow for presentation files, labelled "PPT FILE".
                        dialog = ProgressDialog.show(GroupChatActivity.this, "", "Uploading ppt...", true);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    uploadRetrofit(selectedFilePath, "PPT FILE");
                                } catch (final OutOfMemoryError e) {
                                    GroupChatActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(GroupChatActivity.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            }
                        }).start();

                    } else if (chatType.equals("excel")) {
                        // Same flow for spreadsheet and CSV files, labelled "EXCEL FILE".
                        dialog = ProgressDialog.show(GroupChatActivity.this, "", "Uploading excel...", true);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    uploadRetrofit(selectedFilePath, "EXCEL FILE");
                                } catch (final OutOfMemoryError e) {
                                    GroupChatActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(GroupChatActivity.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            }
                        }).start();

                    } else if (chatType.equals("aud")) {
                        // Same flow for picked audio and recorded voice notes, labelled "AUDIO
                        // FILE".
                        dialog = ProgressDialog.show(GroupChatActivity.this, "", "Uploading audio...", true);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    uploadRetrofit(selectedFilePath, "AUDIO FILE");
                                } catch (final OutOfMemoryError e) {
                                    GroupChatActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(GroupChatActivity.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            }
                        }).start();

                    } else if (chatType.equals("vid")) {
                        // Same flow for trimmed or picked video, labelled "VIDEO FILE".
                        dialog = ProgressDialog.show(GroupChatActivity.this, "", "Uploading video...", true);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    uploadRetrofit(selectedFilePath, "VIDEO FILE");
                                } catch (final OutOfMemoryError e) {
                                    GroupChatActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(GroupChatActivity.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            }
                        }).start();

                    }
                } else {
                    System.out.println("asas_" + messageContent + "_asas");
                }
            }
        });
    }

    /**
     * Sends the file as multipart form data, then checks that the returned URL answers before
     * pushing the message. It runs on the worker thread started by the send listener, while the
     * Retrofit callbacks arrive on the main thread.
     */
    private void uploadRetrofit(String filePath, final String typeFile) {
        String[] splitpath = filePath.split("/");
        String file_name = splitpath[splitpath.length - 1];
        file_name = file_name.replace(" ", "_").replaceAll("[^_.a-zA-Z0-9]", "");
        ApiService service = RetroClient.getApiService();

        final File file = new File(filePath);
        // The form field is "uploaded_file", and the part keeps the file's on-disk name.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        final MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName(), requestBody);
        // 52428800 is 50 × 1024 × 1024 bytes, the 50 MB limit named in the toast. A larger file is
        // refused without contacting the server.
        if (file.length() <= 52428800) {
            service.uploadRetrofit(body)
                    .enqueue(
                            new Callback<com.mellato.realcom.handler.retrofit.response.Result>() {
                                @Override
                                public void onResponse(Call<com.mellato.realcom.handler.retrofit.response.Result> call, retrofit2.Response<com.mellato.realcom.handler.retrofit.response.Result> response) {
                                    // The dialog and the wake lock end with the upload call
                                    // itself, before the reachability check.
                                    dialog.dismiss();
                                    releaseWakeLock();
                                    if (response.isSuccessful()) {
                                        // The body holds the stored file name, or "error" when the
                                        // server refused the file.
                                        final String result = response.body().getResult();
                                        if (!result.equals("error")) {
                                            messageContent = URLConfig.URL_DIR_GLOBAL + result;
                                            // Confirm the uploaded file is reachable before posting the message
                                            Thread checksrc = new Thread() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // setFollowRedirects is static and applies to every
                                                        // HttpURLConnection in the process. With it off, a
                                                        // redirect counts as a failure, because only 200 is
                                                        // accepted.
                                                        HttpURLConnection.setFollowRedirects(false);
                                                        HttpURLConnection con = (HttpURLConnection) new URL(messageContent).openConnection();
                                                        // HEAD asks for the headers only, so the file is not
                                                        // downloaded again.
                                                        con.setRequestMethod("HEAD");
                                                        if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                                            // The Firebase write and the UI reset go back to the
                                                            // main thread.
                                                            GroupChatActivity.this.runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                    messageContent = URLConfig.URL_DIR_GLOBAL + result;
                                                                    BlastChatModel chat = new BlastChatModel(
                                                                            result,
                                                                            userModel.getName(),
                                                                            messageContent,
                                                                            mydate,
                                                                            type,
                                                                            chatType,
                                                                            userModel.getId(),
                                                                            userModel.getRole(),
                                                                            sectioned,
                                                                            replyMessage
                                                                    );
                                                                    mFirebaseRef.push().setValue(chat)
                                                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                                @Override
                                                                                public void onSuccess(Void aVoid) {
                                                                                    textEdit.setText("");
                                                                                    viewReply.setVisibility(View.GONE);
                                                                                    replyMessage = null;
                                                                                    // The notification and the status carry the label,
                                                                                    // such as "PDF FILE", not the URL.
                                                                                    pushNotif(typeFile);
                                                                                    changeStatus(typeFile);
                                                                                    chatType = "txt";
                                                                                    textEdit.setVisibility(View.VISIBLE);
                                                                                    imageChat.setVisibility(View.GONE);
                                                                                    rotateBtn.setVisibility(View.GONE);
                                                                                    cancelImgBtn.setVisibility(View.GONE);
                                                                                    linearPDF.setVisibility(View.GONE);
                                                                                    lineardSound.setVisibility(View.GONE);
                                                                                    lineardVideo.setVisibility(View.GONE);
                                                                                    // The composer returns to text mode and the date
                                                                                    // marker is recomputed, as after a text send.
                                                                                    refreshSendButton();
                                                                                    doCheckSectioned();
                                                                                }
                                                                            }).addOnFailureListener(new OnFailureListener() {
                                                                        @Override
                                                                        public void onFailure(@NonNull Exception e) {
                                                                            FirebaseUtil.checkSessionAuthFirebase(GroupChatActivity.this);
                                                                            ToastUtil.showShort(GroupChatActivity.this, "Failed sending message");
                                                                        }
                                                                    });

                                                                }
                                                            });
                                                        } else {
                                                            GroupChatActivity.this.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(GroupChatActivity.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        GroupChatActivity.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(GroupChatActivity.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                }
                                            };

                                            checksrc.start();
                                        } else {
                                            GroupChatActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(GroupChatActivity.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } else {
                                        GroupChatActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(GroupChatActivity.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(Call<com.mellato.realcom.handler.retrofit.response.Result> call, Throwable t) {
                                    dialog.dismiss();
                                    releaseWakeLock();
                                    Toast.makeText(GroupChatActivity.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                                }
                            });
        } else {
            // Reached on the worker thread, so the toast is posted to the UI thread; the size is
            // shown in UploadUtil's readable form.
            dialog.dismiss();
            releaseWakeLock();
            GroupChatActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), "Your file size is " + UploadUtil.bytesIntoHumanReadable(file.length()) + ", limit 50 MB", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 50, then encodes to Base64 with DEFAULT flags, which
        // insert line breaks, ready for a form field.
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Uploads the current bitmap as Base64 under ImgName, and pushes the image message only when
     * the server replies "1".
     */
    public void uploadImage() {
        // Encoded on the calling thread before the task starts, so any rotation done by then is
        // included.
        final String image = getStringImage(this.bitmap);
        class UploadImage extends AsyncTask<Void, Void, String> {
            protected void onPreExecute() {
                super.onPreExecute();
                GroupChatActivity.this.loading.show("Uploading Image ...", false);
            }

            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                GroupChatActivity.this.loading.hide();
                // "1" means the image was stored; "0" means failure and shows a toast; any other
                // reply does nothing.
                if (s.equals("1")) {
                    BlastChatModel chat = new BlastChatModel(
                            name,
                            userModel.getName(),
                            messageContent,
                            mydate,
                            type,
                            chatType,
                            userModel.getId(),
                            userModel.getRole(),
                            sectioned,
                            replyMessage
                    );
                    mFirebaseRef.push().setValue(chat)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    textEdit.setText("");
                                    viewReply.setVisibility(View.GONE);
                                    replyMessage = null;
                                    pushNotif("IMAGE FILE");
                                    changeStatus("IMAGE FILE");
                                    chatType = "txt";
                                    textEdit.setVisibility(View.VISIBLE);
                                    imageChat.setVisibility(View.GONE);
                                    rotateBtn.setVisibility(View.GONE);
                                    cancelImgBtn.setVisibility(View.GONE);
                                    refreshSendButton();
                                    doCheckSectioned();
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            FirebaseUtil.checkSessionAuthFirebase(GroupChatActivity.this);
                            ToastUtil.showShort(GroupChatActivity.this, "Failed sending message");
                        }
                    });
                } else if (s.equals("0")) {
                    Toast.makeText(GroupChatActivity.this.getApplicationContext(), R.string.form_fail, Toast.LENGTH_LONG).show();
                }
            }

            /**
             * Runs off the main thread; the reply string goes to onPostExecute.
             */
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler();
                HashMap<String, String> data = new HashMap<>();
                data.put("name", ImgName);
                data.put("image", image);
                return ruc.sendPostRequest(URLConfig.URL_UPLOAD_CHATDOCTOR, data);
            }
        }
        new UploadImage().execute(new Void[0]);
    }

    /**
     * Posts the message label, the user's role and chat_id to the status endpoint in the
     * background; the reply is ignored.
     */
    public void changeStatus(final String msg) {
        class changeStatus extends AsyncTask<Void, Void, String> {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler();
                HashMap<String, String> data = new HashMap<>();
                data.put("message", msg);
                data.put("type", userModel.getRole());
                data.put("chat_id", chat_id);
                return ruc.sendPostRequest(URLConfig.URL_CHANGE_STATUS_CHAT_DOCTOR, data);
            }
        }
        new changeStatus().execute(new Void[0]);
    }

    /**
     * Posts a group notification request carrying the sender's token, the message or file label,
     * the group name, room, chat_id, role and sender id; the reply is only logged.
     */
    public void pushNotif(final String msg) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConfig.URL_NOTIF_GC,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Volley", "Response: " + response.toString());
                        System.out.println("GCM Result = " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley", "Error: " + error.getMessage());
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", userModel.getToken());
                params.put("message", msg);
                params.put("group_name", name);
                params.put("room", room);
                params.put("chat_id", chat_id);
                params.put("role", userModel.getRole());
                params.put("sender_id", userModel.getId());
                return params;

            }
        };
        // Queued on the shared Volley queue with the tag "get".
        RealcomApplication.getInstance().addToRequestQueue(stringRequest, "get");
    }

    /**
     * Decides whether the next message carries today's date as its section marker, by reading the
     * whole room once and collecting every date already used.
     */
    public void doCheckSectioned() {
        mydateOnly = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        mFirebaseRef.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        List<String> dateList = new ArrayList<>();
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            // Only messages that have a sectioned field are considered. Their
                            // non-"0" marker and, when present, their timestamp day are added to
                            // the list.
                            if (child.child("sectioned").exists()) {
                                if (!dataSnapshot.child(child.getKey()).child("sectioned").getValue().equals("0")) {
                                    dateList.add(dataSnapshot.child(child.getKey()).child("sectioned").getValue().toString());
                                }
                                if (child.child("timestamp").exists()) {
                                    // timestamp is read as epoch milliseconds and formatted as
                                    // yyyy-MM-dd in the device time zone.
                                    String dateParse = sdf.format(new Date(Long.parseLong(dataSnapshot.child(child.getKey()).child("timestamp").getValue().toString()))).toString();
                                    if (!dateList.contains(dateParse)) {
                                        dateList.add(dateParse);
                                    }
                                }
                            }
                        }
                        // Today is used only when neither the device day nor the server's utcTime
                        // appears in the list. For an empty room the list is empty, so sectioned
                        // becomes today's date.
                        if (!dateList.contains(mydateOnly)) {
                            if (utcTime != null) {
                                if (!dateList.contains(utcTime)) {
                                    sectioned = mydateOnly;
                                } else {
                                    sectioned = "0";
                                }
                            }
                        } else {
                            sectioned = "0";
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        System.out.println("The read failed: " + databaseError.getMessage());
                        // A failed read leaves no marker.
                        sectioned = "0";
                    }
                });
    }

    /**
     * Loads older messages when the list is scrolled to its top.
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(-1) is false only when no more content lies above, that is, at
            // the top.
            if (!recyclerView.canScrollVertically(-1)) {
                Log.d(TAG, "onScrolled: LasKey : " + mLastKey + " | " + firstkeyMessage);
                // Stops once the oldest loaded key is the room's first key, and while a page is
                // still loading.
                if (!mLastKey.equals(firstkeyMessage) && !is_load) {
                    is_load = true;
                    loadMore.setVisibility(View.VISIBLE);
                    mCurrentPage++;
                    // New rows are inserted from index 0 upward.
                    itemPost = 0;
                    loadMoreMessages();
                }
            }
        }
    }

    /**
     * Records the key of the room's oldest message, which marks where paging ends.
     */
    private void getFirstKeyMessage() {
        // limitToFirst(1) on the default key order returns the earliest pushed child, and
        // keepSynced keeps that query cached on the device.
        Query firstKeyMessage = mFirebaseRef.limitToFirst(1);
        firstKeyMessage.keepSynced(true);
        firstKeyMessage.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                String messageKey = dataSnapshot.getKey();
                // Stored for comparison with mLastKey in the scroll listener.
                firstkeyMessage = messageKey;
                mFirebaseRef.removeEventListener(this);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads the next older page and then scrolls so the view stays on the same message.
     */
    private void loadMoreMessages() {
        // Push keys sort by time, so ordering by key, ending at mLastKey and taking
        // limitToLast(50) returns the 50 messages up to and including the oldest loaded one.
        Query loadMore = mFirebaseRef.orderByKey().endAt(mLastKey).limitToLast(TOTAL_ITEMS_TO_LOAD);
        // Firebase fires value events after the child events for the same data, so this runs once
        // the page's rows have been inserted by the listener below.
        loadMore.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                GroupChatActivity.this.loadMore.setVisibility(View.GONE);
                chatAdapter.notifyDataSetChanged();
                TempIntent.listMessageKey.clear();
                int i = 0;
                // Prepending shifted every row, so the key-to-index map is rebuilt: after a 49-row
                // page, the row that was at 0 is at 49.
                for (GroupChatBubbleModel model : chatModel) {
                    TempIntent.listMessageKey.put(model.getRoom(), i);
                    i++;
                }
                int position = 0;
                // After a module search the view jumps to the module's first message; otherwise it
                // jumps to TempIntent.currentKey.
                if (isFromLoadModule) {
                    isFromLoadModule = false;
                    position = TempIntent.listMessageKey.get(moduleKey);
                } else {
                    position = TempIntent.listMessageKey.get(TempIntent.currentKey);
                }
                // The second argument is a pixel offset from the top.
                mLinearLayout.scrollToPositionWithOffset(position, TOTAL_ITEMS_TO_LOAD);
                // Removing the child listener ends this page, so later changes do not insert its
                // rows again.
                mFirebaseRef.removeEventListener(TempIntent.loadMoreListener);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        TempIntent.loadMoreListener = loadMore.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull final DataSnapshot dataSnapshot, @Nullable String s) {

                // Converts the message date to dd/MM/yyyy and swaps in "Today" or "Yesterday".
                // parse reads only the leading yyyy-MM-dd part, so a trailing time is ignored.
                GroupChatBubbleModel model = dataSnapshot.getValue(GroupChatBubbleModel.class);
                String messageKey = dataSnapshot.getKey();

                SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdfTodayConvert = new SimpleDateFormat("dd/MM/yyyy");
                String dateRow = "";
                try {
                    // An unparseable date leaves dateRow empty.
                    dateRow = sdfTodayConvert.format(sdfToday.parse(model.getDate()));
                } catch (ParseException e) {
                    System.out.println("error parse date");
                }

                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal1.add(Calendar.DATE, -1);
                cal2.add(Calendar.DATE, 0);
                String yesterday = sdfTodayConvert.format(cal1.getTime());
                String today = sdfTodayConvert.format(cal2.getTime());
                // Today and yesterday are computed from the device calendar at the moment each row
                // arrives.
                if (dateRow.equals(today)) {
                    dateRow = "Today";
                } else if (dateRow.equals(yesterday)) {
                    dateRow = "Yesterday";
                }

                // Children arrive oldest first, and the last one is the key already shown. By then
                // the first child has moved mLastKey to the new oldest key, so copying it into
                // mPrevKey marks the duplicate for the next page.
                if (!mPrevKey.equals(messageKey)) {
                    model.setParseDate(dateRow);
                    model.setRoom(messageKey);
                    // Inserting at the running itemPost keeps the page in ascending order at the
                    // top: the first child goes to 0, the second to 1.
                    chatModel.add(itemPost++, model);
                } else {
                    mPrevKey = mLastKey;
                }

                // The first inserted child is the page's oldest message. It becomes the next endAt
                // bound and allows another page. A page holding only the duplicate leaves both
                // unchanged.
                if (itemPost == 1) {
                    String last_message_key = messageKey;
                    mLastKey = last_message_key;
                    is_load = false;
                }

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Subscribes to the latest mCurrentPage × 50 messages. The listener stays attached, so
     * messages sent later by anyone arrive here too and are appended at the bottom.
     */
    private void loadMessages() {
        Query chatQuery = mFirebaseRef.limitToLast(mCurrentPage * TOTAL_ITEMS_TO_LOAD);
        // TempIntent.firstLoadChat marks that no listener has been registered yet; otherwise the
        // previous listener is removed before the new one is added.
        if (!TempIntent.firstLoadChat) {
            mFirebaseRef.removeEventListener(TempIntent.loadListener);
        }
        TempIntent.loadListener = chatQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                GroupChatBubbleModel model = dataSnapshot.getValue(GroupChatBubbleModel.class);
                String messageKey = dataSnapshot.getKey();


                SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdfTodayConvert = new SimpleDateFormat("dd/MM/yyyy");
                String dateRow = "";
                try {
                    dateRow = sdfTodayConvert.format(sdfToday.parse(model.getDate()));
                } catch (ParseException e) {
                    System.out.println("error parse date");
                }

                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal1.add(Calendar.DATE, -1);
                cal2.add(Calendar.DATE, 0);
                String yesterday = sdfTodayConvert.format(cal1.getTime());
                String today = sdfTodayConvert.format(cal2.getTime());
                if (dateRow.equals(today)) {
                    dateRow = "Today";
                } else if (dateRow.equals(yesterday)) {
                    dateRow = "Yesterday";
                }

                model.setParseDate(dateRow);
                model.setRoom(messageKey);

                // Map from message key to row index, read when paging restores the scroll
                // position.
                TempIntent.listMessageKey.put(messageKey, itemPost);

                itemPost++;

                // The first child is the oldest loaded message. It is both the next endAt bound
                // and the key that the next page will repeat.
                if (itemPost == 1) {
                    String last_message_key = messageKey;
                    mLastKey = last_message_key;
                    mPrevKey = last_message_key;
                }
                chatModel.add(model);
                // Every arriving message refreshes the whole list and scrolls to the newest row.
                chatAdapter.notifyDataSetChanged();
                listChat.scrollToPosition(chatModel.size() - 1);
                TempIntent.firstLoadChat = false;
            }

            public void onCancelled(DatabaseError databaseError) {
            }

            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }
        });
    }

    /**
     * Handles the module-search broadcast: it marks a load in progress, flags the load as a module
     * search and starts inserting from the top.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(LocalBCUtil.STATE_LOAD_SEARCH_MODULE_GC)) {
                is_load = true;
                isFromLoadModule = true;
                loadMore.setVisibility(View.VISIBLE);
                itemPost = 0;
                loadIfNeedSearchModule(intent.getStringExtra("query"));
            }
        }
    };

    /**
     * Fills the gap between the module's first message and the oldest loaded one, so the module
     * can be found in the list, and reapplies the adapter filter with the query.
     */
    private void loadIfNeedSearchModule(String query) {
        // Both bounds are inclusive, so moduleKey and mLastKey are each returned; mLastKey is
        // skipped when it equals mPrevKey, as in loadMoreMessages.
        Query queryLoadModule = mFirebaseRef.orderByKey().startAt(moduleKey).endAt(mLastKey);
        queryLoadModule.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Stored in the same TempIntent slot as load-more pages, so onDestroy removes whichever
        // listener was registered last.
        TempIntent.loadMoreListener = queryLoadModule.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull final DataSnapshot dataSnapshot, @Nullable String s) {

                GroupChatBubbleModel model = dataSnapshot.getValue(GroupChatBubbleModel.class);
                String messageKey = dataSnapshot.getKey();

                SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdfTodayConvert = new SimpleDateFormat("dd/MM/yyyy");
                String dateRow = "";
                try {
                    dateRow = sdfTodayConvert.format(sdfToday.parse(model.getDate()));
                } catch (ParseException e) {
                    System.out.println("error parse date");
                }

                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal1.add(Calendar.DATE, -1);
                cal2.add(Calendar.DATE, 0);
                String yesterday = sdfTodayConvert.format(cal1.getTime());
                String today = sdfTodayConvert.format(cal2.getTime());
                if (dateRow.equals(today)) {
                    dateRow = "Today";
                } else if (dateRow.equals(yesterday)) {
                    dateRow = "Yesterday";
                }

                if (!mPrevKey.equals(messageKey)) {
                    model.setParseDate(dateRow);
                    model.setRoom(messageKey);
                    chatModel.add(itemPost++, model);
                } else {
                    mPrevKey = mLastKey;
                }

                if (itemPost == 1) {
                    String last_message_key = messageKey;
                    mLastKey = last_message_key;
                    is_load = false;
                }

                // The filter is reapplied after each inserted row, so matches from the new range
                // are shown.
                chatAdapter.getFilter().filter(query);

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    /**
     * Asks the server for its current date and stores the raw reply in utcTime. doCheckSectioned
     * compares it with yyyy-MM-dd strings, so only a reply in that form ever matches.
     */
    public void getDateUTC() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConfig.URL_GET_DATE_UTC,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("Volley", "Response: " + response.toString());
                        utcTime = response;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley", "Error: " + error.getMessage());
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("format", "Y-m-d");
                return params;
            }
        };
        RealcomApplication.getInstance().addToRequestQueue(stringRequest, "get");
    }

    private void checkAttendance() {

        // An empty NIP in the profile blocks the attendance flow with a toast.
        if (this.userModel.getNimp().equals("")) {
            ToastUtil.showShort(this, "Please input your NIP on profile page");
            return;
        }

        // The loading view is also passed to the request helper.
        loading.show();

        String url = URLConfig.URL_GET_TODAY_ATTENDANCE;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                Log.d("Volley", "Response: " + response);
                try {
                    Gson gson = new Gson();
                    AttendanceModel model = gson.fromJson(response, AttendanceModel.class);
                    // An attendance already open for today shows its details. Otherwise students
                    // get a toast, and other roles can start one for this group.
                    if (!model.isError()) {
                        Intent i = new Intent(getApplicationContext(), AttendanceDetailActivity.class);
                        // The raw JSON reply is passed on for the detail screen to parse.
                        i.putExtra("data", response);
                        i.putExtra("from_history", false);
                        startActivityForResult(i, REQUEST_ATTENDANCE);
                    } else {
                        if (userModel.isStudent()) {
                            ToastUtil.showShort(context, "There is no attendance for today.");
                        } else {
                            Intent i = new Intent(getApplicationContext(), AttendanceStartActivity.class);
                            i.putExtra("group_id", chat_id);
                            i.putExtra("group_room", room);
                            i.putExtra("group_name", name);
                            startActivity(i);
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, R.string.form_json);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("group_id", chat_id);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(context,
                url, URLConfig.API_V1, listener, params, loading));
    }

    /**
     * Uses the same today's-attendance endpoint to show the module as a pinned bar. Tapping the
     * bar filters the chat by the module name and sets moduleKey for a module search.
     */
    private void showTodayModule() {

        String url = URLConfig.URL_GET_TODAY_ATTENDANCE;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response);
                try {
                    Gson gson = new Gson();
                    final AttendanceModel model = gson.fromJson(response, AttendanceModel.class);
                    if (!model.isError()) {
                        // A record without a module leaves the bar as it was, and an error reply
                        // hides it.
                        if (model.getData().getAttdModule() != null) {
                            pinnedMsgView.setVisibility(View.VISIBLE);
                            todayModuleTv.setText(model.getData().getAttdModule());
                            pinnedMsgView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    moduleKey = model.getData().getAttdModuleKey();
                                    chatAdapter.getFilter().filter(model.getData().getAttdModule());
                                }
                            });
                        }
                    } else {
                        pinnedMsgView.setVisibility(View.GONE);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, R.string.form_json);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("group_id", chat_id);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(context,
                url, URLConfig.API_V1, listener, params));
    }

    /**
     * First step of the load chain: fetches the group's members for the mention list, then always
     * continues with getTeacher, whether the reply parses, fails to parse or the request fails.
     */
    public void getUserData() {
        loadingView.setVisibility(View.VISIBLE);
        String url = URLConfig.URL_GET_CURRENT_MEMBER_GC;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                try {
                    List<UserResultModel> finalData = new ArrayList<>();
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);

                        // This local named userModel shadows the field of the same name only
                        // inside the loop. The second argument is "0" for members and "1" for the
                        // teacher.
                        UserResultModel userModel = new UserResultModel(
                                obj.getString("member_id"),
                                "0",
                                obj.getString("member_name"),
                                URLConfig.URL_IMG_MEMBER + obj.getString("member_pict")
                        );

                        finalData.add(userModel);
                    }
                    userAdapter.setUserData(finalData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GroupChatActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
                getTeacher();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(GroupChatActivity.this, R.string.not_connected, Toast.LENGTH_LONG).show();
                loadingView.setVisibility(View.GONE);
                getTeacher();
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("token", userModel.getToken());
        params.put("group_id", chat_id);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this,
                url, URLConfig.API_V1, listener, errorListener, params));
    }

    /**
     * Second step: adds the first teacher in the reply to the mention list and hands all users to
     * the chat adapter. It then always hides the loading view and starts getFirstKeyMessage and
     * loadMessages, on success and on error alike.
     */
    public void getTeacher() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConfig.URL_GET_TEACHER_GC,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("Volley", "Response: " + response.toString());
                        try {
                            JSONArray array = new JSONArray(response);

                            // Only the first element is read. An empty array throws JSONException,
                            // which skips the teacher but still continues the chain.
                            JSONObject obj = array.getJSONObject(0);

                            UserResultModel userModel = new UserResultModel(
                                    null,
                                    "1",
                                    obj.getString("employee_name"),
                                    URLConfig.URL_IMG_DOCTOR + obj.getString("employee_pict")
                            );

                            userAdapter.addUserData(userModel);

                            // The chat adapter gets the full member and teacher list once the
                            // teacher has been added.
                            chatAdapter.setListUser(userAdapter.getAllUserData());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadingView.setVisibility(View.GONE);
                        getFirstKeyMessage();
                        loadMessages();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley", "Error: " + error.getMessage());
                        loadingView.setVisibility(View.GONE);
                        getFirstKeyMessage();
                        loadMessages();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", userModel.getToken());
                params.put("group_id", chat_id);
                return params;
            }
        };
        RealcomApplication.getInstance().addToRequestQueue(stringRequest, "get");
    }


}
