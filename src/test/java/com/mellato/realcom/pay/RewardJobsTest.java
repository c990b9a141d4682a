/*
 * Tests of reward points. One reads the balance and history reached through the drawer. The other
 * adds twelve point rows to the store and builds RewardActivity with Robolectric's controller so
 * it can page. It then takes the activity through a stop and restart and checks that the list
 * shows the newest first page again.
 */
package com.mellato.realcom.pay;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.AppDriver;
import com.mellato.realcom.R;
import com.mellato.realcom.modules.realpay.reward.RewardActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.pay.Pay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reward points: balance and history, paged; the donation (infaq) screen is in WalletJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

    @Test
    public void balanceAndHistory() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        drawer(app, "realpay");
        app.click("rewardAction");
        // The balance arrives asynchronously, so the test polls the point view until it reads 40.
        assertTrue(app.waitFor(() -> "40".equals(app.text("point")), 8000));
        text(app, "Transaction through Realcom");
        text(app, "-20");
    }

    @Test
    public void returningAfterPagingShowsTheFirstPageAgain() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        // i runs from 10 to 21, giving twelve rows for user 1 dated 10 to 21 February 2024, each
        // worth 5 points.
        for (int i = 10; i < 22; i++) {
            Backend.store().table("point").add(Backend.map("point_id", String.valueOf(i), "user_id", "1", "user_role", "0",
                    "point_type", "feed", "point_amount", "5", "point_createddate", "2024-02-" + i + " 08:00:00"));
        }
        // Built directly rather than through the drawer, so the test holds the controller and can
        // drive lifecycle steps itself.
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class).setup();
        RecyclerView list = reward.get().findViewById(R.id.recyclerViewHistory);
        // All of the first page fits on the screen, so the next page loads at once.
        assertTrue(app.waitFor(() -> laidOut(reward.get().getWindow().getDecorView()) != null
                && list.getAdapter().getItemCount() == 15, 8000));

        // Takes the activity out and back in the order Android uses when the user leaves and
        // returns.
        reward.pause().stop().restart().start().resume();
        // Twenty rounds of settling and layout give the reload time to finish and bind its rows.
        for (int i = 0; i < 20; i++) {
            app.settle(100);
            laidOut(reward.get().getWindow().getDecorView());
        }
        // The first page again (newest first), not the last page fetched before leaving.
        assertTrue(list.getAdapter().getItemCount() >= 10);
        // Row 0 must carry the newest seeded date, which shows that the list restarted from the
        // first page.
        assertEquals("21 February 2024", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.dateSection)).getText().toString());
    }
}
