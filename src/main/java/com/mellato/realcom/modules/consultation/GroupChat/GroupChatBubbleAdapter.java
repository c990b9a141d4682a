/*
 * Binds a group chat's messages into a RecyclerView with sticky date headers, and can search
 * message names. Each row shows a text, image, voice, document or video message and is set up by
 * one pass through onBindViewHolder, keyed on the message's data type. Voice rows share
 * MediaPlayer instances through static maps in TempIntent and through this adapter's lists of row
 * views, so only one clip plays at a time. Videos and documents are looked for in local folders
 * first, then fetched or streamed from their URL. The filter scrolls to the first match, or
 * broadcasts the query when nothing matches.
 */
package com.mellato.realcom.modules.consultation.GroupChat;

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
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.GlobalUtil;
import com.mellato.realcom.handler.util.LocalBCUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.modules.others.ImageViewer;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.network.model.UserResultModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the message list and screen arguments in its constructor; setListUser must be called
 * before names and mentions can be resolved.
 */
public class GroupChatBubbleAdapter extends RecyclerView.Adapter<GroupChatBubbleAdapter.GroupChatViewHolder> implements Filterable, StickyRecyclerHeadersAdapter<GroupChatBubbleAdapter.HeaderHolder> {

    /**
     * Typed as PeekViewActivity because Peek.applyTo needs that activity for the long-press video
     * preview; it also serves as the Context for dialogs, Glide and intents.
     */
    private PeekViewActivity context;
    private List<GroupChatBubbleModel> listChat;
    private LayoutInflater inflater;
    ProgressDialog mProgressDialog;

    static String TAG = "GroupChatBubbleAdapter";
    static Bitmap bitmapRetrieve;

    /**
     * First index to scroll to after a search; it stays -1 until a filter has run.
     */
    private int mCurrentLayoutPosition = -1;
    private RecyclerView mRecyclerView;
    /**
     * Indexes into listChat of messages whose name matched the last search; it is replaced on each
     * filter run.
     */
    private List<Integer> mSearchList;
    /**
     * Stays null until setListUser is called; code that loops over it in onBindViewHolder runs
     * inside try blocks, so a null list only hides reply names or skips mention colouring.
     */
    private List<UserResultModel> listUser;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Reads the room and caller details from the bundle, loads the signed-in user from
     * preferences, and opens a Firebase reference under the configured root for this room.
     */
    public GroupChatBubbleAdapter(List<GroupChatBubbleModel> list, PeekViewActivity context, Bundle bundle) {
        this.listChat = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        mProgressDialog = new ProgressDialog(context);

        // Any of these keys may be missing from the bundle; getString then returns null and the
        // field stays null.
        this.name = bundle.getString("name");
        this.type = bundle.getString("type");
        this.avatar = bundle.getString("avatar");
        this.room = bundle.getString("room");
        this.chat_id = bundle.getString("chat_id");
        this.fromAdd = bundle.getString("from_add");
        this.fromNotif = bundle.getString("from_notif");

        GeneralPreference mySession = new GeneralPreference(context, new GsonUtil());
        userModel = mySession.getUserModel();
        // The room key from the bundle picks the Firebase child node, so the bundle is expected to
        // carry "room".
        mFirebaseRef = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child(this.room);

        // Today's and yesterday's dates are formatted once, here, so getHeaderId maps "Today" and
        // "Yesterday" to the days as they stood when the adapter was built.
        Calendar toCal = Calendar.getInstance();
        Calendar yesCal = Calendar.getInstance();

        yesCal.add(Calendar.DATE, -1);
        toCal.add(Calendar.DATE, 0);

        // The dd/MM/yyyy pattern must match the form getParseDate uses for older days, since
        // getHeaderId strips the slashes and parses the digits.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        myToCalDate = sdf.format(toCal.getTime());
        myYesDate = sdf.format(yesCal.getTime());

        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Folders under the external storage root that downloaded or recorded media are looked up in;
     * the paths are fixed when the adapter is built.
     */
    String DIRECTORY_REALCOM_VIDEO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomVideos/";
    String DIRECTORY_REALCOM_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomPictures/";
    String DIRECTORY_REALCOM_AUDIO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomAudios/";
    String DIRECTORY_REALCOM_DOCUMENTS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Realcom/RealcomDocuments/";
    /**
     * The device camera folder is searched as a second place for video files.
     */
    String DIRECTORY_CAMERA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";

    String dateChat = "";
    UserModel userModel;
    DatabaseReference mFirebaseRef;

    /**
     * Copied from the constructor bundle; of these, only room is read again inside this adapter.
     */
    String name, type, avatar, room, chat_id, fromAdd, fromNotif;

    @Override
    public GroupChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, which holds all message kinds; onBindViewHolder shows
        // one section and hides the rest.
        View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_chat_doctor, parent, false);
        return new GroupChatViewHolder(container);

    }

    /**
     * Returns 0 while the list is null, so the RecyclerView can be attached before data arrives.
     */
    public int getItemCount() {
        return null == listChat ? 0 : listChat.size();
    }

    /**
     * These six lists hold the views of the voice row that is playing, so the next play press can
     * reset them; each pair holds the opposite buttons, labels and seek bars of one row.
     */
    List<ImageView> mPlayerImgPlay = new ArrayList<>();
    List<ImageView> mPlayerImgStop = new ArrayList<>();

    List<TextView> mPlayerDurPlay = new ArrayList<>();
    List<TextView> mPlayerDurStop = new ArrayList<>();

    List<SeekBar> mPlayerSeek = new ArrayList<>();
    List<SeekBar> mPlayerSeekFake = new ArrayList<>();

    /**
     * Set in the constructor; read by getHeaderId.
     */
    String myToCalDate, myYesDate;

    @Override
    public void onBindViewHolder(final GroupChatViewHolder holder, int position) {
        // Each visible field is set on every bind, because recycled holders keep the visibility
        // and listeners of whatever message they showed last.
        final GroupChatBubbleModel myList = listChat.get(position);
        // Records the room of the last bound message in the shared TempIntent state.
        TempIntent.currentKey = myList.getRoom();

        // A message with no reply hides the quote block; otherwise the quoted text is shown and
        // the quoted sender's name is resolved below.
        if (myList.getReply() == null) {
            holder.replyView.setVisibility(View.GONE);
        } else {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyMessage.setText(myList.getReply().getMessage());

            try {
                holder.replyName.setVisibility(View.VISIBLE);
                // The reply user is compared against the current user's combined role and id, and
                // a fixed label for oneself is shown on a match.
                if (myList.getReply().getUser().equals(userModel.getUserIdWithRole())) {
                    holder.replyName.setText("Saya");
                } else {
                    // The reply user string is split on "_" and its first part is treated as the
                    // sender's role.
                    String roleSenderReply = myList.getReply().getUser().split("_")[0];
                    // The loop variable shadows the userModel field here. Matching goes on through
                    // the whole list without stopping, so the last match sets the name: role "0"
                    // needs an exact role_id match, while any other role matches the first user of
                    // that role and every later one.
                    for (UserResultModel userModel : listUser) {
                        if (roleSenderReply.equals("0") && (userModel.getRole() + "_" + userModel.getId()).equals(myList.getReply().getUser())) {
                            holder.replyName.setText(userModel.getName());
                        } else if (roleSenderReply.equals(userModel.getRole())) {
                            holder.replyName.setText(userModel.getName());
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as listUser still being null or a reply without a user, hides
                // the name and leaves the quoted message text shown.
                holder.replyName.setVisibility(View.GONE);
            }
        }

        // Avatar and status icons are always hidden in group rows; the sender name is shown now
        // and hidden again further down for the user's own messages.
        holder.avaChat.setVisibility(View.GONE);
        holder.readIcon.setVisibility(View.GONE);
        holder.sentIcon.setVisibility(View.GONE);
        holder.broadcastIcon.setVisibility(View.GONE);
        holder.sender.setVisibility(View.VISIBLE);
        holder.sender.setText(myList.getNameSender());
        holder.sender.setTextColor(color(R.color.secondary_text));

        // Text containing the API base URL is not shown as a message; a red placeholder is shown
        // instead, while the media cases below still load that text as their URL.
        if (!myList.getText().contains(URLConfig.BASE_URL)) {
            holder.message.setText(myList.getText());
            holder.message.setTextColor(color(R.color.primary_text));

            try {
                // Mentions are only coloured when the text contains "@", which saves the HTML pass
                // for plain messages.
                if (myList.getText().contains("@")) {
                    // The whole message is HTML-escaped first, so markup typed by users shows as
                    // text and only the font tags added below are parsed by Html.fromHtml.
                    String messageNow = TextUtils.htmlEncode(myList.getText());
                    for (UserResultModel user : listUser) {
                        String encodedName = TextUtils.htmlEncode(user.getName());
                        // Each member's name is escaped the same way before matching, so a name
                        // such as "A&B" still matches its escaped form in the message; every
                        // occurrence is wrapped in a blue font tag.
                        messageNow = messageNow.replace("@" + encodedName, "<font color='blue'>@" + encodedName + "</font>");
                    }

                    // The coloured version replaces the plain text set above; if any step throws,
                    // the plain text stays.
                    holder.message.setText(Html.fromHtml(messageNow));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.message.setTextColor(color(R.color.red_bg));
            holder.message.setText("Error getting message");
        }

        // Only hours and minutes are shown beside the bubble; getTime expects the date string to
        // hold a space followed by an HH:mm:ss time.
        final String time = getTime(myList.getDate());
        holder.date.setText(time);
        // Exactly one content section is made visible per case; a type not listed here leaves the
        // sections as they were on the recycled holder.
        switch (myList.getTypeData()) {
            case "img":
                holder.txtDiv.setVisibility(View.GONE);
                holder.docDiv.setVisibility(View.GONE);
                holder.soundDiv.setVisibility(View.GONE);
                holder.videoDiv.setVisibility(View.GONE);
                holder.msgImg.setVisibility(View.VISIBLE);
                // GLIDE HERE
                Glide.with(context).load(myList.getText())
                        .listener(new RequestListener<Drawable>() {
                            // On failure the loading spinner stays visible; returning false lets
                            // Glide go on with its default handling.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                // The spinner is hidden only once the drawable is ready; returning
                                // false still lets Glide set it into imgChat.
                                holder.imgLoadChat.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(holder.imgChat);
                // The message text is the image URL, passed to the full-screen viewer as its
                // "path" extra.
                holder.msgImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, ImageViewer.class);
                        i.putExtra("path", myList.getText());
                        context.startActivity(i);
                    }
                });
                break;
            case "txt":
                // A long press on the bubble opens a clipboard menu anchored to the message view.
                holder.inlinear.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        PopupMenu popup = new PopupMenu(context, holder.message);
                        popup.getMenuInflater().inflate(R.menu.menu_clipboard, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                // Only an item whose title is exactly "Copy" copies anything; the
                                // raw message text, not the coloured version, goes to the
                                // clipboard.
                                if (item.getTitle().equals("Copy")) {
                                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("chat", myList.getText());
                                    clipboard.setPrimaryClip(clip);

                                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                                }

                                return true;
                            }
                        });
                        popup.show();
                        // Returning false leaves the long press unconsumed after the popup is
                        // shown.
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

                // The holder's views are copied into locals so the listeners below capture this
                // holder's views.
                SeekBar seekBarSound = holder.seekBarSound;
                SeekBar seekBarFake = holder.seekBarFake;
                ImageView stopSoundBtn = holder.stopSoundBtn;
                ImageView playSoundBtn = holder.playSoundBtn;
                TextView totalTimeTv = holder.totalTimeTv;
                TextView currentTimeTv = holder.currentTimeTv;
                ProgressBar progressSound = holder.progressSoundBtn;
                RelativeLayout loadedSound = holder.loadedSound;

                MediaPlayer player;

                // Players are cached in TempIntent by message name, and only after they finish
                // preparing, so a cached player can report its duration and start at once. An
                // uncached message gets a fresh idle player on every bind.
                if (!TempIntent.regSourceMediaPlayer.containsKey(myList.getName())) {
                    player = new MediaPlayer();
                } else {
                    player = TempIntent.regSourceMediaPlayer.get(myList.getName());
                }

                seekBarSound.setVisibility(View.GONE);
                progressSound.setVisibility(View.GONE);
                loadedSound.setVisibility(View.VISIBLE);
                totalTimeTv.setText("Voice");

                // For a cached player the real duration replaces the "Voice" label, so 125000 ms
                // shows as 02:05.
                if (TempIntent.regSourceMediaPlayer.containsKey(myList.getName())) {
                    int durationTotal = player.getDuration();
                    totalTimeTv.setText(getTimeString(durationTotal));
                }

                final MediaPlayer mediaPlayer = player;
                // Pressing play first stops every other clip, then starts this one, and finally
                // registers this row as the one playing.
                playSoundBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Every tracked player that is playing is rewound and paused, so pressing
                        // play on one row silences any other row.
                        for (MediaPlayer playerList : TempIntent.mPlayerList) {
                            if (playerList != null && playerList.isPlaying()) {
                                playerList.seekTo(0);
                                playerList.pause();
                            }
                        }

                        // The tracked views belong to the row that was playing before; these loops
                        // put it back to its stopped look: stop button hidden, play button shown,
                        // total time shown, and the fake seek bar in place of the live one.
                        for (ImageView view : mPlayerImgPlay) {
                            view.setVisibility(View.GONE);
                        }

                        for (ImageView view : mPlayerImgStop) {
                            view.setVisibility(View.VISIBLE);
                        }

                        for (TextView view : mPlayerDurPlay) {
                            view.setVisibility(View.GONE);
                        }

                        for (TextView view : mPlayerDurStop) {
                            view.setVisibility(View.VISIBLE);
                        }

                        for (SeekBar view : mPlayerSeek) {
                            view.setVisibility(View.GONE);
                        }

                        for (SeekBar view : mPlayerSeekFake) {
                            view.setVisibility(View.VISIBLE);
                        }

                        // A cached player is already prepared, so it starts at once and
                        // runnableSeek drives its seek bar and time labels.
                        if (TempIntent.regSourceMediaPlayer.containsKey(myList.getName())) {
                            mediaPlayer.start();
                            System.out.println("PLAY FROM HASHMAP");
                            runnableSeek(TempIntent.regSourceMediaPlayer.get(myList.getName()), holder.seekBarSound, holder.totalTimeTv, holder.currentTimeTv);
                        } else {
                            // An uncached clip shows the loading spinner until preparation
                            // finishes.
                            progressSound.setVisibility(View.VISIBLE);
                            loadedSound.setVisibility(View.GONE);
                            try {
                                // The message text is the audio URL; prepareAsync keeps
                                // preparation off the UI thread and onPrepared continues the work.
                                mediaPlayer.setDataSource(myList.getText());
                                mediaPlayer.prepareAsync(); // prepare async so it does not block the ui
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                    @Override
                                    public void onPrepared(MediaPlayer mp) {

                                        final Handler mHandler = new Handler();
                                        // The player is stored by name only once prepared, which
                                        // lets the next bind and the next play press treat it as
                                        // ready.
                                        TempIntent.regSourceMediaPlayer.put(myList.getName(), mediaPlayer);
                                        mediaPlayer.start();
                                        Runnable mRunnable = new Runnable() {
                                            @Override
                                            public void run() {

                                                // The ticker swaps the spinner for the loaded
                                                // controls and copies the duration and position into
                                                // this holder's seek bar and labels.
                                                if (mediaPlayer != null) {
                                                    progressSound.setVisibility(View.GONE);
                                                    loadedSound.setVisibility(View.VISIBLE);


                                                    int durationTotal = mediaPlayer.getDuration();
                                                    seekBarSound.setMax(durationTotal);


                                                    totalTimeTv.setText(getTimeString(durationTotal));

                                                    int mCurrentPosition = mediaPlayer.getCurrentPosition();
                                                    seekBarSound.setProgress(mCurrentPosition);
                                                    currentTimeTv.setText(getTimeString(mCurrentPosition));

                                                    // Only moves made by the user (b is true) seek the
                                                    // player; changes the ticker makes itself are
                                                    // ignored.
                                                    seekBarSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                        @Override
                                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                                                            if (mediaPlayer != null && b) {
                                                                mediaPlayer.seekTo(progress);
                                                            }
                                                        }

                                                        @Override
                                                        public void onStartTrackingTouch(SeekBar seekBar) {

                                                        }

                                                        @Override
                                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                                        }
                                                    });
                                                } else {
                                                    progressSound.setVisibility(View.VISIBLE);
                                                    loadedSound.setVisibility(View.GONE);
                                                }

                                                // The ticker posts itself again after 1 ms for as
                                                // long as the clip plays, and stops once playback
                                                // ends or is paused.
                                                if (mediaPlayer.isPlaying()) mHandler.postDelayed(this, 1);
                                            }
                                        };
                                        mRunnable.run();
                                    }
                                });
                                // When the clip ends it is rewound and paused, this row is reset
                                // to its stopped look, and all tracking lists are emptied because
                                // no clip is playing.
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
                                progressSound.setVisibility(View.GONE);
                                loadedSound.setVisibility(View.VISIBLE);
                                Toast.makeText(context, "Failed to load audio", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // This row is switched to its playing look at once, even while an uncached
                        // clip is still preparing.
                        holder.seekBarFake.setVisibility(View.GONE);
                        holder.seekBarSound.setVisibility(View.VISIBLE);
                        holder.stopSoundBtn.setVisibility(View.VISIBLE);
                        holder.playSoundBtn.setVisibility(View.GONE);
                        holder.totalTimeTv.setVisibility(View.GONE);
                        holder.currentTimeTv.setVisibility(View.VISIBLE);
                        // This row's player and views are recorded so that the next play press on
                        // any row can stop them.
                        TempIntent.mPlayerList.add(mediaPlayer);
                        mPlayerSeek.add(holder.seekBarSound);
                        mPlayerSeekFake.add(holder.seekBarFake);
                        mPlayerDurPlay.add(holder.currentTimeTv);
                        mPlayerDurStop.add(holder.totalTimeTv);
                        // The stop button goes into the list that play presses hide, and the play
                        // button into the list they show.
                        mPlayerImgPlay.add(holder.stopSoundBtn);
                        mPlayerImgStop.add(holder.playSoundBtn);
                    }
                });

                // Stopping resets this row and empties the tracking lists, as completion does.
                stopSoundBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cached player is prepared and can be rewound and paused; an uncached
                        // one may still be preparing, so it is reset to idle and can take a data
                        // source again on the next play.
                        if (TempIntent.regSourceMediaPlayer.containsKey(myList.getName())) {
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

            case "doc":
            case "ppt":
            case "word":
            case "excel":
                holder.txtDiv.setVisibility(View.GONE);
                holder.soundDiv.setVisibility(View.GONE);
                holder.docDiv.setVisibility(View.VISIBLE);
                holder.msgImg.setVisibility(View.GONE);
                holder.videoDiv.setVisibility(View.GONE);

                // The file name is the last "/" segment of the URL and the format is the part
                // after its last dot, so ".../files/report.csv" gives "report.csv" and "csv".
                String[] pathName = myList.getText().split("/");
                String fileName = pathName[pathName.length - 1];
                String[] formatName = fileName.split("\\.");
                String format = formatName[formatName.length - 1];

                holder.fileNameChat.setText(fileName);
                String mimeType = "";
                switch (myList.getTypeData()) {
                    case "doc":
                        holder.documentIcon.setImageResource(R.mipmap.ic_pdf);
                        holder.docText.setText("PDF File");
                        mimeType = "application/pdf";
                        break;
                    case "ppt":
                        holder.documentIcon.setImageResource(R.mipmap.ic_ppt);
                        holder.docText.setText("PPT File");
                        mimeType = "application/vnd.ms-powerpoint";
                        break;
                    case "word":
                        holder.documentIcon.setImageResource(R.mipmap.ic_word);
                        holder.docText.setText("Word File");
                        mimeType = "application/msword";
                        break;
                    case "excel":
                        // Excel messages use a CSV or XLS icon chosen by file extension, but the
                        // same spreadsheet MIME type either way.
                        if (format.equals("csv")) {
                            holder.documentIcon.setImageResource(R.mipmap.ic_csv);
                            holder.docText.setText("CSV File");
                        } else {
                            holder.documentIcon.setImageResource(R.mipmap.ic_excel);
                            holder.docText.setText("XLS File");
                        }
                        mimeType = "application/vnd.ms-excel";
                        break;
                }

                // A final copy of the MIME type is made so the click listener can capture it.
                final String finalMime = mimeType;

                // A click opens the local copy when it exists and starts a download otherwise.
                holder.docDiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] pathName = myList.getText().split("/");
                        int arrLength = pathName.length;
                        // A local copy is looked for in the documents folder by the URL's last
                        // path segment.
                        File fileCourse = new File(DIRECTORY_REALCOM_DOCUMENTS + pathName[(arrLength - 1)]);

                        if (fileCourse.exists()) {
                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            // The file is shared through a FileProvider whose authority is the
                            // package name plus ".provider"; the read grant lets the chosen viewer
                            // open it.
                            Uri apkURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(DIRECTORY_REALCOM_DOCUMENTS + pathName[(arrLength - 1)]));
                            pdfIntent.setDataAndType(apkURI, finalMime);
                            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The chooser lets the user pick a viewer, and
                            // ActivityNotFoundException from startActivity is turned into a toast.
                            Intent intent = Intent.createChooser(pdfIntent, "Open File");
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtil.showShort(context, "No PDF reader installed on this device");
                            }
                        } else {
                            // Students must pass a server check before downloading; other users
                            // download straight away.
                            if (userModel.isStudent()) {
                                checkSignDownload(myList.getText(), pathName[(arrLength - 1)]);
                            } else {
                                GlobalUtil.downloadPDF(context, myList.getText(), pathName[(arrLength - 1)]);
                            }
                        }
                    }
                });
                break;

            case "vid":
                holder.txtDiv.setVisibility(View.GONE);
                holder.docDiv.setVisibility(View.GONE);
                holder.soundDiv.setVisibility(View.GONE);
                holder.msgImg.setVisibility(View.GONE);

                holder.videoDiv.setVisibility(View.VISIBLE);

                // Three places are checked in order for a local copy named after the message: the
                // app's video folder, the camera folder, then the app-specific external files
                // folder; the first one found supplies the thumbnail.
                File videoLocal = new File(DIRECTORY_REALCOM_VIDEO + myList.getName());
                File videoMyDir = new File(DIRECTORY_CAMERA + myList.getName());
                File video = new File(context.getExternalFilesDir(null) + "/" + myList.getName());

                System.out.println("video temp = " + video);

                if (videoLocal.exists()) {
                    holder.videoBtn.setVisibility(View.GONE);
                    holder.videoThumb.setVisibility(View.VISIBLE);
                    holder.videoPlayBtn.setVisibility(View.VISIBLE);
                    holder.videoThumbServer.setVisibility(View.GONE);
                    Glide.with(context).load(DIRECTORY_REALCOM_VIDEO + myList.getName()).into(holder.videoThumb);
                } else if (videoMyDir.exists()) {
                    holder.videoBtn.setVisibility(View.GONE);
                    holder.videoThumb.setVisibility(View.VISIBLE);
                    holder.videoPlayBtn.setVisibility(View.VISIBLE);
                    holder.videoThumbServer.setVisibility(View.GONE);
                    Glide.with(context).load(DIRECTORY_CAMERA + myList.getName()).into(holder.videoThumb);
                } else if (video.exists()) {
                    holder.videoBtn.setVisibility(View.GONE);
                    holder.videoThumb.setVisibility(View.VISIBLE);
                    holder.videoPlayBtn.setVisibility(View.VISIBLE);
                    holder.videoThumbServer.setVisibility(View.GONE);
                    Glide.with(context).load(context.getExternalFilesDir(null) + "/" + myList.getName()).into(holder.videoThumb);
                } else {
                    // With no local copy, the download button and a frame from the remote video
                    // are shown.
                    holder.videoThumb.setVisibility(View.GONE);
                    holder.videoPlayBtn.setVisibility(View.GONE);
                    holder.videoBtn.setVisibility(View.VISIBLE);
                    holder.videoThumbServer.setVisibility(View.VISIBLE);
                    final ImageView thumbServer = holder.videoThumbServer;
                    final String videoUrl = myList.getText();
                    // The old bitmap is cleared at once so a recycled row does not show another
                    // message's frame while the new one loads.
                    thumbServer.setImageBitmap(null);
                    // The URL is stored as the view's tag before the background work starts, so a
                    // later check can tell whether the view was rebound meanwhile.
                    thumbServer.setTag(videoUrl);
                    new Thread() {
                        public void run() {
                            // retriveVideoFrameFromVideo blocks while it works, so it runs on its
                            // own thread here and the result is posted back to the view's UI
                            // thread.
                            final Bitmap bmThumbnail = retriveVideoFrameFromVideo(videoUrl);
                            thumbServer.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The frame is applied only while the tag still holds this
                                    // URL; if the holder was rebound to another video, the stale
                                    // frame is dropped.
                                    if (videoUrl.equals(thumbServer.getTag())) {
                                        thumbServer.setImageBitmap(bmThumbnail);
                                    }
                                }
                            });
                        }
                    }.start();
                }

                // The download button asks for confirmation before fetching the video into the
                // app's video folder.
                holder.videoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new AlertDialog.Builder(context)
                                .setTitle("Download video ?")
                                .setMessage("You can watch this video without download, just long press.")
                                .setCancelable(false)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        final String[] pathName = myList.getText().split("/");
                                        int arrLength = pathName.length;

                                        // downloadVideo returns false right after starting its
                                        // background task, so this block is skipped and the row is
                                        // refreshed by notifyDataSetChanged when the download
                                        // finishes.
                                        if (downloadVideo(myList.getText(), pathName[(arrLength - 1)])) {
                                            holder.videoBtn.setVisibility(View.GONE);
                                            holder.videoThumb.setVisibility(View.VISIBLE);
                                            holder.videoPlayBtn.setVisibility(View.VISIBLE);
                                            holder.videoThumbServer.setVisibility(View.GONE);
                                            Glide.with(context).load(DIRECTORY_REALCOM_VIDEO + pathName[(arrLength - 1)]).into(holder.videoThumb);
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, null).show();
                    }
                });

                holder.videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The play button looks in the same three places as the thumbnail code,
                        // here by the URL's last path segment, and uses the first file found.
                        String[] urlArray = myList.getText().split("/");
                        int arrLength = urlArray.length;
                        File videoLocal = new File(DIRECTORY_REALCOM_VIDEO + urlArray[(arrLength - 1)]);
                        File videoMyDir = new File(DIRECTORY_CAMERA + urlArray[(arrLength - 1)]);
                        File video = new File(context.getExternalFilesDir(null) + "/" + urlArray[(arrLength - 1)]);

                        Uri url;
                        if (videoLocal.exists()) {
                            url = Uri.fromFile(new File(DIRECTORY_REALCOM_VIDEO + urlArray[(arrLength - 1)]));
                        } else if (videoMyDir.exists()) {
                            url = Uri.fromFile(new File(DIRECTORY_CAMERA + urlArray[(arrLength - 1)]));
                        } else if (video.exists()) {
                            url = Uri.fromFile(new File(context.getExternalFilesDir(null) + "/" + urlArray[(arrLength - 1)]));
                        } else {
                            // With no local file, the intent gets a null data URI and only the
                            // video/mp4 type.
                            url = null;
                        }


                        ///// PLAYING VIDEO FROM LOCAL STORAGE /////
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        intent.setDataAndType(url, "video/mp4");
                        // Resolving activities first avoids an ActivityNotFoundException and shows
                        // a toast when no player app is installed.
                        List<ResolveInfo> activitiesAvailable = context.getPackageManager().queryIntentActivities(intent, 0);
                        if (activitiesAvailable.size() > 0) {
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Player for video not found", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Long-pressing the download button shows a full-screen peek with a blurred
                // backdrop that streams the video without saving it.
                PeekViewOptions peekViewOptions = new PeekViewOptions()
                        .setFullScreenPeek(true)
                        .setBlurBackground(true)
                        .setBlurOverlayColor(Color.parseColor("#99FFFFFF"));

                // The peek inflates its own layout for each preview and plays the remote URL in a
                // SimpleVideoView.
                Peek.into(R.layout.video_peek, new SimpleOnPeek() {
                    private SimpleVideoView videoView;

                    @Override
                    public void onInflated(View rootView) { // this will be called just after the PeekView is inflated
                        String linkPath = myList.getText();
                        int splitIndex = linkPath.indexOf("https://");
                        String urlNow;
                        if (splitIndex == 0) {
                            urlNow = linkPath.replace("https://chatapp.example/api/get/", "http://api.chatapp.example/");
                        } else {
                            urlNow = linkPath;
                        }

                        videoView = (SimpleVideoView) rootView.findViewById(R.id.video);
                        // On KitKat and older, the secure host prefix is swapped for the plain
                        // HTTP form before streaming starts.
                        videoView.start(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? urlNow.replaceAll("https://api2", "http://api") : urlNow);
                    }

                    @Override
                    public void dismissed() {
                        // The video view is released when the peek closes, which frees its player.
                        videoView.release();
                    }
                }).with(peekViewOptions).applyTo(context, holder.videoBtn);
                break;
        }

        holder.date.setTextColor(color(R.color.secondary_text));

        // Rows are aligned by comparing the sender's role and id with the signed-in user's.
        if (myList.getTypeSender() != null) {
            // Both role and id must match for a message to count as the user's own: it is placed
            // on the right with the member bubble, and the sender name is hidden.
            if (myList.getTypeSender().equals(userModel.getRole()) && myList.getIdSender().equals(userModel.getId())) {

                holder.container_grav.setGravity(Gravity.RIGHT);
                holder.inlinear.setBackgroundResource(R.drawable.border_chat_member);
                holder.sender.setVisibility(View.GONE);
            } else {
                holder.container_grav.setGravity(Gravity.LEFT);
                holder.inlinear.setBackgroundResource(R.drawable.border_chat_admin);
                holder.sender.setVisibility(View.VISIBLE);
            }
        } else {
            // A message with no sender type is shown as from an unknown user, in red, on the left.
            holder.container_grav.setGravity(Gravity.LEFT);
            holder.inlinear.setBackgroundResource(R.drawable.border_chat_admin);
            holder.sender.setText("Unknown User");
            holder.sender.setTextColor(Color.parseColor("#FF0000"));
            holder.sender.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds every subview of the shared row layout once, so onBindViewHolder can toggle sections
     * without repeated lookups.
     */
    class GroupChatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container, date_header, date_header_bottom, container_grav, inlinear, docDiv, docWrapper, txtDiv, soundDiv;
        RelativeLayout loadedSound, msgImg, videoBtn, videoPlayBtn, videoDiv;
        ImageView readIcon, pendingIcon, syncIcon, sentIcon, broadcastIcon, avaChat, imgChat, docPict, documentIcon;
        ImageView playSoundBtn, stopSoundBtn, videoThumb, videoThumbServer;
        ProgressBar progressSoundBtn, imgLoadChat;
        SeekBar seekBarSound, seekBarFake;
        TextView date, sender, message, date_header_tv, date_header_tv_bottom, totalTimeTv, currentTimeTv, docText, fileNameChat, replyName, replyMessage;

        LinearLayout replyView;

        public GroupChatViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.this_linear);
            date_header = itemView.findViewById(R.id.date_header);
            date_header_tv = itemView.findViewById(R.id.date_header_tv);
            avaChat = itemView.findViewById(R.id.avatar);

            container_grav = itemView.findViewById(R.id.container_gravity);
            inlinear = itemView.findViewById(R.id.in_linear);

            sender = itemView.findViewById(R.id.sender);

            msgImg = itemView.findViewById(R.id.img_div);
            imgChat = itemView.findViewById(R.id.message_img);
            imgLoadChat = itemView.findViewById(R.id.progressBar);

            docDiv = itemView.findViewById(R.id.doc_div);
            docWrapper = itemView.findViewById(R.id.doc_wrapper);
            documentIcon = itemView.findViewById(R.id.document_icon);
            docText = itemView.findViewById(R.id.doc_text);
            docPict = itemView.findViewById(R.id.doc_pict);
            fileNameChat = itemView.findViewById(R.id.file_name);

            txtDiv = itemView.findViewById(R.id.txt_div);
            message = itemView.findViewById(R.id.message);

            soundDiv = itemView.findViewById(R.id.sound_div);
            loadedSound = itemView.findViewById(R.id.sound_loaded);
            playSoundBtn = itemView.findViewById(R.id.play_sound);
            stopSoundBtn = itemView.findViewById(R.id.stop_sound);
            progressSoundBtn = itemView.findViewById(R.id.progress_sound);
            seekBarSound = itemView.findViewById(R.id.seekBar_sound);
            seekBarFake = itemView.findViewById(R.id.seekBar_fake);
            totalTimeTv = itemView.findViewById(R.id.totalTime_sound);
            currentTimeTv = itemView.findViewById(R.id.currentTime_sound);

            videoDiv = itemView.findViewById(R.id.video_div);
            videoThumbServer = itemView.findViewById(R.id.video_thumb_server);
            videoBtn = itemView.findViewById(R.id.download_video_btn);
            videoThumb = itemView.findViewById(R.id.video_thumb);
            videoPlayBtn = itemView.findViewById(R.id.play_video_btn);

            broadcastIcon = itemView.findViewById(R.id.broadcast_icon);
            date = itemView.findViewById(R.id.date);
            readIcon = itemView.findViewById(R.id.read_icon);
            sentIcon = itemView.findViewById(R.id.sent_icon);
            pendingIcon = itemView.findViewById(R.id.pending_icon);
            syncIcon = itemView.findViewById(R.id.sync_icon);
            date_header_bottom = itemView.findViewById(R.id.date_header_bottom);

            date_header_tv_bottom = itemView.findViewById(R.id.date_header_tv_bottom);

            replyView = itemView.findViewById(R.id.reply_view);
            replyName = itemView.findViewById(R.id.text_reply_name);
            replyMessage = itemView.findViewById(R.id.text_reply_message);
        }
    }

    /**
     * Fetches one frame from a remote video and returns it, or null on any failure or non-200
     * response. It blocks the caller until done, because it joins the worker thread it starts.
     */
    public static Bitmap retriveVideoFrameFromVideo(final String videoPath) {
        // A one-element array lets the worker thread hand back its result, since a local captured
        // by an inner class must be effectively final.
        final Bitmap[] frame = new Bitmap[1];
        Thread thread = new Thread() {
            public void run() {
                super.run();
                HttpURLConnection con = null;
                try {
                    URL url = new URL(videoPath);
                    con = (HttpURLConnection) url.openConnection();
                    // A HEAD request checks that the video exists without downloading its body.
                    con.setRequestMethod("HEAD");
                    con.connect();
                    Log.i(TAG, "con.getResponseCode() IS : " + con.getResponseCode());
                    // Only an HTTP 200 reply goes on to read a frame; any other code leaves the
                    // result null.
                    if (con.getResponseCode() == 200) {
                        // 200 represent HTTP_Ok
                        System.out.println("video" + videoPath);
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            // On API 14 and newer the header-map overload is used, here with an
                            // empty map.
                            if (Build.VERSION.SDK_INT >= 14)
                                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
                            else
                                mediaMetadataRetriever.setDataSource(videoPath);

                            frame[0] = mediaMetadataRetriever.getFrameAtTime();
                        } finally {
                            // The retriever is always released, even when reading the frame
                            // throws.
                            mediaMetadataRetriever.release();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "fail");
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        };
        // Joining makes the call synchronous; if the waiting thread is interrupted it stops
        // waiting, restores its interrupt flag, and returns whatever frame has been set so far,
        // possibly null.
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return frame[0];
    }

    /**
     * Starts downloading a video into the app's video folder with a progress dialog, and returns
     * false at once without waiting for the result.
     */
    private boolean downloadVideo(final String url, final String nameFile) {
        // A new dialog replaces the shared one, so progress updates go to the dialog for this
        // download.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Downloading video..");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);

        // A local AsyncTask that streams the file in the background and reports a whole-number
        // percent for the dialog.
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

                    // As with streaming, the secure host prefix is swapped for plain HTTP on
                    // KitKat and older.
                    URL urlDl = new URL(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? aurl[0].replaceAll("https://api2", "http://api") : aurl[0]);
                    URLConnection conexion = urlDl.openConnection();
                    conexion.connect();

                    // The size comes from the first connection and the bytes from a second
                    // openStream call; the size is used only to work out the percent.
                    int lengthOfFile = conexion.getContentLength();
                    input = new BufferedInputStream(urlDl.openStream());
                    output = new FileOutputStream(DIRECTORY_REALCOM_VIDEO + nameFile);

                    // The file is copied in 1024-byte chunks.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percent is bytes so far times 100 over the total, so 256000 of 512000
                        // bytes gives 50. An unknown length of -1 gives negative values, and a
                        // length of 0 throws ArithmeticException, which ends the task as a
                        // failure.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    // Returning the file name marks success for onPostExecute.
                    return nameFile;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Streams are closed here again on every path; close errors are ignored.
                    try {
                        if (output != null) output.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (input != null) input.close();
                    } catch (IOException e) {
                    }
                }
                // A null result means the download failed.
                return null;
            }

            protected void onProgressUpdate(String... progress) {
                Log.d("ANDRO_ASYNC", progress[0]);
                // The percent text sent by publishProgress is parsed back into an int for the
                // horizontal dialog.
                mProgressDialog.setProgress(Integer.parseInt(progress[0]));
            }

            @Override
            protected void onPostExecute(String result) {
                mProgressDialog.dismiss();
                if (result != null) {
                    Toast.makeText(context, "Video downloaded", Toast.LENGTH_SHORT).show();
                    // On success the whole list is rebound, so the row finds the new local file
                    // and shows its thumbnail and play button.
                    notifyDataSetChanged();
                } else {
                    // On failure any partly written file is deleted, so the next bind does not
                    // treat it as downloaded.
                    new File(DIRECTORY_REALCOM_VIDEO + nameFile).delete();
                    Toast.makeText(context, "Video download failed", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The URL is passed as the task's only parameter and read back as aurl[0].
        new DownloadFileAsync().execute(url);
        return false;
    }

    /**
     * Sends a request with the module name and learner id to the mark-download endpoint; the reply
     * is only logged.
     */
    private void markIsDownload(String nameFile) {

        //this is the url where you want to send the request
        String url = URLConfig.URL_DO_MARK_DOWNLOAD;

        // Handles the string response of the request.
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("module", nameFile);
        params.put("learner_id", userModel.getId());
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(context, url, URLConfig.API_V1, responseListener, params));

    }

    /**
     * Asks the server whether the current learner may download this module, and starts the PDF
     * download only when the reply's "error" field is false.
     */
    private void checkSignDownload(final String url, final String nameFile) {

        //this is the url where you want to send the request
        String urlGet = URLConfig.URL_DO_CHECK_SIGN_DOWNLOAD;

        // Handles the string response of the request.
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when the field is missing or not a boolean,
                    // which is handled as malformed JSON below.
                    boolean error = jsonObject.getBoolean("error");

                    if (!error) {
                        GlobalUtil.downloadPDF(context, url, nameFile);
                    } else {
                        // An "error" value of true means the learner has not yet submitted
                        // attendance, so a toast explains why nothing downloads.
                        ToastUtil.showShort(context, "Please submit attendance before download this module");
                    }
                } catch (final JSONException e) {
                    // Unparsable replies show the form_json message instead of downloading.
                    e.printStackTrace();
                    ToastUtil.showShort(context, R.string.form_json);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("module", nameFile);
        params.put("learner_id", userModel.getId());
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(context, urlGet, URLConfig.API_V1, responseListener, params));
    }

    /**
     * Drives a playing clip's seek bar and time labels from the UI thread until playback stops,
     * and seeks the player when the user drags the bar.
     */
    public void runnableSeek(final MediaPlayer medplay, final SeekBar seekBar, final TextView totalTv, final TextView currTv) {

        // The Handler is bound to the calling thread's Looper, so this must be called from the UI
        // thread, as the play listener does.
        final Handler mHandler = new Handler();
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // Duration and position are read again on each tick, so the max and labels follow
                // the player even if they change.
                int durationTotal = medplay.getDuration();
                seekBar.setMax(durationTotal);
                totalTv.setText(getTimeString(durationTotal));

                int mCurrentPosition = medplay.getCurrentPosition();
                seekBar.setProgress(mCurrentPosition);
                currTv.setText(getTimeString(mCurrentPosition));

                // The same kind of listener is set again on each tick; it seeks only on user
                // drags, where the boolean is true.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                        if (medplay != null && b) {
                            medplay.seekTo(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // The ticker runs again every 10 ms while the clip plays and stops by itself once
                // it is paused or done.
                if (medplay.isPlaying()) mHandler.postDelayed(this, 10);
            }
        };
        mRunnable.run();
    }

    /**
     * Formats milliseconds as mm:ss: 125000 ms gives minutes 2 and seconds 5, so "02:05".
     */
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        // Hours are worked out but not written out, so 3725000 ms shows as "02:05".
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        buf
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    /**
     * Resolves a color resource through ContextCompat, using the activity's theme.
     */
    private int color(int idColor) {
        return ContextCompat.getColor(this.context, idColor);
    }

    /**
     * Reformats a yyyy-MM-dd date as a short weekday, month and day; unparsable input prints the
     * stack trace and returns an empty string.
     */
    private static String convertDateString(String oldDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String stringDate = "";

        SimpleDateFormat df2 = new SimpleDateFormat("E, MMM d");

        try {
            Date dateDate = df.parse( oldDate );
            stringDate = df2.format( dateDate );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringDate;
    }

    /**
     * Returns the HH:mm part of the second space-separated token, so a value ending in " 14:05:33"
     * gives "14:05". A string with no space, or a time with no colon, throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getTime(String s) {
        String[] sSplit = s.split(" ");
        String time = sSplit[1];
        String times[] = time.split(":");
        String toTime = times[0] + ":" + times[1];
        return toTime;
    }

    /**
     * A new Filter is created on each call; every run replaces mSearchList, and publishing the
     * results moves the list instead of hiding rows.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint would throw here, so callers pass text.
                String charString = constraint.toString();

                // An empty query leaves the list empty, which publishResults treats as no match
                // and broadcasts.
                mSearchList = new ArrayList<>();
                if (!charString.isEmpty()) {
                    for (int i = 0; i < listChat.size(); i++) {
                        // Matching is a case-insensitive substring test on each message's name,
                        // not its text; indexes are collected in list order.
                        String content = listChat.get(i).getName();
                        if (content.toLowerCase().contains(charString.toLowerCase())) {
                            mSearchList.add(i);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = mSearchList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Rows are rebound so visible items refresh; the filter does not remove any rows.
                notifyDataSetChanged();

                // This needs onAttachedToRecyclerView to have run and a LinearLayoutManager to be
                // in use; otherwise the cast or the call throws.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                mCurrentLayoutPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                // When there are matches, the first matching index replaces the visible position
                // and the list scrolls there.
                if (mSearchList.size() > 0) {
                    mCurrentLayoutPosition = mSearchList.get(0);
                }

                if (mSearchList.size() > 0) {
                    mRecyclerView.scrollToPosition(mCurrentLayoutPosition);
                } else {
                    // With no local match the query is broadcast locally, so a listener elsewhere
                    // can load further messages for it.
                    Intent dataIntent = new Intent(LocalBCUtil.STATE_LOAD_SEARCH_MODULE_GC);
                    dataIntent.putExtra("query", constraint.toString());
                    localBroadcastManager.sendBroadcast(dataIntent);
                }
            }
        };
    }

    /**
     * Keeps the RecyclerView so the filter can read its layout manager and scroll it.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * Rows with the same id share one sticky header; the id is the day's digits, so each calendar
     * day gets one header.
     */
    @Override
    public long getHeaderId(int position) {
        GroupChatBubbleModel item = getItem(position);
        String date = item.getParseDate();

        // The "Today" and "Yesterday" labels are swapped for the dd/MM/yyyy dates stored at
        // construction, so they get the same ids as ordinary dates.
        if (date.equals("Today")) date = myToCalDate;
        else if (date.equals("Yesterday")) date = myYesDate;

        // Removing the slashes from dd/MM/yyyy leaves eight digits, and parseLong drops a leading
        // zero. Any other label throws NumberFormatException.
        return Long.parseLong(date.replace("/", ""));
    }

    /**
     * Header views come from the inflater made in the constructor.
     */
    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.chat_sectioned, parent, false);
        return new HeaderHolder(view);
    }

    /**
     * Headers show the parsed date label itself, such as "Today", not the digits used for the id.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        GroupChatBubbleModel item = getItem(position);
        holder.header.setText(item.getParseDate());
    }

    /**
     * Returns the item at the position with no bounds check; an out-of-range position throws.
     */
    public GroupChatBubbleModel getItem(int position) {
        return listChat.get(position);
    }

    /**
     * Holds the one TextView of a date header.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.date_header_tv);
        }
    }

    /**
     * Sets the members used for reply names and mention colouring; callers should notify the
     * adapter afterwards to redraw rows already bound.
     */
    public void setListUser(List<UserResultModel> listUser) {
        this.listUser = listUser;
    }

}
