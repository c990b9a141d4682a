/*
 * Runs ten consultation scenarios end to end under Robolectric. Each one signs in as the seeded
 * learner or teacher and drives the screens through AppDriver and the Consult helpers. Messages
 * from the other side are written straight into Firebase database rooms with Consult.message.
 * Results are read back two ways: the newest entry of a room through Consult.last, and the rows or
 * uploads the app sent to the Backend store. Because writes and reloads arrive asynchronously,
 * most checks poll with waitFor. The checks treat the learner as member "1" and the teacher as id
 * "2".
 */
package com.mellato.realcom.consultation;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.AppDriver;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.modules.adminChat.AdminChat;
import com.mellato.realcom.modules.announcement.AnnouncementChat;
import com.mellato.realcom.modules.broadcastMessage.BroadcastMessageActivity;
import com.mellato.realcom.modules.broadcastMessage.BroadcastMessageSelectStudentActivity;
import com.mellato.realcom.modules.consultation.Chat.ChatActivity;
import com.mellato.realcom.modules.consultation.Chat.ChatBubbleModel;
import com.mellato.realcom.modules.consultation.ConsultationStartActivity;
import com.mellato.realcom.modules.consultation.GroupChat.GroupChatActivity;
import com.mellato.realcom.modules.consultation.GroupChat.addStudent.GroupChatAddStudentActivity;
import com.mellato.realcom.modules.consultation.GroupChat.info.GroupChatInfo;
import com.mellato.realcom.modules.teacher.ComplaintActivity;
import com.mellato.realcom.modules.teacher.TeacherSchedule;
import com.mellato.realcom.modules.teacher.edulevel.EdulevelActivity;
import com.mellato.realcom.modules.userTimeline.TeacherTimelineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.Backend;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.AppDriver.withText;
import static com.mellato.realcom.consultation.Consult.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The consultation jobs, each from the app's start as a learner or a teacher uses them. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationJobsTest {

    /** Job 1: the list shows the teacher's newest message as unread; the learner leaves the group. */
    @Test
    public void listShowsLastMessageAndLeavesGroup() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        // Side "0" writes the message as the teacher's, with statChat "0", so the learner's list
        // should show it as unread.
        message("chat_2", "Toni Teacher", "Read chapter 3", "0");
        chatsTab(app);
        View chat = row(app, "Toni Teacher");
        assertNotNull(withText(chat, "Read chapter 3"));
        // The receive view lies inside the row that Consult.row climbed to, so its visibility
        // belongs to this room's entry.
        assertTrue("unread mark", chat.findViewById(com.mellato.realcom.R.id.receive).isShown());
        // Two new-chat notifications in a row reload the list once.
        RecyclerView list = (RecyclerView) chat.getParent();
        // The count is taken before the broadcasts; it must come back unchanged, so reloading
        // twice must not add any room twice.
        int rooms = list.getAdapter().getItemCount();
        LocalBroadcastManager.getInstance(app.current()).sendBroadcast(new Intent("com.mellato.realcom.refreshchat"));
        LocalBroadcastManager.getInstance(app.current()).sendBroadcast(new Intent("com.mellato.realcom.refreshchat"));
        // The long settle lets both broadcasts and any reload finish before the count is compared.
        app.settle(2000);
        assertEquals(rooms, list.getAdapter().getItemCount());

        // A long press on the group row asks to leave; the learner confirms twice, once in each
        // positive dialog.
        row(app, "Mathematics 8A").performLongClick();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Leaving is checked in the backend: the membership row linking group 1 to member 1, the
        // signed-in learner, must disappear.
        assertTrue(app.waitFor(() -> Backend.store().where("consultdoc_member", "consultdoc_id", "1", "member_id", "1").isEmpty(), 5000));
        assertTrue(app.describe(), app.waitFor(() -> withText(app.root(), "Mathematics 8A") == null, 5000));
    }

    /** Job 2: the learner reads the teacher's message (marked read), answers, and sends a document. */
    @Test
    public void chatReadsAndSendsTextAndDocument() throws Exception {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        message("chat_2", "Toni Teacher", "Read chapter 3", "0");
        chatsTab(app);
        tap(app, row(app, "Toni Teacher"));
        assertTrue(app.waitFor(() -> app.current() instanceof ChatActivity, 5000));
        row(app, "Read chapter 3");
        // Opening the chat flips statChat of the teacher's newest message from the "0" written
        // above to "1".
        assertEquals("1", last(app, "chat_2").get("statChat"));

        app.click("send");                       // nothing written: nothing sent
        // The newest text is still the seeded message, so the empty send pushed nothing to the
        // room.
        assertEquals("Read chapter 3", last(app, "chat_2").get("text"));
        // a swipe on the teacher's message quotes it: the answer names him (teacher 2) as its writer
        Method reply = ChatActivity.class.getDeclaredMethod("reply", ChatBubbleModel.class);
        // Both reply and chatModel are private, so setAccessible must run before the invoke and
        // the field read below.
        Field messages = ChatActivity.class.getDeclaredField("chatModel");
        reply.setAccessible(true);
        messages.setAccessible(true);
        // The first bubble model of the open chat is quoted, which fills the reply data that the
        // next send carries.
        reply.invoke(app.current(), ((List<?>) messages.get(app.current())).get(0));
        app.type("text", "Done, thank you");
        app.click("send");
        assertTrue(app.waitFor(() -> "Done, thank you".equals(last(app, "chat_2").get("text")), 5000));
        // The learner's own message is stored with side "1", the opposite of the "0" used for the
        // teacher's.
        assertEquals("1", last(app, "chat_2").get("type"));
        // The quote is stored as a nested map under "reply"; its user value is the one the comment
        // above attributes to the teacher.
        assertEquals("1_2", ((Map<?, ?>) last(app, "chat_2").get("reply")).get("user"));
        // Sending also updates the backend consultation row: room chat_2 is consultdoc 2, and its
        // last message must follow the new text.
        assertTrue(app.waitFor(() -> "Done, thank you".equals(Backend.store().first("consultdoc", "consultdoc_id", "2").get("consultdoc_lastmessage")), 5000));

        // createTempFile adds a random part to the name, so the later checks use pdf.getName()
        // rather than a fixed name.
        File pdf = File.createTempFile("homework", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 homework".getBytes());
        app.click("pdf_button");
        ShadowActivity shadow = Shadows.shadowOf(app.current());
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The shadow records the picker intent started for a result, and receiveResult answers it
        // with a file Uri as if a document had been picked.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pdf)));
        app.settle(300);
        // Before sending, the chosen file is shown by name inside linear_pdf.
        assertNotNull(withText(app.find("linear_pdf"), pdf.getName()));
        app.click("send");
        assertTrue(app.waitFor(() -> "doc".equals(last(app, "chat_2").get("typeData")), 8000));
        // For a document, the message text is the uploaded file's address, which ends in the
        // global upload folder plus the file name.
        assertTrue(String.valueOf(last(app, "chat_2").get("text")).endsWith("assets/global_uploads/" + pdf.getName()));
        // The backend must hold an upload at exactly that address.
        assertNotNull(Backend.upload(Backend.API + "assets/global_uploads/" + pdf.getName()));
    }

    /** Job 3: the teacher opens the group, sees its members for mentions and sends a message. */
    @Test
    public void groupChatSendsToRoomAndPushes() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        chatsTab(app);
        row(app, "Mathematics 8A").performClick();
        assertTrue(app.waitFor(() -> app.current() instanceof GroupChatActivity, 5000));
        app.type("text", "Quiz tomorrow");
        app.click("send");
        // The null check comes first because the group room may have no messages yet, and last
        // would then return null.
        assertTrue(app.waitFor(() -> last(app, "group_1") != null && "Quiz tomorrow".equals(last(app, "group_1").get("text")), 5000));
        // Group messages carry typeSender, which is "1" for this teacher's message.
        assertEquals("1", last(app, "group_1").get("typeSender"));
        row(app, "Quiz tomorrow");
        // Sending in a group also makes the app ask the backend for a group push; the recorded
        // request proves that it did.
        assertTrue(app.waitFor(() -> !Backend.store().where("push", "push_url", Backend.API + "consultation_v2/groupchat_push").isEmpty(), 5000));
    }

    /** Job 4: the teacher opens the group's info, adds a learner, then removes one. */
    @Test
    public void groupInfoAddsAndRemovesMembers() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        chatsTab(app);
        row(app, "Mathematics 8A").performClick();
        app.waitFor(() -> app.current() instanceof GroupChatActivity, 5000);
        // Tapping the group name bar opens the group's info screen, which lists its members.
        app.click("nameLin");
        assertTrue(app.waitFor(() -> app.current() instanceof GroupChatInfo, 5000));
        row(app, "Lina Learner");

        app.click("add_member");
        app.click("add_member");                 // nobody chosen: nothing added
        // Ticking the selected_item box on a non-member's row chooses them; the next add_member
        // tap adds them as member 3.
        row(app, "Budi Basic").findViewById(com.mellato.realcom.R.id.selected_item).performClick();
        app.click("add_member");
        assertTrue(app.waitFor(() -> Backend.store().first("consultdoc_member", "consultdoc_id", "1", "member_id", "3") != null, 5000));

        // On a current member's row, the same box asks to remove that member, and the positive
        // answer confirms it.
        row(app, "Lina Learner").findViewById(com.mellato.realcom.R.id.selected_item).performClick();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.waitFor(() -> Backend.store().first("consultdoc_member", "consultdoc_id", "1", "member_id", "1") == null, 5000));
    }

    /** Job 5: the learner starts a consultation: education level, then a teacher's page. */
    @Test
    public void startConsultationChoosesLevelThenTeacher() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        chatsTab(app);
        app.click("single_fab");
        assertTrue(app.waitFor(() -> app.current() instanceof ConsultationStartActivity, 5000));
        // Consult.tap is used because these rows may sit in a ListView, whose item click only
        // fires through performItemClick.
        tap(app, row(app, "Junior High School"));
        assertTrue(app.waitFor(() -> app.current() instanceof EdulevelActivity, 5000));
        tap(app, row(app, "Toni Teacher"));
        assertTrue(app.waitFor(() -> app.current() instanceof TeacherTimelineActivity, 5000));
        // The timeline screen receives the chosen teacher's id as the teacherID string extra.
        assertEquals("2", app.current().getIntent().getStringExtra("teacherID"));
    }

    /** Job 6: the teacher makes a group from chosen learners; it opens and is on the server. */
    @Test
    public void teacherCreatesGroup() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        chatsTab(app);
        app.click("fab_group_chat");
        assertTrue(app.waitFor(() -> app.current() instanceof GroupChatAddStudentActivity, 5000));
        row(app, "Budi Basic").findViewById(com.mellato.realcom.R.id.selected_item).performClick();
        // Submitting from the options menu without a group name must leave the screen open.
        Shadows.shadowOf(app.current()).clickMenuItem(com.mellato.realcom.R.id.submit);   // no name yet
        app.settle(300);
        assertTrue(app.current() instanceof GroupChatAddStudentActivity);
        app.type("group_name", "Algebra Club");
        Shadows.shadowOf(app.current()).clickMenuItem(com.mellato.realcom.R.id.submit);
        assertTrue(app.waitFor(() -> app.current() instanceof GroupChatActivity, 5000));
        // The new group opens with its typed name as the title.
        assertEquals("Algebra Club", app.text("name"));
        // The backend assigns the id of the new consultdoc row, so the membership check looks the
        // row up by name first.
        Map<String, Object> group = Backend.store().first("consultdoc", "consultdoc_group_name", "Algebra Club");
        assertNotNull(Backend.store().first("consultdoc_member", "consultdoc_id", group.get("consultdoc_id"), "member_id", "3"));
    }

    /** Job 7: the teacher writes to the admin and sends a document; the messages, the notification and the file are there. */
    @Test
    public void adminChatSends() throws Exception {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        // Admin chat is reached only through the navigation drawer, so Consult.drawer fires its
        // menu item.
        drawer(app, "nav_adminchat");
        assertTrue(app.waitFor(() -> app.current() instanceof AdminChat, 5000));
        app.type("text", "Please reset my schedule");
        app.click("send");
        // The room is the teacher's id followed by _adminchat, and a write lands there once the
        // send completes.
        assertTrue(app.waitFor(() -> last(app, "2_adminchat") != null, 5000));
        assertEquals("Please reset my schedule", last(app, "2_adminchat").get("text"));
        // Each admin-chat send also adds an entry to the notifications room, carrying the text and
        // the source room.
        assertEquals("Please reset my schedule", last(app, "notifications").get("message"));
        assertEquals("2_adminchat", last(app, "notifications").get("room"));
        row(app, "Please reset my schedule");

        // A document from the phone's downloads, picked in its documents app, goes by its full path.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "timetable.pdf");
        // The new MediaStore Downloads row gives a real content Uri and, through its DATA column,
        // the file path it maps to.
        Uri pdf = app.current().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor row = app.current().getContentResolver().query(pdf, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        // The bytes are written to that path so the document the app later reads by path exists.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF-1.4 timetable".getBytes());
        app.click("pdf_button");
        ShadowActivity shadow = Shadows.shadowOf(app.current());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:" + pdf.getLastPathSegment())));
        app.click("send");
        assertTrue(app.waitFor(() -> "doc".equals(last(app, "2_adminchat").get("typeData")), 8000));
        // The message text is the uploaded file's URL; the backend must serve it with HTTP 200.
        HttpURLConnection link = (HttpURLConnection) new URL(String.valueOf(last(app, "2_adminchat").get("text"))).openConnection();
        assertEquals(200, link.getResponseCode());
        assertTrue(app.waitFor(() -> !Backend.store().where("push", "push_url", Backend.API + "consultation_v2/chatdoc_push").isEmpty(), 5000));
        // The document push is recorded with its parameters, and its room must be this admin chat.
        assertEquals("2_adminchat", ((Map<?, ?>) Backend.store().first("push", "push_url", Backend.API + "consultation_v2/chatdoc_push").get("push_params")).get("room"));
    }

    /** Job 8: the teacher broadcasts to a chosen learner; it lands in that consultation. */
    @Test
    public void broadcastReachesChosenLearner() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        chatsTab(app);
        app.click("fab_broadcast");
        assertTrue(app.waitFor(() -> app.current() instanceof BroadcastMessageActivity, 5000));
        app.type("text", "No class on Friday");
        app.click("send");                       // nobody chosen: nothing sent
        // Nothing was seeded into chat_2 in this test, so null proves that no broadcast reached
        // the room.
        assertNull(last(app, "chat_2"));
        app.click("choose");
        assertTrue(app.waitFor(() -> app.current() instanceof BroadcastMessageSelectStudentActivity, 5000));
        // Select All, then back before the answer: the answer selects nobody.
        app.find("select_all").performClick();
        app.back();
        app.settle(1000);
        // The selection lives in the static TempIntent.ARR_SELECTED_MEMBER_BC list, which leaving
        // early must leave empty.
        assertTrue(TempIntent.ARR_SELECTED_MEMBER_BC.isEmpty());
        app.click("choose");
        assertTrue(app.waitFor(() -> app.current() instanceof BroadcastMessageSelectStudentActivity, 5000));
        row(app, "Lina Learner").findViewById(com.mellato.realcom.R.id.selected_item).performClick();
        // Submitting from the options menu returns to the broadcast screen with the chosen learner
        // in the list.
        Shadows.shadowOf(app.current()).clickMenuItem(com.mellato.realcom.R.id.submit);
        assertTrue(app.waitFor(() -> app.current() instanceof BroadcastMessageActivity, 5000));
        app.click("send");
        assertTrue(app.waitFor(() -> last(app, "chat_2") != null, 5000));
        // A broadcast lands in the learner's own room but is marked sectioned "2", while
        // Consult.message writes "0".
        assertEquals("2", last(app, "chat_2").get("sectioned"));
        // chat_3, a room for someone who was not chosen, must get nothing.
        assertNull(last(app, "chat_3"));
        assertTrue(app.waitFor(() -> "No class on Friday".equals(Backend.store().first("consultdoc", "consultdoc_id", "2").get("consultdoc_lastmessage")), 5000));
    }

    /** Job 9: the learner opens an announcement and reads the teacher's message, with no input bar. */
    @Test
    public void announcementOpensForReading() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        // Announcements are read from room blast_1; the teacher's message is seeded there before
        // the drawer opens the list.
        message("blast_1", "Toni Teacher", "Bring your textbook", "0");
        drawer(app, "nav_pm");
        tap(app, row(app, "Toni Teacher"));
        assertTrue(app.waitFor(() -> app.current() instanceof AnnouncementChat, 5000));
        row(app, "Bring your textbook");
        // An announcement is for reading only, so the input bar is present but not shown.
        assertFalse(app.find("input_bar").isShown());
    }

    /** Job 10: from a teacher's page the learner sees the week and files a complaint. */
    @Test
    public void teacherScheduleAndComplaint() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        chatsTab(app);
        // The same path as job 5 leads to the teacher's timeline, where the schedule and complaint
        // buttons are.
        app.click("single_fab");
        tap(app, row(app, "Junior High School"));
        tap(app, row(app, "Toni Teacher"));
        assertTrue(app.waitFor(() -> app.current() instanceof TeacherTimelineActivity, 5000));
        app.click("scheduleBtn");
        assertTrue(app.waitFor(() -> app.current() instanceof TeacherSchedule, 5000));
        // The schedule fills the name after it loads, so the name is polled rather than read once.
        assertTrue(app.waitFor(() -> "Toni Teacher".equals(app.text("name")), 5000));
        app.back();
        app.click("complaintBtn");
        assertTrue(app.waitFor(() -> app.current() instanceof ComplaintActivity, 5000));
        app.click("submit");                     // empty complaint: stays
        assertTrue(app.current() instanceof ComplaintActivity);
        app.type("complaintEt", "Came late three times");
        app.click("submit");
        // The complaint is stored in the backend against teacher id "2" with the typed text.
        assertTrue(app.waitFor(() -> Backend.store().first("complaint", "teacher_id", "2") != null, 5000));
        assertEquals("Came late three times", Backend.store().first("complaint", "teacher_id", "2").get("complaint_text"));
    }
}
