/*
 * Binds chat messages to bubble rows in a RecyclerView with sticky day headers, showing one
 * content section per message kind (document, image, text, audio or video) and placing and
 * decorating each bubble by which side sent it. The Bundle given to the constructor supplies the
 * other party's name, avatar and side flag, plus the room used for the Firebase reference. Audio
 * rows share MediaPlayer objects through TempIntent, which caches prepared players by message
 * name. The adapter's own view lists let a play press return every other row to its stopped look.
 * Documents and videos are first looked up as local copies in fixed external storage folders, and
 * otherwise downloaded, streamed or opened remotely; a finished video download rebinds all rows.
 */
package com.mellato.realcom.modules.consultation.Chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.GlobalUtil;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.handler.webView.WebViewActivity;
import com.mellato.realcom.modules.others.ImageViewer;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.klinker.android.peekview.PeekViewActivity;
import com.klinker.android.peekview.builder.Peek;
import com.klinker.android.peekview.builder.PeekViewOptions;
import com.klinker.android.peekview.callback.SimpleOnPeek;
import com.klinker.android.simple_videoview.SimpleVideoView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ChatBubbleAdapter extends RecyclerView.Adapter<ChatBubbleAdapter.ChatViewHolder> implements StickyRecyclerHeadersAdapter<ChatBubbleAdapter.HeaderHolder> {

    /**
     * Callback for taps on the quoted-reply strip of a bubble; it receives the key stored in the
     * reply, which the host can use to find the quoted message.
     */
    interface ChatItemListener {
        void onReplyClicked(String key);
    }

    /**
     * Set through setOnItemListener. onBindViewHolder calls it without a null check when a reply
     * strip is tapped, so it must be set before rows with replies can be clicked.
     */
    ChatItemListener mChatItemListener;

    /**
     * These folder paths are fixed when the adapter is built, from the external storage root. Each
     * ends in a slash, so a bare file name is appended directly, as in DIRECTORY_REALCOM_VIDEO +
     * "clip.mp4".
     */
    String DIRECTORY_REALCOM_VIDEO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomVideos/";
    String DIRECTORY_REALCOM_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomPictures/";
    String DIRECTORY_REALCOM_AUDIO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomAudios/";
    String DIRECTORY_REALCOM_DOCUMENTS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomDocuments/";
    String DIRECTORY_CAMERA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";

    /**
     * Parallel registries of views from rows whose play button was pressed. The play handler walks
     * them to put every earlier row back into its stopped look, then adds its own row. Stop and
     * completion clear all six lists. Note the crossed names: mPlayerImgPlay collects stop buttons
     * and mPlayerImgStop collects play buttons, and mPlayerDurPlay and mPlayerDurStop hold the
     * current-time and total-time labels.
     */
    List<ImageView> mPlayerImgPlay = new ArrayList<>();
    List<ImageView> mPlayerImgStop = new ArrayList<>();
    List<TextView> mPlayerDurPlay = new ArrayList<>();
    List<TextView> mPlayerDurStop = new ArrayList<>();
    List<SeekBar> mPlayerSeek = new ArrayList<>();
    List<SeekBar> mPlayerSeekFake = new ArrayList<>();

    List<ChatBubbleModel> chatBubbleModelList;
    PeekViewActivity context;
    /**
     * Read once from the constructor Bundle. type is the viewer's side flag ("0" or other), which
     * decides bubble alignment and which avatar URL base is used; name labels replies from the
     * other side; avatar is appended to an image URL base.
     */
    String name,type, avatar, room, chat_id, fromAdd, fromNotif, qb_id;
    static String TAG = "ChatBubbleAdapter";

    DatabaseReference mFirebaseRef;
    /**
     * Overwritten on every bind with the hour:minute of the row just bound, so each holds the
     * value from the most recently bound row of that side.
     */
    String time_sender, time_receiver;
    static Bitmap bitmapRetrieve;
    private LayoutInflater inflater;
    String dateChat = "";

    /**
     * Replaced by each downloadVideo call and shown and dismissed by that call's task.
     */
    ProgressDialog mProgressDialog;

    /**
     * "dd/MM/yyyy" strings for today and yesterday, computed once in the constructor. getHeaderId
     * substitutes them for the "Today" and "Yesterday" labels, so they keep the dates from when
     * the adapter was built.
     */
    String myToCalDate, myYesDate;

    /**
     * The Bundle must contain a non-null "room", because it is passed to child() when the Firebase
     * reference is built. The other keys may be absent; they then stay null until they are used.
     */
    public ChatBubbleAdapter(List<ChatBubbleModel> chatBubbleModelList, PeekViewActivity context, Bundle bundle) {
        this.chatBubbleModelList = chatBubbleModelList;
        this.context = context;
        inflater = LayoutInflater.from(context);

        name  = bundle.getString("name");
        type  = bundle.getString("type");
        avatar      = bundle.getString("avatar");
        room        = bundle.getString("room");
        chat_id     = bundle.getString("chat_id");
        fromAdd     = bundle.getString("from_add");
        fromNotif   = bundle.getString("from_notif");
        qb_id       = bundle.getString("qb_id");

        // Reference to the room's node under the URLConfig.FIREBASE path, built once per adapter.
        mFirebaseRef   = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child(room);

        // myYesCal is moved back one calendar day. Adding 0 to myToCal leaves it at the current
        // moment.
        Calendar myToCal = Calendar.getInstance();
        Calendar myYesCal= Calendar.getInstance();
        myYesCal.add(Calendar.DATE, -1);
        myToCal .add(Calendar.DAY_OF_MONTH,       0);

        // This pattern has to match the form getParseDate returns for older days, because
        // getHeaderId turns both into digits for the header id.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        myToCalDate = df.format(myToCal.getTime());
        myYesDate = df.format(myYesCal.getTime());
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every message kind shares one layout, and binding toggles its sections. So each bind
        // must set the visibility of every section it relies on, or a recycled row keeps the
        // previous message's state.
        View view = inflater.inflate(R.layout.list_chat_doctor, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChatViewHolder holder, int position) {
        final ChatBubbleModel model = chatBubbleModelList.get(position);

        // Overwritten on every bind, so it ends up holding the room of the last bound message.
        TempIntent.currentKey = model.getRoom();

        // Forced visible on each bind, because recycled rows may come from any earlier state.
        holder.date.setVisibility(View.VISIBLE);

        String finalType;
        // Rows without a reply hide the strip, so a recycled row never shows an old quote.
        if (model.getReply() == null) {
            holder.replyView.setVisibility(View.GONE);
        } else {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyMessage.setText(model.getReply().getMessage());
            // isOpponent is given the viewer's side flag. A reply from the other side is labelled
            // with the partner's name, and one from the viewer gets the fixed label "Saya".
            if (model.getReply().isOpponent(type)) {
                holder.replyName.setText(name);
            } else {
                holder.replyName.setText("Saya");
            }

            // The key is read from the model when the tap happens, and passed on to the listener
            // set by setOnItemListener.
            holder.replyView.setOnClickListener(view -> {
                mChatItemListener.onReplyClicked(model.getReply().getKey());
            });
        }
        final String date = model.getDate();

        // A message whose text contains URLConfig.BASE_LINK is not shown as written. The red error
        // text appears instead, and the text colour is reset on both branches so recycled rows
        // recover. getText must not be null here.
        if (!model.getText().contains(URLConfig.BASE_LINK)) {
            holder.message.setText(model.getText());
            holder.message.setTextColor(color(R.color.primary_text));
        } else {
            holder.message.setTextColor(color(R.color.red_bg));
            holder.message.setText("Error getting message");
        }

        // Only a sectioned value of exactly "2" shows the broadcast icon; null and any other value
        // hide it.
        if(model.getSectioned() != null) {
            if (model.getSectioned().equals("2")) {
                holder.broadcastIcon.setVisibility(View.VISIBLE);
            } else {
                holder.broadcastIcon.setVisibility(View.GONE);
            }
        } else {
            holder.broadcastIcon.setVisibility(View.GONE);
        }

        holder.avaChat.setVisibility(View.VISIBLE);

        // Each known kind turns on its own section and hides the other four. A typeData outside
        // these cases touches no section, so the row keeps whatever sections the recycled view
        // last had. getTypeData must not be null, because switching on a null string throws.
        switch (model.getTypeData()) {
            case "doc":
            case "ppt":
            case "word":
            case "excel":

                holder.txtDiv.setVisibility(View.GONE);
                holder.soundDiv.setVisibility(View.GONE);
                holder.docDiv.setVisibility(View.VISIBLE);
                holder.msgImg.setVisibility(View.GONE);
                holder.videoDiv.setVisibility(View.GONE);

                // The file name is the last "/" segment of the message text, and the extension is
                // what follows its last dot. For example, ".../files/report.final.xlsx" gives the
                // name "report.final.xlsx" and the extension "xlsx", which falls to the XLS label.
                // A name with no dot makes extFile the whole name.
                String[] forFileName = model.getText().split("/");
                String[] forExt = forFileName[forFileName.length - 1].split("\\.");
                String extFile = forExt[forExt.length - 1];
                holder.fileNameChat.setText(forFileName[forFileName.length - 1]);

                // Besides the colour, icon and label, this sets finalType, the MIME type passed to
                // the viewer intents below. Because finalType is assigned exactly once on every
                // path, the click listeners can capture it.
                switch (model.getTypeData()) {
                    case "doc":

                        holder.docWrapper.setBackgroundColor(Color.parseColor("#ef5350"));
                        holder.documentIcon.setImageResource(R.mipmap.ic_pdf);
                        holder.docText.setText("PDF File");
                        finalType = "application/pdf";

                        break;

                    case "excel":

                        holder.docWrapper.setBackgroundColor(Color.parseColor("#4caf50"));
                        // Excel-kind messages share one MIME type; only the icon and label tell a
                        // .csv name apart from the others.
                        if (extFile.equals("csv")) {
                            holder.documentIcon.setImageResource(R.mipmap.ic_csv);
                            holder.docText.setText("CSV File");
                        } else {
                            holder.documentIcon.setImageResource(R.mipmap.ic_excel);
                            holder.docText.setText("XLS File");
                        }
                        finalType = "application/vnd.ms-excel";

                        break;

                    case "word":

                        holder.docWrapper.setBackgroundColor(Color.parseColor("#2196F3"));
                        holder.documentIcon.setImageResource(R.mipmap.ic_word);
                        holder.docText.setText("Word File");
                        finalType = "application/msword";

                        break;

                    case "ppt":

                        holder.docWrapper.setBackgroundColor(Color.parseColor("#FF5722"));
                        holder.documentIcon.setImageResource(R.mipmap.ic_ppt);
                        holder.docText.setText("PPT File");
                        finalType = "application/vnd.ms-powerpoint";

                        break;
                    default:
                        finalType = "";
                        break;
                }

                // A tap prefers a local copy in DIRECTORY_REALCOM_DOCUMENTS, matched by the last
                // URL segment. If there is no copy, a dialog offers to download it or to view it
                // remotely.
                holder.docDiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] getFileName = model.getText().split("/");
                        int countIndexFileName = getFileName.length - 1;

                        File currentFileFolder = new File(DIRECTORY_REALCOM_DOCUMENTS + getFileName[countIndexFileName]);

                        // The path is rebuilt from the message text on every tap, so a download
                        // that finished after binding is picked up without a rebind.
                        if (currentFileFolder.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            // Sharing the file needs a content URI from FileProvider, whose
                            // authority is the package name plus ".provider", together with
                            // FLAG_GRANT_READ_URI_PERMISSION so that the chosen app can read it.
                            // NO_HISTORY keeps the viewer out of the back stack once the user
                            // leaves it.
                            intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(DIRECTORY_REALCOM_DOCUMENTS + getFileName[countIndexFileName])), finalType);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // Wrapping the intent in a chooser shows the system picker every time
                            // instead of a remembered default app.
                            Intent intent2 = Intent.createChooser(intent, "Open File");

                            try {
                                context.startActivity(intent2);
                            } catch (ActivityNotFoundException e) {
                                // No viewer available: tell the user and fall back to the web view
                                ToastUtil.showShort(context, "No PDF reader installed on this device");
                                showInWebView(getFileName[countIndexFileName]);
                            }
                        } else {
                            // The dialog cannot be dismissed by tapping outside, so the user has
                            // to pick Download, View or Cancel. Download hands the full URL and
                            // bare file name to GlobalUtil.downloadPDF. View opens the remote copy
                            // through showInWebView.
                            new AlertDialog.Builder(context)
                                    .setTitle("Select action for this document")
                                    .setCancelable(false)
                                    .setNegativeButton("Download", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            GlobalUtil.downloadPDF(context, model.getText(), getFileName[countIndexFileName]);
                                        }
                                    })
                                    .setPositiveButton("View", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            showInWebView(getFileName[countIndexFileName]);
                                        }
                                    })
                                    .setNeutralButton(R.string.cancel, null)
                                    .show();
                        }
                    }
                });

                // This second target uses the same local lookup as the section tap, but without
                // the dialog. If no local copy exists, it starts the download directly, and a
                // missing viewer app is ignored.
                holder.docWebview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] getFileName = model.getText().split("/");
                        int countIndexFileName = getFileName.length - 1;

                        File file = new File(DIRECTORY_REALCOM_DOCUMENTS + getFileName[countIndexFileName]);

                        if (file.exists()) {
                            Intent target = new Intent(Intent.ACTION_VIEW);
                            target.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider" , new File(DIRECTORY_REALCOM_DOCUMENTS + getFileName[countIndexFileName])), finalType);
                            target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            Intent intent = Intent.createChooser(target, "Open File");

                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                            }
                        } else {
                            GlobalUtil.downloadPDF(context, model.getText(), getFileName[countIndexFileName]);
                        }
                    }
                });

                break;
            case "img":

                // The ObjectKey signature ties Glide's cache entry to the message URL, so
                // different URLs never share a cached image.
                Glide
                    .with(context)
                    .load(model.getText())
                    .signature(new ObjectKey(model.getText()))
                    .listener(new RequestListener<Drawable>() {
                        // Only a successful load hides the spinner. Returning false lets Glide
                        // still deliver the drawable to imgChat.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.imgLoadChat.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.imgChat);

                // A tap opens the full-screen ImageViewer, which receives the image URL under the
                // "path" extra.
                holder.msgImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ImageViewer.class);
                        intent.putExtra("path", model.getText());
                        context.startActivity(intent);
                    }
                });

                holder.txtDiv.setVisibility(View.GONE);
                holder.docDiv.setVisibility(View.GONE);
                holder.soundDiv.setVisibility(View.GONE);
                holder.videoDiv.setVisibility(View.GONE);
                holder.msgImg.setVisibility(View.VISIBLE);

                break;
            case "txt":
                // The long press is taken on the whole bubble, while the popup is anchored on the
                // message text. Here the popup offers copying the raw message text to the
                // clipboard.
                holder.inlinear.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        PopupMenu popup = new PopupMenu(context, holder.message);
                        popup.getMenuInflater().inflate(R.menu.menu_clipboard, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The menu item is matched by its title text, so the item in
                                // menu_clipboard must keep the exact title "Copy". Any other item
                                // just closes the popup.
                                if (item.getTitle().equals("Copy")) {
                                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("chat", model.getText());
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(context,"Copied to clipboard",Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            }
                        });
                        popup.show();
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });

                holder.txtDiv.setVisibility(View.VISIBLE);
                holder.msgImg.setVisibility(View.GONE);
                holder.soundDiv.setVisibility(View.GONE);
                holder.docDiv.setVisibility(View.GONE);
                holder.videoDiv.setVisibility(View.GONE);

                break;
            case "aud":

                holder.soundDiv.setVisibility(View.VISIBLE);
                holder.msgImg.setVisibility(View.GONE);
                holder.txtDiv.setVisibility(View.GONE);
                holder.docDiv.setVisibility(View.GONE);
                holder.videoDiv.setVisibility(View.GONE);

                /** INIT SOUND **/

                MediaPlayer tempMediaPlayer;
                // A player already prepared for this message name is reused from
                // TempIntent.regSourceMediaPlayer. Otherwise a new, idle player is created on each
                // bind, and it gets a data source only when play is pressed.
                if(!TempIntent.regSourceMediaPlayer.containsKey(model.getName())) {
                    tempMediaPlayer = new MediaPlayer();
                } else {
                    tempMediaPlayer = TempIntent.regSourceMediaPlayer.get(model.getName());
                }
                final MediaPlayer mediaPlayer = tempMediaPlayer;

                holder.seekBarSound.setVisibility(View.GONE);
                holder.progressSoundBtn.setVisibility(View.GONE);
                holder.loadedSound.setVisibility(View.VISIBLE);
                holder.totalTimeTv.setText("Voice");

                // Only a cached, prepared player can report a duration here. Uncached rows keep
                // the "Voice" label until playback starts.
                if(TempIntent.regSourceMediaPlayer.containsKey(model.getName())) {
                    int duration = tempMediaPlayer.getDuration();
                    holder.totalTimeTv.setText(getTimeString(duration));
                }

                // Pressing play first stops all audio, then starts this clip. It starts at once
                // from the cache, or it buffers the URL asynchronously and caches the player when
                // it is ready. Either way, the row switches to its playing look right away and
                // registers its views for the next reset.
                holder.playSoundBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any player in the shared list that is playing gets rewound and paused,
                        // not released, so cached players stay prepared. This keeps at most one
                        // clip audible.
                        for (MediaPlayer play : TempIntent.mPlayerList) {
                            if (play != null) {
                                if (play.isPlaying()) {
                                    play.seekTo(0);
                                    play.pause();
                                }
                            }
                        }

                        // Puts every previously registered row back into its stopped look: stop
                        // buttons, current-time labels and live seek bars are hidden, while play
                        // buttons, total-time labels and static seek bars are shown.
                        for (ImageView img : mPlayerImgPlay) {
                            img.setVisibility(View.GONE);
                        }

                        for (ImageView img : mPlayerImgStop) {
                            img.setVisibility(View.VISIBLE);
                        }

                        for (TextView dur : mPlayerDurPlay) {
                            dur.setVisibility(View.GONE);
                        }

                        for (TextView dur : mPlayerDurStop) {
                            dur.setVisibility(View.VISIBLE);
                        }

                        for (SeekBar seek: mPlayerSeek) {
                            seek.setVisibility(View.GONE);
                        }

                        for  (SeekBar seek: mPlayerSeekFake) {
                            seek.setVisibility(View.VISIBLE);
                        }

                        // The cached path starts the player as it is and hands the row's seek bar
                        // and labels to runnableSeek for its 10 ms refresh loop.
                        if(TempIntent.regSourceMediaPlayer.containsKey(model.getName())) {
                            mediaPlayer.start();

                            System.out.println("PLAY FROM HASHMAP");
                            runnableSeek(TempIntent.regSourceMediaPlayer.get(model.getName()), holder.seekBarSound, holder.totalTimeTv, holder.currentTimeTv);
                        } else {
                            // The uncached path shows the buffering spinner until the prepared
                            // callback hides it. If setDataSource throws an IOException, the catch
                            // restores the loaded look and shows a toast.
                            holder.progressSoundBtn.setVisibility(View.VISIBLE);
                            holder.loadedSound.setVisibility(View.GONE);
                            try {
                                // setDataSource needs the player in its idle state, which holds
                                // for a new player and for one reset by the stop button.
                                mediaPlayer.setDataSource(model.getText());
                                mediaPlayer.prepareAsync(); // might take long! (for buffering, etc)
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        final Handler mHandler = new Handler();
                                        // Only a prepared player is cached, so the cached path can start it.
                                        TempIntent.regSourceMediaPlayer.put(model.getName(), mediaPlayer);
                                        mp.start();

                                        // Refreshes the seek bar and reschedules itself
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                if(mediaPlayer != null){
                                                    holder.progressSoundBtn.setVisibility(View.GONE);
                                                    holder.loadedSound.setVisibility(View.VISIBLE);

                                                    int mDuration = mediaPlayer.getDuration();
                                                    holder.seekBarSound.setMax(mDuration);
                                                    holder.totalTimeTv.setText(getTimeString(mDuration));

                                                    int mCurrentPosition = mediaPlayer.getCurrentPosition();
                                                    holder.seekBarSound.setProgress(mCurrentPosition);
                                                    holder.currentTimeTv.setText(getTimeString(mCurrentPosition));

                                                    holder.seekBarSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                        @Override
                                                        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                                                            if (mediaPlayer != null && fromUser) {
                                                                mediaPlayer.seekTo(i);
                                                            }
                                                        }

                                                        @Override
                                                        public void onStartTrackingTouch(SeekBar seekBar) {
                                                            //do nothing
                                                        }

                                                        @Override
                                                        public void onStopTrackingTouch(SeekBar seekBar) {
                                                            //do nothing
                                                        }
                                                    });
                                                } else {
                                                    holder.progressSoundBtn.setVisibility(View.VISIBLE);
                                                    holder.loadedSound.setVisibility(View.GONE);
                                                }

                                                // The refresh reschedules itself every 1 ms while
                                                // the clip plays; completion or stop ends it.
                                                if (mediaPlayer.isPlaying()) mHandler.postDelayed(this, 1);
                                            }
                                        }.run();
                                    }
                                });
                                // When the clip ends, the player is rewound and paused so it stays
                                // prepared for reuse, the row returns to its stopped look, and all
                                // shared registries are cleared, just as the stop button does.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.seekTo(0);
                                        mp.pause();

                                        holder.seekBarFake.setVisibility(View.VISIBLE);
                                        holder.seekBarFake.setProgress(0);
                                        holder.seekBarSound.setVisibility(View.GONE);

                                        holder.stopSoundBtn.setVisibility(View.GONE);
                                        holder.playSoundBtn.setVisibility(View.VISIBLE);
                                        holder.currentTimeTv.setVisibility(View.GONE);
                                        holder.totalTimeTv.setVisibility(View.VISIBLE);

                                        TempIntent.mPlayerList.clear();
                                        mPlayerSeek.clear();
                                        mPlayerSeekFake.clear();
                                        mPlayerDurPlay.clear();
                                        mPlayerDurStop.clear();
                                        mPlayerImgPlay.clear();
                                        mPlayerImgStop.clear();

                                        System.out.println("ISCOMPLETE");
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                holder.progressSoundBtn.setVisibility(View.GONE);
                                holder.loadedSound.setVisibility(View.VISIBLE);
                                Toast.makeText(context, "Failed to load audio", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // These lines run on both paths, so the row shows the live seek bar and
                        // stop button even while the clip is still buffering.
                        holder.seekBarFake.setVisibility(View.GONE);
                        holder.seekBarSound.setVisibility(View.VISIBLE);

                        holder.stopSoundBtn.setVisibility(View.VISIBLE);
                        holder.playSoundBtn.setVisibility(View.GONE);
                        holder.totalTimeTv.setVisibility(View.GONE);
                        holder.currentTimeTv.setVisibility(View.VISIBLE);

                        // Registering the player and views lets the next play press on any row
                        // pause this clip and reset this row's look.
                        TempIntent.mPlayerList.add(mediaPlayer);
                        mPlayerSeek.add(holder.seekBarSound);
                        mPlayerSeekFake.add(holder.seekBarFake);
                        mPlayerDurPlay.add(holder.currentTimeTv);
                        mPlayerDurStop.add(holder.totalTimeTv);
                        mPlayerImgPlay.add(holder.stopSoundBtn);
                        mPlayerImgStop.add(holder.playSoundBtn);
                    }
                });

                // Stop rewinds and pauses instead of releasing, keeping the cached player
                // reusable, and clears every registry. A player still buffering is reset instead,
                // so the next play loads it again.
                holder.stopSoundBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cached player is prepared, so it can be rewound and paused. A player
                        // not yet cached may still be buffering; reset() returns it to idle, so
                        // that setDataSource can be called again on the next play.
                        if (TempIntent.regSourceMediaPlayer.containsKey(model.getName())) {
                            mediaPlayer.seekTo(0);
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.reset();
                        }

                        holder.seekBarFake.setVisibility(View.VISIBLE);
                        holder.seekBarFake.setProgress(0);
                        holder.seekBarSound.setVisibility(View.GONE);

                        holder.stopSoundBtn.setVisibility(View.GONE);
                        holder.playSoundBtn.setVisibility(View.VISIBLE);
                        holder.currentTimeTv.setVisibility(View.GONE);
                        holder.totalTimeTv.setVisibility(View.VISIBLE);

                        TempIntent.mPlayerList.clear();
                        mPlayerSeek.clear();
                        mPlayerSeekFake.clear();
                        mPlayerDurPlay.clear();
                        mPlayerDurStop.clear();
                        mPlayerImgPlay.clear();
                        mPlayerImgStop.clear();
                    }
                });

                break;
            case "vid":

                holder.txtDiv.setVisibility(View.GONE);
                holder.docDiv.setVisibility(View.GONE);
                holder.soundDiv.setVisibility(View.GONE);
                holder.msgImg.setVisibility(View.GONE);
                holder.videoDiv.setVisibility(View.VISIBLE);

                // The download button asks first. On "yes" the row switches to the local file once
                // the download task has written it.
                holder.videoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context)
                            .setTitle("Download video ?")
                            .setMessage("You can watch this video without download, just long press.")
                            .setCancelable(false)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String pathFileServer = model.getText();
                                    String[] getFileName = pathFileServer.split("/");
                                    int countIndexFileName = getFileName.length - 1;

                                    boolean ret = downloadVideo(pathFileServer, getFileName[countIndexFileName]);
                                    if (ret) {
                                        holder.videoBtn.setVisibility(View.GONE);
                                        holder.videoThumb.setVisibility(View.VISIBLE);
                                        holder.videoPlayBtn.setVisibility(View.VISIBLE);
                                        holder.videoThumbServer.setVisibility(View.GONE);
                                        Glide.with(context).load(DIRECTORY_REALCOM_VIDEO + getFileName[countIndexFileName]).into(holder.videoThumb);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    }
                });

                // Play opens a local copy with an external video app, trying the Realcom video
                // folder, then the camera folder, then the app's external files folder. The name
                // is the last segment of the message URL.
                holder.videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] getFileName = model.getText().split("/");
                        int countIndexFileName = getFileName.length - 1;

                        File newFileVideo = new File(DIRECTORY_REALCOM_VIDEO + getFileName[countIndexFileName]);
                        File CameraFileVideo = new File(DIRECTORY_CAMERA + getFileName[countIndexFileName]);
                        File root = new File(context.getExternalFilesDir(null)+"/"+getFileName[countIndexFileName]);

                        Uri uriPath = null;

                        if (newFileVideo.exists()) {
                            uriPath = Uri.fromFile(new File(DIRECTORY_REALCOM_VIDEO + getFileName[countIndexFileName]));
                        } else if (CameraFileVideo.exists()) {
                            uriPath = Uri.fromFile(new File(DIRECTORY_CAMERA + getFileName[countIndexFileName]));
                        } else if (root.exists()) {
                            uriPath = Uri.fromFile(new File(context.getExternalFilesDir(null)+"/"+getFileName[countIndexFileName]));
                        }

                        // If none of the three files exists, uriPath stays null and the intent
                        // carries no data. The MIME type is set to "video/mp4" whatever the file's
                        // real format.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uriPath);
                        intent.setDataAndType(uriPath, "video/mp4");
                        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                        if  (list.size() >  0)  {
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());

                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Player for video not found", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Long-pressing the download button opens a full-screen preview with a blurred,
                // translucent white overlay behind it.
                PeekViewOptions options = new PeekViewOptions()
                        .setFullScreenPeek(true)
                        .setBlurBackground(true)
                        .setBlurOverlayColor(Color.parseColor("#99FFFFFF"));

                // The preview streams the remote URL straight into a SimpleVideoView. Releasing it
                // on dismissal frees its player, so each peek opens a fresh one.
                Peek.into(R.layout.video_peek, new SimpleOnPeek() {
                    private SimpleVideoView videoView;

                    @Override
                    public void onInflated(View rootView) {
                        String pathFileServer = model.getText();

                        videoView = rootView.findViewById(R.id.video);

                        videoView.start(pathFileServer);
                    }

                    @Override
                    public void dismissed() {
                        // release the video view!
                        videoView.release();
                    }
                }).with(options).applyTo(context, holder.videoBtn);

                //CHECK IF EXISTS
                File newFileVideo = new File(DIRECTORY_REALCOM_VIDEO + model.getName());
                // At bind time, local copies are looked for under model.getName(), in the same
                // folder order as the play button. The click handlers instead derive the name from
                // the last URL segment.
                File cameraFileVideo = new File(DIRECTORY_CAMERA + model.getName());
                File rootFile = new File(context.getExternalFilesDir(null)+"/"+model.getName());

                // A local copy found in any folder shows its own thumbnail and the play button,
                // and hides the download button and the server frame. Glide reads the thumbnail
                // from the file path.
                if (newFileVideo.exists()) {
                    holder.videoBtn.setVisibility(View.GONE);
                    holder.videoThumb.setVisibility(View.VISIBLE);
                    holder.videoPlayBtn.setVisibility(View.VISIBLE);
                    holder.videoThumbServer.setVisibility(View.GONE);
                    Glide.with(context).load(DIRECTORY_REALCOM_VIDEO + model.getName()).into(holder.videoThumb);
                } else if (cameraFileVideo.exists()) {
                    holder.videoBtn.setVisibility(View.GONE);
                    holder.videoThumb.setVisibility(View.VISIBLE);
                    holder.videoPlayBtn.setVisibility(View.VISIBLE);
                    holder.videoThumbServer.setVisibility(View.GONE);
                    Glide.with(context).load(DIRECTORY_CAMERA + model.getName()).into(holder.videoThumb);
                } else if (rootFile.exists()) {
                    holder.videoBtn.setVisibility(View.GONE);
                    holder.videoThumb.setVisibility(View.VISIBLE);
                    holder.videoPlayBtn.setVisibility(View.VISIBLE);
                    holder.videoThumbServer.setVisibility(View.GONE);
                    Glide.with(context).load(context.getExternalFilesDir(null)+"/"+model.getName()).into(holder.videoThumb);
                } else {
                    // Without a local copy, the row offers the download button and tries to show a
                    // frame taken from the remote video.
                    holder.videoThumb.setVisibility(View.GONE);
                    holder.videoPlayBtn.setVisibility(View.GONE);
                    holder.videoBtn.setVisibility(View.VISIBLE);
                    holder.videoThumbServer.setVisibility(View.VISIBLE);

                    // The frame is fetched off the main thread and shown only if the row still
                    // holds this video.
                    final ImageView thumbServer = holder.videoThumbServer;
                    final String videoUrl = model.getText();
                    // Clearing the bitmap keeps a recycled row from briefly showing another
                    // video's frame. The URL tag is what the posted callback checks before it
                    // draws.
                    thumbServer.setImageBitmap(null);
                    thumbServer.setTag(videoUrl);
                    new Thread() {
                        public void run() {
                            final Bitmap bitmapFrame = retriveVideoFrameFromVideo(videoUrl);
                            thumbServer.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (videoUrl.equals(thumbServer.getTag())) {
                                        thumbServer.setImageBitmap(bitmapFrame);
                                    }
                                }
                            });
                        }
                    }.start();
                }

                break;
        }

        // getTime needs a date string with a space followed by hour:minute; otherwise splitting it
        // throws.
        holder.date.setText(getTime(date));
        holder.date.setTextColor(color(R.color.secondary_text));

        // Bubble placement depends on the viewer's side flag from the Bundle. For a viewer of side
        // "0", model type "1" is the other party and "0" is the viewer. For any other flag the
        // roles swap, and the avatar comes from the doctor image base instead of the member base.
        // A model type matching neither leaves the recycled alignment and background as they were.
        if (type.equals("0")) {
            // The other party's bubble sits on the left with an avatar that falls back to
            // def_avatar, and it shows no delivery icons.
            if (model.getType().equals("1")) {
                holder.container_grav.setGravity(Gravity.LEFT);
                holder.inlinear.setBackgroundResource(R.drawable.border_chat_admin);
                Glide
                        .with(context)
                        .load(URLConfig.URL_IMG_MEMBER + avatar)
                        .transform(new CircleCrop())
                        .placeholder(R.drawable.def_avatar)
                        .error(R.drawable.def_avatar)
                        .into(holder.avaChat);
                holder.avaChat.setVisibility(View.VISIBLE);
                time_receiver = getTimeNoM(date);

                holder.readIcon.setVisibility(View.GONE);
                holder.sentIcon.setVisibility(View.GONE);
                holder.syncIcon.setVisibility(View.GONE);

                holder.fileNameChat.setBackgroundResource(R.color.fragment_bg);
            } else if (model.getType().equals("0")) {
                holder.container_grav.setGravity(Gravity.RIGHT);
                holder.inlinear.setBackgroundResource(R.drawable.border_chat_member);
                holder.avaChat.setVisibility(View.GONE);
                time_sender = getTimeNoM(date);

                // Status "1" shows the read icon and "99" shows the sync icon. Any other value,
                // including an empty string, counts as sent; a null status throws in the switch.
                switch (model.getStatChat()) {
                    case "1":
                        holder.readIcon.setVisibility(View.VISIBLE);
                        holder.sentIcon.setVisibility(View.GONE);
                        holder.syncIcon.setVisibility(View.GONE);
                        break;
                    case "99":
                        holder.readIcon.setVisibility(View.GONE);
                        holder.sentIcon.setVisibility(View.GONE);
                        holder.syncIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.readIcon.setVisibility(View.GONE);
                        holder.sentIcon.setVisibility(View.VISIBLE);
                        holder.syncIcon.setVisibility(View.GONE);
                        break;
                }

                holder.fileNameChat.setBackgroundColor(Color.WHITE);
            }

        } else {
            // Mirror of the branch above, with the model types swapped.
            if (model.getType().equals("0")) {
                holder.container_grav.setGravity(Gravity.LEFT);
                holder.inlinear.setBackgroundResource(R.drawable.border_chat_admin);
                Glide
                        .with(context)
                        .load(URLConfig.URL_IMG_DOCTOR + avatar)
                        .transform(new CircleCrop())
                        .placeholder(R.drawable.def_avatar)
                        .error(R.drawable.def_avatar)
                        .into(holder.avaChat);
                holder.avaChat.setVisibility(View.VISIBLE);
                time_receiver = getTimeNoM(date);

                holder.readIcon.setVisibility(View.GONE);
                holder.sentIcon.setVisibility(View.GONE);
                holder.syncIcon.setVisibility(View.GONE);

                holder.fileNameChat.setBackgroundResource(R.color.fragment_bg);
            } else if (model.getType().equals("1")) {
                holder.container_grav.setGravity(Gravity.RIGHT);
                holder.inlinear.setBackgroundResource(R.drawable.border_chat_member);
                holder.avaChat.setVisibility(View.GONE);
                time_sender = getTimeNoM(date);

                switch (model.getStatChat()) {
                    case "1":
                        holder.readIcon.setVisibility(View.VISIBLE);
                        holder.sentIcon.setVisibility(View.GONE);
                        holder.syncIcon.setVisibility(View.GONE);
                        break;
                    case "99":
                        holder.readIcon.setVisibility(View.GONE);
                        holder.sentIcon.setVisibility(View.GONE);
                        holder.syncIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.readIcon.setVisibility(View.GONE);
                        holder.sentIcon.setVisibility(View.VISIBLE);
                        holder.syncIcon.setVisibility(View.GONE);
                        break;
                }

                holder.fileNameChat.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return chatBubbleModelList == null ? 0 : chatBubbleModelList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; the header callbacks rely
     * on being given valid positions.
     */
    public ChatBubbleModel getItem(int position) {
        return chatBubbleModelList.get(position);
    }

    @Override
    public long getHeaderId(int position) {
        ChatBubbleModel chatBubbleModel = getItem(position);

        String sdate = chatBubbleModel.getParseDate();

        // The relative labels are replaced with the dates fixed in the constructor, so that they
        // produce numeric ids like the other days.
        if (sdate.equals("Today")) {
            sdate = myToCalDate;
        } else if (sdate.equals("Yesterday")) {
            sdate = myYesDate;
        }

        sdate = sdate.replace("/", "");
        long valueDate = Long.parseLong(sdate);

        return valueDate;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.chat_sectioned, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        ChatBubbleModel chatBubbleModel = getItem(position);

        String sdate = chatBubbleModel.getParseDate();
        viewholder.header.setText(sdate);
    }

    /**
     * Holds the single text view of a sticky day header, inflated from chat_sectioned.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.date_header_tv);
        }
    }

    /**
     * Caches every view of list_chat_doctor once per row, so binding can toggle sections without
     * repeated lookups.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder{
        LinearLayout container, date_header;
        TextView date_header_tv;
        ImageView avaChat;
        LinearLayout container_grav, inlinear;
        RelativeLayout msgImg;
        ImageView imgChat;
        ProgressBar imgLoadChat;
        LinearLayout docDiv;
        WebView docWebview;
        LinearLayout docWrapper;
        ImageView documentIcon;
        TextView docText;
        ImageView docPict;
        TextView fileNameChat;
        LinearLayout txtDiv;
        TextView message;
        LinearLayout soundDiv;
        RelativeLayout loadedSound;
        ImageView playSoundBtn;
        ImageView stopSoundBtn;
        ProgressBar progressSoundBtn;
        SeekBar seekBarSound;
        SeekBar seekBarFake;
        TextView totalTimeTv;
        TextView currentTimeTv;
        RelativeLayout videoDiv;
        ImageView videoThumbServer;
        RelativeLayout videoBtn;
        ImageView videoThumb;
        RelativeLayout videoPlayBtn;

        ImageView broadcastIcon;

        TextView date;
        ImageView readIcon,sentIcon,pendingIcon,syncIcon;
        LinearLayout date_header_bottom;
        TextView date_header_tv_bottom;
        LinearLayout replyView;
        TextView replyName, replyMessage;

        /**
         * All sections of the shared layout are looked up here, whatever kind of message the row
         * will show.
         */
        public ChatViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.this_linear);
            date_header = view.findViewById(R.id.date_header);
            date_header_tv = view.findViewById(R.id.date_header_tv);
            avaChat = view.findViewById(R.id.avatar);
            container_grav = view.findViewById(R.id.container_gravity);
            inlinear = view.findViewById(R.id.in_linear);
            msgImg = view.findViewById(R.id.img_div);
            imgChat = view.findViewById(R.id.message_img);
            imgLoadChat = view.findViewById(R.id.progressBar);
            docDiv = view.findViewById(R.id.doc_div);
            docWebview = view.findViewById(R.id.doc_webview);
            docWrapper = view.findViewById(R.id.doc_wrapper);
            documentIcon = view.findViewById(R.id.document_icon);
            docText = view.findViewById(R.id.doc_text);
            docPict = view.findViewById(R.id.doc_pict);
            fileNameChat = view.findViewById(R.id.file_name);
            txtDiv = view.findViewById(R.id.txt_div);
            message = view.findViewById(R.id.message);
            soundDiv = view.findViewById(R.id.sound_div);
            loadedSound = view.findViewById(R.id.sound_loaded);
            playSoundBtn = view.findViewById(R.id.play_sound);
            stopSoundBtn = view.findViewById(R.id.stop_sound);
            progressSoundBtn = view.findViewById(R.id.progress_sound);
            seekBarSound = view.findViewById(R.id.seekBar_sound);
            seekBarFake = view.findViewById(R.id.seekBar_fake);
            totalTimeTv = view.findViewById(R.id.totalTime_sound);
            currentTimeTv = view.findViewById(R.id.currentTime_sound);
            videoDiv = view.findViewById(R.id.video_div);
            videoThumbServer = view.findViewById(R.id.video_thumb_server);
            videoBtn = view.findViewById(R.id.download_video_btn);
            videoThumb = view.findViewById(R.id.video_thumb);
            videoPlayBtn = view.findViewById(R.id.play_video_btn);
            broadcastIcon = view.findViewById(R.id.broadcast_icon);
            date = view.findViewById(R.id.date);
            readIcon = view.findViewById(R.id.read_icon);
            sentIcon = view.findViewById(R.id.sent_icon);
            pendingIcon = view.findViewById(R.id.pending_icon);
            syncIcon = view.findViewById(R.id.sync_icon);

            date_header_bottom = view.findViewById(R.id.date_header_bottom);
            date_header_tv_bottom = view.findViewById(R.id.date_header_tv_bottom);

            replyView = view.findViewById(R.id.reply_view);
            replyName = view.findViewById(R.id.text_reply_name);
            replyMessage = view.findViewById(R.id.text_reply_message);
        }
    }

    /**
     * Resolves a colour resource through ContextCompat, which picks the right Context API for the
     * running platform.
     */
    private int color(int color) {
        return ContextCompat.getColor(context, color);
    }

    /**
     * Takes the part after the first space and keeps its first two colon-separated fields. For
     * example, "2000-01-01 14:05:33" gives "14:05". A string without a space, or without a colon
     * after it, throws ArrayIndexOutOfBoundsException.
     */
    public String getTime(String stringDate) {
        String[] datePrep = stringDate.split(" ");
        String[] times = datePrep[1].split(":");

        String hour, min;
        hour = times[0];
        min = times[1];

        return hour+":"+min;
    }

    /**
     * Reformats a "yyyy-MM-dd" string into the "E, MMM d" pattern in the default locale. Input
     * that cannot be parsed is logged and returns an empty string.
     */
    private static String convertDateString(String stringDate) {
        SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat selectedDate = new SimpleDateFormat("E, MMM d");

        String selectedDateStr = "";
        try {
            selectedDateStr = selectedDate.format(simpleDate.parse(stringDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return selectedDateStr;
    }

    /**
     * Formats a duration in milliseconds as zero-padded minutes and seconds of what remains after
     * whole hours. For example, 83000 ms gives 1 minute and 23 seconds, shown as "01:23".
     */
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        long hours = millis / (1000 * 60 * 60);
        long minutes = ( millis % (1000*60*60) ) / (1000*60);
        long seconds = ( ( millis % (1000*60*60) ) % (1000*60) ) / 1000;

        buf
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    /**
     * Streams the file into DIRECTORY_REALCOM_VIDEO under nameFile with a progress dialog. Returns
     * false; once the file is written the rows are bound again and show it.
     */
    private boolean downloadVideo(String paths, String nameFile) {
        // The dialog uses a horizontal bar and cannot be cancelled, so it stays up until
        // onPostExecute dismisses it.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Downloading video..");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);

        // Streams a URL into DIRECTORY_REALCOM_VIDEO on a background thread while publishing
        // percentages to the dialog. It returns the file name on success and null on any
        // exception.
        class DownloadFileAsync extends AsyncTask<String, String, String> {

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
                    URL url = new URL(aurl[0]);

                    // This first connection is used only to read the reported content length; the
                    // bytes are read through a second stream opened from the same URL.
                    URLConnection conexion = url.openConnection();
                    conexion.connect();

                    int lenghtOfFile = conexion.getContentLength();

                    input = new BufferedInputStream(url.openStream());
                    // The target folder must already exist; otherwise FileOutputStream throws, the
                    // task returns null, and the failure toast is shown.
                    output = new FileOutputStream(DIRECTORY_REALCOM_VIDEO + nameFile);

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The percentage is bytes so far times 100 divided by the reported length.
                        // For example, 512 of 2048 bytes publishes "25". The product is computed
                        // in long arithmetic before it is narrowed to int.
                        publishProgress(""+(int)((total*100)/lenghtOfFile));
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    return nameFile;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The streams are closed again in finally, so failures mid-copy do not leak
                    // them; closing twice after success is harmless.
                    try {
                        if (output != null) output.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (input != null) input.close();
                    } catch (IOException e) {
                    }
                }

                // Reached only after an exception, which onPostExecute treats as a failed
                // download.
                return null;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                // Runs on the main thread with the percentage string published by doInBackground,
                // which is parsed back into an int for the bar.
                Log.d("ANDRO_ASYNC", progress[0]);
                mProgressDialog.setProgress(Integer.parseInt(progress[0]));
            }

            @Override
            protected void onPostExecute(String result) {
                // On success, every row is rebound, so the video rows find the new file by name
                // and switch to the thumbnail and play button. On failure, any partial file is
                // deleted.
                mProgressDialog.dismiss();
                if (result != null) {
                    Toast.makeText(context, "Video downloaded", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                } else {
                    new File(DIRECTORY_REALCOM_VIDEO + nameFile).delete();
                    Toast.makeText(context, "Video download failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
        new DownloadFileAsync().execute(paths);
        return false;
    }

    /**
     * Drives the seek bar and time labels of an already prepared player, rescheduling every 10 ms
     * while it plays. Dragging the bar seeks the player only for user moves, so programmatic progress
     * updates do not feed back into seekTo.
     */
    public void runnableSeek(final MediaPlayer medplay, final SeekBar seekBar, final TextView totalTv, final TextView currTv) {
        // The Handler is bound to the calling thread's looper, so this must be called from the
        // main thread for the view updates to be allowed.
        final Handler mHandler = new Handler();
        // Refreshes the seek bar and reschedules itself
        new Runnable() {
            @Override
            public void run() {
                int mDuration = medplay.getDuration();
                seekBar.setMax(mDuration);
                totalTv.setText(getTimeString(mDuration));

                int mCurrentPosition = medplay.getCurrentPosition();
                seekBar.setProgress(mCurrentPosition);
                currTv.setText(getTimeString(mCurrentPosition));

                // The listener is reinstalled on every tick. Only a drag by the user seeks, which
                // keeps the progress updates above from calling seekTo.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

                        if (medplay != null && fromUser) {
                            medplay.seekTo(i);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        //do nothing
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        //do nothing
                    }
                });

                if (medplay.isPlaying()) mHandler.postDelayed(this, 10);
            }
        }.run();
    }

    /**
     * The frame is fetched on a new thread after a HEAD request returns 200; the method waits for
     * that thread, so callers must run it off the main thread.
     */
    public static Bitmap retriveVideoFrameFromVideo(final String videoPath) {
        // A one-element array lets the worker thread hand its result back to this method after
        // join.
        final Bitmap[] frame = new Bitmap[1];
        Thread t = new Thread() {
            public void run() {
                super.run();
                HttpURLConnection con = null;
                try {
                    URL url = new URL(videoPath);
                    con = (HttpURLConnection) url.openConnection();
                    // A HEAD request checks reachability without downloading the video body.
                    con.setRequestMethod("HEAD");
                    con.connect();
                    Log.i(TAG, "con.getResponseCode() IS : "+con.getResponseCode());

                    // Only a 200 response leads to frame extraction. Any other code, or any
                    // exception, leaves the result null.
                    if(con.getResponseCode() == 200) {
                        MediaMetadataRetriever mediaMetadataRetriever = null;
                        mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            // From API level 14, setDataSource takes a header map, given here
                            // empty; older levels use the plain overload.
                            if (Build.VERSION.SDK_INT >= 14)
                                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
                            else
                                mediaMetadataRetriever.setDataSource(videoPath);
                            // getFrameAtTime with no arguments lets the retriever pick the frame.
                            // The retriever is released in finally even if extraction throws.
                            frame[0] = mediaMetadataRetriever.getFrameAtTime();
                        } finally {
                            mediaMetadataRetriever.release();
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    Log.i(TAG,"fail");
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        };
        // Blocks the caller until the worker thread ends, which is why onBindViewHolder calls this
        // from its own thread.
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            // If interrupted, the flag is restored and whatever frame exists so far, possibly
            // null, is returned.
            Thread.currentThread().interrupt();
        }
        return frame[0];
    }

    /**
     * Same parsing and result as getTime: the hour and minute after the first space, such as
     * "09:30" from "x 09:30:00".
     */
    private String getTimeNoM(String stringDate) {
        String[] datePrep = stringDate.split(" ");
        String[] times = datePrep[1].split(":");

        String hour, min;
        hour = times[0];
        min = times[1];

        return hour+":"+min;
    }

    /**
     * Opens the in-app WebViewActivity with the file name as title, an empty "back_url", and a URL
     * made of URLConfig.URL_GDRIVE_EMBED, then URLConfig.URL_DIR_GLOBAL, then the file name.
     */
    private void showInWebView(String fileName) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("title", fileName);
        i.putExtra("back_url",    "");
        i.putExtra("url", URLConfig.URL_GDRIVE_EMBED + URLConfig.URL_DIR_GLOBAL + fileName);
        context.startActivity(i);
    }

    /**
     * Must be called before any row with a reply can be tapped; the reply click handler calls the
     * listener without checking it.
     */
    public void setOnItemListener(ChatItemListener chatItemListener) {
        this.mChatItemListener = chatItemListener;
    }
}
