package com.mellato.realcom.consultation;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.MainActivity;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.modules.consultation.GroupChat.GroupChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.AppDriver.withText;
import static com.mellato.realcom.consultation.Consult.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the consultation jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationRulesTest {

    private static void openGroup(AppDriver app) {
        chatsTab(app);
        row(app, "Mathematics 8A").performClick();
        assertTrue(app.waitFor(() -> app.current() instanceof GroupChatActivity, 5000));
    }

    private static void session(CollectionReference sessions, String groupId, long seconds) {
        Map<String, Object> time = new HashMap<>();
        time.put("sess_time", seconds);
        time.put("group_id", groupId);
        time.put("status", true);
        sessions.add(time);
    }

    /** A group point counts the time spent in that group only, and uses up only its sessions. */
    @Test
    public void groupPointCountsOnlyThisGroupsTime() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        CollectionReference sessions = FirebaseFirestore.getInstance().collection("cloud").document("group_time").collection("user_2_1");
        session(sessions, "9", 4000);
        openGroup(app);
        app.back();
        assertTrue(app.waitFor(() -> app.current() instanceof MainActivity, 5000));
        app.settle(1000);
        assertTrue("no point for another group's time", Backend.store().table("group_point").isEmpty());

        session(sessions, "1", 4000);
        openGroup(app);
        app.back();
        assertTrue(app.waitFor(() -> Backend.store().table("group_point").size() == 1, 5000));
        assertEquals("1", Backend.store().table("group_point").get(0).get("group_id"));
    }

    /**
     * The group chat's attachment menu, from the one file list, opens the document picker; the
     * document picked there is sent.
     */
    @Test
    public void attachmentMenuOpensDocumentPicker() throws Exception {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        openGroup(app);
        app.click("file_button");
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent chooser = Shadows.shadowOf(app.current()).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/*", picker.getType());

        // The picker answers with a downloads document (a content Uri without a file path): it is
        // copied into Realcom/RealcomDocuments, named on the row and sent.
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/msf:12");
        Robolectric.setupContentProvider(Downloads.class, document.getAuthority());
        Shadows.shadowOf(app.current().getContentResolver()).registerInputStream(document, new ByteArrayInputStream(Downloads.PDF));
        Shadows.shadowOf(app.current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document));
        app.settle(300);
        assertEquals("Quiz_sheet.pdf", app.text("file_name"));
        app.click("send");
        assertTrue(app.waitFor(() -> last(app, "group_1") != null && "doc".equals(last(app, "group_1").get("typeData")), 8000));
        assertTrue(Arrays.equals(Downloads.PDF, Backend.upload(Backend.API + "assets/global_uploads/Quiz_sheet.pdf")));
    }

    /** A downloads app's document provider, as the system's picker hands its documents on. */
    public static class Downloads extends ContentProvider {
        static final byte[] PDF = "%PDF-1.4 quiz".getBytes();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"Quiz sheet.pdf"});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A voice message, in a chat and in a group, stopped while it loads plays on the next tap, to its end; played again from the cache, it ends too. */
    @Test
    public void voiceMessagePlaysAfterAStopWhileLoading() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        chatsTab(app);
        playStopPlay(app, "chat_2", "Toni Teacher");
        app.back();
        playStopPlay(app, "group_1", "Mathematics 8A");
    }

    private static void playStopPlay(AppDriver app, String room, String chat) {
        message(room, room + ".mp3", Backend.API + "assets/" + room + ".mp3", "0", "aud");
        tap(app, row(app, chat));
        View bubble = row(app, "Voice");
        bubble.findViewById(R.id.play_sound).performClick();
        bubble.findViewById(R.id.stop_sound).performClick();
        bubble.findViewById(R.id.play_sound).performClick();
        app.settle(300);
        // Played to its end and rewound by the app (an error would leave it in ERROR).
        ShadowMediaPlayer player = Shadows.shadowOf(TempIntent.regSourceMediaPlayer.get(room + ".mp3"));
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        bubble.findViewById(R.id.play_sound).performClick();
        app.settle(300);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    }

    /** Removing a group: a teacher deletes it for everyone (a learner only leaves it, job 1). */
    @Test
    public void teacherDeletesGroupForEveryone() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        chatsTab(app);
        // A finger held on the row, then lifted: the long press asks, and the row's click does not open the group.
        View group = row(app, "Mathematics 8A");
        long down = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        group.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        app.settle(300);
        assertTrue(app.current() instanceof MainActivity);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.waitFor(() -> "99".equals(Backend.store().first("consultdoc", "consultdoc_id", "1").get("consultdoc_status")), 5000));
        assertTrue(app.waitFor(() -> withText(app.root(), "Mathematics 8A") == null, 5000));
    }
}
