/*
 * Feeds a RecyclerView with three kinds of timeline rows, chosen for each item by its timeline
 * type. The first is a header that opens the post composer and switches the public/network filter.
 * The second is a promo-style post, and the third a user post with like, comment, share, report
 * and delete. onBindViewHolder wires each row's clicks to activities or to the request methods
 * below, which post through the application's Volley queue and answer with toasts, a list update
 * or a Firebase notification write. The list passed in is used directly, so deleting a post
 * changes the caller's list too. Sharing runs through a choice dialog, and the generic image share
 * first downloads the picture to external storage in an AsyncTask.
 */
package com.mellato.realcom.modules.timeline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.util.LinkifyCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.firebaseModel.NotificationGlobalModel;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogAdapter;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogOption;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.LocalBCUtil;
import com.mellato.realcom.modules.others.ImageViewer;
import com.mellato.realcom.modules.userTimeline.LearnerTimelineActivity;
import com.mellato.realcom.modules.userTimeline.TeacherTimelineActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.klinker.android.peekview.builder.Peek;
import com.klinker.android.peekview.builder.PeekViewOptions;
import com.klinker.android.peekview.callback.SimpleOnPeek;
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All rows share the list, the stored user and the activity; each bound row's click handlers
 * capture that row's model and its position at bind time.
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {

    private static final String TAG = "TimelineAdapter";
    /**
     * The caller's own list, not a copy; DeleteFeed's removal and the like handlers' count edits
     * write straight into it.
     */
    private List<TimelineModel.DataBean> mDataSet;
    /**
     * Read for the saved feed filter, and once in the constructor for the signed-in user.
     */
    GeneralPreference generalPreference;
    /**
     * One holder class serves both layouts. PubIcon and NetIcon are set only for the header (type
     * 0) and are null otherwise, and onBindViewHolder touches them only for that type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView FromUser;
        private final TextView Subject;
        private final TextView ReadMore;
        private final TextView TotalLike;
        private final TextView TextComment;
        private final TextView Date;
        private final ImageView Profile;
        private final ImageView LikeBtn;
        private final ImageView UnlikeBtn;
        private final ImageView More;
        private final ImageView ImageFeed;
        private final ImageView PubIcon;
        private final ImageView NetIcon;
        private final View Line;
        private final View View;
        private final View BottomColor;
        private final LinearLayout Share;
        private final LinearLayout Comment;
        private final LinearLayout Like;

        /**
         * viewType matches getItemViewType: 0 is the header layout, whose avatar has a different
         * id from the one in the feed layout.
         */
        public ViewHolder(View v, int viewType) {
            super(v);
            this.View = v;
            if(viewType==0) {
                this.Profile = (ImageView) v.findViewById(R.id.ava);
                this.PubIcon = (ImageView) v.findViewById(R.id.icon_public);
                this.NetIcon = (ImageView) v.findViewById(R.id.icon_network);
            }else {
                this.Profile = (ImageView) v.findViewById(R.id.feeds_profile);
                this.PubIcon = null;
                this.NetIcon = null;
            }
            // These lookups run for both layouts; findViewById returns null for an id the inflated
            // layout lacks, so bind code for a field must stay in the branch whose layout has it.
            this.Line = v.findViewById(R.id.line);
            this.BottomColor = v.findViewById(R.id.bottom_color);
            this.FromUser = (TextView) v.findViewById(R.id.fromuser);
            this.Date = (TextView) v.findViewById(R.id.date);
            this.Subject = (TextView) v.findViewById(R.id.subject);
            this.ReadMore = (TextView) v.findViewById(R.id.more);
            this.TotalLike = (TextView) v.findViewById(R.id.text_like);
            this.More = (ImageView) v.findViewById(R.id.more_menu);
            this.ImageFeed = (ImageView) v.findViewById(R.id.imagename);
            this.Comment = (LinearLayout) v.findViewById(R.id.comment);
            this.Like = (LinearLayout) v.findViewById(R.id.like);
            this.TextComment = (TextView) v.findViewById(R.id.text_comment);
            this.LikeBtn = (ImageView) v.findViewById(R.id.like_btn);
            this.Share=(LinearLayout) v.findViewById(R.id.share);
            this.UnlikeBtn=(ImageView) v.findViewById(R.id.unlike_btn);
        }
    }

    Activity activity;
    UserModel userModel;
    /**
     * Built from the shared external storage root when the adapter is created; it ends with a
     * slash, and resolveImageFile keeps each download inside it.
     */
    String DIRECTORY_REALCOM_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Realcom/RealcomPictures/";
    /**
     * Replaced by each startDownloadInternal call; the download task shows, updates and dismisses
     * whichever dialog is current.
     */
    ProgressDialog mProgressDialog;
    /**
     * Set anew on every successful like response, pointing at the receiver's notification node.
     */
    DatabaseReference mFirebaseGlobalNotif;

    /**
     * The user is read once here, so the token, id and role sent by every request, and the owner
     * check in the menu, reflect the user at construction time.
     */
    public TimelineAdapter(Activity activity, List<TimelineModel.DataBean> dataSet) {
        this.activity=activity;
        mDataSet = dataSet;
        generalPreference = new GeneralPreference(this.activity,new GsonUtil());
        userModel = generalPreference.getUserModel();
    }


    /**
     * Types 1 and 2 share the feed layout and only the header (0) gets its own; any other value
     * also falls back to the feed layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        if(i==0){
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_add_feed, viewGroup, false);

        }else if(i==1){
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_feeds, viewGroup, false);
        }else{
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_feeds, viewGroup, false);
        }

        return new ViewHolder(v,i);

    }

    /**
     * 0 is the add-post header, 1 a promo-style post and 2 a user post. The click handlers capture
     * position as it was at bind time and keep that value even if rows later move.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        int listType = getItemViewType(position);

        if(listType==0){
            // Role "0" avatars come from the member image folder and all other roles from the
            // other folder; post authors below follow the same rule.
            Glide.with(activity)
                    .load((userModel.getRole().equals("0")?URLConfig.URL_IMG_MEMBER:URLConfig.URL_IMG_DOCTOR)+userModel.getPicture())
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.def_avatar)
                    .error(R.drawable.def_avatar)
                    .into(viewHolder.Profile);
            // Tapping anywhere in the header opens the post composer.
            viewHolder.View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, AddFeed.class);
                    activity.startActivity(i);

                }
            });
            // Any saved filter other than "public" shows the network icon; actionFilter writes
            // this value.
            if(generalPreference.getLastFilterFeed().equals("public")){
                viewHolder.PubIcon.setVisibility(View.VISIBLE);
                viewHolder.NetIcon.setVisibility(View.GONE);
            }else{
                viewHolder.PubIcon.setVisibility(View.GONE);
                viewHolder.NetIcon.setVisibility(View.VISIBLE);
            }
            // The menu button and both icons open the same filter menu, anchored on More.
            viewHolder.More.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionFilter(viewHolder);
                }
            });
            viewHolder.NetIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionFilter(viewHolder);
                    
                }
            });
            viewHolder.PubIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionFilter(viewHolder);
                
                }
            });
        }else{
            // The text, color and link setup from here applies to both post types; listType then
            // picks the rest.
            final TimelineModel.DataBean model = mDataSet.get(position);
            viewHolder.FromUser.setText(model.getUserName());
            // getTotalComment is appended as-is, so a value of 3 shows "3 Comments".
            viewHolder.TextComment.setText(model.getTotalComment()+" Comments");
            viewHolder.Date.setText(String.valueOf(model.getDate()));
            // Picks a Material palette color keyed by the post id parsed as an integer, so a
            // non-numeric id throws NumberFormatException. Because the key is the id, a post keeps
            // the same bar color each time it is rebound.
            final int color = ColorGenerator.MATERIAL.getColor(Integer.parseInt(model.getId()));
            viewHolder.BottomColor.setBackgroundColor(color);

            // Posts over 100 characters are cut to the first 100 plus "..." and get the read-more
            // link. A 150-character post shows 100 characters and the ellipsis, while one of
            // exactly 100 characters shows whole.
            if(model.getContent().length()>100){
                viewHolder.Subject.setText(model.getContent().substring(0,100)+"...");
                viewHolder.ReadMore.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ReadMore.setVisibility(View.GONE);
                viewHolder.Subject.setText(model.getContent());
            }

            // Returns the matched text unchanged, so each link target is the text itself, plus any
            // scheme that addLinks adds.
            Linkify.TransformFilter mentionFilter = (m, s) -> m.group();

            // Build the regex patterns you want to link
            final Pattern WEB_URL_PATTERN = androidx.core.util.PatternsCompat.AUTOLINK_WEB_URL;
            final Pattern EMAIL_PATTERN = androidx.core.util.PatternsCompat.AUTOLINK_EMAIL_ADDRESS;
            // Matches # followed by letters, digits, underscores or hyphens; in "#ask-me now" the
            // link covers "#ask-me".
            final Pattern HASHTAG_PATTERN = Pattern.compile("#([A-Za-z0-9_-]+)");

            LinkifyCompat.addLinks(viewHolder.Subject, HASHTAG_PATTERN,  null, null, mentionFilter);
            LinkifyCompat.addLinks(viewHolder.Subject, WEB_URL_PATTERN, "http://", new String[]{"http://", "https://", "rtsp://"},
                    Linkify.sUrlMatchFilter, mentionFilter);
            LinkifyCompat.addLinks(viewHolder.Subject, EMAIL_PATTERN, "mailto:", null, mentionFilter);
            // The link color is applied to the whole view, so it covers the spans added in the
            // read-more handler too.
            viewHolder.Subject.setLinkTextColor(color(R.color.blue));

            // Restores the full text; the link passes are repeated because setText replaced the
            // truncated, already-linked text.
            viewHolder.ReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.ReadMore.setVisibility(View.GONE);
                    viewHolder.Subject.setText(model.getContent());

                    LinkifyCompat.addLinks(viewHolder.Subject, HASHTAG_PATTERN,  null, null, mentionFilter);
                    LinkifyCompat.addLinks(viewHolder.Subject, WEB_URL_PATTERN, "http://", new String[]{"http://", "https://", "rtsp://"},
                            Linkify.sUrlMatchFilter, mentionFilter);
                    LinkifyCompat.addLinks(viewHolder.Subject, EMAIL_PATTERN, "mailto:", null, mentionFilter);

                }
            });

            // Only null hides the image view. An empty name still shows it, and the error drawable
            // covers a failed load.
            if(model.getContentImage()==null){
                viewHolder.ImageFeed.setVisibility(View.GONE);
            }else{
                viewHolder.ImageFeed.setVisibility(View.VISIBLE);
            }

            // Promo-style rows: a round letter avatar, no divider line and no action bar.
            if(listType==1){
                // Uses the first letter of the category, upper-cased, on the primary color; an
                // empty category makes substring throw.
                TextDrawable drawable = TextDrawable.builder()
                        .buildRound(model.getCategory().substring(0,1).toUpperCase(), color(R.color.colorPrimary));
                viewHolder.Profile.setImageDrawable(drawable);
                viewHolder.Line.setVisibility(View.GONE);
                viewHolder.Subject.setPadding(0,0,0,20);
                // With video flag "1", contentImage is used as the YouTube video id in the
                // thumbnail URL; otherwise it names a file in the promo image folder.
                if(model.getWithVideo().equals("1")){
                    Glide.with(activity)
                            .load("https://i.ytimg.com/vi/"+model.getContentImage()+"/hqdefault.jpg")
                            .error(R.drawable.wesolve)
                            .into(viewHolder.ImageFeed);
                }else{
                    Glide.with(activity)
                            .load(URLConfig.URLPromoImageFolder+model.getContentImage())
                            .error(R.drawable.wesolve)
                            .into(viewHolder.ImageFeed);
                }
                viewHolder.View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both detail screens get the same extras; only the target activity
                        // depends on the video flag.
                        if(model.getWithVideo().equals("1")){
                            Intent i = new Intent(v.getContext(), PostDetailVideoActivity.class);
                            i.putExtra("title", model.getUserName());
                            i.putExtra("img", model.getContentImage());
                            i.putExtra("short_desc",  model.getContent());
                            i.putExtra("post_id", model.getId());
                            i.putExtra("totcom", model.getTotalComment());
                            i.putExtra("category", model.getCategory());
                            i.putExtra("from_notif", "0");
                            v.getContext().startActivity(i);
                        }else{
                            Intent i = new Intent(v.getContext(), PostDetailActivity.class);
                            i.putExtra("title", model.getUserName());
                            i.putExtra("img", model.getContentImage());
                            i.putExtra("short_desc",  model.getContent());
                            i.putExtra("post_id", model.getId());
                            i.putExtra("totcom", model.getTotalComment());
                            i.putExtra("category", model.getCategory());
                            i.putExtra("from_notif", "0");
                            v.getContext().startActivity(i);
                        }
                        // Stores the bind-time position in the shared static field after the
                        // detail activity has been started.
                        TempIntent.FEED_POSITION = position;
                    }
                });
                // Promo rows have no use for the action bar of list_feeds, so all four of its
                // sections are hidden.
                viewHolder.More.setVisibility(View.GONE);
                viewHolder.Comment.setVisibility(View.GONE);
                viewHolder.Like.setVisibility(View.GONE);
                viewHolder.Share.setVisibility(View.GONE);
            }else{
                // This is the same list element as model; the handlers below read it and update it
                // in place.
                final TimelineModel.DataBean model2 = mDataSet.get(position);
                // The count is kept as a string in the model; the like handlers parse it and write
                // it back.
                viewHolder.TotalLike.setText(model2.getTotalLike());

                // Exactly one of the two buttons is visible, matching the stored liked flag; the
                // handlers keep the flag, the buttons and the count in step.
                if(model2.isLiked()){
                    viewHolder.LikeBtn.setVisibility(View.GONE);
                    viewHolder.UnlikeBtn.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.LikeBtn.setVisibility(View.VISIBLE);
                    viewHolder.UnlikeBtn.setVisibility(View.GONE);
                }

                viewHolder.More.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // menu actions
                        PopupMenu menu = new PopupMenu(activity, viewHolder.More);
                        // check if member owner menu
                        if(model2.getUserId().equals(userModel.getId()) && model2.getUserRole().equals(userModel.getRole())){
                            // The owner menu appears only when both the author's id and role equal
                            // the stored user's; a matching id with a different role gets the
                            // regular menu.
                            menu.getMenuInflater().inflate(R.menu.menu_own_feeds, menu.getMenu());
                        }else{
                            menu.getMenuInflater().inflate(R.menu.menu_feeds, menu.getMenu());
                        }

                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Items are matched by their title text, so renaming a title in
                                // the menu resources disconnects its action without any error.
                                if(menuItem.getTitle().equals("Comment")) {
                                    Intent i = new Intent(v.getContext(), CommentsActivity.class);
                                    i.putExtra("feed_id", model2.getId());
                                    i.putExtra("member_name", model2.getUserName());
                                    i.putExtra("avatar", model2.getUserAvatar());
                                    i.putExtra("comment", model2.getContent());
                                    i.putExtra("totcom", model2.getTotalComment());
                                    i.putExtra("owner_member_id", model2.getUserId());
                                    i.putExtra("user_type", model2.getUserRole());
                                    i.putExtra("from_notif", "0");
                                    v.getContext().startActivity(i);
                                }else if(menuItem.getTitle().equals("Delete")) {
                                    // Delete actions
                                    new AlertDialog.Builder(activity)
                                            .setMessage("Delete Comment ?")
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // DeleteFeed removes the row with this post id
                                                    // once the server confirms.
                                                    DeleteFeed(model2.getId(),position);
                                                }
                                            })
                                            .setNegativeButton(R.string.cancel, null)
                                            .show();

                                }else if(menuItem.getTitle().equals("Report")) {
                                    // Report actions
                                    new AlertDialog.Builder(activity)
                                            .setMessage("Report for inappropriate feed ?")
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Sends only the post id; ReportFeed adds the
                                                    // reporter's id and role from the stored user.
                                                    ReportFeed(model2.getId());
                                                }
                                            })
                                            .setNegativeButton(R.string.cancel, null)
                                            .show();
                                }


                                // Every click is consumed, including a title that matches none of
                                // the branches.
                                return true;
                            }
                        });
                        menu.show();
                    }
                });

                Glide.with(activity)
                        .load((model2.getUserRole().equals("0")?URLConfig.URL_IMG_MEMBER:URLConfig.URL_IMG_DOCTOR)+model2.getUserAvatar())
                        .transform(new CircleCrop())
                        .placeholder(R.drawable.def_avatar)
                        .error(R.drawable.def_avatar)
                        .into(viewHolder.Profile);

                // Feed images come from the feed folder with no placeholder; a null or missing
                // name falls back to no_image through the error drawable.
                Glide.with(activity)
                        .load(URLConfig.URLFeedsImageFolder+model2.getContentImage())
                        .error(R.drawable.no_image)
                        .into(viewHolder.ImageFeed);

                viewHolder.Share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout of this text matters, because the Facebook branch of
                        // showShareDialog splits it on "via Realcom App" and takes what follows as
                        // the link. For content "Hi" by user U, the text is "Hi \n \n@U via
                        // Realcom App\n" followed by the detail URL.
                        String combineShare = model2.getContent()+" \n \n@"+model2.getUserName()+" via Realcom App\nhttp://web-feeds.example/feed/detail/"+model2.getEncryptedId();
                        // contentImage may be null; for the generic option, showShareDialog then
                        // shares the text only.
                        showShareDialog(combineShare, model2.getContentImage());

                    }
                });

                // The peek takes 70% of the screen width and 60% of its height.
                PeekViewOptions peekViewOptions = new PeekViewOptions();
                peekViewOptions.setWidthPercent(0.7f);
                peekViewOptions.setHeightPercent(0.6f);


                // Preview of the author, filled in each time the peek layout is inflated.
                Peek.into(R.layout.layout_peek_profile, new SimpleOnPeek() {
                    @Override
                    public void onInflated(View peekView) {
                        ImageView img_peek = (ImageView) peekView.findViewById(R.id.avatar);
                        TextView name = (TextView) peekView.findViewById(R.id.username);
                        TextView type = (TextView) peekView.findViewById(R.id.type);
                        TextView level = (TextView) peekView.findViewById(R.id.level);
                        TextView study = (TextView) peekView.findViewById(R.id.study);

                        LinearLayout tchrdesc = (LinearLayout) peekView.findViewById(R.id.teacher_desc);
                        Glide.with(activity)
                                .load((model2.getUserRole().equals("0")?URLConfig.URL_IMG_MEMBER:URLConfig.URL_IMG_DOCTOR)+model2.getUserAvatar())
                                .transform(new CircleCrop())
                                .placeholder(R.drawable.def_avatar)
                                .error(R.drawable.def_avatar)
                                .into(img_peek);
                        // Hidden first, so only role "1" shows the education level and study. Role
                        // "0" is labelled Basic and every other role Premium.
                        tchrdesc.setVisibility(View.GONE);

                        name.setText(model2.getUserName());
                        type.setText((model2.getUserRole().equals("0")?"Basic Member":"Premium Member"));
                        if(model2.getUserRole().equals("1")){
                            level.setText(model2.getEdulevel());
                            study.setText(model2.getStudy());
                            tchrdesc.setVisibility(View.VISIBLE);
                        }

                    }
                }).with(peekViewOptions).applyTo(TempIntent.FEEDPEEK,viewHolder.View);

                // Opens the full image viewer with the same URL the thumbnail loaded.
                viewHolder.ImageFeed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(activity,ImageViewer.class);
                        i.putExtra("path",URLConfig.URLFeedsImageFolder+model2.getContentImage());
                        activity.startActivity(i);
                    }
                });
                // Sends the same extras as the Comment menu item, and also records the row
                // position in TempIntent.FEED_POSITION.
                viewHolder.Comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(v.getContext(), CommentsActivity.class);
                        i.putExtra("feed_id", model2.getId());
                        i.putExtra("member_name", model2.getUserName());
                        i.putExtra("avatar", model2.getUserAvatar());
                        i.putExtra("comment", model2.getContent());
                        i.putExtra("totcom", model2.getTotalComment());
                        i.putExtra("owner_member_id", model2.getUserId());
                        i.putExtra("user_type", model2.getUserRole());
                        i.putExtra("from_notif", "0");
                        v.getContext().startActivity(i);
                        TempIntent.FEED_POSITION = position;
                    }
                });
                // The request is queued and the row updates at once, without waiting for the
                // reply; a count of "12" becomes "13". A non-numeric count makes parseInt throw.
                viewHolder.LikeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LikeFeed(model2.getId(),model2.getContent(),model2.getUserAvatar(),model2.getTotalComment(),model2.getUserId(),model2.getUserRole(),model2.getUserName());
                        viewHolder.LikeBtn.setVisibility(View.GONE);
                        viewHolder.UnlikeBtn.setVisibility(View.VISIBLE);
                        int countlike = Integer.parseInt(model2.getTotalLike());
                        viewHolder.TotalLike.setText(Integer.toString(countlike+1));
                        model2.setTotalLike(Integer.toString(countlike+1));
                        model2.setLiked(true);
                    }
                });
                // The same endpoint takes the unlike back, and the count goes down by one.
                viewHolder.UnlikeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LikeFeed(model2.getId(),model2.getContent(),model2.getUserAvatar(),model2.getTotalComment(),model2.getUserId(),model2.getUserRole(),model2.getUserName());
                        viewHolder.UnlikeBtn.setVisibility(View.GONE);
                        viewHolder.LikeBtn.setVisibility(View.VISIBLE);
                        // Counts down from the model's current string, so after a like, "13" goes
                        // back to "12".
                        int countlike = Integer.parseInt(model2.getTotalLike());
                        viewHolder.TotalLike.setText(Integer.toString(countlike-1));
                        model2.setTotalLike(Integer.toString(countlike-1));
                        model2.setLiked(false);
                    }
                });
                // Both the avatar and the name open the author's timeline through goToProfile.
                viewHolder.Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToProfile(model2);
                    }
                });
                viewHolder.FromUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToProfile(model2);
                    }
                });
            }
        }
    }



    @Override
    public int getItemCount() {
        // The header is an element of the list too (type "add"), so this counts every row.
        return mDataSet.size();
    }

    /**
     * "add" is the header, "feed" a user post, and any other type a promo-style post. A null
     * element falls through to the default type, which is 0, so it binds as the header.
     */
    @Override
    public int getItemViewType(int position) {
        TimelineModel.DataBean model = mDataSet.get(position);
        if (model != null) {
            if(model.getTimelineType().equals("add")) return 0;
            else if(model.getTimelineType().equals("feed")) return 2;
            else return 1;
        }
        return super.getItemViewType(position);
    }

    private int color(int ColorId){
        // Resolves a color resource id to its ARGB value through the activity.
        return ContextCompat.getColor(activity, ColorId);
    }

    private void goToProfile(TimelineModel.DataBean model2){
        Intent i;
        // Role "0" opens the learner timeline; every other role opens the teacher timeline, and
        // each uses its own extra key for the user id.
        if(model2.getUserRole().equals("0")){
            i = new Intent(activity, LearnerTimelineActivity.class);
            i.putExtra("learnerID", model2.getUserId());
        }else{
            i = new Intent(activity, TeacherTimelineActivity.class);
            i.putExtra("teacherID", model2.getUserId());
        }
        activity.startActivity(i);
    }

    /**
     * Marks a post as deleted on the server by posting status 99, and on success drops it from the
     * local list.
     */
    public void DeleteFeed(final String feed_id, final int position) {
        // Tag used to cancel the request
        String tag_string_req = "add";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLConfig.URL_STATUS_FEED, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d("Volley", " Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    if (!error) {
                        // Searches by type and id rather than by index, so it still finds the row
                        // if the list has shifted since the dialog opened; only the first match is
                        // removed.
                        for (int i = 0; i < mDataSet.size(); i++) {
                            TimelineModel.DataBean item = mDataSet.get(i);
                            if (item != null && "feed".equals(item.getTimelineType()) && feed_id.equals(item.getId())) {
                                mDataSet.remove(i);
                                break;
                            }
                        }
                        // A full refresh rebinds every row, which also gives the later rows their
                        // new positions in fresh handlers.
                        notifyDataSetChanged();
                        Toast.makeText(activity, "Feed deleted", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // This path handles a body that isn't JSON or lacks a boolean error field. A
                    // reply with error true shows nothing at all.
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.form_json, Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP failure shows the generic connection message.
                Toast.makeText(activity, R.string.form_conn, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // The session token comes from the user read when the adapter was created.
                params.put("token", userModel.getToken());
                params.put("feed_id", feed_id);
                params.put("status", "99");

                return params;
            }
        };

        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Reports a post. The server's msg is shown whether error is true or false, and a reply
     * without msg falls through to the JSON error toast.
     */
    public void ReportFeed(final String feed_id) {
        // Tag used to cancel the request
        String tag_string_req = "add";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLConfig.URL_REPORT_FEED, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d("Volley", " Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    // Read before the error check, so a missing msg fails even a successful reply.
                    String msg = jObj.getString("msg");

                    if (!error) {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.form_json, Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, R.string.form_conn, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", userModel.getToken());
                params.put("feed_id", feed_id);
                params.put("reporter_id", userModel.getId());
                params.put("role", userModel.getRole());

                return params;
            }
        };

        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Toggles the like on the server, and the same call serves both like and unlike. The post and
     * receiver fields go with the request; a successful reply carries notif_ fields, which this
     * method writes to Firebase.
     */
    public void LikeFeed(final String feed_id, final String comment, final String avatar, final String totcom, final String receiver_id, final String receiver_type, final String receiver_name) {
        // Tag used to cancel the request
        String tag_string_req = "add";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLConfig.URL_LIKE_UNLIKE_FEED, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d("Volley", " Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    if (!error) {
                        Log.d(TAG, "onResponse: "+jObj.toString());
                        Log.d(TAG, "Test12345: LIKE");
                        // The path is FIREBASE/global_notifications/<usertype>_<userid>, built
                        // from the response's receiver fields. push adds a child under a generated
                        // key, so entries don't overwrite each other.
                        mFirebaseGlobalNotif = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE)
                                .child("global_notifications").child(jObj.getString("notif_usertype") + "_" + jObj.getString("notif_userid"));

                        // Every notif_ field is required; a missing one throws JSONException
                        // before anything is written.
                        NotificationGlobalModel notifModel = new NotificationGlobalModel(
                                jObj.getString("notif_message"),
                                jObj.getString("notif_senderid"),
                                jObj.getString("notif_sendertype"),
                                jObj.getString("notif_status"),
                                jObj.getString("notif_thumbnail"),
                                jObj.getString("notif_title"),
                                jObj.getString("notif_type"),
                                jObj.getString("notif_type_id"),
                                jObj.getString("notif_userid"),
                                jObj.getString("notif_usertype"),
                                jObj.getString("notif_lastupdate")

                        );

                        mFirebaseGlobalNotif.push().setValue(notifModel);

                    }
                } catch (JSONException e) {
                    // Parse failures are only logged, and network failures below are ignored, so
                    // the button and count already changed by the caller stay as they are.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", userModel.getToken());
                params.put("feed_id", feed_id);
                params.put("sender_id", userModel.getId());
                params.put("role", userModel.getRole());
                // Sender details come from the stored user and receiver details from the post's
                // author.
                params.put("sender_name", userModel.getName());
                params.put("comment",comment);
                params.put("avatar",avatar);
                params.put("totcom",totcom);
                params.put("receiver_id",receiver_id);
                params.put("receiver_type",receiver_type);
                params.put("receiver_name",receiver_name);

                return params;
            }
        };

        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Downloads the feed image into the Realcom pictures folder, then opens a share sheet with the
     * image and the text. The dialog is created non-cancelable and made cancelable once shown;
     * dismissing it does not stop the task.
     */
    private void startDownloadInternal(String imgPath,String combineShare) {
        String getUrl = URLConfig.URLFeedsImageFolder+imgPath;
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Downloading Image..");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        class DownloadFileAsync extends AsyncTask<String, String, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog.show();
                mProgressDialog.setCancelable(true);
            }

            @Override
            protected String doInBackground(String... aurl) {
                int count;
                InputStream input = null;
                OutputStream output = null;
                try {
                    // aurl[0] is the full image URL passed to execute.
                    String finalurl = aurl[0];

                    if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT) finalurl = aurl[0].replaceAll("https://api2","http://api");

                    URL url = new URL(finalurl);
                    URLConnection conexion = url.openConnection();
                    conexion.connect();

                    // Used only for the progress percentage; it is -1 when the server sends no
                    // length.
                    int lenghtOfFile = conexion.getContentLength();

                    // openStream opens a second connection to the same URL for the body.
                    input = new BufferedInputStream(url.openStream());
                    // Creates the folder and any missing parents before the file is opened.
                    new File(DIRECTORY_REALCOM_IMAGE).mkdirs();
                    // resolveImageFile throws for a name that leads outside the folder, and the
                    // catch below turns that into the failed result.
                    output = new FileOutputStream(resolveImageFile(imgPath));
                    byte data[] = new byte[1024];
                    long total = 0;
                    // Copies in chunks of 1 KB; after 512 of 2048 bytes the progress is 25. With a
                    // length of -1 the figure is negative, and with 0 the long division throws and
                    // the task fails.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    // null means success; onPostExecute treats any non-null value as failure.
                    return null;
                } catch (Exception e) {
                    Log.d(TAG, "doInBackground: "+e.getMessage());
                } finally {
                    // The try block already closes the streams on success; these closes cover the
                    // failure path, and their IOExceptions are ignored.
                    if (output != null) try { output.close(); } catch (IOException ignored) { }
                    if (input != null) try { input.close(); } catch (IOException ignored) { }
                }
                return "failed";
            }
            @Override
            protected void onProgressUpdate(String... progress) {
                Log.d("ANDRO_ASYNC", progress[0]);
                // Runs on the main thread with the percentage string published above.
                mProgressDialog.setProgress(Integer.parseInt(progress[0]));
            }
            @Override
            protected void onPostExecute(String error) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                mProgressDialog.dismiss();
                if (error != null) {
                    Toast.makeText(activity, R.string.form_conn, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri imageUri;
                try {
                    // Sharing is attempted only after a completed download, unless the path
                    // itself is rejected.
                    imageUri = Uri.fromFile(resolveImageFile(imgPath));
                } catch (IOException e) {
                    Log.d(TAG, "onPostExecute: "+e.getMessage());
                    return;
                }
                // The image Uri and the text go into one share intent. The text is also placed on
                // the clipboard under the label "share" just before the chooser starts.
                Intent shareIntent = ShareCompat.IntentBuilder.from(activity).setType("image/*").setText(combineShare).setStream(imageUri).getIntent();
                // If no app can handle the intent, the downloaded file stays in the folder and
                // nothing else happens.
                if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("share", combineShare);
                    clipboard.setPrimaryClip(clip);
                    activity.startActivity(shareIntent);
                }
            }
        }
        new DownloadFileAsync().execute(getUrl);
    }

    /**
     * Maps a file name to a File inside the pictures folder and compares canonical paths. The
     * trailing separator stops a sibling folder such as RealcomPicturesX from passing the prefix
     * test. A name such as "../a.jpg" resolves to the Realcom folder and throws.
     */
    private File resolveImageFile(String name) throws IOException {
        File base = new File(DIRECTORY_REALCOM_IMAGE);
        File file = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid image name: " + name);
        }
        return file;
    }

    /**
     * Offers the share targets from the share array. Choices are matched by their description
     * text: Facebook shares only the detail link, and LinkedIn sends plain text to the LinkedIn
     * app. Any other choice shares either the image, downloaded first, or the text only.
     */
    private void showShareDialog(String content, String imgPath){
        LovelyDialogAdapter adapter=new LovelyDialogAdapter(activity, loadShareOptions());
        new LovelyChoiceDialog(activity)
                .setTopColor(color(R.color.colorPrimary))
                .setTitle("Select Share Action")
                .setIcon(R.drawable.ic_share_white_24dp)
                .setItems(adapter, new LovelyChoiceDialog.OnItemSelectedListener<LovelyDialogOption>() {
                    @Override
                    public void onItemSelected(int position, LovelyDialogOption item) {
                        if(item.description.equals("Share to Facebook")) {
                            // parts[1] is the text after the phrase; the line break before
                            // the URL is trimmed off. If the phrase is missing, parts[1] does
                            // not exist and this throws.
                            String[] parts = content.split("via Realcom App");
                            // The quote is fixed text; of the post, only the detail URL reaches
                            // Facebook.
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setQuote("Via Realcom Android App")
                                    .setContentUrl(Uri.parse(parts[1].trim()))
                                    .build();

                            ShareDialog.show(activity, linkContent);
                        }else if(item.description.equals("Share to LinkedIn")) {
                            // A text/plain ACTION_SEND that carries the content as subject, text
                            // and title.
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, content);
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, content);
                            boolean found = false;
                            PackageManager packageManager = activity.getPackageManager();
                            // Takes the first resolving activity whose package name starts with
                            // com.linkedin and pins the intent to that package.
                            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(sharingIntent, 0);
                            for (ResolveInfo info : resInfos) {
                                if (info.activityInfo.packageName.toLowerCase().startsWith("com.linkedin")) {
                                    sharingIntent.setPackage(info.activityInfo.packageName);
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                activity.startActivity(sharingIntent);
                            } else {
                                // LinkedIn isn't installed
                                new AlertDialog.Builder(activity)
                                        .setTitle("Download LinkedIn app")
                                        .setMessage("Please download LinkedIn app to share feed")
                                        .setCancelable(true)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            // The OK button only closes the dialog.
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        })
                                        .show();
                            }
                        }else {
                            // Any non-null name, even an empty one, takes the download path, which
                            // builds its URL from the feed image folder.
                            if(imgPath!=null){
                                startDownloadInternal(imgPath,content);
                            }else{
                                Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                                        .setType("text/plain")
                                        .setText(content)
                                        .getIntent();

                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, content);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                                shareIntent.putExtra(Intent.EXTRA_TITLE, content);

                                // Works as after the download: the text is copied to the
                                // clipboard, then the share starts, but only if some app can take
                                // it.
                                if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("share", content);
                                    clipboard.setPrimaryClip(clip);
                                    activity.startActivity(shareIntent);
                                }
                            }
                        }
                    }
                }).show();
    }

    /**
     * Each string in the share array is cut at its first "%" and the part before it becomes the
     * option text. So "Share to Facebook%x" gives "Share to Facebook", and a string without "%" is
     * used whole. These texts must equal the literals that showShareDialog matches.
     */
    private List<LovelyDialogOption> loadShareOptions(){
        List<LovelyDialogOption> lovelyDialogOptions = new ArrayList<>();

        String[] commonStringArray = activity.getResources().getStringArray(R.array.share);

        for(String dt : commonStringArray){
            String[] dtCom = dt.split("%");
            lovelyDialogOptions.add(new LovelyDialogOption(dtCom[0]));
        }

        return lovelyDialogOptions;
    }

    /**
     * Lets the user pick the feed filter. Only the title "Public" stores "public", and every other
     * item stores "network". The local broadcast then signals a feed reload to any receiver
     * registered for it, and the header icons read the stored value the next time the header is
     * bound.
     */
    private void actionFilter(ViewHolder viewHolder){
        // The menu is anchored on More even when one of the icons was tapped.
        PopupMenu menu = new PopupMenu(activity, viewHolder.More);
        menu.getMenuInflater().inflate(R.menu.menu_filter_feeds, menu.getMenu());

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if(menuItem.getTitle().equals("Public")) generalPreference.setLastFeedFilter("public");
                else generalPreference.setLastFeedFilter("network");
                Intent intent = new Intent(LocalBCUtil.STATE_FEED_RELOAD);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                return true;
            }
        });
        menu.show();
    }

}
