package com.mellato.realcom.feed;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.feed.FeedTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.modules.profile.EditProfile;
import com.mellato.realcom.modules.profile.FragmentProfile;
import com.mellato.realcom.modules.verification.OTPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/** Job: a learner edits the own profile; the phone number is verified by an SMS code first. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

    private static String sentCode() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAuthStandIn")) {
            if (item.msg.startsWith("Verification code for +6281299998888: ")) return item.msg.substring(item.msg.length() - 6);
        }
        return null;
    }

    @Test
    public void editFormVerifyPhoneAndSave() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        app.click("imgUser");
        app.click("editBtn");
        EditProfile screen = (EditProfile) app.current();
        assertTrue(app.waitFor(() -> "Lina Learner".equals(app.text("name")), 5000));
        // the form loads twice on opening (view, then resume); both answers are in after this
        app.settle(1500);
        assertEquals("S-2024-001", app.text("nimp"));

        // city suggestions come from the server's city list
        AutoCompleteTextView city = (AutoCompleteTextView) app.find("city");
        app.type("city", "JAKARTA");
        assertTrue(app.waitFor(() -> city.getAdapter().getCount() == 2, 5000));

        // the date picker hands its date to the form
        app.click("datepicker");
        fragment(app, FragmentProfile.class).onDateSet(null, 2008, 4, 20);
        assertEquals("20 May 2008", app.text("birthdate"));

        app.type("city", city.getAdapter().getItem(1).toString());

        // a place picked on the map fills the address; the city stays when the map knows none
        app.find("select_location").performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address", "Jl. Pajajaran 10").putExtra("latitude", -6.6).putExtra("longitude", 106.8));
        app.settle(300);
        assertEquals("Jl. Pajajaran 10", app.text("address"));
        assertEquals("JAKARTA PUSAT", app.text("city"));

        app.type("name", " ");
        app.click("submit_profile");
        assertNotNull(((TextInputLayout) app.find("input_layout_name")).getError());
        assertEquals(EditProfile.class, app.current().getClass());
        app.type("name", "Lina Larasati");
        app.type("phone", "081299998888");
        app.click("submit_profile");
        assertTrue(app.current() instanceof OTPActivity);
        assertTrue(app.waitFor(() -> sentCode() != null, 5000));
        app.type("otp", "000000".equals(sentCode()) ? "111111" : "000000");
        assertEquals("The code you entered is incorrect", ShadowToast.getTextOfLatestToast());
        app.type("otp", "");
        app.type("otp", sentCode());
        assertTrue(app.waitFor(() -> "Success edit profile".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // the server keeps the new values: the form shows them when it loads again
        app.back();
        app.click("editBtn");
        assertTrue(app.waitFor(() -> "Lina Larasati".equals(app.text("name")), 5000));
        assertEquals("081299998888", app.text("phone"));
        assertEquals("JAKARTA PUSAT", app.text("city"));
        assertEquals("20 May 2008", app.text("birthdate"));
    }
}
