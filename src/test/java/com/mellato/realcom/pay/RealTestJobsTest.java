/*
 * Tests of a group's tests. The learner opens one, which the app shows in a WebViewActivity. The
 * test then posts the answers straight to the backend, using the keys read from the page's URL,
 * and checks the list and the history. The teacher reads scores in the history and deletes a draft
 * through a long-press dialog, and the test checks the store.
 */
package com.mellato.realcom.pay;

import android.net.Uri;

import com.mellato.realcom.AppDriver;
import com.mellato.realcom.handler.webView.WebViewActivity;
import com.mellato.realcom.modules.realTest.realTestDetail.RealTestDetailActivity;
import com.mellato.realcom.modules.realTest.realTestList.RealTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.pay.Pay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Group tests: a learner takes one (on its web page) and sees the score; a teacher sees scores and deletes a draft. */
@RunWith(RobolectricTestRunner.class)
public class RealTestJobsTest {

    @Test
    public void learnerTakesATestAndSeesTheScore() throws Exception {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        groupMenu(app, "Mathematics 8A", "RealTest");
        assertTrue(app.current() instanceof RealTestActivity);
        tap(app, "Algebra Quiz");
        assertTrue(app.current() instanceof WebViewActivity);
        // The url extra carries the questKey and questUser query parameters that the submit
        // request needs to name the quiz and the learner.
        Uri page = Uri.parse(app.current().getIntent().getStringExtra("url"));

        // What the test page's form sends when the learner answers 5 and 7.
        HttpURLConnection post = (HttpURLConnection) new URL("https://portal.example/publik/submitQuiz").openConnection();
        // Enabling output gives the request a body, which HttpURLConnection sends as a POST.
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("questKey=" + page.getQueryParameter("questKey") + "&questUser=" + page.getQueryParameter("questUser")
                    + "&a0=5&a1=7").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits; 200 means the answers were
        // accepted.
        assertEquals(200, post.getResponseCode());

        app.back();
        app.settle(1000);
        // Once answered, the test no longer appears in the list of open tests.
        assertFalse(shows(app, "Algebra Quiz"));
        app.back();
        app.back();
        // The history shows 100 for this submission, and "Fractions" opens a detail with a score
        // of 80.
        drawer(app, "nav_realtest_history");
        text(app, "Score: 100");
        tap(app, "Fractions");
        assertTrue(app.current() instanceof RealTestDetailActivity);
        text(app, "Score: 80 Point");
        text(app, "80 Point");
    }

    @Test
    public void teacherSeesScoresAndDeletesADraft() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        drawer(app, "nav_realtest_history");
        text(app, "Not Published");
        tap(app, "Fractions");
        text(app, "Closed");
        text(app, "80 Point");
        app.back();

        ((android.view.View) text(app, "Geometry Draft").getParent()).performLongClick();
        app.settle(500);
        // Item 1 of the list dialog deletes the draft; afterwards quiz 2 must be gone from the
        // screen and from the store.
        item(app, 1);
        assertFalse(shows(app, "Geometry Draft"));
        assertTrue(rows("quiz", "quiz_id", "2").isEmpty());
    }
}
