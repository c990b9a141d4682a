/*
 * One test of the learner's withdraw flow. It checks the amount and password errors, then adds a
 * bank account through the account list and bank picker and selects it. It then submits the
 * request and passes the code step by typing the code read from the log. Finally it checks the
 * withdraw row in the store and the Pending label.
 */
package com.mellato.realcom.pay;

import android.widget.EditText;

import com.mellato.realcom.AppDriver;
import com.mellato.realcom.modules.realpay.withdraw.WithdrawActivity;
import com.mellato.realcom.modules.realpay.withdraw.selectBank.SelectBankActivity;
import com.mellato.realcom.modules.verification.OTPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.pay.Pay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Withdraw: password check, bank accounts listed, added and chosen, the SMS code, the request. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobsTest {

    @Test
    public void addAccountCheckPasswordVerifyAndRequest() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        drawer(app, "realpay");
        app.click("withdrawAction");
        // The selected account loads asynchronously; polling for its number makes sure the form is
        // ready.
        assertTrue(app.waitFor(() -> "1234567890".equals(app.text("selAccNumber")), 8000));

        app.type("amount", "");
        app.type("password", "wrong");
        app.click("submit");
        // With an empty amount the amount check is reported first, even though the password is
        // also wrong.
        assertEquals("Please enter a valid amount", toast());
        app.type("amount", "20000");
        app.click("submit");
        assertEquals("Your password is wrong", toast());

        app.click("selectBankAccount");
        text(app, "1234567890");
        app.click("addMore");
        app.click("accountBank");
        assertTrue(app.current() instanceof SelectBankActivity);
        tap(app, "Bank Mandiri");
        assertEquals("Bank Mandiri", app.text("accountBank"));
        app.type("accountName", "Lina Learner");
        // A number containing a dash must set an error on the field and not save the account.
        app.type("accountNumber", "98-76");
        app.click("accountSubmit");
        assertNotNull(((EditText) app.find("accountNumber")).getError());
        app.type("accountNumber", "9876543210");
        app.click("accountSubmit");
        // The new account shows in the list; tapping it returns to the withdraw screen with that
        // account selected.
        tap(app, "9876543210");
        assertTrue(app.current() instanceof WithdrawActivity);
        assertEquals("9876543210", app.text("selAccNumber"));

        app.type("amount", "20000");
        app.type("password", "learner123");
        app.click("submit");
        app.click("realpaynow_submit");
        assertTrue(app.current() instanceof OTPActivity);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuthStandIn");
        // The code is the last six characters of the newest message logged under this tag; after
        // it is typed, the settle gives the screen time to verify it and send the request.
        String sent = logs.get(logs.size() - 1).msg;
        app.type("otp", sent.substring(sent.length() - 6));
        app.settle(1500);
        assertEquals("Successfully requesting withdraw", toast());
        Map<String, Object> request = rows("rtran", "rtran_type", "withdraw").get(0);
        assertEquals("20000", request.get("rtran_price"));
        // A withdraw status of "0" and the Pending label mean that the request has been stored but
        // not yet processed.
        assertEquals("0", request.get("rtran_withdraw_status"));
        text(app, "Pending");
    }
}
