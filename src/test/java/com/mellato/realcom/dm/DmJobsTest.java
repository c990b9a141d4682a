/*
 * Drives the direct-message features end to end through the launched app under Robolectric. Every
 * test signs the learner in, and most let partner accounts write into shared Firebase rooms
 * through their own FirebaseUtil. The tests then walk search, the room list, the chat screen,
 * photo sending and blocking. Screen state is read from laid-out RecyclerView rows, and stored
 * state straight from the database under cloud/directMessages/group/<room> or from the backend's
 * push and upload tables. Nearly every step is followed by app.settle or app.waitFor, so listener
 * callbacks and network answers have arrived before anything is read.
 */
package com.mellato.realcom.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.ConnectionHelper;
import com.mellato.realcom.network.entity.SendDirectMessageOnlyEntity;
import com.mellato.realcom.network.model.firebase.FirebaseUserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/**
 * The direct-message jobs, each from the app's launcher through its screens: Lina (learner 0_1)
 * talks with Toni (teacher 1_2) and Budi (learner 0_3). The partners write from their own device:
 * the app's FirebaseUtil signed in as them, against the same (stand-in) database.
 */
@RunWith(RobolectricTestRunner.class)
public class DmJobsTest {
    /**
     * Accounts are written as role and id joined by an underscore, which is how partnerSends
     * splits them: "1_2" gives role "1" and id "2".
     */
    static final String LINA = "0_1", TONI = "1_2", BUDI = "0_3";
    final Context context = RuntimeEnvironment.getApplication();
    final GeneralPreference pref = new GeneralPreference(context, new GsonUtil());
    /**
     * Assigned by launch, logIn or switchUser inside each test; loginAsLina launches it only when
     * the test has not already done so.
     */
    AppDriver app;

    @Before
    public void setUp() {
        pref.setTour(true); // the first-start tour would cover the toolbar
        // These static fields carry over from one test to the next, so each test resets them to
        // start online with no recorded loss of connection.
        ConnectionHelper.isOnline = true;
        ConnectionHelper.lastNoConnectionTs = -1;
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void searchFindsMembersByNameAndOpensTheirProfile() {
        loginAsLina();
        openFromToolbar("action_search");
        // A query that matches no member shows the empty label. The uppercase query that follows
        // still finds the teacher, so matching ignores case.
        search("zzz");
        assertTrue(app.find("textLabelEmpty").isShown());
        search("TONI");
        assertFalse(app.find("textLabelEmpty").isShown());
        List<View> rows = rows("recyclerUser");
        assertEquals(1, rows.size());
        assertEquals("Toni Teacher", text(rows.get(0), R.id.textName));
        assertEquals("Premium Member", text(rows.get(0), R.id.textRole));
        // The click starts the teacher's timeline with teacherID "2", the id part of the teacher's
        // account 1_2.
        rows.get(0).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("com.mellato.realcom.modules.userTimeline.TeacherTimelineActivity", profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("teacherID"));
    }

    @Test
    public void roomsListShowsEachPartnerWithLastMessageNewestFirst() {
        // Launched before the partners write, because partnerSends pauses through app.settle.
        app = AppDriver.launch();
        partnerSends(TONI, "Toni Teacher", "room-toni", true, "Hello Lina");
        // The pause separates the two sends, so the second learner's room is the newer one.
        app.settle(50);
        partnerSends(BUDI, "Budi Basic", "room-budi", true, "Hi from Budi");
        loginAsLina();
        openFromToolbar("action_direct_message");
        List<View> rows = rows("recycler_chat_room");
        assertEquals(2, rows.size());
        // Rows are ordered newest first. The second learner wrote last, so that room is row 0 and
        // the teacher's is row 1. A message from today shows "Today" next to an HH:mm time.
        assertEquals("Budi Basic", text(rows.get(0), R.id.textName));
        assertEquals("Hi from Budi", text(rows.get(0), R.id.textMessage));
        assertEquals("Today", text(rows.get(0), R.id.textLastUpdate));
        assertTrue(text(rows.get(0), R.id.textTime).matches("\\d\\d:\\d\\d"));
        assertEquals("Toni Teacher", text(rows.get(1), R.id.textName));

        // A further message into the existing room (newRoom false) moves the teacher's room back
        // to the top.
        partnerSends(TONI, "Toni Teacher", "room-toni", false, "Are you there?");
        app.settle(500);
        rows = rows("recycler_chat_room");
        assertEquals("Toni Teacher", text(rows.get(0), R.id.textName));
        assertEquals("Are you there?", text(rows.get(0), R.id.textMessage));

        // The same phone, Toni signs in: only his room is listed, and his answer is stored as his.
        app = AppDriver.switchUser("teacher@realcom.example", "teacher123");
        openChatWith("Lina Learner");
        app.type("edit_message", "Yes, I am");
        app.click("img_send");
        // from_id comes from the account signed in at send time, so the reply stored in room-toni
        // carries the teacher's id.
        assertEquals(TONI, messageWithText("room-toni", "Yes, I am").get("from_id"));
        app.back();
        // Two rooms exist, yet the teacher's list holds only the one shared with the learner.
        assertEquals(1, rows("recycler_chat_room").size());
    }

    @Test
    public void chatShowsOwnAndPartnerBubblesWithTimesAndReadState() {
        app = AppDriver.launch();
        partnerSends(TONI, "Toni Teacher", "room-toni", true, "Hello Lina");
        loginAsLina();
        openChatWith("Toni Teacher");
        // The chat header shows the partner's name and role.
        assertEquals("Toni Teacher", app.text("text_name"));
        assertEquals("Premium Member", app.text("text_role"));
        View partner = rows("recycler_chat").get(0);
        assertEquals("Hello Lina", text(partner, R.id.textMessage));
        assertNull("partner's bubble has no read tick", partner.findViewById(R.id.imgMessageStatus));
        assertTrue(text(partner, R.id.textTime).matches("\\d\\d:\\d\\d"));
        assertNotNull("opening the chat marks the partner's message read", value("room-toni", "messages", firstMessageKey("room-toni"), "readed_by", LINA));

        app.type("edit_message", "Hi Toni");
        app.click("img_send");
        View own = rows("recycler_chat").get(1);
        assertEquals("Hi Toni", text(own, R.id.textMessage));
        // The own bubble starts with the gray double tick while the partner has no readed_by entry
        // on it.
        assertEquals(R.drawable.ic_done_all_gray_24dp, tick(own));
        String ownKey = lastMessageKey("room-toni");
        db("room-toni", "messages", ownKey, "readed_by", TONI).setValue(ServerValue.TIMESTAMP); // Toni's device reads it
        // Once the partner's readed_by timestamp reaches the screen's listener, the same bubble's
        // tick turns blue.
        app.settle(500);
        assertEquals(R.drawable.ic_done_all_blue_24dp, tick(rows("recycler_chat").get(1)));
    }

    @Test
    public void sentTextReachesTheRoomAndNotifiesThePartner() {
        app = AppDriver.launch();
        partnerSends(TONI, "Toni Teacher", "room-toni", true, "Hello Lina");
        loginAsLina();
        openChatWith("Toni Teacher");
        app.type("edit_message", "   ");
        assertFalse("a blank message cannot be sent", app.find("img_send").isClickable());
        app.type("edit_message", "Hi Toni");
        app.click("img_send");
        assertEquals("", app.text("edit_message"));
        Map<?, ?> sent = messageWithText("room-toni", "Hi Toni");
        assertEquals(LINA, sent.get("from_id"));
        // Two messages: the partner's greeting and the one just sent.
        assertEquals(2, ((Map<?, ?>) value("room-toni", "messages")).size());
        // The notification request is made asynchronously, so the test waits up to 5 s for a row
        // in the backend's push table.
        assertTrue(app.waitFor(() -> !pushes().isEmpty(), 5000));
        String push = String.valueOf(pushes().get(0).get("push_params"));
        // push_params is compared as one string, and each field is checked as a substring, so
        // field order does not matter.
        assertTrue(push, push.contains("\"receiver_id\":\"1_2\"") && push.contains("\"room\":\"room-toni\"")
                && push.contains("\"message\":\"Hi Toni\"") && push.contains("\"title\":\"Lina Learner\""));
    }

    @Test
    public void photoIsUploadedAndSentAsAttachment() throws Exception {
        app = AppDriver.launch();
        partnerSends(TONI, "Toni Teacher", "room-toni", true, "Hello Lina");
        loginAsLina();
        openChatWith("Toni Teacher");
        // Kept so that the end of the send flow can be recognised by a return to this same
        // activity instance.
        Activity chat = app.current();
        app.click("img_gallery");
        // The gallery button opens the file picker activity, which in turn waits for the result of
        // the document picker it started.
        Activity picker = app.current();
        // A small file in the cache directory; the picker result points at it through a file Uri.
        File photo = new File(context.getCacheDir(), "board.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // the system's document picker answers the file picker, which answers the chat
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // After the pick, the chat opens the preview screen, where a caption is typed before
        // sending.
        assertTrue(app.waitFor(() -> app.current().getClass().getSimpleName().equals("ChatAttachmentPreviewActivity"), 3000));
        app.type("edit_message", "The board");
        app.click("img_send");
        // Sending uploads the photo and then returns to the chat; up to 20 s are allowed for both.
        assertTrue(app.waitFor(() -> app.current() == chat, 20000));
        Map<?, ?> sent = messageWithText("room-toni", "The board");
        Map<?, ?> attachment = (Map<?, ?>) ((List<?>) sent.get("attachments")).get(0);
        assertEquals(true, attachment.get("is_image"));
        // The upload table's row with upload_id "1" is this photo, and the message's attachment
        // url must equal the url the backend stored for it.
        Map<String, Object> upload = Backend.store().first("upload", "upload_id", "1");
        assertEquals(upload.get("upload_url"), attachment.get("url"));
        // The stored name is the file's base name, a numeric suffix and .png, although the picked
        // file ends in .jpg.
        assertTrue(String.valueOf(upload.get("upload_name")).matches("board_\\d+\\.png"));
        app.settle(500);
        assertTrue(rows("recycler_chat").get(1).findViewById(R.id.imgAttachment).isShown());
    }

    @Test
    public void blockAndUnblockFromChatAndFromTheBlockedList() {
        app = AppDriver.launch();
        partnerSends(TONI, "Toni Teacher", "room-toni", true, "Hello Lina");
        loginAsLina();
        openChatWith("Toni Teacher");
        app.click("img_more");
        // choose selects the option by its visible text in the latest dialog; the positive button
        // then confirms it.
        choose("Block User");
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Blocking writes blocked_by/<own id>/status = true inside the room.
        assertEquals(true, value("room-toni", "blocked_by", LINA, "status"));
        assertEquals("Toni Teacher has been blocked successfully", ShadowToast.getTextOfLatestToast());
        app.type("edit_message", "Still there?");
        app.click("img_send");
        // While blocked, a send only shows a toast, so the room still holds just the partner's
        // greeting.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have blocked Toni Teacher"));
        assertEquals(1, ((Map<?, ?>) value("room-toni", "messages")).size());

        app.click("img_more");
        choose("Unblock User");
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Unblocking removes the whole entry under the own id, not only its status.
        assertNull(value("room-toni", "blocked_by", LINA));
        app.click("img_more");
        choose("Block User");
        // Blocked again so that the blocked list opened next has exactly one row.
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);

        app.back();
        // The blocked list is reached from the room list's options menu, and its rows reuse the
        // recycler_chat_room id.
        app.current().openOptionsMenu();
        shadowOf(app.current()).clickMenuItem(R.id.action_list_block);
        app.settle(1000);
        List<View> blocked = rows("recycler_chat_room");
        assertEquals(1, blocked.size());
        assertEquals("Toni Teacher", text(blocked.get(0), R.id.textName));
        blocked.get(0).findViewById(R.id.btnUnblock).performClick();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(value("room-toni", "blocked_by", LINA));
        // After the unblock from the list, the partner's row disappears from it.
        assertTrue(rows("recycler_chat_room").isEmpty());
    }

    // ---- the members and their devices ------------------------------------------------------

    private void loginAsLina() {
        // Launches the app only if the test has not done so already, so partners may write before
        // the login.
        if (app == null) app = AppDriver.launch();
        app.logIn("learner@realcom.example", "learner123");
    }

    private void openFromToolbar(String idName) {
        app.click(idName);
        // The pause gives the opened screen time to load its list from the database before rows
        // are read.
        app.settle(1000);
    }

    private void openChatWith(String name) {
        openFromToolbar("action_direct_message");
        for (View row : rows("recycler_chat_room")) {
            // Clicks every row whose name matches. With no match the screen stays on the room list
            // and the assertion below fails.
            if (name.equals(text(row, R.id.textName))) row.performClick();
        }
        app.settle(1500);
        assertEquals("ChatActivity", app.current().getClass().getSimpleName());
    }

    /** The partner's device sends a text to Lina. */
    private void partnerSends(String partner, String name, String room, boolean newRoom, String text) {
        // The partner id is split for user(): "1_2" gives id "2" and role "1". The message is
        // addressed to the learner, newRoom tells sendDirectMessage whether the room is new, and
        // ServerValue.TIMESTAMP is a placeholder the database replaces with its own time.
        DmRulesTest.device(context, DmRulesTest.user(partner.substring(2), partner.substring(0, 1), name)).sendDirectMessage(room,
                new SendDirectMessageOnlyEntity(new FirebaseUserModel(LINA, "Lina Learner", "", null), newRoom, text, ServerValue.TIMESTAMP));
        // Lets the write reach the database and the app's listeners before the test continues.
        app.settle(300);
    }

    // ---- screens ---------------------------------------------------------------------------

    private void search(String query) {
        ((br.com.mauker.materialsearchview.MaterialSearchView) app.find("searchView")).setQuery(query, true);
        // Gives the search answer time to fill the list before rows are read.
        app.settle(1500);
    }

    private List<View> rows(String recyclerId) {
        app.describe(); // lays the screen out
        RecyclerView list = (RecyclerView) app.find(recyclerId);
        List<View> rows = new ArrayList<>();
        // getChildCount counts only the rows currently laid out, not every adapter item, so a long
        // list yields just its visible part.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int tick(View row) {
        // The drawable's source resource id tells the gray tick from the blue one. A row without a
        // status image, such as a partner bubble, makes this throw.
        return shadowOf(((ImageView) row.findViewById(R.id.imgMessageStatus)).getDrawable()).getCreatedFromResId();
    }

    /** Picks an option of the LovelyChoiceDialog by its text. */
    private void choose(String option) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // Each option row is built afresh from the dialog's adapter so that its label can be
            // read.
            View row = dialog.getListView().getAdapter().getView(i, null, dialog.getListView());
            if (option.equals(text(row, R.id.lovely_option_text))) {
                dialog.getListView().performItemClick(row, i, i);
                app.settle(300);
                return;
            }
        }
        // Fails the test when the dialog offers no option with that text.
        throw new AssertionError("no option " + option);
    }

    // ---- the database and the backend -------------------------------------------------------

    private com.google.firebase.database.DatabaseReference db(String room, String... path) {
        // Each path segment descends one child below the room's node.
        com.google.firebase.database.DatabaseReference ref = FirebaseDatabase.getInstance().getReference("cloud/directMessages/group/" + room);
        for (String p : path) ref = ref.child(p);
        return ref;
    }

    private Object value(String room, String... path) {
        AtomicReference<Object> value = new AtomicReference<>();
        // A single read whose callback runs during app.settle. The result is whatever arrived
        // within 50 ms, and null for a path with no data.
        db(room, path).addListenerForSingleValueEvent(new ValueEventListener() {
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

    private String firstMessageKey(String room) {
        // The keys are compared as strings and the smallest is taken; the test treats it as the
        // room's first message.
        return new ArrayList<>(((Map<?, ?>) value(room, "messages")).keySet()).stream().map(String::valueOf).sorted().findFirst().get();
    }

    private String lastMessageKey(String room) {
        // Reducing to the right-hand element yields the largest key, which the test treats as the
        // newest message.
        return new ArrayList<>(((Map<?, ?>) value(room, "messages")).keySet()).stream().map(String::valueOf).sorted().reduce((a, b) -> b).get();
    }

    private Map<?, ?> messageWithText(String room, String text) {
        for (Object m : ((Map<?, ?>) value(room, "messages")).values()) {
            // Returns the first stored message whose text matches, and fails the test when there
            // is none.
            if (text.equals(((Map<?, ?>) m).get("message"))) return (Map<?, ?>) m;
        }
        throw new AssertionError("no message " + text);
    }

    private static List<Map<String, Object>> pushes() {
        // Notification requests are matched by their endpoint under Backend.CHAT.
        return Backend.store().where("push", "push_url", Backend.CHAT + "v3/dm/send_notification");
    }
}
