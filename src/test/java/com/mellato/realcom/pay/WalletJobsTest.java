/*
 * Tests of the learner's wallet screen, opened from the drawer. wallet() signs in, opens the
 * wallet and waits for the "Deposit" label, so each test starts on a loaded screen. The tests
 * cover top-up checks and a pending gateway deposit, and paying a donation from the balance or
 * through the gateway and then paying the pending one from the balance. A last test checks that a
 * pending row whose deadline is still ahead is not shown as expired. Some tests put new values
 * into rows fetched with rows() and then return to a screen to check that the app shows them.
 */
package com.mellato.realcom.pay;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.mellato.realcom.AppDriver;
import com.mellato.realcom.handler.webView.PadiPayWebActivity;
import com.mellato.realcom.modules.realpay.history.PaymentDetailActivity;
import com.mellato.realcom.modules.realpay.howToPay.HowToPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.pay.Pay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance and history, a transaction's detail, top-up, paying with the balance or the gateway. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private static AppDriver wallet() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        drawer(app, "realpay");
        // Waiting for this label makes sure the wallet has loaded before any click.
        text(app, "Deposit");
        return app;
    }

    @Test
    public void balanceHistoryAndDetail() {
        AppDriver app = wallet();
        // The starting balance shows as 100.000, with a dot as the thousands separator.
        assertEquals("100.000", app.text("balance"));
        text(app, "Success");
        tap(app, "DP0000001");
        assertTrue(app.current() instanceof PaymentDetailActivity);
        text(app, "Paid");
        text(app, "bank transfer");
    }

    @Test
    public void topUpOpensTheGatewayAndStaysPending() {
        AppDriver app = wallet();
        app.click("depositAction");
        // With no amount chosen, submit gives the minimum-amount toast; an emptied custom amount
        // gives "Invalid amount" instead.
        app.click("submit");
        assertEquals("Minimum transaction is Rp. 10.000", toast());
        app.click("otherAmount");
        app.type("amount", "");
        app.click("submit");
        assertEquals("Invalid amount", toast());

        // The a50 preset gives the 50000 that the deposit row and the gateway request are then
        // checked for.
        app.click("a50");
        app.click("submit");
        assertTrue(app.waitFor(() -> app.current() instanceof PadiPayWebActivity, 8000));
        List<Map<String, Object>> deposits = rows("rtran", "rtran_type", "deposit", "rtran_price", "50000");
        // "03" marks the deposit as pending on the gateway, which is why the balance still reads
        // 100.000 after going back.
        assertEquals("03", deposits.get(0).get("rtran_payment_status"));
        assertEquals("50000", rows("gateway_request", "invoiceCode", deposits.get(0).get("rtran_code")).get(0).get("amount"));

        app.back();
        text(app, "Pending");
        assertEquals("100.000", app.text("balance"));

        // The gateway reports the channel the user picked there (it never reports a payment).
        deposits.get(0).put("rpadi_channel", "Virtual Account");
        // A channel and a deadline one minute ahead put the detail in its waiting state, with a
        // payment code and a countdown.
        deposits.get(0).put("rpadi_end_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60_000)));
        drawer(app, "realpay");
        tap(app, String.valueOf(deposits.get(0).get("rtran_code")));
        text(app, "Waiting Payment");
        app.click("copy");
        ClipboardManager clipboard = (ClipboardManager) app.current().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must place the row's rpadi_code_ref on the clipboard.
        assertEquals(deposits.get(0).get("rpadi_code_ref"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        app.click("howToPay");
        assertTrue(app.current() instanceof HowToPayActivity);
        text(app, "Bank transfer");

        // Paid meanwhile: back on the detail, the pending parts go and the old countdown does not expire it.
        deposits.get(0).put("rtran_payment_status", "00");
        // Returning to the detail must show the row, now "00", as paid and hide the copy button.
        app.back();
        text(app, "Paid");
        assertFalse(app.find("copy").isShown());
        // Advancing the main looper two minutes passes the one-minute deadline; the detail must
        // still say Paid, so the countdown started while the deposit was pending changes nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        text(app, "Paid");
    }

    @Test
    public void payWithBalanceOrGatewayAndResume() {
        AppDriver app = wallet();
        app.click("infaqAction");
        app.type("amount", "20000");
        app.click("submit");
        choose(app, 0);
        // Paying from the balance adds a 2.500 fee: 20.000 plus 2.500 is 22.500, and 100.000 minus
        // 22.500 leaves the 77.500 checked below.
        assertEquals("Rp2.500", app.text("realpaynow_admin_fee"));
        assertEquals("Rp22.500", app.text("realpaynow_total"));
        app.click("realpaynow_submit");
        assertTrue(app.waitFor(() -> app.current() instanceof PaymentDetailActivity, 8000));
        text(app, "Paid");
        app.back();
        assertTrue(app.waitFor(() -> "77.500".equals(app.text("balance")), 8000));

        app.click("infaqAction");
        app.type("amount", "90000");
        app.click("submit");
        choose(app, 0);
        app.click("realpaynow_submit");
        // 90.000 plus the fee is more than 77.500, so the payment is refused with the balance in
        // the toast and the form stays open for a new amount.
        assertEquals("Your current balance is Rp77.500", toast());

        app.type("amount", "30000");
        app.click("submit");
        // Choice 1 pays through the gateway; the total is 30.000 plus the 2.500 fee, and that
        // 32500 is what the gateway request must carry.
        choose(app, 1);
        assertEquals("Rp32.500", app.text("realpaynow_total"));
        app.click("realpaynow_submit");
        assertTrue(app.waitFor(() -> app.current() instanceof PadiPayWebActivity, 8000));
        // The pending donation row is kept so its status can be checked after it is paid from the
        // balance.
        Map<String, Object> pending = rows("rtran", "rtran_type", "infaq", "rtran_payment_status", "03").get(0);
        assertEquals("32500", rows("gateway_request", "invoiceCode", pending.get("rtran_code")).get(0).get("amount"));

        app.back();
        // Going back from the gateway leaves the payment open; choosing the balance there pays the
        // same row, turning it to "00", and 77.500 minus 32.500 leaves 45.000.
        tap(app, "Select payment");
        choose(app, 0);
        assertEquals("Rp32.500", app.text("realpaynow_total"));
        app.click("realpaynow_submit");
        assertTrue(app.waitFor(() -> app.current() instanceof PaymentDetailActivity, 8000));
        assertEquals("00", pending.get("rtran_payment_status"));
        app.back();
        assertTrue(app.waitFor(() -> "45.000".equals(app.text("balance")), 8000));
    }

    @Test
    public void pendingRowWhoseDeadlineIsAheadIsNotExpired() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The row was made five hours ago but its deadline is 24 hours ahead; it must show as
        // Pending, so the deadline, not the age, decides whether it expires.
        long now = System.currentTimeMillis();
        // Made five hours ago (past the 3-hour fallback); the gateway gave it a deadline tomorrow.
        Backend.store().insert("rtran", "rtran_id", new LinkedHashMap<>(Backend.map("rtran_id", null, "rtran_code", "DP0000007",
                "user_id", "1", "user_role", "0", "rtran_type", "deposit", "rtran_price", "30000", "rtran_admin_fee", "0",
                "rtran_payment_status", "03", "rtran_createddate", f.format(new Date(now - 5 * 3600_000L)),
                "rpadi_channel", "Virtual Account", "rpadi_end_date", f.format(new Date(now + 24 * 3600_000L)))));
        drawer(app, "realpay");
        text(app, "Pending");
        assertFalse(shows(app, "Expired"));
    }
}
