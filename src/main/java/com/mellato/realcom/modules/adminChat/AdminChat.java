/*
 * Runs a one-to-one chat between the signed-in user and the admin, backed by a Firebase Realtime
 * Database node named after the user's id. A FirebaseListAdapter streams the stored messages into
 * the list and picks a text, image, document, audio or video layout from each record's data type.
 * The message being composed lives in chatType, the hidden text field and the attachment fields;
 * pickers, the hold-to-record button and the clear buttons rewrite these, and refreshSendButton's
 * listener reads them when send is tapped. Text is written to Firebase directly, while images go
 * to a POST endpoint as Base64 and other files as a multipart upload, and their chat records are
 * pushed only after the server accepts the file. A bright-screen wake lock is held from choosing a
 * file attachment until its upload attempt ends, it is cleared or the activity is destroyed, and a
 * listener on the connection flag toggles the connecting overlay and the send button.
 */
package com.mellato.realcom.modules.adminChat;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.MainActivity;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.firebaseModel.GlobalChatModel;
import com.mellato.realcom.handler.image.FilePath;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogAdapter;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogOption;
import com.mellato.realcom.handler.service.RequestHandler;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.FirebaseUtil;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.modules.others.ImageViewer;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.firebase.ui.database.FirebaseListAdapter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.gowtham.library.utils.TrimVideo;
import com.hugomatilla.audioplayerview.AudioPlayerView;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compose state is kept in fields rather than in saved instance state: chatType names the pending
 * kind ("txt", "img", "doc", "aud" or "vid"), bitmap or selectedFilePath holds the attachment, and
 * textEdit carries either typed text or the URL the attachment will have once uploaded. Each
 * picker, the recorder and each clear button rewrite these together, and the send listener reads
 * them only at click time.
 */
public class AdminChat extends AppCompatActivity {
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    private static final String TAG = AdminChat.class.getSimpleName();
    EditText textEdit;
    ImageButton sendButton;
    ImageButton sendButtonGray;
    DatabaseReference mFirebaseRef;
    DatabaseReference mFirebaseRefNotif;
    DatabaseReference connectedRef;
    ValueEventListener connectedListener;
    ListAdapter mListAdapter;
    ListView listChat;
    private Bitmap bitmap;
    /**
     * PICK_IMAGE_REQUEST is the gallery request code; it must differ from the codes below because
     * onActivityResult tests them all in one if-else chain and takes the first match.
     */
    private int PICK_IMAGE_REQUEST = 1;
    ImageView imageChat;
    ImageView actionImg;
    ImageView actionCamera;
    ImageView rotateBtn;
    ImageView cancelImgBtn;
    /**
     * TAKE_PHOTO_REQ and TAKE_VIDEO_REQ double as permission request codes, so
     * onRequestPermissionsResult can tell which capture to resume once the camera permission is
     * granted.
     */
    final int TAKE_PHOTO_REQ = 100;
    final int TAKE_VIDEO_REQ = 400;
    final int SELECT_PDF = 200;
    final int SELECT_SOUND = 300;
    final int SELECT_VIDEO = 600;
    LinearLayout linearPDF;
    TextView fileNameTv;
    LinearLayout clearPDF;
    ImageView pdfBtn;
    LinearLayout lineardSound;
    TextView soundNameTv;
    LinearLayout clearSound;
    ImageView soundBtn;
    LinearLayout lineardVideo;
    TextView videoNameTv;
    LinearLayout clearVideo;
    ImageView videoBtn;
    ImageView fileBtn;
    LinearLayout linearName;
    LinearLayout linearRecord;
    ImageView videoCallBtn;

    TextView recTimeTv;

    TextView nameTv;
    TextView typeTv;
    RelativeLayout loadingRl;
    RelativeLayout connectingRl;
    ImageView avatarIv;
    ImageView recordBtn;
    RecyclerView rvChat;

    String avatar;
    String chatType;
    String chat_id;
    String fromAdd;
    String fromNotif;
    String messageContent;
    String mydate;
    String name;
    String role;
    String room;
    /**
     * The sender flag written into every outgoing GlobalChatModel; this class only ever sets it to
     * "0", and populateView compares each stored record's type against it to choose the side and
     * bubble style of the row.
     */
    String type = "0";
    UserModel userModel;
    Animation send_button_close;
    Animation send_button_open;

    /**
     * Absolute folders on shared external storage. Downloads, recordings and camera photos are
     * written here, and populateView looks up the video and camera folders by file name to decide
     * whether a video message plays locally or must first be downloaded;
     * DIRECTORY_REALCOM_SENT_VIDEOS is the trimmer's output folder.
     */
    String DIRECTORY_REALCOM_VIDEO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomVideos/";
    String DIRECTORY_REALCOM_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomPictures/";
    String DIRECTORY_REALCOM_AUDIO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomAudios/";
    String DIRECTORY_REALCOM_PDF = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomDocuments/";
    String DIRECTORY_CAMERA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
    String DIRECTORY_REALCOM_SENT_VIDEOS = DIRECTORY_REALCOM_VIDEO + "Sent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_con_doctor_chat);

        //set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        nameTv = (TextView) toolbar.findViewById(R.id.name);
        typeTv = (TextView) toolbar.findViewById(R.id.type);
        avatarIv = (ImageView) toolbar.findViewById(R.id.avatar);

        // The stored UserModel supplies the name, id, role, token and picture used for the room
        // key, outgoing records and server requests; it is read once here, so later profile
        // changes are not seen by an open chat.
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        this.role = userModel.getRole();

        Intent myIntent = getIntent();
        Bundle extras = myIntent.getExtras();
        // Only from_notif really depends on the extras, and it decides where back navigation goes;
        // name is taken from the user model only when extras exist, so without them the field
        // stays null and outgoing records carry no name.
        if (extras != null) {
            name = userModel.getName();
            type = "0";
            fromNotif = extras.getString("from_notif");
        }
        nameTv.setText("Admin");
        typeTv.setText("Chat with admin");


        Glide.with(getApplicationContext())
                .load(R.drawable.realcomicon)
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(avatarIv);
        //text message edittext
        this.sendButton = findViewById(R.id.send);
        this.sendButtonGray = findViewById(R.id.send_gray);
        this.textEdit = findViewById(R.id.text);
        imageChat = (ImageView) findViewById(R.id.img);
        actionImg = (ImageView) findViewById(R.id.upload_button);
        actionCamera = (ImageView) findViewById(R.id.camera_button);
        rotateBtn = (ImageView) findViewById(R.id.rotate_button);
        cancelImgBtn = (ImageView) findViewById(R.id.cancel_img_button);
        pdfBtn = (ImageView) findViewById(R.id.pdf_button);
        soundBtn = (ImageView) findViewById(R.id.sound_button);
        videoBtn = (ImageView) findViewById(R.id.video_button);
        recordBtn = (ImageView) findViewById(R.id.record_audio_chat);
        fileBtn = (ImageView) findViewById(R.id.file_button);
        linearPDF = (LinearLayout) findViewById(R.id.linear_pdf);
        fileNameTv = (TextView) findViewById(R.id.file_name);
        clearPDF = (LinearLayout) findViewById(R.id.clear_pdf);
        lineardSound = (LinearLayout) findViewById(R.id.linear_sound);
        soundNameTv = (TextView) findViewById(R.id.sound_name);
        clearSound = (LinearLayout) findViewById(R.id.clear_sound);
        lineardVideo = (LinearLayout) findViewById(R.id.linear_video);
        videoNameTv = (TextView) findViewById(R.id.video_name);
        clearVideo = (LinearLayout) findViewById(R.id.clear_video);
        linearName = (LinearLayout) findViewById(R.id.nameLin);
        linearRecord = (LinearLayout) findViewById(R.id.recLin);
        recTimeTv = (TextView) findViewById(R.id.rec_time);
        loadingRl = (RelativeLayout) findViewById(R.id.loading_rl);
        connectingRl = (RelativeLayout) findViewById(R.id.connecting_rl);
        listChat = findViewById(R.id.mainListView2);
        rvChat = findViewById(R.id.mainListView);
        videoCallBtn = (ImageView) findViewById(R.id.video_call);
        // Both lists start hidden and the connection listener later reveals listChat, the ListView
        // bound to Firebase; rvChat is hidden and not used further here. The video call, camera,
        // gallery, attachment and record buttons are hidden as well, so the starting screen offers
        // only typed text.
        rvChat.setVisibility(View.GONE);

        listChat.setVisibility(View.GONE);
        videoCallBtn.setVisibility(View.GONE);
        actionCamera.setVisibility(View.GONE);
        actionImg.setVisibility(View.GONE);
        fileBtn.setVisibility(View.GONE);
        recordBtn.setVisibility(View.GONE);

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
        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN is what makes this view receive the later
                // ACTION_UP or ACTION_CANCEL; returning false there would start a recording that
                // no release event ever ends. The toolbar turns red while the finger is down and
                // goes back to the primary colour on either release path, and releaseVoice decides
                // whether the take is kept.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    toolbar.setBackgroundColor(color(R.color.red_bg));
                    recordVoice();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP){
                    toolbar.setBackgroundColor(color(R.color.colorPrimary));
                    releaseVoice();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL){
                    toolbar.setBackgroundColor(color(R.color.colorPrimary));
                    releaseVoice();
                    return true;
                }
                return false;
            }
        });
        rotateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateImage();
            }
        });
        pdfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDF();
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
        // Each clear button returns to text mode: it releases the wake lock taken when the
        // attachment was chosen, empties and shows the text field (which held the attachment URL,
        // so the send length check fails until new text is typed), hides every attachment preview
        // and reinstalls the send listener.
        clearPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseWakeLock();
                chatType = "txt";
                textEdit.setText("");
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
                releaseWakeLock();
                chatType = "txt";
                textEdit.setText("");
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
        // Clearing an image does not call releaseWakeLock because choosing an image never acquires
        // one, and it leaves linearPDF untouched; the bitmap field still holds the picture, but
        // with chatType back at "txt" nothing uploads it.
        cancelImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatType = "txt";
                textEdit.setText("");
                textEdit.setVisibility(View.VISIBLE);
                imageChat.setVisibility(View.GONE);
                cancelImgBtn.setVisibility(View.GONE);
                lineardSound.setVisibility(View.GONE);
                lineardVideo.setVisibility(View.GONE);
                rotateBtn.setVisibility(View.GONE);
                refreshSendButton();
            }
        });
        clearSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseWakeLock();
                chatType = "txt";
                textEdit.setText("");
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


        send_button_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.send_button_open);
        send_button_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.send_button_close);
        //Setup our Firebase mFirebaseRef
        mydate = DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date()).toString();

        // The admin chat's room is the user's own; it has no consultation, so its chat id is empty.
        room = userModel.getId()+"_adminchat";
        chat_id = "";
        // All messages of this chat are children of the room node under the configured root, while
        // notification records go to a "notifications" child of the same root that every room
        // shares.
        mFirebaseRef =  FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child(room);
        mFirebaseRefNotif =  FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child("notifications");
        this.chatType = "txt";
        refreshSendButton();

        // ".info/connected" is the Realtime Database's built-in flag telling whether this client
        // currently has a server connection. The listener fires on every change: true reveals the
        // list and hides both the loading and connecting panels, false shows the connecting panel
        // and disables send, so taps cannot start a send while offline, though uploads already
        // running carry on.
        connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    listChat.setVisibility(View.VISIBLE);
                    loadingRl.setVisibility(View.GONE);
                    connectingRl.setVisibility(View.GONE);
                    sendButton.setEnabled(true);
                } else {
                    connectingRl.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                System.err.println("aaaaListener was cancelled");
            }
        };
        connectedRef.addValueEventListener(connectedListener);

        sendButton.setVisibility(View.INVISIBLE);
        textEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is granted on the first touch, and false is returned so the EditText still
                // receives its normal touch handling afterwards.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        TextWatcher mTextEditorWatcher = new TextWatcher() {
            // send_state records whether the send button is currently shown ("1") or hidden ("0"),
            // so typing a second or later character does not replay the open animation; emptying
            // the text replays the close animation every time, even if it already ran.
            String send_state = "0";

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (send_state.equals("0")) {
                        sendButton.startAnimation(send_button_open);
                        sendButtonGray.startAnimation(send_button_close);
                        send_state = "1";
                    }
                } else if (s.length() == 0) {
                    sendButton.startAnimation(send_button_close);
                    sendButtonGray.startAnimation(send_button_open);
                    send_state = "0";
                }
            }

            public void afterTextChanged(Editable s) {
            }
        };
        this.textEdit.addTextChangedListener(mTextEditorWatcher);
        // FirebaseListAdapter keeps listChat in step with the children under the room node,
        // turning each into a GlobalChatModel and calling populateView for each row shown.
        // ListView reuses row views, so populateView has to set every section's visibility and
        // every listener for each message rather than rely on what the reused view last showed.
        mListAdapter = new FirebaseListAdapter<GlobalChatModel>(this, GlobalChatModel.class, R.layout.list_chat_admin, mFirebaseRef) {
            @Override
            protected void populateView(View v, final GlobalChatModel model, int position) {
                TextView message =(TextView) v.findViewById(R.id.message);
                TextView userNameTv =(TextView) v.findViewById(R.id.date);
                ImageView messageImg =(ImageView) v.findViewById(R.id.message_img);
                ImageView avatarImg =(ImageView) v.findViewById(R.id.avatar);
                final ImageView videoThumb = (ImageView) v.findViewById(R.id.video_thumb);
                ImageView videoThumbServer = (ImageView) v.findViewById(R.id.video_thumb_server);
                RelativeLayout videoBtn = (RelativeLayout) v.findViewById(R.id.download_video_btn);
                TextView filename = v.findViewById(R.id.file_name);
                TextView soundname = v.findViewById(R.id.sound_name_chat);
                AudioPlayerView playSound = (AudioPlayerView) v.findViewById(R.id.play);
                LinearLayout headerContainer = (LinearLayout) v.findViewById(R.id.date_header);
                LinearLayout headerBottomContainer = (LinearLayout) v.findViewById(R.id.date_header_bottom);
                LinearLayout containerlin = (LinearLayout) v.findViewById(R.id.this_linear);
                LinearLayout containerGravity = (LinearLayout) v.findViewById(R.id.container_gravity);
                LinearLayout containerInlin = (LinearLayout) v.findViewById(R.id.in_linear);
                LinearLayout txt_div =(LinearLayout) v.findViewById(R.id.txt_div);
                LinearLayout doc_div =(LinearLayout) v.findViewById(R.id.doc_div);
                LinearLayout sound_div =(LinearLayout) v.findViewById(R.id.sound_div);
                RelativeLayout video_div =(RelativeLayout) v.findViewById(R.id.video_div);
                final RelativeLayout playVideoBtn = (RelativeLayout) v.findViewById(R.id.play_video_btn);
                ImageView readIcon = (ImageView) v.findViewById(R.id.read_icon);
                ImageView sentIcon = (ImageView) v.findViewById(R.id.sent_icon);
                // Read and sent ticks and both date headers are hidden on every row; only the time
                // under each bubble is shown.
                readIcon.setVisibility(View.GONE);
                sentIcon.setVisibility(View.GONE);


                headerContainer.setVisibility(View.GONE);
                headerBottomContainer.setVisibility(View.GONE);

                // A tapped document opens from the local documents folder when a file with the
                // record's name is already there; otherwise it is downloaded under that name and a
                // second tap opens it. The name comes from the record's name field, which
                // uploadFile fills with the uploaded file's name.
                doc_div.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(DIRECTORY_REALCOM_PDF + model.getName());// Your file
                        if (file.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The file is handed over as a FileProvider content Uri with a read
                            // grant, as newer Android versions refuse raw file Uris passed to
                            // other apps; FLAG_ACTIVITY_NO_HISTORY keeps the viewer off the back
                            // stack.
                            Uri uri = FileProvider.getUriForFile(AdminChat.this, getPackageName() + ".provider", new File(DIRECTORY_REALCOM_PDF + model.getName()));
                            intent.setDataAndType(uri, "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent intentnew = Intent.createChooser(intent, "Open File");
                            try {
                                startActivity(intentnew);
                            } catch (ActivityNotFoundException e) {
                                // Instruct the user to install a PDF reader here, or something
                            }
                        } else {
                            startDownload(model.getText(), model.getName());
                        }
                    }
                });
                // downloadVideo only starts the background download and returns false, so this
                // block does not change the row at tap time; the row switches once
                // DownloadFileAsyncVideo finishes and invalidates the list, and populateView then
                // finds the file in the video folder.
                videoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (downloadVideo(model.getText(), model.getName())) {
                            videoBtn.setVisibility(View.GONE);
                            videoThumb.setVisibility(View.VISIBLE);
                            playVideoBtn.setVisibility(View.VISIBLE);
                            videoThumbServer.setVisibility(View.GONE);
                            Glide.with(getApplicationContext()).load(DIRECTORY_REALCOM_VIDEO + model.getName()).into(videoThumb);

                        }
                    }
                });
                playVideoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file1 = new File(DIRECTORY_REALCOM_VIDEO + model.getName());
                        File file2 = new File(DIRECTORY_CAMERA + model.getName());
                        Uri uri = null;
                        if (file1.exists()) {
                            uri = Uri.fromFile(new File(DIRECTORY_REALCOM_VIDEO + model.getName()));
                        } else if (file2.exists()) {
                            uri = Uri.fromFile(new File(DIRECTORY_CAMERA + model.getName()));
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setDataAndType(uri, "video/mp4");

                        PackageManager manager = getPackageManager();
                        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
                        if (infos.size() > 0) {
                            StrictMode.VmPolicy m = new StrictMode.VmPolicy.Builder().build();
                            StrictMode.setVmPolicy(m);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Player for video not found", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // getTime reduces the stored date to hour, minute and AM/PM for the small label
                // under each bubble.
                message.setText(model.getText());
                userNameTv.setText(getTime(model.getDate()));

                // The record's data type picks the layout: "img" loads the picture from the URL
                // held in the text field, "doc" shows a file row, "txt" the text bubble, "aud" an
                // audio player and "vid" a video tile. Any other value leaves whichever sections
                // the reused row view last showed.
                if(model.getTypeData().equals("img")){
                    txt_div.setVisibility(View.GONE);
                    doc_div.setVisibility(View.GONE);
                    sound_div.setVisibility(View.GONE);
                    video_div.setVisibility(View.GONE);
                    containerlin.setPadding(0,0,0,0);
                    messageImg.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(model.getText())
                            .into(messageImg);
                } else if(model.getTypeData().equals("doc")){
                    txt_div.setVisibility(View.GONE);
                    sound_div.setVisibility(View.GONE);
                    doc_div.setVisibility(View.VISIBLE);
                    messageImg.setVisibility(View.GONE);
                    video_div.setVisibility(View.GONE);
                    filename.setText(model.getName());
                    containerlin.setPadding(0,0,0,0);

                }  else if(model.getTypeData().equals("txt")){
                    // A long press on a text row opens a popup anchored on the message with a copy
                    // entry; returning false leaves the long click unconsumed.
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            PopupMenu popup = new PopupMenu(AdminChat.this, message);
                            popup.getMenuInflater().inflate(R.menu.menu_clipboard, popup.getMenu());

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    // The menu entry is matched by its title, so copying works
                                    // only while the menu resource's title reads exactly "Copy";
                                    // the text goes onto the clipboard as plain text labelled
                                    // "chat".
                                    if (item.getTitle().equals("Copy")){
                                        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("chat", model.getText());
                                        clipboard.setPrimaryClip(clip);
                                        Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                }
                            });
                            popup.show();
                            return false;
                        }
                    });

                    // Text rows get 10-pixel padding here, but the sender-side code below sets
                    // 16/8 padding for both recognised sender types and so overrides it.
                    containerlin.setPadding(10,10,10,10);
                    txt_div.setVisibility(View.VISIBLE);
                    messageImg.setVisibility(View.GONE);
                    sound_div.setVisibility(View.GONE);
                    doc_div.setVisibility(View.GONE);
                    video_div.setVisibility(View.GONE);
                } else if(model.getTypeData().equals("aud")){
                    sound_div.setVisibility(View.VISIBLE);
                    messageImg.setVisibility(View.GONE);
                    txt_div.setVisibility(View.GONE);
                    doc_div.setVisibility(View.GONE);
                    video_div.setVisibility(View.GONE);
                    // The player takes the audio URL from the record's text, and the label shows
                    // the file name stored in the record's name field.
                    playSound.withUrl(model.getText());
                    playSound.destroy();
                    soundname.setText(model.getName());

                } else if(model.getTypeData().equals("vid")){
                    txt_div.setVisibility(View.GONE);
                    doc_div.setVisibility(View.GONE);
                    sound_div.setVisibility(View.GONE);
                    containerlin.setPadding(0,0,0,0);
                    messageImg.setVisibility(View.GONE);
                    video_div.setVisibility(View.VISIBLE);
                    // Whether a video is already on the device is judged by file name alone: the
                    // app's video folder wins, then the camera folder, and only when neither has
                    // it does the row show the download button and a frame taken from the remote
                    // URL.
                    File file1 = new File(DIRECTORY_REALCOM_VIDEO + model.getName());
                    File file2 = new File(DIRECTORY_CAMERA + model.getName());
                    if (file1.exists()) {
                        videoBtn.setVisibility(View.GONE);
                        videoThumb.setVisibility(View.VISIBLE);
                        playVideoBtn.setVisibility(View.VISIBLE);
                        videoThumbServer.setVisibility(View.GONE);
                        Glide.with(getApplicationContext()).load(DIRECTORY_REALCOM_VIDEO + model.getName()).into(videoThumb);
                    } else if (file2.exists()){
                        videoBtn.setVisibility(View.GONE);
                        videoThumb.setVisibility(View.VISIBLE);
                        playVideoBtn.setVisibility(View.VISIBLE);
                        videoThumbServer.setVisibility(View.GONE);
                        Glide.with(getApplicationContext()).load(DIRECTORY_CAMERA + model.getName()).into(videoThumb);
                    } else {
                        videoThumb.setVisibility(View.GONE);
                        playVideoBtn.setVisibility(View.GONE);
                        videoBtn.setVisibility(View.VISIBLE);
                        videoThumbServer.setVisibility(View.VISIBLE);
                        final String videoUrl = model.getText();
                        // The URL is stored as the view's tag before the frame grab, and the frame
                        // is applied only if the tag still matches; by the time it arrives the
                        // reused row may be showing another video, and without the check the old
                        // frame would land on it. setImageBitmap(null) removes the previous
                        // message's frame in the meantime.
                        videoThumbServer.setTag(videoUrl);
                        videoThumbServer.setImageBitmap(null);
                        // A new thread runs on each bind, so scrolling back over a remote video
                        // fetches its frame again; retriveVideoFrameFromVideo may read over the
                        // network, which Android does not allow on the UI thread.
                        new Thread(new Runnable() {
                            public void run() {
                                final Bitmap videoThumbs = retriveVideoFrameFromVideo(videoUrl);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (videoUrl.equals(videoThumbServer.getTag())) {
                                            videoThumbServer.setImageBitmap(videoThumbs);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }
                // For image records the text holds the image URL, so ImageViewer receives it as
                // "path".
                messageImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AdminChat.this, ImageViewer.class);
                        intent.putExtra("path", model.getText());
                        startActivity(intent);
                    }
                });
                message.setTextColor(AdminChat.this.color(R.color.primary_text));
                userNameTv.setTextColor(AdminChat.this.color(R.color.secondary_text));
                // type is "0" in this class, so the first branch applies: records typed "1" sit on
                // the left with the admin bubble and the app icon as avatar, records typed "0" sit
                // on the right with the member bubble and no avatar. The else branch mirrors this
                // for a viewer whose own type is "1"; any other record type keeps the reused row's
                // previous alignment.
                if (type.equals("0")){
                    if (model.getType().equals("1")) {
                        containerGravity.setGravity(Gravity.LEFT);
                        containerlin.setPadding(16, 8, 16, 8);
                        containerInlin.setBackgroundResource(R.drawable.border_chat_admin);
                        Glide.with(getApplicationContext())
                                .load(R.drawable.realcomicon)
                                .transform(new CircleCrop())
                                .placeholder(R.drawable.def_avatar)
                                .error(R.drawable.def_avatar)
                                .into(avatarImg);
                        avatarImg.setVisibility(View.VISIBLE);
                    } else if(model.getType().equals("0")) {
                        containerGravity.setGravity(Gravity.RIGHT);
                        containerlin.setPadding(16, 8, 16, 8);
                        containerInlin.setBackgroundResource(R.drawable.border_chat_member);
                        avatarImg.setVisibility(View.GONE);
                    }
                }  else{
                    if (model.getType().equals("0")) {
                        containerGravity.setGravity(Gravity.LEFT);
                        containerlin.setPadding(16, 8, 16, 8);
                        containerInlin.setBackgroundResource(R.drawable.border_chat_admin);
                        Glide.with(getApplicationContext())
                                .load(R.drawable.realcomicon)
                                .transform(new CircleCrop())
                                .placeholder(R.drawable.def_avatar)
                                .error(R.drawable.def_avatar)
                                .into(avatarImg);
                        avatarImg.setVisibility(View.VISIBLE);
                    } else if(model.getType().equals("1")) {
                        containerGravity.setGravity(Gravity.RIGHT);
                        containerlin.setPadding(16, 8, 16, 8);
                        containerInlin.setBackgroundResource(R.drawable.border_chat_member);
                        avatarImg.setVisibility(View.GONE);
                    }
                }
            }
        };
        this.listChat.setAdapter(mListAdapter);

    }
    /**
     * Installs a new click listener each time it is called; the listener reads chatType, textEdit,
     * bitmap and selectedFilePath when clicked. A click with an empty text field only logs, which
     * is why every attachment flow puts the future file URL into the hidden field: that makes the
     * length check pass.
     */
    public void refreshSendButton(){
        sendButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                mydate = DateFormat.format("yyyy-MM-dd hh:mm:ss a", new Date()).toString();
                messageContent = textEdit.getText().toString();
                if(messageContent.length()!=0){  //if edittext include text
                    if(chatType.equals("img")){
                        // For images, the content becomes the server image folder plus ImgName,
                        // and uploadImage sends the Base64 image under ImgName; the chat record is
                        // pushed only when the server answers "1".
                        messageContent = URLConfig.URL_IMG_CHATDOCTOR+ImgName;
                        uploadImage();
                    } else if (chatType.equals("txt")){
                        GlobalChatModel chat = new GlobalChatModel(room, name, messageContent, mydate, type, chatType, "0");
                        NotificationAdminChatModel chatnotif = new NotificationAdminChatModel(messageContent, name, room, userModel.getId(), "0");
                        // The text is pushed as a new child with a generated key; only after that
                        // write succeeds is the notification record pushed and the field emptied,
                        // so a failed send keeps the typed text for another try. A failure also
                        // triggers the Firebase session check and a short toast.
                        mFirebaseRef.push().setValue(chat)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                mFirebaseRefNotif.push().setValue(chatnotif);
                                textEdit.setText("");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                FirebaseUtil.checkSessionAuthFirebase(AdminChat.this);
                                ToastUtil.showShort(AdminChat.this,"Failed sending message");

                            }
                        });
                    } else if (chatType.equals("doc")) {
                        // Document, audio and video sends all run uploadFile on a new thread
                        // behind a blocking progress dialog, and the label passed in becomes the
                        // notification and status message. The OutOfMemoryError catch covers the
                        // upload's buffer; I/O failures are handled inside uploadFile, which also
                        // dismisses the dialog.
                        dialog = ProgressDialog.show(AdminChat.this, "", "Uploading pdf...", true);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    uploadFile(selectedFilePath, "PDF FILE");
                                } catch (final OutOfMemoryError e) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(AdminChat.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            }
                        }).start();
                    } else if (chatType.equals("aud")){
                        dialog = ProgressDialog.show(AdminChat.this, "", "Uploading audio...", true);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    uploadFile(selectedFilePath, "AUDIO FILE");
                                } catch (final OutOfMemoryError e) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(AdminChat.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            }
                        }).start();

                    } else if (chatType.equals("vid")){
                        dialog = ProgressDialog.show(AdminChat.this, "", "Uploading video...", true);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    uploadFile(selectedFilePath, "VIDEO FILE");
                                } catch (final OutOfMemoryError e) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(AdminChat.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            }
                        }).start();

                    }
                } else{
                    System.out.println("asas_"+messageContent+"_asas");
                }
            }
        });

    }

    @Override
    public void onBackPressed(){
        // When the screen was opened from a notification, back goes to MainActivity, clearing
        // activities above it, and sets the shared TempIntent.INTENT value before starting it;
        // otherwise normal back navigation applies.
        if ("1".equals(fromNotif)){
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TempIntent.INTENT = TempIntent.CONSULTATION_DOCTOR;
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow follows the same rule as the back key.
            if ("1".equals(fromNotif)) {
                Intent i = new Intent(this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TempIntent.INTENT = TempIntent.CONSULTATION_DOCTOR;
                startActivity(i);
                finish();
            } else {
                super.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection listener touches this activity's views, so it is removed here; otherwise
        // it would keep firing after the screen is gone. Any wake lock left from a pending
        // attachment is released as well.
        if (connectedRef != null && connectedListener != null) {
            connectedRef.removeEventListener(connectedListener);
        }
        releaseWakeLock();
    }

    /**
     * POSTs the message label, the user's role and chat_id from a background AsyncTask; chat_id is
     * empty for this chat and the server's reply is ignored. It is called after every successful
     * image or file upload, alongside pushNotif.
     */
    public void changeStatus(final String msg) {
        class changeStatus extends AsyncTask<Void, Void, String> {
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
                RequestHandler rh = new RequestHandler();
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("message", msg);
                data.put("type", role);
                data.put("chat_id", chat_id);
                String result = rh.sendPostRequest(URLConfig.URL_CHANGE_STATUS_CHAT_DOCTOR, data);
                return result;
            }
        }
        changeStatus gu = new changeStatus();
        gu.execute();
    }
    /**
     * Queues a Volley POST to the push endpoint carrying the user's token, name, picture, room,
     * role and id with the message label; responses and errors are only logged. getParams runs
     * when Volley builds the body, so it uses the userModel and room values current at that
     * moment, with qb_id fixed to "0".
     */
    public void pushNotif(final String msg) {
            StringRequest strReq = new StringRequest(Request.Method.POST, URLConfig.URL_CHATDOC_PUSH, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    Log.d("Volley","Response: " + response.toString());
                    System.out.println("GCM Result = " + response);
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Volley", "Error: " + error.getMessage());
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", userModel.getToken());
                    params.put("message", msg);
                    params.put("name", userModel.getName());
                    params.put("avatar", userModel.getPicture());
                    params.put("room", room);
                    params.put("chat_id", chat_id);
                    params.put("type_sender", role);
                    params.put("qb_id", "0");
                    params.put("sender_id",userModel.getId());
                    return params;
                }

            };
            RealcomApplication.getInstance().addToRequestQueue(strReq, "get");
    }



    /*
    Choose image
     */
    private void showFileChooser() {
        // Any app that can return an image may answer; the result comes back to onActivityResult
        // under PICK_IMAGE_REQUEST.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }
    /**
     * ImgName is the server-side file name chosen when an image is picked or captured. imageurl is
     * the file: URI of the photo the camera writes, set by createImageFile before the camera
     * starts and read back in onActivityResult, which therefore does not depend on the camera's
     * returned intent.
     */
    String ImgName;
    String imageurl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen image is decoded in full on the UI thread, previewed in place of the text
        // field and named room plus current milliseconds plus ".jpg", e.g. room "42_adminchat"
        // gives "42_adminchat" followed by the millisecond count and ".jpg". If decoding throws
        // IOException, the preview area is already shown and the field hidden, but chatType stays
        // as it was.
        if(requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null)
        {
            Uri filePath = data.getData();
            try {
                imageChat.setVisibility(View.VISIBLE);
                textEdit.setVisibility(View.GONE);
                textEdit.setText("");
                //getting image
                //get bitmap from uri image
                 bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                imageChat.setImageBitmap(bitmap);
                rotateBtn.setVisibility(View.VISIBLE);
                cancelImgBtn.setVisibility(View.VISIBLE);
                linearPDF.setVisibility(View.GONE);
                lineardSound.setVisibility(View.GONE);
                lineardVideo.setVisibility(View.GONE);
                ImgName = room+System.currentTimeMillis()+".jpg";
                textEdit.setText(URLConfig.URL_IMG_CHATDOCTOR+ImgName);
                chatType = "img";
                refreshSendButton();
                sendButton.startAnimation(send_button_open);
                sendButtonGray.startAnimation(send_button_close);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == TAKE_PHOTO_REQ && resultCode == RESULT_OK) {
            try {
                imageChat.setVisibility(View.VISIBLE);
                textEdit.setVisibility(View.GONE);
                textEdit.setText("");
                //getting image
                //get bitmap from uri image
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageurl));
                rotateBtn.setVisibility(View.VISIBLE);
                imageChat.setImageBitmap(bitmap);
                rotateBtn.setVisibility(View.VISIBLE);
                cancelImgBtn.setVisibility(View.VISIBLE);
                linearPDF.setVisibility(View.GONE);
                lineardSound.setVisibility(View.GONE);
                lineardVideo.setVisibility(View.GONE);
                ImgName = room + System.currentTimeMillis() + ".jpg";
                textEdit.setText(URLConfig.URL_IMG_CHATDOCTOR + ImgName);
                chatType = "img";
                refreshSendButton();
                sendButton.startAnimation(send_button_open);
                sendButtonGray.startAnimation(send_button_close);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(requestCode == SELECT_PDF &&  resultCode == RESULT_OK) {
                 if (data == null) {
                    //no data present
                    return;
                }
                chatType = "doc";
                refreshSendButton();
                sendButton.startAnimation(send_button_open);
                sendButtonGray.startAnimation(send_button_close);
                imageChat.setVisibility(View.GONE);
                textEdit.setVisibility(View.GONE);
                linearPDF.setVisibility(View.VISIBLE);
                cancelImgBtn.setVisibility(View.GONE);
                rotateBtn.setVisibility(View.GONE);
                lineardSound.setVisibility(View.GONE);
                lineardVideo.setVisibility(View.GONE);
                releaseWakeLock();
                final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
                wakeLock.acquire();
				selectedFilePath = FilePath.getPath(this, data.getData());

                // The shown and uploaded name is the last path segment with spaces turned into
                // underscores, e.g. "/storage/emulated/0/Download/My Report.pdf" gives
                // "My_Report.pdf"; uploadFile derives the same name, so the URL placed in the
                // field matches the record it later pushes. A null or empty path only shows a
                // toast and leaves "doc" mode set.
                if (selectedFilePath !=null && !selectedFilePath.equals("")) {
                    String[] parts = selectedFilePath.split("/");
                    String filename = parts[parts.length-1].replace(" ", "_");
                    textEdit.setText(URLConfig.URL_DIR_GLOBAL+filename);
                    fileNameTv.setText(filename);
                } else {
                    Toast.makeText(this, "Can't upload file", Toast.LENGTH_SHORT).show();
                }
        } else if(requestCode == SELECT_SOUND &&  resultCode == RESULT_OK) {
                if (data == null) {
                    //no data present
                    return;
                }
            chatType = "aud";
            refreshSendButton();
            sendButton.startAnimation(send_button_open);
            sendButtonGray.startAnimation(send_button_close);
            imageChat.setVisibility(View.GONE);
            textEdit.setVisibility(View.GONE);
            linearPDF.setVisibility(View.GONE);
            cancelImgBtn.setVisibility(View.GONE);
            rotateBtn.setVisibility(View.GONE);
            lineardSound.setVisibility(View.VISIBLE);
            lineardVideo.setVisibility(View.GONE);
            releaseWakeLock();
            final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
            wakeLock.acquire();
            selectedFilePath = FilePath.getPath(this, data.getData());

            if (selectedFilePath !=null && !selectedFilePath.equals("")) {
                String[] parts = selectedFilePath.split("/");
                String filename = parts[parts.length-1].replace(" ", "_");
                textEdit.setText(URLConfig.URL_DIR_GLOBAL+filename);
                soundNameTv.setText(filename);
            } else {
                Toast.makeText(this, "Can't upload file", Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == TAKE_VIDEO_REQ && resultCode == RESULT_OK) {
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                startTrimActivity(selectedImageUri);
            } else {
                Toast.makeText(this, "Cannot retrieve selected video", Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == TrimVideo.VIDEO_TRIMMER_REQ_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                //no data present
                return;
            }
            chatType = "vid";
            refreshSendButton();
            sendButton.startAnimation(send_button_open);
            sendButtonGray.startAnimation(send_button_close);
            imageChat.setVisibility(View.GONE);
            textEdit.setVisibility(View.GONE);
            linearPDF.setVisibility(View.GONE);
            cancelImgBtn.setVisibility(View.GONE);
            rotateBtn.setVisibility(View.GONE);
            lineardSound.setVisibility(View.GONE);
            lineardVideo.setVisibility(View.VISIBLE);
            releaseWakeLock();
            final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
            wakeLock.acquire();
            selectedFilePath = TrimVideo.getTrimmedVideoPath(data);

            if (selectedFilePath !=null && !selectedFilePath.equals("")) {
                String[] parts = selectedFilePath.split("/");
                String filename = parts[parts.length-1].replace(" ", "_");
                textEdit.setText(URLConfig.URL_DIR_GLOBAL+filename);
                videoNameTv.setText(filename);
            } else {
                Toast.makeText(this, "Can't upload file", Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == SELECT_VIDEO &&  resultCode == RESULT_OK) {
                    if (data == null) {
                        //no data present
                        return;
                    }
                    chatType = "vid";
                    refreshSendButton();
                    sendButton.startAnimation(send_button_open);
                    sendButtonGray.startAnimation(send_button_close);
                    imageChat.setVisibility(View.GONE);
                    textEdit.setVisibility(View.GONE);
                    linearPDF.setVisibility(View.GONE);
                    cancelImgBtn.setVisibility(View.GONE);
                    rotateBtn.setVisibility(View.GONE);
                    lineardSound.setVisibility(View.GONE);
                    lineardVideo.setVisibility(View.VISIBLE);
                    releaseWakeLock();
                    final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
                    wakeLock.acquire();
                    selectedFilePath = FilePath.getPath(this, data.getData());

                    if (selectedFilePath !=null && !selectedFilePath.equals("")) {
                        String[] parts = selectedFilePath.split("/");
                        String filename = parts[parts.length-1].replace(" ", "_");
                        textEdit.setText(URLConfig.URL_DIR_GLOBAL+filename);
                        videoNameTv.setText(filename);
                    } else {
                        Toast.makeText(this, "Can't upload file", Toast.LENGTH_SHORT).show();
                    }
            }


    }

    /**
     * The trimmer is started from this activity so its result returns to onActivityResult; its
     * output goes to the sent-videos folder.
     */
    private void startTrimActivity(@NonNull Uri uri) {
        TrimVideo.activity(uri.toString())
                .setDestination(DIRECTORY_REALCOM_SENT_VIDEOS)
                .start(this);
    }

    /**
     * Checks for a camera, then for the camera permission; when it is missing,
     * requestVideoCameraPermission asks under TAKE_VIDEO_REQ, so onRequestPermissionsResult can
     * start the capture once it is granted.
     */
    private void videoCapture(){
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                requestVideoCameraPermission();
            } else {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                startActivityForResult(intent, TAKE_VIDEO_REQ);
            }
        } else {
            Toast.makeText(getApplication(), "Camera not found", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case TAKE_PHOTO_REQ: {
                // One permission is requested per call, so a grant arrives as a single
                // PERMISSION_GRANTED entry; an empty result, which Android delivers when the
                // request is interrupted, counts as denied. The photo branch repeats
                // cameraCapture's steps so the capture continues straight after approval.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission allowed
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    if (intent.resolveActivity(getPackageManager()) != null) {
                        //create a file to write bitmap data
                        File f = null;
                        try {
                            f = createImageFile();
                        } catch (IOException e) {
                            //Error
                        }
                        if (f != null) {
                            Uri outputFileUri = Uri.fromFile(f);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                            startActivityForResult(intent, TAKE_PHOTO_REQ);
                        }
                    }
                } else {
                    //permission denied
                    //You can disable the feature which requires camera
                    Toast.makeText(this, "Camera not allowed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case TAKE_VIDEO_REQ: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(intent, TAKE_VIDEO_REQ);
                } else {
                    Toast.makeText(this, "Camera not allowed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                // Other codes, including the microphone request made by the recorder, go to the
                // default handling, so granting the microphone does not start a recording; the
                // user has to press the button again.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * The JPEG and Base64 encoding runs on the calling UI thread before the task starts, so a
     * large bitmap delays the tap; the task then POSTs name and image, and onPostExecute acts on
     * the reply. Only "1" and "0" are handled; any other reply leaves the preview and image mode
     * in place.
     */
    public void uploadImage(){
        final String image = getStringImage(bitmap);
        class UploadImage extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The record uses messageContent, which the send listener set to the image URL before
            // calling this, and mydate from that same click; then the push and status requests go
            // out and the screen goes back to text mode.
            if (s.equals("1")) {
                GlobalChatModel chat = new GlobalChatModel(room, AdminChat.this.name, messageContent, mydate, AdminChat.this.type, chatType,"0");
                mFirebaseRef.push().setValue(chat);
                textEdit.setText("");
                pushNotif("IMAGE FILE");
                changeStatus("IMAGE FILE");
                chatType = "txt";
                textEdit.setVisibility(View.VISIBLE);
                imageChat.setVisibility(View.GONE);
                rotateBtn.setVisibility(View.GONE);
                cancelImgBtn.setVisibility(View.GONE);
                refreshSendButton();
            } else if (s.equals("0")) {
                Toast.makeText(getApplicationContext(), R.string.form_fail, Toast.LENGTH_LONG).show();
            }

        }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler rh = new RequestHandler();
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("name", ImgName);
                data.put("image", image);
                String result = rh.sendPostRequest(URLConfig.URL_UPLOAD_CHATDOCTOR, data);
                return result;
            }
        }
        UploadImage ui = new UploadImage();
        ui.execute();
    }

    /**
     * Compresses to JPEG at quality 50 and encodes with Base64.DEFAULT, which wraps the output
     * into lines, so the server receives a multi-line string.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Expects the "yyyy-MM-dd hh:mm:ss a" layout this class writes: splitting on spaces gives
     * date, time and AM/PM, and the first two time fields are kept, so a time part "03:15:42" with
     * marker "PM" yields "03:15 PM". A value with fewer than three space-separated parts, or a
     * time with no colon, throws ArrayIndexOutOfBoundsException while the row is being bound.
     */
    public String getTime(String input){
        String[] parts = input.split(" ");
        String[] parttime = parts[1].split(":");
        String time = parttime[0]+":"+parttime[1]+" "+parts[2];
        return time;
    }

    private int color(int id){
        return ContextCompat.getColor(getApplicationContext(), id);
    }

    private void cameraCapture(){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                requestCameraPermission();
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                if (intent.resolveActivity(getPackageManager()) != null) {
                    //create a file to write bitmap data
                    File f = null;
                    try {
                        f = createImageFile();
                    } catch (IOException e) {
                        //Error
                    }
                    if (f != null) {
                        Uri outputFileUri = Uri.fromFile(f);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        startActivityForResult(intent, TAKE_PHOTO_REQ);
                    }
                }
            }
        } else {
            Toast.makeText(getApplication(), "Camera not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * mkdirs makes the pictures folder if missing, and createTempFile inserts generated digits
     * between prefix and suffix, so two captures within the same second still get distinct files.
     * imageurl gets the "file:" form that Uri.parse later turns back into a Uri for decoding.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File directory = new File(DIRECTORY_REALCOM_IMAGE);
        directory.mkdirs();
        File file = File.createTempFile(imageFileName, ".jpg", directory.getAbsoluteFile());
        imageurl = "file:" + file.getAbsolutePath();
        return file;
    }

    /**
     * When the system says a rationale should be shown, a dialog asks first and the request is
     * made only on "yes"; otherwise the system prompt appears at once. The answer returns to
     * onRequestPermissionsResult under TAKE_PHOTO_REQ.
     */
    private void requestCameraPermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

            new AlertDialog.Builder(this)
                    .setMessage("Allow access camera?")
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AdminChat.this,
                                    new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQ);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    TAKE_PHOTO_REQ);
        }
    }
    /**
     * Same as requestCameraPermission but under TAKE_VIDEO_REQ, so approval leads to video capture
     * instead of a photo.
     */
    private void requestVideoCameraPermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

            new AlertDialog.Builder(this)
                    .setMessage("Allow access camera?")
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AdminChat.this,
                                    new String[]{Manifest.permission.CAMERA}, TAKE_VIDEO_REQ);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    TAKE_VIDEO_REQ);
        }
    }
    /**
     * Each tap turns the bitmap 90 degrees clockwise and swaps its sides, e.g. 1200×800 becomes
     * 800×1200; the rotated bitmap replaces the field, so uploadImage sends the orientation seen
     * in the preview.
     */
    public void rotateImage(){
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        imageChat.setImageBitmap(bitmap);
    }

    /**
     * One wake lock is shared by every attachment path; each acquirer calls releaseWakeLock first
     * so a new lock does not leave an older one held, and releaseWakeLock checks isHeld, so
     * calling it with no lock held does nothing.
     */
    PowerManager.WakeLock wakeLock;

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
    public void openPDF(){
        Intent intent = new Intent();
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select PDF "),SELECT_PDF);
    }
    public void openSound(){
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Sound "),SELECT_SOUND);
    }
    /**
     * CATEGORY_OPENABLE limits the choice to items that can be opened as a stream; the result
     * arrives under SELECT_VIDEO.
     */
    public void openVideo(){
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select Video"),SELECT_VIDEO);
    }
    /**
     * selectedFilePath is the local path of the pending document, audio or video. dialog is the
     * upload progress dialog, dismissed by uploadFile; mProgressDialog is built by startDownload
     * or downloadVideo and then shown and updated by the download task.
     */
    String selectedFilePath;
    ProgressDialog dialog = null;
    ProgressDialog mProgressDialog;


    /**
     * Runs on a worker thread and streams the file as one multipart/form-data part named
     * "uploaded_file". It returns the HTTP status, or 0 when the path is not a regular file or the
     * request failed before a status arrived; only 200 counts as success, after which the chat
     * record is pushed on the UI thread, the push and status requests are sent and the screen
     * returns to text mode. Both the normal and the caught-exception paths release the wake lock
     * and dismiss the progress dialog.
     */
    public int uploadFile(final String selectedFilePath, final String typeFile) {
        int serverResponseCode = 0;
        HttpURLConnection connection;
        DataOutputStream dataOutputStream = null;
        FileInputStream fileInputStream = null;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The body is framed as "--" plus the boundary, a Content-Disposition line with the full
        // local path as filename, a blank line, the file bytes and a closing "--boundary--" line;
        // the boundary must match the one declared in the Content-Type header.
        String boundary = "*****";

        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        // Each read is capped at 1 MiB and sized by available(): a 2.5 MiB file goes out as 1 MiB,
        // 1 MiB and 0.5 MiB, after which available() is 0, the read asks for zero bytes, returns 0
        // and ends the loop. The buffer is allocated once at the first size, so a file under 1 MiB
        // is read in one pass.
        int maxBufferSize = 1024 * 1024;
        File selectedFile = new File(selectedFilePath);
        String[] parts = selectedFilePath.split("/");
        // Derived exactly as in onActivityResult, so the record's name and URL match the URL that
        // sat in the hidden field.
        final String fileName = parts[parts.length-1].replace(" ", "_");
        if (!selectedFile.isFile()) {
            releaseWakeLock();
            dialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    textEdit.setText("Source File Doesn't Exist: " + selectedFilePath);
                }
            });
            return 0;
        } else {
            try {
                fileInputStream = new FileInputStream(selectedFile);
                URL url = new URL(URLConfig.URL_CHATDOC_FILEUPLOAD);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);//Allow Inputs
                connection.setDoOutput(true);//Allow Outputs
                connection.setUseCaches(false);//Don't use a cached Copy
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                connection.setRequestProperty("uploaded_file", selectedFilePath);
                //creating new dataoutputstream
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                //writing bytes to data outputstream
                dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
                dataOutputStream
                        .writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\""
                                + selectedFilePath + "\"" + lineEnd);
                dataOutputStream.writeBytes(lineEnd);
                //returns no. of bytes present in fileInputStream
                bytesAvailable = fileInputStream.available();
                //selecting the buffer size as minimum of available bytes or 1 MB
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                //setting the buffer as byte array of size of bufferSize
                buffer = new byte[bufferSize];
                //reads bytes from FileInputStream(from 0th index of buffer to buffersize)
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                //loop repeats while bytes are left to read
                while (bytesRead > 0) {
                    try {
                        //write the bytes read from inputstream
                        dataOutputStream.write(buffer, 0, bytesRead);
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(this, "Memory full", Toast.LENGTH_SHORT).show();
                    }
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }
                dataOutputStream.writeBytes(lineEnd);
                dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                try {
                    serverResponseCode = connection.getResponseCode();
                } catch (OutOfMemoryError e) {
                    Toast.makeText(this, "Memory full", Toast.LENGTH_SHORT).show();
                }
                String serverResponseMessage = connection.getResponseMessage();
                Log.i(TAG, "Server Response is: " + serverResponseMessage + ": " + serverResponseCode);
                if (serverResponseCode == 200) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            messageContent = URLConfig.URL_DIR_GLOBAL + fileName;
                            // The file name goes into the record's name field instead of the
                            // sender's name; populateView relies on this to label document and
                            // audio rows and to find downloaded files locally. messageContent
                            // becomes the server folder URL plus the file name, the same value
                            // shown in the hidden field before sending.
                            GlobalChatModel chat = new GlobalChatModel(room, fileName, messageContent, mydate, type, chatType, "0");
                            mFirebaseRef.push().setValue(chat);
                            textEdit.setText("");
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
                            refreshSendButton();
                        }
                    });
                }
                //closing the input and output streams
                fileInputStream.close();
                dataOutputStream.flush();
                dataOutputStream.close();
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(AdminChat.this, "File not found", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(AdminChat.this, "URL Error!", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(AdminChat.this, "Failed read file", Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                closeQuietly(dataOutputStream);
                closeQuietly(fileInputStream);
            }
            releaseWakeLock();
            dialog.dismiss();

            return serverResponseCode;
        }
    }
    /**
     * Builds a horizontal, non-cancelable progress dialog, which the task shows in onPreExecute
     * and advances as bytes arrive; the second argument becomes the file name inside the documents
     * folder.
     */
    private void startDownload(String url, String namefile) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Downloading file..");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            final DownloadFileAsync downloadFile = new DownloadFileAsync();
            // second argument is the local file name to save to
            downloadFile.execute(url, namefile);
    }

    /**
     * Starts the video download and returns false at once, before any bytes arrive; the row learns
     * of the finished file only when DownloadFileAsyncVideo calls invalidateViews.
     */
    private boolean downloadVideo(String url, String namefile) {
        String stringUrl;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Downloading video..");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);

        final DownloadFileAsyncVideo downloadVideo = new DownloadFileAsyncVideo();
        stringUrl = url;
        // second argument is the local file name to save to
        downloadVideo.execute(stringUrl, namefile);
        return false;
    }
    /**
     * Takes a thumbnail from a local path or a remote URL; the header-map overload of
     * setDataSource, used from API 14 on, accepts network URLs. getFrameAtTime with no argument
     * returns a frame of the retriever's choosing, the retriever is released in every case, and an
     * exception from setDataSource reaches the calling thread.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
    {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            return mediaMetadataRetriever.getFrameAtTime();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets finally blocks close streams that may be null or already closed; an IOException while
     * closing is only logged.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Canonicalizing both paths collapses ".." and symbolic links before the check. With base
     * "/x/Docs", "a.pdf" yields "/x/Docs/a.pdf", while "../a.pdf" becomes "/x/a.pdf" and an empty
     * name yields "/x/Docs" itself; both fail the prefix test and throw IOException. Appending
     * File.separator stops a sibling such as "/x/Docs2/a.pdf" from passing.
     */
    private static File resolveInside(String baseDir, String name) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Downloads a document URL into the documents folder. doInBackground returns null on success
     * or the exception text on failure, and onPostExecute turns that into a toast; because the
     * name goes through resolveInside, a name that would leave the folder ends as a failed
     * download.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            String stringUrl = aurl[0];
            InputStream input = null;
            OutputStream output = null;
            try {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
                    stringUrl = stringUrl.replaceAll("https://api2","http://api");
                }
                URL url = new URL(stringUrl);
                URLConnection connection = url.openConnection();
                // This connection is used only for the content length; the body is read through a
                // second request opened by url.openStream.
                connection.connect();

                int lenghtOfFile = connection.getContentLength();

                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(resolveInside(DIRECTORY_REALCOM_PDF, aurl[1]));
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is the share of bytes received against the reported length: 512 of
                    // 2048 bytes publishes "25". It travels as a string and is parsed back to int
                    // in onProgressUpdate on the UI thread.
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC",progress[0]);
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
            // No list refresh is needed for documents, because a document row looks for its file
            // only when tapped.
            mProgressDialog.dismiss();
            if (error == null) {
                Toast.makeText(AdminChat.this, "File downloaded", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AdminChat.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Same flow as DownloadFileAsync, but the file goes into the video folder and completion
     * invalidates listChat, so visible rows are bound again and a video row whose file now exists
     * switches to thumbnail and play button.
     */
    class DownloadFileAsyncVideo extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            InputStream input = null;
            OutputStream output = null;

            try {
                String stringUrl = aurl[0];
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
                    stringUrl = stringUrl.replaceAll("https://api2","http://api");
                }
                URL url = new URL(stringUrl);
                URLConnection connection = url.openConnection();
                connection.connect();

                int lenghtOfFile = connection.getContentLength();


                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(resolveInside(DIRECTORY_REALCOM_VIDEO, aurl[1]));
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
            return null;

        }
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC",progress[0]);
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }



        @Override
        protected void onPostExecute(String error) {
            mProgressDialog.dismiss();
            if (error == null) {
                Toast.makeText(AdminChat.this, "Video downloaded", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AdminChat.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
            listChat.invalidateViews();

        }

    }

    /**
     * The choice is decided by the option's text: "Take Picture" starts photo capture and any
     * other option starts video capture, so the camera string array must keep that exact label.
     */
    private void showCameraDialog(Bundle savedInstanceState){
        LovelyDialogAdapter adapter = new LovelyDialogAdapter(this, loadCameraOptions());

        new LovelyChoiceDialog(this)
                .setTopColor(color(R.color.colorPrimary))
                .setTitle("Select Camera Action")
                .setIcon(R.drawable.ic_camera_alt_white_24dp)
                .setItems(adapter, new LovelyChoiceDialog.OnItemSelectedListener<LovelyDialogOption>() {
                    @Override
                    public void onItemSelected(int position, LovelyDialogOption item) {
                        if (item.description.equals("Take Picture")){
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
     * Options match "Picture", "Video" and "Sound" exactly and "PDF" as a prefix; an entry
     * matching none of them does nothing.
     */
    private void showAttachDialog(Bundle savedInstanceState){
        LovelyDialogAdapter adapter = new LovelyDialogAdapter(this, loadFileOptions());

        new LovelyChoiceDialog(this)
                .setTopColor(color(R.color.colorPrimary))
                .setTitle("Select File Category")
                .setIcon(R.drawable.ic_attachment_white_24dp)
                .setItems(adapter, new LovelyChoiceDialog.OnItemSelectedListener<LovelyDialogOption>() {
                    @Override
                    public void onItemSelected(int position, LovelyDialogOption item) {
                        if (item.description.equals("Picture")){
                            //image
                            showFileChooser();
                        } else if (item.description.equals("Video")){
                            //video
                            openVideo();
                         } else if (item.description.equals("Sound")){
                            //Sound
                            openSound();
                        } else if (item.description.startsWith("PDF")){
                            //PDF
                            openPDF();
                        }
                    }
                })
                .setSavedInstanceState(savedInstanceState)
                .show();
    }
    /**
     * Each array entry may carry more after a "%"; only the text before the first "%" becomes the
     * label, e.g. "Take Picture%x" gives "Take Picture", and an entry without "%" is used whole.
     */
    private List<LovelyDialogOption> loadCameraOptions(){
        List<LovelyDialogOption> l = new ArrayList<>();
        String[] parts = getResources().getStringArray(R.array.camera);
        for(String part : parts){
            String[] element = part.split("%");
            l.add(new LovelyDialogOption(element[0]));
        }
        return l;
    }
    /**
     * Built the same way from the file array; these labels are what showAttachDialog compares
     * against.
     */
    private List<LovelyDialogOption> loadFileOptions(){
        List<LovelyDialogOption> l = new ArrayList<>();
        String[] parts = getResources().getStringArray(R.array.file);
        for(String part : parts){
            String[] element = part.split("%");
            l.add(new LovelyDialogOption(element[0]));
        }
        return l;
    }
    /**
     * audioRecorder lives from recordVoice until releaseVoice stops or resets and releases it;
     * audioOutputFile is the file it writes, later used as the upload path or deleted.
     */
    private MediaRecorder audioRecorder;
    private String audioOutputFile = null;

    /**
     * Without the microphone permission it only requests it and returns, so that press records
     * nothing. Otherwise it swaps the name row for the timer row, sets up MPEG-4 output with AAC
     * audio from the microphone, starts the on-screen timer and then prepares and starts the
     * recorder; exceptions from prepare or start are only logged.
     */
    public void recordVoice(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 777);
        } else{
            linearRecord.setVisibility(View.VISIBLE);
            linearName.setVisibility(View.GONE);
            // The name joins the identifier with the current millisecond, hour, minute and
            // millisecond again, with no separators: identifier "u7" at millisecond 5, hour 3 and
            // minute 20 gives "record_u753205.mp4".
            String name = "record_" + userModel.getIdentifier()  + Calendar.getInstance().get(Calendar.MILLISECOND) + Calendar.getInstance().get(Calendar.HOUR) + Calendar.getInstance().get(Calendar.MINUTE) + Calendar.getInstance().get(Calendar.MILLISECOND) + ".mp4";
            audioOutputFile =  DIRECTORY_REALCOM_AUDIO + name;

            audioRecorder = new MediaRecorder();
            audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            audioRecorder.setOutputFormat(android.media.MediaRecorder.OutputFormat.MPEG_4);
            audioRecorder.setAudioEncoder(android.media.MediaRecorder.AudioEncoder.AAC);
            audioRecorder.setOutputFile(audioOutputFile);

            //timer
            startTime = SystemClock.uptimeMillis();
            customHandler.postDelayed(updateTimerThread, 0);
            try {
                audioRecorder.prepare();
                audioRecorder.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created with the activity on the UI thread, so the handler posts to the main looper and
     * updateTimerThread may update recTimeTv.
     */
    private Handler customHandler = new Handler();

    private long startTime = 0L;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    /**
     * Shows elapsed time as minutes and zero-padded seconds: at 75000 ms, secs 75 gives mins 1 and
     * secs 15, shown "1:15". It reposts itself with no delay, so it runs on each pass of the UI
     * message queue until releaseVoice removes it, and its updatedTime is what releaseVoice reads
     * to judge the take's length.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            //noinspection DefaultLocale
            recTimeTv.setText("" + mins + ":" + String.format("%02d", secs));
            customHandler.postDelayed(this, 0);
        }
    };

    /**
     * Repeats recordVoice's permission check, so a release without permission only asks again.
     * With permission it hides the timer row and keeps the take only if more than 2000 ms had been
     * counted: 2500 ms switches to audio mode with the recorded file as upload path, while 1500 ms
     * resets and releases the recorder, deletes the file and returns to text mode. Either way the
     * timer fields go back to zero, so the next press starts at 0:00.
     */
    public void releaseVoice(){
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 777);
        } else{
            linearRecord.setVisibility(View.GONE);
            linearName.setVisibility(View.VISIBLE);
            imageChat.setVisibility(View.GONE);
            textEdit.setVisibility(View.GONE);
            linearPDF.setVisibility(View.GONE);
            cancelImgBtn.setVisibility(View.GONE);
            rotateBtn.setVisibility(View.GONE);
            lineardSound.setVisibility(View.VISIBLE);
            lineardVideo.setVisibility(View.GONE);
            // updatedTime is the value the timer last computed, so the threshold uses the time
            // last shown rather than the exact release moment.
            if (updatedTime > 2000) {
                timeSwapBuff += timeInMilliseconds;
                customHandler.removeCallbacks(updateTimerThread);
                startTime = 0L;
                timeInMilliseconds = 0L;
                timeSwapBuff = 0L;
                updatedTime = 0L;

                // stop throws IllegalStateException when the recorder was never started; it is
                // caught so the screen still moves into audio mode with the output path.
                try {
                    audioRecorder.stop();
                    audioRecorder.release();
                    audioRecorder = null;
                    System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    System.out.println("fffffffffffffffffffffffffffffffffff");

                }

                chatType = "aud";
                refreshSendButton();
                sendButton.startAnimation(send_button_open);
                sendButtonGray.startAnimation(send_button_close);
                releaseWakeLock();
                // As with picked audio, a bright-screen wake lock is held from here until the
                // recording is uploaded or cleared.
                final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
                wakeLock.acquire();
                selectedFilePath = audioOutputFile;

                if (selectedFilePath != null && !selectedFilePath.equals("")) {
                    String[] parts = selectedFilePath.split("/");
                    String filename = parts[parts.length - 1].replace(" ", "_");
                    textEdit.setText(URLConfig.URL_DIR_GLOBAL + filename);
                    soundNameTv.setText(filename);
                } else {
                    Toast.makeText(this, "Can't upload file", Toast.LENGTH_SHORT).show();
                }
            } else {
                timeSwapBuff += timeInMilliseconds;
                customHandler.removeCallbacks(updateTimerThread);
                startTime = 0L;
                timeInMilliseconds = 0L;
                timeSwapBuff = 0L;
                updatedTime = 0L;
                System.out.println("ccccccccccccccccccccccccccccccc");

                audioRecorder.reset();
                audioRecorder.release();
                audioRecorder = null;
                File file = new File(audioOutputFile);
                file.delete();
                chatType = "txt";
                textEdit.setText("");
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
     * Creates the app's storage folders under external storage; mkdirs also creates missing
     * parents and leaves existing folders as they are, and each call's result is ignored.
     */
    public void makeDirectories(){
        File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom");
        File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomVideos");
        File file3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomAudios");
        File file4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomDocuments");
        File file5 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomPictures");
        file1.mkdirs();
        file2.mkdirs();
        file3.mkdirs();
        file4.mkdirs();
        file5.mkdirs();
    }

}
