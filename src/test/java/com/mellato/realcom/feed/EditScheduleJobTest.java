/*
 * Drives the schedule editor end to end under Robolectric. A signed-in teacher opens it from the
 * profile form's options menu and checks the slots loaded from the backend. The teacher then
 * toggles slots, sets one slot's times through the time-range dialog and submits. Reopening the
 * editor confirms the saved values come back. The private pickers helper walks the dialog's view
 * tree to reach its TimePickers, which the test sets directly.
 */
package com.mellato.realcom.feed;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.feed.FeedTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.mellato.realcom.AppDriver;
import com.mellato.realcom.R;
import com.mellato.realcom.modules.profile.EditSchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job: a teacher sets the weekly schedule, from the profile form's menu. */
@RunWith(RobolectricTestRunner.class)
public class EditScheduleJobTest {

    /**
     * Depth-first in child order, so pickers are added in layout order; the test relies on index 0
     * being the start time and index 1 the end time.
     */
    private static void pickers(View view, List<TimePicker> found) {
        if (view instanceof TimePicker) found.add((TimePicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pickers(((ViewGroup) view).getChildAt(i), found);
        }
    }


    @Test
    public void setSlotsAndSave() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        app.click("imgUser");
        app.click("editBtn");
        shadowOf(app.current()).clickMenuItem(R.id.action_schedule);
        app.settle(500);
        assertTrue(app.current() instanceof EditSchedule);
        assertTrue(app.waitFor(() -> "08:00 - 10:00".equals(app.text("monTv_1")), 5000));
        assertEquals("OFF", app.text("monTv_3"));

        // an OFF slot has no time to pick
        app.click("monTv_3");
        // Tapping an OFF slot adds no fragment, so no time dialog is shown for it.
        assertEquals(0, ((EditSchedule) app.current()).getSupportFragmentManager().getFragments().size());

        // Checking the box turns the slot on with an empty 00:00 - 00:00 range, after which a tap
        // does open the picker.
        app.click("monCb_3");
        assertEquals("00:00 - 00:00", app.text("monTv_3"));
        app.click("monTv_3");
        List<TimePicker> times = new ArrayList<>();
        pickers(ShadowDialog.getLatestDialog().getWindow().getDecorView(), times);
        // Start 16:00 and end 17:30 set on the two pickers must show as 16:00 - 17:30 once the
        // dialog is confirmed.
        times.get(0).setCurrentHour(16);
        times.get(0).setCurrentMinute(0);
        times.get(1).setCurrentHour(17);
        times.get(1).setCurrentMinute(30);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("16:00 - 17:30", app.text("monTv_3"));
        // Unchecking slot 1, which held 08:00 - 10:00, turns it OFF again.
        app.click("monCb_1");
        assertEquals("OFF", app.text("monTv_1"));

        // Submit first asks for confirmation; only the positive button sends the schedule.
        shadowOf(app.current()).clickMenuItem(R.id.submit);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.waitFor(() -> "Saved successfully".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // opened again, the schedule comes back from the server
        app.back();
        shadowOf(app.current()).clickMenuItem(R.id.action_schedule);
        app.settle(500);
        assertTrue(app.waitFor(() -> "16:00 - 17:30".equals(app.text("monTv_3")), 5000));
        assertTrue(((CheckBox) app.find("monCb_3")).isChecked());
        assertEquals("OFF", app.text("monTv_1"));
        // Slot 2 was never touched, so the value it had from the server must survive the save
        // unchanged.
        assertEquals("13:00 - 15:00", app.text("monTv_2"));
    }
}
