/*
 * Checks both kinds of profile page under Robolectric. A teacher opens a learner's page from a
 * post's author name, and a learner opens a teacher's page from the feed. A teacher also opens
 * their own page from the drawer's avatar. Screens that belong to other parts of the app are not
 * opened: started captures the intent a button would start, and the test compares its class name
 * and extras. Before opening the teacher's page, the paging test adds ten posts through the
 * backend so the page has more than one page of posts.
 */
package com.mellato.realcom.feed;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.feed.FeedTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.modules.timeline.TimelineFragment;
import com.mellato.realcom.modules.userTimeline.LearnerTimelineActivity;
import com.mellato.realcom.modules.userTimeline.TeacherTimelineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: a learner's and a teacher's profile page, reached from the feed and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesJobTest {

    /**
     * Looks the RecyclerView up by id name on the screen current at the call, so calling it again
     * follows whatever screen is shown.
     */
    private static RecyclerView list(AppDriver app, String idName) {
        return (RecyclerView) app.find(idName);
    }

    @Test
    public void learnerPageFromAPostAuthor() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        RecyclerView feed = fragment(app, TimelineFragment.class).getView().findViewById(R.id.recycler_view);
        waitRows(app, feed, 1);
        // Position 1 is the first post under the header; tapping its author name opens that
        // author's page.
        in(row(app, feed, 1), "fromuser").performClick();
        app.settle(300);
        assertTrue(app.current() instanceof LearnerTimelineActivity);
        assertTrue(app.waitFor(() -> "Lina Learner".equals(app.text("nameTv")), 5000));
        assertEquals("Jl. Merdeka 1, BANDUNG", app.text("addressTv"));
        // On someone else's page the edit button is hidden.
        assertEquals(View.GONE, app.find("editBtn").getVisibility());
        // With n at 0 this waits for at least one post.
        waitRows(app, list(app, "recyclerViewTimeline"), 0);
        assertEquals("Finished my first exercise set today!", text(row(app, list(app, "recyclerViewTimeline"), 0), "subject"));

        TabLayout tabs = (TabLayout) app.find("tabs");
        // Tab 1 shows the photos list, which must hold exactly one photo for this learner.
        tabs.getTabAt(1).select();
        app.settle(300);
        assertEquals(1, list(app, "recyclerViewPhotos").getAdapter().getItemCount());

        // The chat screen is only captured as an intent; started returns null if no screen is
        // started within 5 seconds.
        Intent chat = started(app, () -> app.find("viewDirectMessage").performClick(), 5000);
        assertEquals("com.mellato.realcom.ui.activity.ChatActivity", chat.getComponent().getClassName());
    }

    @Test
    public void teacherPagePagingAndActions() throws Exception {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        // Ten posts as user 2 with role 1; with the post already there the teacher has 11, one
        // more than a page holds.
        for (int i = 1; i <= 10; i++) {
            post(URLConfig.URL_ADD_FEED, "user_id", "2", "role", "1", "content", "Lesson note " + i, "image_base64", "");
        }
        RecyclerView feed = fragment(app, TimelineFragment.class).getView().findViewById(R.id.recycler_view);
        waitRows(app, feed, 1);
        in(row(app, feed, 0), "more_menu").performClick();
        // The feed is switched to the Public filter from the header's menu and must then hold 11
        // rows.
        choose(app, "Public");
        assertTrue(app.waitFor(() -> feed.getAdapter().getItemCount() == 11, 5000));
        in(row(app, feed, 1), "feeds_profile").performClick();
        app.settle(300);
        assertTrue(app.current() instanceof TeacherTimelineActivity);
        assertTrue(app.waitFor(() -> "Toni Teacher".equals(app.text("nameTv")), 5000));
        assertEquals("Mathematics", app.text("studyTv"));

        // 11 posts: the first page holds 10, the bottom of the page loads the 11th
        RecyclerView posts = list(app, "recyclerViewTimeline");
        // More than 9 rows means the full first page of 10 is bound before scrolling.
        waitRows(app, posts, 9);
        // scrollToBottom also fires the scroll-changed callback that the page uses to load its
        // next page.
        scrollToBottom(app, (NestedScrollView) app.find("content"));
        assertTrue(app.waitFor(() -> posts.getAdapter().getItemCount() == 11, 5000));
        // back on the page after the picture viewer, the list starts again from its first page
        app.click("avatar");
        app.back();
        assertTrue(app.waitFor(() -> posts.getAdapter().getItemCount() == 10, 5000));

        assertEquals("com.mellato.realcom.modules.teacher.TeacherSchedule",
                started(app, () -> app.find("scheduleBtn").performClick(), 2000).getComponent().getClassName());
        assertEquals("com.mellato.realcom.modules.realpay.subscription.TeacherPriceListActivity",
                started(app, () -> app.find("subscriptionBtn").performClick(), 2000).getComponent().getClassName());
        assertEquals("com.mellato.realcom.modules.teacher.ComplaintActivity",
                started(app, () -> app.find("complaintBtn").performClick(), 2000).getComponent().getClassName());
        // The connect flow is a list dialog followed by a confirmation; all of it runs inside
        // started so the chat intent it ends in is caught.
        Intent consult = started(app, () -> {
            app.find("viewGetConnected").performClick();
            org.robolectric.Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
            confirm();
        }, 5000);
        assertEquals("com.mellato.realcom.modules.consultation.Chat.ChatActivity", consult.getComponent().getClassName());
        // The room name carried in the intent must start with chat_.
        assertTrue(consult.getStringExtra("room").startsWith("chat_"));
    }

    @Test
    public void ownTeacherPageRefusesLearnerActions() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        app.click("imgUser");
        assertTrue(app.current() instanceof TeacherTimelineActivity);
        assertTrue(app.waitFor(() -> "Toni Teacher".equals(app.text("nameTv")), 5000));
        assertEquals(View.VISIBLE, app.find("editBtn").getVisibility());
        app.click("scheduleBtn");
        // On their own page the teacher is refused the schedule with a toast instead of a new
        // screen.
        assertEquals("This feature is only for Basic Member", ShadowToast.getTextOfLatestToast());
    }
}
