/*
 * Messages under the room reference reach the screen through one ChildEventListener. Each new
 * child is appended to chatModel, and its Firebase key is recorded in messageKeys with its index,
 * so status changes and taps on a quoted reply can find the row later. The pickers set chatType
 * and the attachment fields, and send branches on chatType: text is sent at once, a picked picture
 * is posted as an encoded image in an AsyncTask, and other files are uploaded through Retrofit,
 * each path ending in pushMessage. Only after the Firebase write succeeds does pushMessage clear
 * the input and call changeStatus and pushNotif. The listener is removed in onDestroy.
 */
package com.mellato.realcom.modules.consultation.Chat;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.klinker.android.peekview.PeekViewActivity;
import com.mellato.realcom.MainActivity;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogAdapter;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogOption;
import com.mellato.realcom.handler.retrofit.RetroClient;
import com.mellato.realcom.handler.retrofit.response.Result;
import com.mellato.realcom.handler.service.RequestHandler;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.FirebaseUtil;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.handler.util.UploadUtil;
import com.mellato.realcom.handler.image.FilePath;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.network.model.firebase.ReplyMessageModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * The 1:1 consultation room between a learner and a teacher: the messages of cloud/<room>
 * (ChatBubbleAdapter), read marks for the other side's messages, and sending text, a picture, a
 * document, a sound or a video, optionally as a reply (swipe a message right). The extra "type"
 * is this side's code ("1" learner, "0" teacher), written into each message as its sender side.
 */
public class ChatActivity extends PeekViewActivity {
    private static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * The four pick request codes only need to differ; onActivityResult routes on them, handling
     * PICK_IMAGE_REQUEST on its own and the others by file kind.
     */
    final int PICK_IMAGE_REQUEST = 1;
    final int SELECT_FILES = 200;
    final int SELECT_SOUND = 300;
    final int SELECT_VIDEO = 600;

    /**
     * qb_id, memberId and employeeId fall back to "0" when their extras are missing; the others
     * stay null.
     */
    protected String name, type, avatar, room, chat_id, fromAdd, fromNotif, qb_id, memberId, employeeId;
    /**
     * chatType is the kind of the pending message: "txt" after every clearInput, or "img", "doc",
     * "word", "ppt", "excel", "aud" or "vid" as set by the pickers; send branches on it.
     */
    String chatType = "txt", imgName, selectedFilePath, typeFile;
    Bitmap bitmap;
    protected UserModel userModel;
    DatabaseReference mFirebaseRef;
    ChildEventListener messageListener;
    List<ChatBubbleModel> chatModel = new ArrayList<>();
    /**
     * Maps a message's Firebase key to its index in chatModel; the indexes stay valid because
     * messages are only ever appended and removals are ignored.
     */
    HashMap<String, Integer> messageKeys = new HashMap<>();
    ChatBubbleAdapter chatAdapter;
    LinearLayoutManager mLinearLayout;
    RecyclerView listChat;
    EditText textEdit;
    ImageButton sendButton;
    ImageView imageChat, cancelImgBtn;
    LinearLayout linearPDF, linearSound, linearVideo, viewReply;
    TextView fileNameTv, soundNameTv, videoNameTv, textReplyName, textReplyMessage;
    /**
     * The message being replied to, or null; it is attached to the next pushed message and cleared
     * once that write succeeds.
     */
    ReplyMessageModel replyMessage;
    ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_con_doctor_chat);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        Bundle extras = getIntent().getExtras();
        name = extras.getString("name");
        // The type extra must be present, because it is compared with equals below and in every
        // message callback.
        type = extras.getString("type");
        avatar = extras.getString("avatar");
        room = extras.getString("room");
        chat_id = extras.getString("chat_id");
        fromAdd = extras.getString("from_add");
        fromNotif = extras.getString("from_notif");
        qb_id = extras.getString("qb_id", "0");
        memberId = extras.getString("member_id", "0");
        employeeId = extras.getString("employee_id", "0");

        ((TextView) toolbar.findViewById(R.id.name)).setText(name);
        ((TextView) toolbar.findViewById(R.id.type)).setText(type.equals("1") ? "Premium Member" : "Basic Member");
        // The image base URL is picked by the same type code, with the avatar name appended;
        // def_avatar shows while loading and when loading fails.
        Glide.with(this)
                .load((type.equals("1") ? URLConfig.URL_IMG_DOCTOR : URLConfig.URL_IMG_MEMBER) + avatar)
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .transform(new CircleCrop())
                .into((ImageView) toolbar.findViewById(R.id.avatar));

        sendButton = findViewById(R.id.send);
        textEdit = findViewById(R.id.text);
        imageChat = findViewById(R.id.img);
        cancelImgBtn = findViewById(R.id.cancel_img_button);
        linearPDF = findViewById(R.id.linear_pdf);
        linearSound = findViewById(R.id.linear_sound);
        linearVideo = findViewById(R.id.linear_video);
        fileNameTv = findViewById(R.id.file_name);
        soundNameTv = findViewById(R.id.sound_name);
        videoNameTv = findViewById(R.id.video_name);
        viewReply = findViewById(R.id.reply_view);
        textReplyName = findViewById(R.id.text_reply_name);
        textReplyMessage = findViewById(R.id.text_reply_message);
        listChat = findViewById(R.id.mainListView);
        // These views of the layout are hidden because nothing on this screen uses them.
        findViewById(R.id.mainListView2).setVisibility(View.GONE);
        findViewById(R.id.loading_rl).setVisibility(View.GONE);
        findViewById(R.id.connecting_rl).setVisibility(View.GONE);
        findViewById(R.id.camera_button).setVisibility(View.GONE);
        findViewById(R.id.record_audio_chat).setVisibility(View.GONE);
        findViewById(R.id.video_call).setVisibility(View.GONE);

        findViewById(R.id.upload_button).setOnClickListener(v -> choose("image/*", "Select Picture", PICK_IMAGE_REQUEST));
        findViewById(R.id.pdf_button).setOnClickListener(v -> choose("application/*", "Select Files ", SELECT_FILES));
        findViewById(R.id.sound_button).setOnClickListener(v -> choose("audio/*", "Select Sound ", SELECT_SOUND));
        findViewById(R.id.video_button).setOnClickListener(v -> choose("video/*", "Select Video", SELECT_VIDEO));
        // savedInstanceState is handed to the choice dialog so it can restore itself after
        // recreation.
        findViewById(R.id.file_button).setOnClickListener(v -> showAttachDialog(savedInstanceState));
        // One listener serves the image cancel button and the three attachment clear buttons,
        // since clearInput resets every kind of pending attachment at once.
        View.OnClickListener clear = v -> clearInput();
        cancelImgBtn.setOnClickListener(clear);
        findViewById(R.id.clear_pdf).setOnClickListener(clear);
        findViewById(R.id.clear_sound).setOnClickListener(clear);
        findViewById(R.id.clear_video).setOnClickListener(clear);
        // Removing the quote only drops replyMessage; the text typed so far is kept.
        findViewById(R.id.img_remove_reply).setOnClickListener(v -> {
            viewReply.setVisibility(View.GONE);
            replyMessage = null;
        });
        sendButton.setOnClickListener(v -> send());

        chatAdapter = new ChatBubbleAdapter(chatModel, this, extras);
        // A tap on a quoted reply gives the quoted message's key, and the list jumps to its row; a
        // key not loaded in this session is ignored.
        chatAdapter.setOnItemListener(key -> {
            Integer position = messageKeys.get(key);
            if (position != null) {
                mLinearLayout.scrollToPositionWithOffset(position, 0);
            }
        });
        mLinearLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps the newest messages in view at the bottom.
        mLinearLayout.setStackFromEnd(true);
        listChat.setLayoutManager(mLinearLayout);
        listChat.setAdapter(chatAdapter);
        listChat.addItemDecoration(new StickyRecyclerHeadersDecoration(chatAdapter));

        // Drag flags of 0 disable moving rows, so only a right swipe is handled.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The swiped row's layout position is used as its index in chatModel.
                reply(chatModel.get(viewHolder.getLayoutPosition()));
                // Detaching and reattaching the helper resets its swipe state, so the row returns
                // to its place instead of staying swiped off the screen.
                itemTouchHelper.attachToRecyclerView(null);
                itemTouchHelper.attachToRecyclerView(listChat);
            }
        });
        itemTouchHelper.attachToRecyclerView(listChat);

        mFirebaseRef = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child(room);
        // Started last because its callbacks use chatAdapter, listChat and mLinearLayout, which
        // must already exist.
        loadMessages();
    }

    /**
     * The reply names the replied message's sender as "<role>_<id>": a message of side "1" was
     * written by the learner (role "0", member_id), one of side "0" by the teacher (role "1",
     * employee_id).
     */
    void reply(ChatBubbleModel model) {
        // A message counts as this side's own when its sender side equals this screen's type.
        boolean mine = model.getType().equals(type);
        // Any non-text message is quoted as "(Attachment)" rather than by its file URL.
        String message = model.getTypeData().equals("txt") ? model.getText() : "(Attachment)";
        String senderRole = model.getType().equals("1") ? "0" : "1";
        // Example: on the learner side (type "1"), swiping a teacher message (side "0") gives
        // senderRole "1" and user "1_" plus employee_id, so "1_7" when employee_id is "7"; own
        // messages use getUserIdWithRole instead.
        String user = mine ? userModel.getUserIdWithRole() : senderRole + "_" + (senderRole.equals("0") ? memberId : employeeId);
        // getRoom here returns the Firebase key that onChildAdded stored, so the reply points at
        // that message and a tap on it can be resolved through messageKeys.
        replyMessage = new ReplyMessageModel(model.getRoom(), user, message);
        viewReply.setVisibility(View.VISIBLE);
        textReplyName.setText(mine ? "Saya" : name);
        textReplyMessage.setText(message);
    }

    private void loadMessages() {
        // The returned listener is kept so onDestroy can remove it. Firebase calls onChildAdded
        // once for every existing message and then once for each new one.
        messageListener = mFirebaseRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
                ChatBubbleModel model = dataSnapshot.getValue(ChatBubbleModel.class);
                // The room field is overwritten with the message's own key, which reply and the
                // jump-to-message lookup depend on.
                model.setRoom(dataSnapshot.getKey());
                // The day label is computed once, on arrival, so a message labelled Today keeps
                // that label if the screen stays open past midnight.
                model.setParseDate(parseDate(model.getDate()));
                // The key is mapped before adding, so it gets the index the message is about to
                // take: with three messages loaded, the fourth maps to 3.
                messageKeys.put(dataSnapshot.getKey(), chatModel.size());
                chatModel.add(model);
                // The other side's messages are marked read once they are shown here.
                if (!model.getType().equals(type) && "0".equals(model.getStatChat())) {
                    // Writing "1" fires onChildChanged on every screen watching the room, which is
                    // how the sender's view picks up the read mark.
                    dataSnapshot.getRef().child("statChat").setValue("1");
                }
                chatAdapter.notifyDataSetChanged();
                // Scrolls to the newest message after each arrival, including while the existing
                // ones load.
                listChat.scrollToPosition(chatModel.size() - 1);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {
                // Only statChat is refreshed from a changed child; other changed fields are not
                // copied, and a key not in messageKeys is ignored.
                Integer position = messageKeys.get(dataSnapshot.getKey());
                if (position != null) {
                    // String.valueOf turns a missing statChat into the text "null".
                    chatModel.get(position).setStatChat(String.valueOf(dataSnapshot.child("statChat").getValue()));
                    chatAdapter.notifyItemChanged(position);
                }
            }

            // Removals are ignored, which keeps every index in messageKeys valid.
            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /** "Today", "Yesterday" or dd/MM/yyyy of a message date "yyyy-MM-dd ...". */
    static String parseDate(String date) {
        // Both formats use the default locale and time zone; parse reads only the yyyy-MM-dd start
        // of the date and ignores the time after it.
        SimpleDateFormat sdfConvert = new SimpleDateFormat("dd/MM/yyyy");
        // An unparseable date leaves this empty, which matches neither today nor yesterday, so ""
        // is returned as the label.
        String dateRow = "";
        try {
            dateRow = sdfConvert.format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            System.out.println("error parse date");
        }
        // Yesterday is one calendar day before now; a message from two days back gets its
        // dd/MM/yyyy text instead of a label.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        if (dateRow.equals(sdfConvert.format(new Date()))) {
            return "Today";
        } else if (dateRow.equals(sdfConvert.format(yesterday.getTime()))) {
            return "Yesterday";
        }
        return dateRow;
    }

    /**
     * Uses ACTION_GET_CONTENT with a MIME filter, wrapped in a chooser; the pick comes back to
     * onActivityResult under requestCode.
     */
    private void choose(String mime, String title, int requestCode) {
        Intent intent = new Intent();
        intent.setType(mime);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }

    private void showAttachDialog(Bundle savedInstanceState) {
        List<LovelyDialogOption> options = new ArrayList<>();
        // Only the text before the first % of each entry is shown, and later compared in
        // onItemSelected.
        for (String s : getResources().getStringArray(R.array.file)) {
            options.add(new LovelyDialogOption(s.split("%")[0]));
        }
        new LovelyChoiceDialog(this)
                .setTopColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setTitle("Select File Category")
                .setIcon(R.drawable.ic_attachment_white_24dp)
                .setItems(new LovelyDialogAdapter(this, options), new LovelyChoiceDialog.OnItemSelectedListener<LovelyDialogOption>() {
                    @Override
                    public void onItemSelected(int position, LovelyDialogOption item) {
                        // Options are matched by their text, so any entry that is not Picture,
                        // Video or Sound opens the document picker.
                        if (item.description.equals("Picture")) {
                            choose("image/*", "Select Picture", PICK_IMAGE_REQUEST);
                        } else if (item.description.equals("Video")) {
                            choose("video/*", "Select Video", SELECT_VIDEO);
                        } else if (item.description.equals("Sound")) {
                            choose("audio/*", "Select Sound ", SELECT_SOUND);
                        } else {
                            choose("application/*", "Select Files ", SELECT_FILES);
                        }
                    }
                })
                .setSavedInstanceState(savedInstanceState)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick returns early and keeps whatever input was pending.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        if (requestCode == PICK_IMAGE_REQUEST) {
            try {
                // The whole picture is decoded into memory here; uploadImage encodes this bitmap
                // when sending.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                Toast.makeText(this, "Can't upload file", Toast.LENGTH_SHORT).show();
                return;
            }
            // clearInput must run before the image views are shown and chatType is set, since it
            // hides those views and resets chatType to "txt".
            clearInput();
            imageChat.setImageBitmap(bitmap);
            imageChat.setVisibility(View.VISIBLE);
            cancelImgBtn.setVisibility(View.VISIBLE);
            textEdit.setVisibility(View.GONE);
            // The name is the room followed by the current milliseconds: room "r1" at 1234 ms
            // gives "r11234.jpg".
            imgName = room + System.currentTimeMillis() + ".jpg";
            chatType = "img";
            return;
        }
        // Other kinds need a real file path, because uploadRetrofit reads the file from disk when
        // sending.
        String path = localPath(uri);
        if (path == null || path.equals("")) {
            Toast.makeText(this, "Can't upload file", Toast.LENGTH_SHORT).show();
            return;
        }
        String fileName = new File(path).getName();
        if (requestCode == SELECT_FILES) {
            String ext;
            try {
                // A URISyntaxException counts as an unknown extension and is rejected below.
                ext = UploadUtil.getFileExtension(this, uri);
            } catch (URISyntaxException e) {
                ext = null;
            }
            if (ext == null) {
                Toast.makeText(this, "Can only upload PDF or Office files", Toast.LENGTH_LONG).show();
                return;
            } else if (ext.equals("pdf")) {
                setFile("doc", "PDF FILE", path);
            } else if (ext.equals("doc") || ext.equals("docx")) {
                setFile("word", "WORD FILE", path);
            } else if (ext.equals("ppt") || ext.equals("pptx")) {
                setFile("ppt", "PPT FILE", path);
            } else if (ext.equals("xls") || ext.equals("xlsx") || ext.equals("csv")) {
                setFile("excel", "EXCEL FILE", path);
            } else {
                // A rejected extension returns before setFile, so a previously picked attachment
                // stays pending.
                Toast.makeText(this, "Can only upload PDF or Office files", Toast.LENGTH_LONG).show();
                return;
            }
            // The panel is shown after setFile, whose clearInput hides every attachment panel.
            linearPDF.setVisibility(View.VISIBLE);
            fileNameTv.setText(fileName);
        } else if (requestCode == SELECT_SOUND) {
            // Sound and video are not checked by extension; whatever the audio or video picker
            // returns is accepted.
            setFile("aud", "AUDIO FILE", path);
            linearSound.setVisibility(View.VISIBLE);
            soundNameTv.setText(fileName);
        } else if (requestCode == SELECT_VIDEO) {
            setFile("vid", "VIDEO FILE", path);
            linearVideo.setVisibility(View.VISIBLE);
            videoNameTv.setText(fileName);
        }
    }

    /**
     * The picked file's path: a file Uri's own, a media document's from FilePath; other content is
     * copied into the app's cache under its display name, as the group chat does.
     */
    private String localPath(Uri uri) {
        // A file Uri already names a path on disk.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            // FilePath may throw for Uris it does not handle; that falls through to copying the
            // content.
            String path = FilePath.getPath(this, uri);
            if (path != null && !path.equals("")) {
                return path;
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "not a media document: " + uri);
        }
        // Try-with-resources closes the cursor on every path.
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // new File(...).getName() keeps only the last part of the display name, and spaces
            // become underscores, so "my notes.pdf" is copied as "my_notes.pdf"; a later pick with
            // the same name overwrites the earlier copy in the cache.
            File copy = new File(getCacheDir(), new File(cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))).getName().replace(" ", "_"));
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                // Copies in 8 KB chunks until read returns -1.
                byte[] buffer = new byte[8192];
                int size;
                while ((size = in.read(buffer)) != -1) {
                    out.write(buffer, 0, size);
                }
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Any failure while querying or copying yields null, which onActivityResult reports as
            // "Can't upload file".
            return null;
        }
    }

    private void setFile(String chatType, String typeFile, String path) {
        // clearInput runs first because, if called afterwards, it would reset chatType to "txt".
        clearInput();
        this.chatType = chatType;
        this.typeFile = typeFile;
        selectedFilePath = path;
        textEdit.setVisibility(View.GONE);
    }

    private void clearInput() {
        chatType = "txt";
        // The typed text is discarded too, but a pending reply is left as it is.
        textEdit.setText("");
        textEdit.setVisibility(View.VISIBLE);
        imageChat.setVisibility(View.GONE);
        cancelImgBtn.setVisibility(View.GONE);
        linearPDF.setVisibility(View.GONE);
        linearSound.setVisibility(View.GONE);
        linearVideo.setVisibility(View.GONE);
    }

    private void send() {
        if (chatType.equals("txt")) {
            // Trimmed text that is empty sends nothing.
            String text = textEdit.getText().toString().trim();
            if (text.length() != 0) {
                // The text serves as both the message body and the notification text.
                pushMessage(userModel.getName(), text, text);
            }
        } else if (chatType.equals("img")) {
            uploadImage();
        } else {
            uploadRetrofit();
        }
    }

    /** Writes the message to the room, then tells the server (list preview) and the other side. */
    private void pushMessage(String messageName, String text, final String notif) {
        // Same date pattern as the broadcast screen; parseDate later reads its yyyy-MM-dd start.
        String date = DateFormat.format("yyyy-MM-dd kk:mm:ss a", new Date()).toString();
        // Status "0" marks the message unread until the other side's onChildAdded rewrites it to
        // "1"; replyMessage may be null here.
        ChatBubbleModel chat = new ChatBubbleModel(room, messageName, text, date, type, chatType, "0", replyMessage);
        mFirebaseRef.push().setValue(chat)
                .addOnSuccessListener(aVoid -> {
                    clearInput();
                    viewReply.setVisibility(View.GONE);
                    replyMessage = null;
                    changeStatus(notif);
                    pushNotif(notif);
                })
                .addOnFailureListener(e -> {
                    FirebaseUtil.checkSessionAuthFirebase(ChatActivity.this);
                    ToastUtil.showShort(ChatActivity.this, "Failed sending message");
                });
    }

    private void uploadImage() {
        // Encoded on the main thread before the task starts; only the resulting string goes to the
        // background.
        final String image = UploadUtil.getStringImage(bitmap, 50);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String, String> data = new HashMap<>();
                data.put("name", imgName);
                data.put("image", image);
                return new RequestHandler().sendPostRequest(URLConfig.URL_UPLOAD_CHATDOCTOR, data);
            }

            @Override
            protected void onPostExecute(String s) {
                // Only an answer of exactly "1" counts as success; anything else, null included,
                // shows the failure toast.
                if ("1".equals(s)) {
                    // The message text is the public image URL, and the notification only says
                    // IMAGE FILE.
                    pushMessage(userModel.getName(), URLConfig.URL_IMG_CHATDOCTOR + imgName, "IMAGE FILE");
                } else {
                    Toast.makeText(getApplicationContext(), R.string.form_fail, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    private void uploadRetrofit() {
        final File file = new File(selectedFilePath);
        // 52428800 bytes is 50 × 1024 × 1024, the 50 MB named in the message; larger files are
        // refused before any upload starts.
        if (file.length() > 52428800) {
            Toast.makeText(this, "Your file size is " + UploadUtil.bytesIntoHumanReadable(file.length()) + ", limit 50 MB", Toast.LENGTH_LONG).show();
            return;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Sent in the uploaded_file form field under the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName(), requestBody);
        RetroClient.getApiService().uploadRetrofit(body).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, retrofit2.Response<Result> response) {
                // Needs an HTTP success and a result other than "error"; the result is then used
                // as the stored file name.
                if (response.isSuccessful() && !response.body().getResult().equals("error")) {
                    String result = response.body().getResult();
                    // For uploads the stored file name goes where text messages carry the user's
                    // name, the file URL becomes the text, and a label such as "PDF FILE" becomes
                    // the notification.
                    pushMessage(result, URLConfig.URL_DIR_GLOBAL + result, typeFile);
                } else {
                    Toast.makeText(ChatActivity.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Toast.makeText(ChatActivity.this, "Upload Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The server's answer to this request is never read.
     */
    public void changeStatus(final String msg) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String, String> data = new HashMap<>();
                data.put("message", msg);
                data.put("type", type);
                data.put("chat_id", chat_id);
                return new RequestHandler().sendPostRequest(URLConfig.URL_CHANGE_STATUS_CHAT_DOCTOR, data);
            }
        }.execute();
    }

    /**
     * Volley calls getParams when it sends, so the values are read at that moment; the answer is
     * only logged.
     */
    public void pushNotif(final String msg) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConfig.URL_CHATDOC_PUSH,
                response -> Log.d("Volley", "Response: " + response),
                error -> VolleyLog.d("Volley", "Error: " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", userModel.getToken());
                params.put("message", msg);
                params.put("name", userModel.getName());
                // String.valueOf turns a null picture into "null".
                params.put("avatar", String.valueOf(userModel.getPicture()));
                params.put("room", room);
                params.put("chat_id", chat_id);
                params.put("type_sender", type);
                params.put("qb_id", qb_id);
                params.put("sender_id", userModel.getId());
                return params;
            }
        };
        // Queued under the tag "get".
        RealcomApplication.getInstance().addToRequestQueue(stringRequest, "get");
    }

    @Override
    public void onBackPressed() {
        TempIntent.INTENT = TempIntent.CONSULTATION_DOCTOR;
        // Every shared player still playing is rewound and paused, so audio stops when the chat
        // closes.
        TempIntent.regSourceMediaPlayer.clear();
        for (MediaPlayer m : TempIntent.mPlayerList) {
            if (m != null && m.isPlaying()) {
                m.seekTo(0);
                m.pause();
            }
        }
        // Opened from a notification or a new consultation, the chat goes back to the list.
        if ("1".equals(fromAdd) || "1".equals(fromNotif)) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses a MainActivity already in the task and removes the activities above
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops Firebase callbacks from updating this screen's list and
        // views after it is destroyed.
        mFirebaseRef.removeEventListener(messageListener);
    }
}
