/*
 * Delivers push data messages straight to the app's messaging service under Robolectric. For each
 * message type it checks the notification posted and the screen its tap would open. It also checks
 * side effects: the unread counter, the stored last post id, a local close broadcast and logout.
 * push builds the data map from key and value pairs, confirms the manifest routes the messaging
 * action to MyFcmListenerService, and calls onMessageReceived on a newly created service. tapOpens
 * waits for the notification with a given id and reads the intent saved in its content
 * PendingIntent. A class-wide SecurityManager turns System.exit into a recorded status for the
 * logout test.
 */
package com.mellato.realcom.feed;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.feed.FeedTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.handler.fcm.MyFcmListenerService;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job: push data messages, each type with its notification and the screen its tap opens. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {


    /** Delivers a data message to the push service the manifest names, as the system does. */
    private static void push(AppDriver app, String... keyValues) {
        // Resolves the messaging action within this package only; the first match must be the
        // app's service, so a change in the manifest fails here.
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        assertEquals(MyFcmListenerService.class.getName(), services.get(0).serviceInfo.name);
        Map<String, String> data = new HashMap<>();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the missing value.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        // A new service instance is built and created for each message, so no instance state
        // carries over between deliveries.
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("realcom@fcm").setData(data).build());
        app.settle(300);
    }

    /** The screen the notification with this id opens on a tap, once it is up. */
    private static Intent tapOpens(AppDriver app, int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id goes into the failure text so a missing notification is named.
        assertTrue("notification " + id, app.waitFor(() -> shadowOf(nm).getNotification(id) != null, 5000));
        Notification n = shadowOf(nm).getNotification(id);
        // Robolectric keeps the intent a PendingIntent was made from; reading it shows which
        // screen a tap would open without firing it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eachTypeNotifiesAndOpensItsScreen() throws Exception {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        // A chat is started on the backend first so the doctor-type message below can carry a real
        // chat id.
        String chat = post(URLConfig.URL_START_CHAT_DOCTOR, "member_id", "1", "emp_id", "2");
        // Keeps only the digits of a quoted "id" field; the greedy leading .* makes the last such
        // field win, and with no match the whole body is left as it was.
        String chatId = chat.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");

        push(app, "type", "comment", "title", "Feed", "message", "Toni commented", "feeds_id", "1");
        Intent comments = tapOpens(app, 4);
        assertEquals("com.mellato.realcom.modules.timeline.CommentsActivity", comments.getComponent().getClassName());
        assertEquals("Toni Teacher", comments.getStringExtra("member_name"));
        assertEquals("1", comments.getStringExtra("from_notif"));

        // The unread count is read before the feed message so the check after it can require
        // exactly one more.
        int unread = new GeneralPreference(RuntimeEnvironment.getApplication(), new GsonUtil()).getUnreadInAppNotif();
        push(app, "type", "feed", "title", "Feed", "message", "Toni likes your post", "feeds_id", "2");
        assertEquals("Lina Learner", tapOpens(app, 6).getStringExtra("member_name"));
        assertEquals(unread + 1, new GeneralPreference(RuntimeEnvironment.getApplication(), new GsonUtil()).getUnreadInAppNotif());

        // Admin, group chat, doctor, booking and live messages are each checked by their own
        // notification id and one field of the intent it opens.
        push(app, "type", "admin", "title", "Admin", "message", "Hello");
        assertEquals("com.mellato.realcom.modules.adminChat.AdminChat", tapOpens(app, 2).getComponent().getClassName());
        push(app, "type", "groupchat", "title", "Mathematics 8A", "message", "Hi class", "consultdoc_id", "1");
        assertEquals("group_1", tapOpens(app, 5).getStringExtra("room"));
        push(app, "type", "doctor", "title", "Toni Teacher", "message", "Hi Lina", "consultdoc_id", chatId);
        assertEquals("com.mellato.realcom.modules.consultation.Chat.ChatActivity", tapOpens(app, 12).getComponent().getClassName());
        push(app, "type", "booking", "title", "Booking", "message", "Booked", "booking_id", "3");
        assertEquals("3", tapOpens(app, 7).getStringExtra("booking_id"));
        push(app, "type", "live_broadcast", "title", "Live", "message", "Toni is live", "session_id", "s1",
                "employee_id", "2", "name", "Toni Teacher", "avatar", "");
        assertEquals("com.mellato.realcom.modules.liveVideo.LiveVideoActivity", tapOpens(app, 102).getComponent().getClassName());
        // These two types are only delivered; the test fails for them only if handling throws.
        push(app, "type", "subscribe_teacher", "title", "Subscription", "message", "Renewed");
        push(app, "type", "realpay_00", "title", "Realpay", "message", "Paid");

        // a news post with its picture (the seed's)
        push(app, "type", "news", "title", "News", "message", "Exam week tips", "post_id", "1", "room", "0", "avatar", "seed_post_1.jpg");
        // The news message must store its post id as the last post id; it is waited for rather
        // than read at once.
        assertTrue(app.waitFor(() -> "1".equals(new GeneralPreference(RuntimeEnvironment.getApplication(), new GsonUtil()).getLastPostId()), 5000));

        // force_hangup closes an open call screen
        boolean[] closed = {false};
        // The one-element array lets the anonymous receiver set a flag, since a captured local
        // must be effectively final.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed[0] = true;
            }
        }, new IntentFilter("com.mellato.action.close"));
        push(app, "type", "force_hangup");
        assertTrue(closed[0]);
    }

    @Test
    public void directMessagesOfTwoSendersKeepTheirOwnNotifications() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        // Two senders with different rooms, roles and user ids must give two notifications with
        // different titles, not one replaced by the other.
        push(app, "type", "dm", "title", "A", "message", "a", "room", "r1", "user_role", "0", "user_id", "36", "name", "A", "avatar", "");
        push(app, "type", "dm", "title", "B", "message", "b", "room", "r2", "user_role", "1", "user_id", "35", "name", "B", "avatar", "");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        assertNotEquals(shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE),
                shadowOf(nm).getAllNotifications().get(1).extras.getString(Notification.EXTRA_TITLE));
        // and a tap on each opens its own room
        assertEquals("r1", tapOpens(app, 100360).getStringExtra("EXTRA_ROOM_KEY"));
        assertEquals("r2", tapOpens(app, 100351).getStringExtra("EXTRA_ROOM_KEY"));
    }

    /**
     * Last exit status seen; -1 means no exit was requested since the last reset.
     */
    private static final int[] EXIT = {-1};
    /**
     * The manager in place before this class ran, put back once all its tests are done.
     */
    private static SecurityManager before;

    /** The app ends its process on logout (System.exit): here that is recorded instead. */
    @BeforeClass
    public static void recordExit() {
        before = System.getSecurityManager();
        // checkPermission is empty so every other permission check passes; only exit is
        // intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is stored before throwing, so the test sees it even though the exit
                // itself is stopped.
                EXIT[0] = status;
                // Throwing stops the exit, so the JVM running the tests stays up.
                throw new SecurityException("no exit in tests");
            }
        });
    }

    @AfterClass
    public static void allowExit() {
        System.setSecurityManager(before);
    }

    @Test
    public void logoutLogsTheUserOut() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        // Reset so that a status left by an earlier exit cannot satisfy the check at the end.
        EXIT[0] = -1;
        push(app, "type", "logout", "title", "Realcom", "message", "null");
        // The logout notification has id 1 and its tap opens the login screen.
        assertEquals("com.mellato.realcom.modules.profile.LoginActivity", tapOpens(app, 1).getComponent().getClassName());
        assertFalse(new GeneralPreference(RuntimeEnvironment.getApplication(), new GsonUtil()).isLoggedIn());
        // The exit may come after the notification, so the recorded status is waited for and must
        // be 0.
        assertTrue(app.waitFor(() -> EXIT[0] == 0, 5000));
    }
}
