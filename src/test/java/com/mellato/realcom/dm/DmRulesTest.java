/*
 * Checks the direct-message behaviour beneath the screens without going through the login flow.
 * setUp resets the backend and stores the learner's user model as signed in. Each test then opens
 * ChatActivity or ChatAttachmentPreviewActivity straight from its intent, or acts through a
 * partner's FirebaseUtil built by device(). Results are read back from the room in the Firebase
 * database through ref() and value(), and from the backend's upload table. user() and device() are
 * package-visible, so DmJobsTest also uses them to act as the partners.
 */
package com.mellato.realcom.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.enums.ChatAttachmentType;
import com.mellato.realcom.network.entity.SendDirectMessageOnlyEntity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.network.model.firebase.DirectMessageModel;
import com.mellato.realcom.network.model.firebase.FirebaseUserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.ui.activity.ChatActivity;
import com.mellato.realcom.ui.activity.ChatAttachmentPreviewActivity;
import com.mellato.realcom.util.FirebaseUtil;
import com.mellato.realcom.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/**
 * The rules the direct-message jobs rest on: a room opened as new keeps its messages, the block
 * map follows the room, a video goes up with a PNG thumbnail, messages read back with their sender,
 * time and read state. Lina (0_1) is signed in; Toni (1_2) writes from his own device.
 */
@RunWith(RobolectricTestRunner.class)
public class DmRulesTest {
    final Context context = RuntimeEnvironment.getApplication();
    final GeneralPreference pref = new GeneralPreference(context, new GsonUtil());
    AppDriver app;

    @Before
    public void setUp() {
        Backend.start();
        // Reset before every test, so the upload ids checked below start from a known state.
        Backend.reset();
        app = new AppDriver();
        // Signs the learner in directly, with id "1" and role "0", which is the 0_1 account the
        // rooms refer to.
        pref.setUserModel(user("1", "0", "Lina Learner"));
        pref.setLoggedIn(true);
    }

    @Test
    public void aChatOpenedAsNewRoomKeepsEarlierMessages() {
        // The true flag opens the chat as a new room. Both of the two sends that follow must still
        // be in the room afterwards.
        app.open(ChatActivity.newIntent(context, "room-new", "1_2", true, null, "Toni Teacher"));
        for (String text : new String[]{"first", "second"}) {
            app.type("edit_message", text);
            app.click("img_send");
        }
        Map<?, ?> room = (Map<?, ?>) value("room-new");
        assertEquals(2, ((Map<?, ?>) room.get("messages")).size());
        // The room also records its two members, the learner's id listed first.
        assertEquals(List.of("0_1", "1_2"), room.get("member"));
    }

    @Test
    public void aBlockThePartnerLiftedIsNotWrittenBack() {
        app.open(ChatActivity.newIntent(context, "room-toni", "1_2", true, null, "Toni Teacher"));
        app.type("edit_message", "hello");
        app.click("img_send");
        FirebaseUtil toni = device(context, user("2", "1", "Toni Teacher"));
        // The partner blocks with an empty map, then unblocks by passing a copy of the room's
        // blocked_by as it now reads.
        toni.blockDMRoom("room-toni", new HashMap<>(), "1_2", null);
        app.settle(300);
        toni.unblockDMRoom("room-toni", new HashMap<>((Map<String, Object>) value("room-toni", "blocked_by")), "1_2", null);
        app.settle(300);
        ((ChatActivity) app.current()).blockUser();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // After the learner blocks from the chat, only the learner's key may sit under blocked_by,
        // so the partner's lifted block is not written back.
        assertEquals(Set.of("0_1"), ((Map<?, ?>) value("room-toni", "blocked_by")).keySet());
    }

    @Test
    public void videoGoesUpWithAPngThumbnail() throws Exception {
        File video = new File(context.getCacheDir(), "lesson.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        // Its size, length and middle frame, as the platform's decoder would report them.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame sits at 1,000,000 µs, which is 1 s and the middle of the 2000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1_000_000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // The chat's extras are passed on to the preview, which sends into room-toni after the
        // upload.
        Bundle chat = ChatActivity.newIntent(context, "room-toni", "1_2", true, null, "Toni Teacher").getExtras();
        app.open(ChatAttachmentPreviewActivity.Companion.newIntent(context, ChatAttachmentType.VIDEO_TYPE, video.getPath(), chat));
        app.click("img_send");
        // Waits until both the video and its thumbnail are uploaded and a message exists in the
        // room.
        assertTrue(app.waitFor(() -> Backend.store().table("upload").size() == 2 && value("room-toni", "messages") != null, 8000));
        // The second upload is the thumbnail, named after the video's base name with a numeric
        // suffix and .png.
        Map<String, Object> thumbnail = Backend.store().first("upload", "upload_id", "2");
        assertTrue(String.valueOf(thumbnail.get("upload_name")).matches("lesson_\\d+\\.png"));
        Map<?, ?> message = (Map<?, ?>) ((Map<?, ?>) value("room-toni", "messages")).values().iterator().next();
        Map<?, ?> attachment = (Map<?, ?>) ((List<?>) message.get("attachments")).get(0);
        assertEquals(".mp4", attachment.get("ext"));
        // The attachment keeps the video's extension and points at the thumbnail's url.
        assertEquals(thumbnail.get("upload_url"), attachment.get("video_thumbnail_url"));
    }

    @Test
    public void messagesReadBackWithSenderTimeAndReadState() {
        device(context, user("2", "1", "Toni Teacher")).sendDirectMessage("room-toni",
                new SendDirectMessageOnlyEntity(new FirebaseUserModel("0_1", "Lina Learner", "", null), true, "Hello Lina", ServerValue.TIMESTAMP));
        app.settle(300);
        AtomicReference<DirectMessageModel> read = new AtomicReference<>();
        ref("room-toni").child("messages").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Maps the first stored message onto DirectMessageModel.
                read.set(snapshot.getChildren().iterator().next().getValue(DirectMessageModel.class));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        app.settle(100);
        DirectMessageModel message = read.get();
        // The sender id, the "Today" label, the HH:mm time and the sender's name all come from the
        // stored message. It stays unread because the learner has not opened it.
        assertEquals("1_2", message.getFromId());
        assertEquals("Today", message.getCreatedAtFormat());
        assertTrue(message.getTime().matches("\\d\\d:\\d\\d"));
        assertEquals("Toni Teacher", message.getData().getFromName());
        assertEquals(false, message.isRead());
        // Built with an empty read map and a time 24 h (86,400,000 ms) ago, this model formats as
        // "Yesterday" and counts as read, unlike today's unread message.
        DirectMessageModel yesterday = new DirectMessageModel(null, null, null, null, null, new HashMap<>(),
                System.currentTimeMillis() - 24L * 3600 * 1000);
        assertEquals("Yesterday", yesterday.getCreatedAtFormat());
        assertEquals(true, yesterday.isRead());
    }

    // ----

    static UserModel user(String id, String role, String name) {
        UserModel u = new UserModel();
        u.setId(id);
        u.setRole(role);
        u.setName(name);
        u.setPicture("");
        return u;
    }

    /** A partner's device: the app's FirebaseUtil signed in as them, on that device's own preferences. */
    static FirebaseUtil device(Context context, UserModel partner) {
        GeneralPreference pref = new GeneralPreference(new ContextWrapper(context) {
            @Override
            public SharedPreferences getSharedPreferences(String file, int mode) {
                // Each partner's preference files get the partner's id-with-role as a suffix, so
                // storing that partner's user model leaves the signed-in learner's files
                // untouched.
                return super.getSharedPreferences(file + "-" + partner.getUserIdWithRole(), mode);
            }
        }, new GsonUtil());
        pref.setUserModel(partner);
        // The partner acts through the same FirebaseUtil class as the app, built on those separate
        // preferences.
        return new FirebaseUtil(pref);
    }

    private DatabaseReference ref(String room) {
        return FirebaseDatabase.getInstance().getReference("cloud/directMessages/group/" + room);
    }

    private Object value(String room, String... path) {
        DatabaseReference ref = ref(room);
        // Each path segment descends one child below the room, and the value is whatever arrives
        // within the 50 ms pause, or null when nothing is stored there.
        for (String p : path) ref = ref.child(p);
        AtomicReference<Object> value = new AtomicReference<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        app.settle(50);
        return value.get();
    }
}
