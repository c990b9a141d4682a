package com.mellato.realcom.consultation;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.MainActivity;
import com.mellato.realcom.modules.consultation.GroupChat.GroupChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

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

    /** The group chat's attachment menu, from the one file list, opens the document picker. */
    @Test
    public void attachmentMenuOpensDocumentPicker() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        openGroup(app);
        app.click("file_button");
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent chooser = Shadows.shadowOf(app.current()).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/*", picker.getType());
    }

    /** Removing a group: a teacher deletes it for everyone (a learner only leaves it, job 1). */
    @Test
    public void teacherDeletesGroupForEveryone() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        chatsTab(app);
        row(app, "Mathematics 8A").performLongClick();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.waitFor(() -> "99".equals(Backend.store().first("consultdoc", "consultdoc_id", "1").get("consultdoc_status")), 5000));
        assertTrue(app.waitFor(() -> withText(app.root(), "Mathematics 8A") == null, 5000));
    }
}
