/*
 * Runs a signed-in learner through the timeline tab under Robolectric, against the app's real
 * backend calls. It reads, likes and comments on posts and the news card, then adds, shares,
 * deletes and reports posts and filters the feed. The feed helper finds the list inside the
 * TimelineFragment and waits until it holds more than one row. It is called again after every
 * return to the main screen because the list is rebuilt there, so a RecyclerView held from before
 * would not be the one shown. Rows are reached by adapter position through the shared row helper,
 * and each step that triggers network work is followed by settle or waitFor before asserting.
 */
package com.mellato.realcom.feed;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.feed.FeedTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.MainActivity;
import com.mellato.realcom.R;
import com.mellato.realcom.modules.timeline.AddFeed;
import com.mellato.realcom.modules.timeline.CommentsActivity;
import com.mellato.realcom.modules.timeline.PostDetailActivity;
import com.mellato.realcom.modules.timeline.TimelineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job: the feed tab of a learner, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobTest {

    private static RecyclerView feed(AppDriver app) {
        RecyclerView list = fragment(app, TimelineFragment.class).getView().findViewById(R.id.recycler_view);
        waitRows(app, list, 1);
        return list;
    }

    @Test
    public void readLikeCommentAndOpenPosts() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        RecyclerView list = feed(app);
        // newest first: the header, Lina's post, Toni's post, the news card
        View post = row(app, list, 2);
        assertEquals("Toni Teacher", text(post, "fromuser"));
        // Long text is cut with an ellipsis until more is tapped; after that the full text, ending
        // in its link, is shown on the same row view.
        assertTrue(text(post, "subject").endsWith("..."));
        in(post, "more").performClick();
        assertTrue(text(post, "subject").endsWith("https://portal.example/math"));

        // Lina liked it before: unlike, then like again; the count follows
        assertEquals("1", text(post, "text_like"));
        // The like buttons update the count on the row already bound, so no new row is fetched: 1
        // goes to 0 on unlike and back to 1 on like.
        in(post, "unlike_btn").performClick();
        app.settle(500);
        assertEquals("0", text(post, "text_like"));
        in(post, "like_btn").performClick();
        app.settle(500);
        assertEquals("1", text(post, "text_like"));

        in(post, "comment").performClick();
        app.settle(500);
        assertTrue(app.current() instanceof CommentsActivity);
        // The result is not asserted; this only waits for the existing comment to load before
        // sending.
        app.waitFor(() -> "1 Comments".equals(app.text("text_comment")), 5000);
        // Sending with an empty field is refused with a toast and adds no comment.
        app.click("send_btn");
        assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());
        app.type("comment_et", "I have a question about x + 2 = 5");
        app.click("send_btn");
        assertTrue(app.waitFor(() -> "2 Comments".equals(app.text("text_comment")), 5000));
        app.back();

        // the feed is rebuilt on return and counts the comment
        list = feed(app);
        post = row(app, list, 2);
        // The comment count went from 1 to 2 on the comments screen; the rebuilt row must show 2
        // and still the single like.
        assertEquals("2 Comments", text(post, "text_comment"));
        assertEquals("1", text(post, "text_like"));

        // Position 3 is the news card, whose tap opens the post detail screen rather than the
        // comments screen.
        row(app, list, 3).performClick();
        app.settle(500);
        assertTrue(app.current() instanceof PostDetailActivity);
        assertEquals("Exam week tips", app.text("title"));
        // a comment on the news post is counted on its card when the feed is back
        app.type("comment_et", "Thank you for the tips");
        app.click("send_btn");
        assertTrue(app.waitFor(() -> "1 Comments".equals(app.text("text_comment")), 5000));
        app.back();
        // The list is fetched again through feed, since the one held before leaving is no longer
        // the one on screen.
        assertEquals("1 Comments", text(row(app, feed(app), 3), "text_comment"));
    }

    @Test
    public void addShareDeleteReportAndFilter() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        RecyclerView list = feed(app);

        // Position 0 is the header row; tapping it opens the screen for adding a post.
        row(app, list, 0).performClick();
        app.settle(300);
        AddFeed add = (AddFeed) app.current();
        // Posting with no content sets an error on the field and stays on the screen.
        app.click("post_btn");
        assertNotNull(((android.widget.EditText) app.find("content_et")).getError());
        app.type("content_et", "My geometry homework");
        app.click("select_image");
        // pickImage answers the chooser that select_image started with a small PNG, so the preview
        // appears without a real gallery.
        pickImage(app, add);
        assertEquals(View.VISIBLE, app.find("image_preview").getVisibility());
        app.click("post_btn");
        // A successful post closes the add screen and returns to the main screen.
        assertTrue(app.waitFor(() -> app.current() instanceof MainActivity, 5000));

        list = feed(app);
        // The new post is the newest, so it sits right below the header at position 1.
        View mine = row(app, list, 1);
        assertEquals("My geometry homework", text(mine, "subject"));
        assertEquals(View.VISIBLE, in(mine, "imagename").getVisibility());

        // share to other apps: the picture is downloaded into Realcom/RealcomPictures first
        in(mine, "share").performClick();
        // Item 2 of the share dialog is the other-apps choice; it must leave exactly one non-empty
        // file in the pictures folder.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        File pictures = new File(Environment.getExternalStorageDirectory(), "Realcom/RealcomPictures");
        assertTrue(app.waitFor(() -> pictures.listFiles() != null && pictures.listFiles().length == 1 && pictures.listFiles()[0].length() > 0, 5000));

        // Deleting goes through the row's popup menu and then a confirmation dialog.
        in(mine, "more_menu").performClick();
        choose(app, "Delete");
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.waitFor(() -> "Feed deleted".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // share: without the LinkedIn app the user is told to get it
        View teacherPost = row(app, list, 2);
        in(teacherPost, "share").performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        app.settle(300);
        assertEquals("Download LinkedIn app", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // and Facebook's share dialog opens over the feed (Android starts the SDK's init provider
        // from the manifest when the app starts; Robolectric does not, so it is started here)
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.mellato.realcom.FacebookInitProvider");
        shadowOf(app.current().getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        in(teacherPost, "share").performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        app.settle(500);
        // Compared by class name, so the test needs no reference to the SDK's activity class.
        assertEquals("com.facebook.FacebookActivity", app.current().getClass().getName());
        app.back();

        in(teacherPost, "more_menu").performClick();
        choose(app, "Report");
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.waitFor(() -> "Thank you, the post was reported".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // the network filter leaves out the news card; the header shows the filter chosen
        int before = list.getAdapter().getItemCount();
        in(row(app, list, 0), "more_menu").performClick();
        choose(app, "Network");
        // A separate local is needed because the lambda below may only capture an effectively
        // final variable, and list was reassigned earlier.
        RecyclerView shown = list;
        assertTrue(app.waitFor(() -> shown.getAdapter().getItemCount() == before - 1, 5000));
        // The header at position 0 now shows the network icon for the filter chosen.
        assertEquals(View.VISIBLE, in(row(app, list, 0), "icon_network").getVisibility());
    }
}
