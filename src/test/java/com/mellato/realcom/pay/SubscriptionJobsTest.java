/*
 * Tests of subscriptions. The learner test inserts a paid monthly subscription that started 25
 * days ago. From the subscriptions screen it renews that plan with the balance, tries a semester
 * plan the remaining balance cannot cover, and stops the subscription, checking toasts and rtran
 * rows along the way. The teacher test adds, edits and deletes a price plan through
 * TeacherSubscriptionUpdateActivity and checks the tsprice table after each step.
 */
package com.mellato.realcom.pay;

import android.content.DialogInterface;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.R;
import com.mellato.realcom.modules.realpay.history.PaymentDetailActivity;
import com.mellato.realcom.modules.realpay.subscription.TeacherPriceListActivity;
import com.mellato.realcom.modules.realpay.subscription.teacher.TeacherSubscriptionUpdateActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.pay.Pay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A learner's subscriptions (list, other plans, renew, stop); a teacher's subscription prices. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {

    @Test
    public void learnerRenewsBuysAnotherPlanAndStops() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        // A monthly subscription paid 25 days ago: due for renewal.
        Calendar start = Calendar.getInstance();
        // Stepping back 25 days puts subs_start near the end of a one-month term; only the date
        // part is stored.
        start.add(Calendar.DAY_OF_MONTH, -25);
        // A null rtran_id lets insert assign the key; the status "00" marks the row as paid, the
        // same value the renewal is counted by below.
        Map<String, Object> bought = new LinkedHashMap<>(Backend.map("rtran_id", null, "rtran_code", "PY0000009", "user_id", "1",
                "user_role", "0", "rtran_employee_id", "2", "rtran_type", "monteacher", "rtran_price", "50000",
                "rtran_admin_fee", "0", "rtran_payment_status", "00", "rtran_createddate", "2024-01-11 10:00:00",
                "rpadi_channel", "Virtual Account", "tsprice_id", "1",
                "subs_start", new SimpleDateFormat("yyyy-MM-dd").format(start.getTime())));
        Backend.store().insert("rtran", "rtran_id", bought);

        drawer(app, "realpay");
        app.click("subsAction");
        text(app, "Toni Teacher");
        text(app, "'Monthly Mathematics' subscription for 1 month");

        app.click("renewAction");
        // Choice 0 of the payment dialog pays from the balance.
        choose(app, 0);
        app.click("realpaynow_submit");
        assertTrue(app.waitFor(() -> app.current() instanceof PaymentDetailActivity, 8000));
        // Two paid monteacher rows: the seeded one and the renewal just made.
        assertEquals(2, rows("rtran", "rtran_type", "monteacher", "rtran_payment_status", "00").size());
        app.back();

        app.click("otherMonthAction");
        assertTrue(app.current() instanceof TeacherPriceListActivity);
        tap(app, "'Semester Mathematics' for 6 months");
        choose(app, 0);
        app.click("realpaynow_submit");
        // The semester plan costs more than the balance left after the renewal, so the payment is
        // refused and the toast reports that balance.
        assertEquals("Your current balance is Rp47.500", toast());
        app.back();

        app.click("stopAction");
        // Confirms the stop dialog; afterwards the list is empty and its empty text shows.
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Subscription to Toni Teacher successfully stopped", toast());
        assertTrue(app.waitFor(() -> app.find("emptyText").isShown(), 8000));
    }

    @Test
    public void teacherSetsEditsAndDeletesAPrice() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        drawer(app, "realpay");
        app.click("subsAction");
        app.click("myPriceAction");
        assertTrue(app.current() instanceof TeacherPriceListActivity);
        text(app, "'Semester Mathematics' for 6 months");

        app.click("addAction");
        assertTrue(app.current() instanceof TeacherSubscriptionUpdateActivity);
        app.type("month", "2");
        app.type("price", "75000");
        app.click("submit");
        // Submitting without a name must put an error on the name's input layout rather than save.
        assertNotNull(((TextInputLayout) app.find("inputLayoutName")).getError());
        app.type("name", "Weekly Drill");
        app.type("desc", "Two months of drills");
        app.click("submit");
        // Every save asks for confirmation; the positive button carries it out.
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success add subscription", toast());
        // Saved plans are listed as "'name' for N months", and tapping one opens it for editing.
        tap(app, "'Weekly Drill' for 2 months");

        app.type("price", "80000");
        app.click("submit");
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The stored price is the string "80000", so the edit changed the existing row.
        assertEquals("80000", rows("tsprice", "tsprice_name", "Weekly Drill").get(0).get("tsprice_price"));

        tap(app, "'Weekly Drill' for 2 months");
        // Delete is an options menu item on the edit screen, clicked through the activity's
        // shadow.
        shadowOf(app.current()).clickMenuItem(R.id.delete);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success delete subscription", toast());
        assertTrue(rows("tsprice", "tsprice_name", "Weekly Drill").isEmpty());
    }
}
