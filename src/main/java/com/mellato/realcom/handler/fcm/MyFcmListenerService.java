/*
 * Turns each Firebase data message into a system notification, a local broadcast or an
 * incoming-call check, chosen by the message's "type" entry, and keeps the app's unread counters.
 * onMessageReceived stores the message and its title, message and info in fields, raises the
 * launcher badge, then dispatches. Some types build their notification at once from the payload.
 * Others first POST an id to the server through the app's Volley queue, build the notification
 * from the first object of the returned JSON array, and fall back to to_defaultIntent, which opens
 * MainActivity, when the reply fails or cannot be parsed. The "tokbox" type runs showCall on its
 * own looper thread, which joins a video session and either opens the call screen or answers busy.
 */
package com.mellato.realcom.handler.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.mellato.realcom.MainActivity;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.LocalBCUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.modules.achievement.AknowRequestDetailActivity;
import com.mellato.realcom.modules.adminChat.AdminChat;
import com.mellato.realcom.modules.announcement.AnnouncementChat;
import com.mellato.realcom.modules.appointment.AppointmentDetailActivity;
import com.mellato.realcom.modules.consultation.GroupChat.GroupChatActivity;
import com.mellato.realcom.modules.liveVideo.LiveVideoActivity;
import com.mellato.realcom.modules.profile.LoginActivity;
import com.mellato.realcom.modules.realpay.subscription.LearnerSubscriptionActivity;
import com.mellato.realcom.modules.timeline.CommentsActivity;
import com.mellato.realcom.modules.timeline.PostDetailActivity;
import com.mellato.realcom.modules.timeline.PostDetailVideoActivity;
import com.mellato.realcom.modules.videoCall.VideoCall1x50Activity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.ui.activity.ChatActivity;
import com.mellato.realcom.util.GsonUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService{

    private static final String TAG = "MyFcmListenerService";
    /**
     * Fetched again for every message; the dm branch uses it to tell open chat screens about the
     * new message.
     */
    LocalBroadcastManager localBroadcastManager;
    /**
     * Channel id passed to every builder here; setupChannels registers it on API 26 and up. There
     * the channel's importance, not the builder's setSound, decides whether a sound plays.
     */
    String ADMIN_CHANNEL_ID = "realcomNotificationChannel";
    /**
     * Created anew in onMessageReceived, so it is null until the first message; the asynchronous
     * callbacks read and write counters through it later.
     */
    GeneralPreference generalPreference;
    /**
     * User read from preferences at message time; role and id feed the request parameters, the
     * student check in getDataGCM_Doctor and the busy signal in showCall.
     */
    UserModel userModel;
    /**
     * Payload values of the latest message; the no-argument to_defaultIntent and
     * sendNotificationLive read these fields directly rather than copies.
     */
    String type, title, message, info;
    /**
     * Taken from the static MainActivity.mCallback just before each use and checked for null, so a
     * badge refresh happens only when that callback is set.
     */
    MainActivity.NotifBadgeCallBack notifBadgeCallBack;
    /**
     * Plain Intent built by the realpay, subscription and dm branches and handed to simpleNotify,
     * which wraps it in a PendingIntent.
     */
    Intent pendingIntent;
    /**
     * Set per message in onMessageReceived; setupChannels, simpleNotify and the group chat and
     * doctor callbacks all post through it.
     */
    NotificationManager notificationManager;

    /**
     * Session built by showCall; cleared once the call screen starts, and replaced when another
     * tokbox message arrives.
     */
    Session mSession;
    /**
     * Latest message. simpleNotify and the direct branches read it while onMessageReceived is
     * still running; callbacks that read it later copy it first.
     */
    RemoteMessage rMsg;

    /** Firebase hands a new push token here; login and the session check send the stored one. */
    @Override
    public void onNewToken(String token) {
        // A fresh GeneralPreference is built here because the field is only assigned in
        // onMessageReceived.
        new GeneralPreference(this, new GsonUtil()).setFirebaseToken(token);
    }

    /**
     * Runs once per delivered data message. The fields below must be filled before the dispatch,
     * since every handler reads them. A type that matches no branch leaves nothing but the raised
     * badge count.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        rMsg = remoteMessage;

        // Fetched here so the dm branch can broadcast after posting its notification.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26 on, so older devices skip channel setup and
        // rely on the builder settings alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();
        }
        generalPreference = new GeneralPreference(this, new GsonUtil());
        userModel = generalPreference.getUserModel();
        //unread badge
        int badge = generalPreference.getUnreadNotif();
        // The count is raised and then read back, so the icon shows exactly what is stored. Every
        // message raises it, whatever its type, logout and force_hangup included.
        generalPreference.setUnreadNotif(badge+1);
        badge = generalPreference.getUnreadNotif();
        // Puts the stored count on the launcher icon.
        ShortcutBadger.applyCount(getApplicationContext(), badge);

        // All four fields are shared instance state. The async handlers copy the values they
        // read when their request is made, so a later message does not change them.
        type = rMsg.getData().get("type");
        title = rMsg.getData().get("title");
        message = rMsg.getData().get("message");
        info = rMsg.getData().get("info");

        // check is doctor chat
        if ( type.equals("doctor")) sendNotificationDoctor();
        // check is admin chat
        else if ( type.equals("admin") ) sendNotificationAdmin();
        // check is realcom news
        else if ( type.equals("news") ) sendNotificationNews();
        // check is logout
        else if ( type.equals("logout") ) sendNotificationLogout();
        // check is comments
        else if ( type.equals("comment") ) sendNotificationComment();
        // check is group chat
        else if ( type.equals("groupchat") ) sendNotificationGroupChat();
        // check is blast chat
        else if ( type.equals("blast") ) sendNotificationBlastChat();
        // check is feeds like
        else if ( type.equals("feed") ) sendNotificationFeedLike();
        // check is booking event
        else if ( type.equals("booking") ) sendNotificationBooking();
        // check is achievement
        else if ( type.equals("achievement") ) sendNotificationAchievement();
        // check is closing video call
        else if ( type.equals("force_hangup") ) sendSignalVideoCallAcceptOnWeb();
        // check is realcom video call
        else if ( type.equals("tokbox") ) {
            // The tokbox session is built and run on its own thread. Looper.prepare gives that
            // thread a message queue before showCall runs, and Looper.loop then keeps the thread
            // alive to serve the session callbacks. showCall quits the loop once its session is done.
            new Thread() {
                public void run() {
                    Looper.prepare();
                        showCall(rMsg.getData().get("session_id_tokbox"), rMsg.getData().get("token_tokbox"));
                    Looper.loop();
                }
            }.start();
        }
        // check is realcom live
        else if ( type.equals("live_broadcast") ) sendNotificationLive();
        // check is realcom realpay update
        else if ( type.equals("realpay_00") || type.equals("realpay_01") || type.equals("realpay_03") || type.equals("realpay_05") || type.equals("realpay_99")) {
            // Sends the payment reload broadcast first, so open payment screens can refresh even
            // if the notification is never tapped.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(LocalBCUtil.STATE_PAYMENT_RELOAD));
            pendingIntent = new Intent(this, MainActivity.class);
            // The target screen is kept in the static TempIntent.INTENT rather than on the Intent,
            // so any later write to that field replaces it before the notification is opened.
            TempIntent.INTENT = TempIntent.REALPAY;
            // Posts under a random id, so several realpay notifications can sit side by side.
            simpleNotify(pendingIntent);
        }
        // check is realpay subscriber
        else if ( type.equals("subscribe_teacher") ) {
            // Posts under a random id through simpleNotify, like the realpay branch.
            pendingIntent = new Intent(this, LearnerSubscriptionActivity.class);
            simpleNotify(pendingIntent);
        }
        // check is realcom chat
        else if ( type.equals("dm") ) {
            // The whole dm branch sits in one try, so any failure in it stops both the
            // notification and the broadcast.
            try {
                String room = rMsg.getData().get("room");
                String user_role = rMsg.getData().get("user_role");
                String user_id = rMsg.getData().get("user_id");

                String name = rMsg.getData().get("name");
                String avatar = rMsg.getData().get("avatar");

                // Fixed per sender, so later messages from the same user replace that user's
                // notification. Id and role are joined, so role 2 and id 35 give 100352. Random ids
                // from simpleNotify stay below 60000, so they never reach this range while role and
                // id are non-negative. A non-numeric role or id throws NumberFormatException, which
                // the catch below swallows, so neither a notification nor a broadcast is sent.
                int notifID = 100000 + Integer.parseInt(user_id + user_role);
                // Same role and id in the other order; role 2 and id 35 give "2_35".
                String fromId = user_role+"_"+user_id;
                boolean isNewRoom = false;

                pendingIntent = ChatActivity.newIntent(
                        this,
                        room,
                        fromId,
                        isNewRoom,
                        avatar,
                        name
                );

                // Posts under the per-sender id, which is also the PendingIntent request code. A
                // repeat from the same sender therefore replaces the notification and, through
                // FLAG_UPDATE_CURRENT, its extras.
                simpleNotify(pendingIntent, notifID);

                //update UI frm broadcast receiver
                Intent intent = ChatActivity.newBroadcastIntent(room, notifID);

                // Sent only after simpleNotify returns, so receivers find the notification already
                // posted.
                localBroadcastManager.sendBroadcast(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the single channel every notification here uses, with low importance, lights and
     * vibration. Creating an existing channel id again leaves its importance unchanged, so only
     * the first setup fixes it. The null check covers a device where getSystemService returned
     * nothing.
     */
    private void setupChannels(){
        CharSequence adminChannelName = "Realcom";
        String adminChannelDescription = "Realcom Notifications";
        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_LOW);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

    /**
     * Shorthand for a random id; -1 is the sentinel the two-argument form treats as "pick one".
     */
    private int simpleNotify(Intent pendingIntent){
        return simpleNotify(pendingIntent, -1);
    }
    /**
     * Posts a notification built from the current message's title, message and info, opening the
     * given Intent. An id of -1 is replaced by a random value from 0 to 59999, which can equal one
     * of the small fixed ids other handlers use and then shares that slot. The id is returned.
     */
    private int simpleNotify(Intent pendingIntent, int notifyID){
        if(notifyID == -1){
            notifyID = new Random().nextInt(60000);
        }
        Log.d("MainLog", String.valueOf(notifyID));

        // Each simpleNotify call uses its notification id as the request code, so every
        // notification keeps its own extras. FLAG_ONE_SHOT makes the PendingIntent usable once.
        PendingIntent pIntent = PendingIntent.getActivity(this, notifyID, pendingIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Reads rMsg directly, which works because simpleNotify runs synchronously inside
        // onMessageReceived, before any later message can replace the field.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_realcom_white)
                .setContentTitle(rMsg.getData().get("title"))
                .setContentText(rMsg.getData().get("message"))
                .setContentInfo(rMsg.getData().get("info"))
                .setColor(Color.parseColor("#ffc107"))
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setSound(sound);

        // Notifying with an id already shown replaces that notification instead of adding one.
        notificationManager.notify(notifyID, builder.build());

        return notifyID;
    }

    /**
     * Prefers consultdoc_id and falls back to chat_id; either value is sent to the server under
     * the consultdoc_id key.
     */
    private void sendNotificationDoctor(){
        if ( rMsg.getData().get("consultdoc_id") != null ) {
            getDataGCM_Doctor(rMsg.getData().get("consultdoc_id"));
        } else {
            getDataGCM_Doctor(rMsg.getData().get("chat_id"));
        }
    }

    /**
     * Posts at once from the payload, with no server call. Request code and notification id are
     * both fixed at 2, so each admin message replaces the last one.
     */
    private void sendNotificationAdmin () {
        Intent aStackBuilder = new Intent(this, AdminChat.class);
        aStackBuilder.putExtra("from_notif", "1");
        // A PendingIntent is matched by request code and Intent filter, and extras are not
        // compared. A unique action per call keeps the system from handing back an older
        // PendingIntent with stale extras.
        aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

        // FLAG_ONE_SHOT lets the PendingIntent fire once; after that, tapping it does nothing.
        PendingIntent adminPending = PendingIntent.getActivity(this, 2, aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder adminBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_realcom_white)
                .setContentTitle(rMsg.getData().get("title"))
                .setColor(Color.parseColor("#ffc107"))
                .setContentText(rMsg.getData().get("message"))
                .setContentInfo("Admin Chat")
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(adminPending);

        // Same system service as the field; it is fetched again locally.
        NotificationManager adminManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            adminManager.notify(2, adminBuilder.build());

    }

    private void sendTestNotif () {
        Intent aStackBuilder = new Intent(this, MainActivity.class);
        aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

        PendingIntent adminPending = PendingIntent.getActivity(this, 99, aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder adminBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_realcom_white)
                .setContentTitle("hahahaha")
                .setColor(Color.parseColor("#ffc107"))
                .setContentText("iso kannn ?")
                .setContentInfo("Admin Chat")
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(adminPending);

        NotificationManager adminManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        adminManager.notify(99, adminBuilder.build());

    }

    /**
     * Skips a post id equal to the last one stored. Last "12" and incoming "12" show nothing, not
     * even the fallback.
     */
    private void sendNotificationNews () {
        String post_id = rMsg.getData().get("post_id");
        if ( !generalPreference.getLastPostId().equals(post_id) ) {
            getDataGCM_News(post_id);
        }
    }

    /**
     * Shows a logout notice, marks the user logged out, then ends the app process two seconds
     * later.
     */
    private void sendNotificationLogout(){

        String logoutMessage = rMsg.getData().get("message");
        String logoutTitle;
        // The payload sends the literal text "null" when it has no message of its own, and that
        // text selects the built-in title and text.
        if(logoutMessage.equals("null")) {
            logoutTitle = "Realcom";
            logoutMessage = "You have been log out";
        } else {
            logoutTitle = rMsg.getData().get("title");
            logoutMessage = rMsg.getData().get("message");
        }

        Intent aStackBuilder = new Intent(getApplicationContext(), LoginActivity.class);
        aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

        // Request code 10 with notification id 1; the system keeps the notice after the process
        // ends, and tapping it opens LoginActivity.
        PendingIntent logoutPending = PendingIntent.getActivity(getApplicationContext(),10, aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

        Uri logoutSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder logoutBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_realcom_white)
                .setContentTitle(logoutTitle)
                .setContentText(logoutMessage)
                .setColor(Color.parseColor("#ffc107"))
                .setAutoCancel(true)
                .setSound(logoutSound)
                .setContentIntent(logoutPending);

        NotificationManager logoutManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        logoutManager.notify(1, logoutBuilder.build());
        // Stored before the process ends, so the next start sees the user logged out; showCall
        // also checks this flag.
        generalPreference.setLoggedIn(false);
        /*-----Delay, then kill the process-----*/
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        };
        timer.start();
    }

    /**
     * Passes the feed id to getDataGCM_Comment, which builds the notification from the server
     * reply.
     */
    private void sendNotificationComment () {
        getDataGCM_Comment(rMsg.getData().get("feeds_id"));
    }

    /**
     * Same id choice as sendNotificationDoctor: consultdoc_id when present, otherwise chat_id.
     */
    private void sendNotificationGroupChat() {
        if ( rMsg.getData().get("consultdoc_id") != null ) {
            getDataGCM_GroupChat(rMsg.getData().get("consultdoc_id"));
        } else {
            getDataGCM_GroupChat(rMsg.getData().get("chat_id"));
        }
    }

    private void sendNotificationBlastChat() {
        // Passes the blast id on; the notification is built once the server reply arrives.
        getDataGCM_BlastChat(rMsg.getData().get("blast_id"));
    }

    /**
     * Passes the feed id on; the notification is built once the server reply arrives.
     */
    private void sendNotificationFeedLike() {
        getDataGCM_FeedLike(rMsg.getData().get("feeds_id"));
    }

    /**
     * Raises the in-app counter and refreshes the badge, then posts at once with fixed request
     * code and id 7, so a newer booking replaces the older one.
     */
    private void sendNotificationBooking() {
        int badge = generalPreference.getUnreadInAppNotif();
        generalPreference.setUnreadInAppNotif(badge+1);
        // The callback is static and may be null; the counter is stored either way, and only the
        // live refresh is skipped.
        notifBadgeCallBack = MainActivity.mCallback;
        if(notifBadgeCallBack != null){
            notifBadgeCallBack.refreshBadge();
        }

        Intent aStackBuilder = new Intent(this, AppointmentDetailActivity.class);
        aStackBuilder.putExtra("booking_id", rMsg.getData().get("booking_id"));
        aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

        PendingIntent bookingPending = PendingIntent.getActivity(this, 7, aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder bookingBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_realcom_white)
                .setContentTitle(rMsg.getData().get("title"))
                .setColor(Color.parseColor("#ffc107"))
                .setContentText(rMsg.getData().get("message"))
                .setContentInfo("Booking")
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(bookingPending);

        NotificationManager bookingManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        bookingManager.notify(7, bookingBuilder.build());
    }

    private void sendNotificationAchievement() {
        getDataGCM_Achievement(rMsg.getData().get("achievement_id"));
    }

    /**
     * Sends only a local broadcast, with no notification, so that any open call screen listening
     * for this action can close itself.
     */
    private void sendSignalVideoCallAcceptOnWeb () {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.mellato.action.close"));
    }

    /**
     * Uses the fields, so it shows whatever message arrived last when it is called.
     */
    public void to_defaultIntent(){
        to_defaultIntent(title, message, info);
    }

    /**
     * Fallback notification that opens MainActivity under request code and id 8. Achievement
     * notifications also use id 8, so the two replace each other.
     */
    private void to_defaultIntent(String title, String message, String info){

        Intent aStackBuilder = new Intent(this, MainActivity.class);
        aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

        PendingIntent anotherPending = PendingIntent.getActivity(getApplicationContext(), 8, aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder anotherBuilder = new NotificationCompat.Builder(getApplicationContext(), ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_realcom_white)
                .setContentTitle(title)
                .setColor(Color.parseColor("#ffc107"))
                .setContentText(message)
                .setContentInfo(info)
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(anotherPending);

        NotificationManager anotherManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        anotherManager.notify(8, anotherBuilder.build());
    }

    /**
     * Posts conv_id and builds the notification from the reply. rMsg is copied as well, because
     * the callback reads sender_type after later messages may have replaced the field.
     */
    public void getDataGCM_Achievement(final String conv_id) {
        final String title = this.title, message = this.message, info = this.info;
        final RemoteMessage rMsg = this.rMsg;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConfig.URL_GET_GCM_ACHIEVEMENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be a JSON array. An empty array makes
                            // getJSONObject(0) throw JSONException, which leads to the fallback.
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject data = jsonArray.getJSONObject(0);

                            // The in-app counter rises only on a parsed reply; the fallback path
                            // leaves it unchanged.
                            int badge = generalPreference.getUnreadInAppNotif();
                            generalPreference.setUnreadInAppNotif(badge+1);
                            notifBadgeCallBack = MainActivity.mCallback;
                            if(notifBadgeCallBack != null){
                                notifBadgeCallBack.refreshBadge();
                            }

                            Intent aStackBuilder;

                            // Sender type "0" opens the request detail screen filled from the
                            // reply. Any other value opens MainActivity with the acknowledge flag
                            // set in TempIntent.
                            if(rMsg.getData().get("sender_type").equals("0")) {
                                aStackBuilder = new Intent(getApplicationContext(), AknowRequestDetailActivity.class);
                                aStackBuilder.putExtra("student_id", data.getString("member_id"));
                                aStackBuilder.putExtra("student_name", data.getString("member_name"));
                                aStackBuilder.putExtra("student_email", data.getString("member_email"));
                                aStackBuilder.putExtra("student_study", data.getString("study_name"));
                                aStackBuilder.putExtra("student_note", data.getString("consultdoc_member_notes"));
                                aStackBuilder.putExtra("student_avatar", data.getString("member_pict"));
                                aStackBuilder.putExtra("conv_id", conv_id);
                            } else {
                                aStackBuilder = new Intent(getApplicationContext(), MainActivity.class);
                                TempIntent.INTENT = TempIntent.REQ_AKNOWLEDGE;
                            }

                            aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

                            PendingIntent anotherPending = PendingIntent.getActivity(getApplicationContext(), 8, aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

                            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                            NotificationCompat.Builder anotherBuilder = new NotificationCompat.Builder(getApplicationContext(), ADMIN_CHANNEL_ID)
                                    .setSmallIcon(R.drawable.ic_realcom_white)
                                    .setContentTitle(title)
                                    .setColor(Color.parseColor("#ffc107"))
                                    .setContentText(message)
                                    .setContentInfo(info)
                                    .setAutoCancel(true)
                                    .setSound(sound)
                                    .setContentIntent(anotherPending);

                            NotificationManager anotherManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            // Posted under id 8, shared with to_defaultIntent.
                            anotherManager.notify(8, anotherBuilder.build());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Sets the same flag as the non-"0" branch before the fallback, so
                            // both routes aim MainActivity the same way.
                            TempIntent.INTENT = TempIntent.REQ_AKNOWLEDGE;
                            to_defaultIntent(title, message, info);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        TempIntent.INTENT = TempIntent.REQ_AKNOWLEDGE;
                        to_defaultIntent(title, message, info);
                    }
                }
        ) {
            // Volley calls getParams when it builds the POST body, which is after this method has
            // returned.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("conv_id", conv_id);
                return params;
            }
        };

        RealcomApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Uses the same endpoint and extras as getDataGCM_Comment. It differs in raising the in-app
     * counter and in using request code and id 6 instead of 4, so likes and comments keep separate
     * notification slots.
     */
    public void getDataGCM_FeedLike(final String feed_id) {
        final String title = this.title, message = this.message, info = this.info;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConfig.URL_GET_GCM_FEEDS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject data = jsonArray.getJSONObject(0);

                            int badge = generalPreference.getUnreadInAppNotif();
                            generalPreference.setUnreadInAppNotif(badge+1);
                            notifBadgeCallBack = MainActivity.mCallback;
                            if(notifBadgeCallBack != null){
                                notifBadgeCallBack.refreshBadge();
                            }

                            Intent aStackBuilder = new Intent(getApplicationContext(), CommentsActivity.class);
                            aStackBuilder.putExtra("feed_id", feed_id);
                            aStackBuilder.putExtra("from_notif", "1");
                            // Every extra comes from a named reply field; a single missing key
                            // throws JSONException and yields the fallback, never a half-filled
                            // Intent.
                            aStackBuilder.putExtra("member_name", data.getString("user_name"));
                            aStackBuilder.putExtra("avatar", data.getString("user_pict"));
                            aStackBuilder.putExtra("comment", data.getString("feeds_subject"));
                            aStackBuilder.putExtra("totcom", data.getString("feeds_totcom"));
                            aStackBuilder.putExtra("owner_member_id", data.getString("user_id"));
                            aStackBuilder.putExtra("user_type", data.getString("feeds_user_type"));
                            aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

                            PendingIntent feedsPending = PendingIntent.getActivity(getApplicationContext(), 6, aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

                            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                            NotificationCompat.Builder feedsBuilder = new NotificationCompat.Builder(getApplicationContext(), ADMIN_CHANNEL_ID)
                                    .setSmallIcon(R.drawable.ic_realcom_white)
                                    .setContentTitle(title)
                                    .setColor(Color.parseColor("#ffc107"))
                                    .setContentText(message)
                                    .setContentInfo(info)
                                    .setAutoCancel(true)
                                    .setSound(sound)
                                    .setContentIntent(feedsPending);

                            NotificationManager feedsManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            feedsManager.notify(6, feedsBuilder.build());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            to_defaultIntent(title, message, info);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        to_defaultIntent(title, message, info);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("feed_id", feed_id);
                return params;
            }
        };

        RealcomApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Builds a comments-screen notification from the feed reply, under request code and id 4,
     * without touching any badge counter.
     */
    public void getDataGCM_Comment(final String feed_id) {
        final String title = this.title, message = this.message, info = this.info;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConfig.URL_GET_GCM_FEEDS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject data = jsonArray.getJSONObject(0);

                            Intent aStackBuilder = new Intent(getApplicationContext(), CommentsActivity.class);
                            aStackBuilder.putExtra("feed_id", feed_id);
                            aStackBuilder.putExtra("from_notif", "1");
                            aStackBuilder.putExtra("member_name", data.getString("user_name"));
                            aStackBuilder.putExtra("avatar", data.getString("user_pict"));
                            aStackBuilder.putExtra("comment", data.getString("feeds_subject"));
                            aStackBuilder.putExtra("totcom", data.getString("feeds_totcom"));
                            aStackBuilder.putExtra("owner_member_id", data.getString("user_id"));
                            aStackBuilder.putExtra("user_type", data.getString("feeds_user_type"));
                            aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

                            PendingIntent commentPending = PendingIntent.getActivity(getApplicationContext(),4, aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

                            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                            NotificationCompat.Builder commentBuilder = new NotificationCompat.Builder(getApplicationContext(), ADMIN_CHANNEL_ID)
                                    .setSmallIcon(R.drawable.ic_realcom_white)
                                    .setContentTitle(title)
                                    .setColor(Color.parseColor("#ffc107"))
                                    .setContentText(message)
                                    .setContentInfo(info)
                                    .setAutoCancel(true)
                                    .setSound(sound)
                                    .setContentIntent(commentPending);

                            NotificationManager commentManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            commentManager.notify(4, commentBuilder.build());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            to_defaultIntent(title, message, info);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        to_defaultIntent(title, message, info);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("feed_id", feed_id);
                return params;
            }
        };

        RealcomApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Posts the chat id and the user's role; the role is read from the userModel field when Volley
     * builds the body.
     */
    public void getDataGCM_GroupChat(final String chat_id) {
        final String title = this.title, message = this.message, info = this.info;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConfig.URL_GET_GCM_CONSULTATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject data = jsonArray.getJSONObject(0);

                            // Refresh chat list
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                            // Sends the chat-list refresh only when TempIntent.listRoom has no
                            // entry for this room. A known room gets no refresh; an unknown one,
                            // for example a new group, triggers it.
                            if ( !TempIntent.listRoom.containsKey(data.getString("consultdoc_room")) ) {
                                Intent updateIntent = new Intent("com.mellato.realcom.refreshchat");
                                localBroadcastManager.sendBroadcast(updateIntent);
                            }

                            Intent aStackBuilder = new Intent(getApplicationContext(), GroupChatActivity.class);
                            aStackBuilder.putExtra("name", data.getString("consultdoc_group_name"));
                            aStackBuilder.putExtra("pict", data.getString("consultdoc_picture"));
                            aStackBuilder.putExtra("chat_id", chat_id);
                            aStackBuilder.putExtra("room", data.getString("consultdoc_room"));
                            // These two extras are booleans, unlike the "0"/"1" strings that other
                            // handlers put, so the receiving screen has to read them as booleans.
                            aStackBuilder.putExtra("from_add", false);
                            aStackBuilder.putExtra("from_notif", true);
                            aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

                            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 5, aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

                            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFcmListenerService.this, ADMIN_CHANNEL_ID)
                                    .setSmallIcon(R.drawable.ic_realcom_white)
                                    .setContentTitle(title)
                                    .setColor(Color.parseColor("#ffc107"))
                                    .setContentInfo(info)
                                    .setContentText(message)
                                    .setAutoCancel(true)
                                    .setSound(sound)
                                    .setContentIntent(pending);

                            // Notification id 5 with request code 5; a newer group chat message
                            // replaces the older one.
                            notificationManager.notify(5, builder.build());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            to_defaultIntent(title, message, info);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        to_defaultIntent(title, message, info);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("consultdoc_id", chat_id);
                params.put("type", userModel.getRole());
                return params;
            }
        };

        RealcomApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Builds an announcement-chat notification from the blast reply. The "type" extra is taken
     * from the reply's session_complete field.
     */
    public void getDataGCM_BlastChat(final String blast_id) {
        final String title = this.title, message = this.message, info = this.info;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConfig.URL_GET_GCM_BLAST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject data = jsonArray.getJSONObject(0);

                            Intent aStackBuilder = new Intent(getApplicationContext(), AnnouncementChat.class);
                            aStackBuilder.putExtra("name", data.getString("name"));
                            aStackBuilder.putExtra("type", data.getString("session_complete"));
                            aStackBuilder.putExtra("avatar", data.getString("avatar"));
                            aStackBuilder.putExtra("room", data.getString("blast_room"));
                            aStackBuilder.putExtra("chat_id", data.getString("blast_id"));
                            aStackBuilder.putExtra("from_add", "0");
                            aStackBuilder.putExtra("from_notif", "1");
                            aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

                            // Request code 9, while the notification below is posted under id 5.
                            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 9, aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

                            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), ADMIN_CHANNEL_ID)
                                    .setSmallIcon(R.drawable.ic_realcom_white)
                                    .setContentTitle(title)
                                    .setColor(Color.parseColor("#ffc107"))
                                    .setContentInfo(info)
                                    .setContentText(message)
                                    .setAutoCancel(true)
                                    .setSound(sound)
                                    .setContentIntent(pending);

                            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            // Id 5 is also the group chat id, so a blast notification and a group
                            // chat notification replace each other.
                            manager.notify(5, builder.build());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(TAG, "onResponsedsadsad: "+ String.valueOf(e.getMessage()));
                            to_defaultIntent(title, message, info);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        to_defaultIntent(title, message, info);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("blast_id", blast_id);
                return params;
            }
        };

        RealcomApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Builds a post-detail notification from the reply and shows it only with a big picture. rMsg
     * is copied because the picture choice reads its room and avatar entries after the reply
     * arrives.
     */
    public void getDataGCM_News(final String postId) {
        final String title = this.title, message = this.message, info = this.info;
        final RemoteMessage rMsg = this.rMsg;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConfig.URL_GET_GCM_POSTS,
                new Response.Listener<String>() {
                    // Kept on the listener object, which is created once per request, so two news
                    // messages never share it.
                    public Intent aStackBuilder;

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject data = jsonArray.getJSONObject(0);

                            // "0" opens the plain post screen; any other value opens the video
                            // post screen.
                            if ( data.getString("post_with_video").equals("0") ) {
                                aStackBuilder = new Intent(getApplicationContext(), PostDetailActivity.class);
                            } else {
                                aStackBuilder = new Intent(getApplicationContext(), PostDetailVideoActivity.class);
                            }

                            aStackBuilder.putExtra("title", data.getString("post_title"));
                            aStackBuilder.putExtra("img", data.getString("post_image"));
                            aStackBuilder.putExtra("short_desc", data.getString("post_short_desc"));
                            aStackBuilder.putExtra("post_id", postId);
                            // The comment count is always sent as "0" here, not taken from the
                            // reply.
                            aStackBuilder.putExtra("totcom", "0");
                            aStackBuilder.putExtra("category", data.getString("category_name"));
                            aStackBuilder.putExtra("from_notif", "1");
                            aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

                            PendingIntent postPending = PendingIntent.getActivity(getApplicationContext(), 3, aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

                            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                            // Built step by step and captured by the image callback, which adds
                            // the picture style and posts it.
                            NotificationCompat.Builder postBuilder = new NotificationCompat.Builder(getApplicationContext(), ADMIN_CHANNEL_ID);
                            postBuilder.setContentTitle(title);
                            postBuilder.setContentText(message);
                            postBuilder.setContentIntent(postPending);
                            postBuilder.setSound(sound);
                            postBuilder.setSmallIcon(R.drawable.ic_realcom_white);
                            postBuilder.setColor(Color.parseColor("#ffc107"));
                            postBuilder.setAutoCancel(true);

                            // the notification is only shown once its picture has loaded
                            if ( rMsg.getData().get("room") != null ) {
                                String pictURL;
                                // Room "1" treats avatar as a video id in a thumbnail URL; any
                                // other room value appends avatar to the promo image folder URL.
                                if (rMsg.getData().get("room").equals("1")) {
                                    pictURL = "https://i.ytimg.com/vi/"+rMsg.getData().get("avatar")+"/hqdefault.jpg";
                                } else {
                                    pictURL = URLConfig.URLPromoImageFolder + rMsg.getData().get("avatar");
                                }
                                // A max width and height of 0 make Volley decode the image at full
                                // size. RGB_565 uses two bytes per pixel and drops transparency.
                                ImageRequest imageRequest = new ImageRequest(
                                    pictURL,
                                    new Response.Listener<Bitmap>() {
                                        @Override
                                        public void onResponse(Bitmap response) {
                                            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                                                    .bigPicture(response)
                                                    .setSummaryText(message);

                                            postBuilder.setStyle(style);

                                            NotificationManager postManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                            // Seconds since the epoch as decimal text lose their
                                            // first five characters. With ten digits, 1234567890
                                            // would give 67890. The id therefore changes each
                                            // second, and two posts shown within the same second
                                            // share one slot.
                                            postManager.notify(Integer.parseInt(Long.valueOf(System.currentTimeMillis() / 1000L).toString().substring(5)), postBuilder.build());

                                            //set preference last Notification
                                            generalPreference.setLastPostId(postId);
                                        }
                                    },
                                    0,
                                    0,
                                    ImageView.ScaleType.FIT_XY,
                                    Bitmap.Config.RGB_565,
                                    new Response.ErrorListener() {
                                        // A failed picture load posts nothing and calls no
                                        // fallback.
                                        @Override
                                        public void onErrorResponse(VolleyError error) {}
                                    }
                                );
                                // The picture goes through MySingleton's queue, while the JSON
                                // requests use RealcomApplication's.
                                MySingleton.getmInstance(getApplicationContext()).addRequestQue(imageRequest);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            to_defaultIntent(title, message, info);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        to_defaultIntent(title, message, info);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("post_id", postId);
                return params;
            }
        };

        RealcomApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Fetches the consultation by id and opens the consultation chat screen. The request code and
     * notification id are derived per chat partner, so each partner keeps one notification that
     * newer messages replace.
     */
    public void getDataGCM_Doctor(final String chat_id) {
        final String title = this.title, message = this.message, info = this.info;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,URLConfig.URL_GET_GCM_CONSULTATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject data = jsonArray.getJSONObject(0);

                            //refresh chat list
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                            if ( !TempIntent.listRoom.containsKey(data.getString("consultdoc_room")) ) {
                                Intent updateIntent = new Intent("com.mellato.realcom.refreshchat");
                                localBroadcastManager.sendBroadcast(updateIntent);
                            }

                            String sender_type;
                            // The current user's side decides the "type" extra: "1" when the user
                            // is a student, "0" otherwise.
                            if ( userModel.isStudent() ) {
                                sender_type = "1"; //students
                            } else {
                                sender_type = "0"; //doctor
                            }

                            Intent aStackBuilder = new Intent(getApplicationContext(), com.mellato.realcom.modules.consultation.Chat.ChatActivity.class);
                            aStackBuilder.putExtra("member_id", data.getString("consultdoc_member_id"));
                            aStackBuilder.putExtra("employee_id", data.getString("consultdoc_employee_id"));
                            aStackBuilder.putExtra("name", data.getString("consultdoc_name"));
                            aStackBuilder.putExtra("type", sender_type);
                            aStackBuilder.putExtra("avatar", data.getString("consultdoc_avatar"));
                            aStackBuilder.putExtra("chat_id", chat_id);
                            aStackBuilder.putExtra("room", data.getString("consultdoc_room"));
                            aStackBuilder.putExtra("from_add", "0");
                            aStackBuilder.putExtra("from_notif", "1");
                            aStackBuilder.putExtra("qb_id", data.getString("consultdoc_quickblox"));

                            String pending_id;

                            // The partner's id is joined with the side digit. Member 42 on side
                            // "0" gives "420"; employee 42 on side "1" gives "142".
                            // Integer.parseInt needs the joined digits to fit in an int.
                            if (sender_type.equals("0")) {
                                pending_id = data.getString("consultdoc_member_id") + sender_type;
                            } else {
                                pending_id = sender_type + data.getString("consultdoc_employee_id");
                            }

                            aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

                            PendingIntent commentPending = PendingIntent.getActivity(getApplicationContext(),Integer.parseInt(pending_id), aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

                            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                            NotificationCompat.Builder commentBuilder = new NotificationCompat.Builder(getApplicationContext(), ADMIN_CHANNEL_ID)
                                    .setSmallIcon(R.drawable.ic_realcom_white)
                                    .setContentTitle(title)
                                    .setColor(Color.parseColor("#ffc107"))
                                    .setContentText(message)
                                    .setContentInfo(info)
                                    .setAutoCancel(true)
                                    .setSound(sound)
                                    .setContentIntent(commentPending);

                            // The same derived number serves as the notification id, so the
                            // partner's previous notification is replaced.
                            notificationManager.notify(Integer.parseInt(pending_id), commentBuilder.build());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            to_defaultIntent(title, message, info);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        to_defaultIntent(title, message, info);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("consultdoc_id", chat_id);
                params.put("type", userModel.getRole());
                return params;
            }
        };

        RealcomApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Runs on the looper thread started in onMessageReceived. It builds a session from the
     * payload's API key, asks the server for a token and connects with it. The first stream then
     * either opens the call screen or makes the session answer busy. The token from the payload is
     * only passed on to the call screen.
     */
    public void showCall(final String session_id, final String token) {
        // Captures this thread's looper, prepared just before the call, so the listeners below can
        // end that thread's loop.
        final Looper callLooper = Looper.myLooper();
        final RemoteMessage rMsg = this.rMsg;
        mSession = new Session.Builder(MyFcmListenerService.this, rMsg.getData().get("apikey_tokbox"), session_id).build();
        mSession.setSessionListener(new Session.SessionListener() {
            @Override
            public void onConnected(Session session) {
                Log.d(TAG, "asdsaddssd onConnected: ");
            }

            @Override
            public void onDisconnected(Session session) {
                Log.d(TAG, "asdsaddssd onDisconnected: ");
                // Ending the loop lets Looper.loop return, and the thread then finishes.
                quitCallLooper(callLooper);
            }

            @Override
            public void onStreamReceived(Session session, Stream stream) {
                // The static QB_CALL_SHOW flag is set before the call screen starts; while it
                // stays true, every later stream takes the busy branch.
                if (generalPreference.isLoggedIn() && !TempIntent.QB_CALL_SHOW) {
                    Log.d(TAG, "onStreamReceived: "+TempIntent.QB_CALL_SHOW);
                    TempIntent.QB_CALL_SHOW = true;
                    Intent intent = new Intent(getApplicationContext(), VideoCall1x50Activity.class);
                    intent.putExtra("receiver", rMsg.getData().get("employee_name"));
                    intent.putExtra("from_call", "1");
                    intent.putExtra("employee_id", rMsg.getData().get("employee_id"));
                    intent.putExtra("employee_pict", URLConfig.URL_IMG_DOCTOR+rMsg.getData().get("employee_pict"));
                    intent.putExtra("member_pict", URLConfig.URL_IMG_MEMBER+rMsg.getData().get("member_pict"));
                    intent.putExtra("session_id", session_id);
                    intent.putExtra("token", token);
                    // Starting an activity from a service context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The session is disconnected and cleared once the call screen has taken over,
                    // which also ends the thread serving it.
                    session.disconnect();
                    mSession = null;
                } else {
                    // mSession is null after the call-screen branch, so a cleared session is not
                    // signalled again.
                    if (mSession != null) {
                        // Role "2" and id "35" give "BUSY-2-35", sent under the "IS-CONNECTED"
                        // signal type before the session disconnects.
                        String buildSignal = "BUSY-"+userModel.getRole()+"-"+userModel.getId();
                        mSession.sendSignal("IS-CONNECTED", buildSignal);
                        mSession.disconnect();
                    }
                }
            }

            @Override
            public void onStreamDropped(Session session, Stream stream) {
                Log.d(TAG, "asdsaddssd onStreamDropped: ");
            }

            @Override
            public void onError(Session session, OpentokError opentokError) {
                Log.d(TAG, "asdsaddssd onError: ");
            }
        });
        // The session only connects once this request returns a token; until then the listener
        // above receives nothing.
        String tokenURL = URLConfig.URL_CREATE_TOKEN;
        Response.Listener<String> tokRequestListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // An "error" value of false connects with the returned token; true, or a reply
                    // that cannot be parsed, ends the thread's loop without connecting.
                    if (!obj.getBoolean("error")) {
                        String tokboxToken = obj.getString("token");
                        mSession.connect(tokboxToken);
                    } else {
                        quitCallLooper(callLooper);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    quitCallLooper(callLooper);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // Sends the user id as student_id and the payload's employee_id as teacher_id, together
        // with the session id.
        params.put("student_id", userModel.getId());
        params.put("teacher_id", rMsg.getData().get("employee_id"));
        params.put("session_id", session_id.toString());

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, tokenURL, URLConfig.API_V1, tokRequestListener, params));
    }

    /**
     * Ends a call thread's loop. The null check covers a thread without a looper, and the main
     * looper is skipped because quitting it throws IllegalStateException.
     */
    private void quitCallLooper(Looper looper) {
        if (looper != null && looper != Looper.getMainLooper()) {
            looper.quit();
        }
    }

    /**
     * Posts a live-broadcast notification straight from the payload, after raising the in-app
     * counter. It reads the title, message and info fields directly, which is safe here because it
     * runs inside onMessageReceived.
     */
    private void sendNotificationLive(){

        // The employee id is prefixed with "10", so employee 7 gives 107. This number is both the
        // request code and the notification id, so each teacher keeps one live notification.
        String pending_id = "10" + rMsg.getData().get("employee_id");

        // Same counter and badge refresh as the booking and achievement handlers.
        int badge = generalPreference.getUnreadInAppNotif();
        generalPreference.setUnreadInAppNotif(badge+1);
        notifBadgeCallBack = MainActivity.mCallback;
        if(notifBadgeCallBack!=null){
            notifBadgeCallBack.refreshBadge();
        }

        Intent aStackBuilder = new Intent(this, LiveVideoActivity.class);
        aStackBuilder.putExtra("session_id", rMsg.getData().get("session_id"));
        aStackBuilder.putExtra("teacher_id", rMsg.getData().get("employee_id"));
        aStackBuilder.putExtra("teacher_name", rMsg.getData().get("name"));
        aStackBuilder.putExtra("teacher_pict", rMsg.getData().get("avatar"));
        aStackBuilder.putExtra("from_notif", "1");
        aStackBuilder.setAction(Long.toString(System.currentTimeMillis()));

        PendingIntent liveVideoPending = PendingIntent.getActivity(this, Integer.parseInt(pending_id), aStackBuilder, PendingIntent.FLAG_ONE_SHOT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder liveVideoBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_realcom_white)
                .setContentTitle(title)
                .setColor(Color.parseColor("#ffc107"))
                .setContentText(message)
                .setContentInfo(info)
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(liveVideoPending);

        NotificationManager liveVideoManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        liveVideoManager.notify(Integer.parseInt(pending_id), liveVideoBuilder.build());
    }

}
