/*
 * Runs the appointment flow from both sides: the learner requests a session with a teacher, and
 * the teacher accepts it, starts an announcement for a booked session and the learner finds it.
 * Each test signs in through AppDriver and uses the Pay helpers for taps, toasts and store rows.
 * The teacher tests insert their bookings straight into Backend.store() rather than depending on
 * the learner test. The last test checks that each queue row's menu announces its own date and
 * session after rows are rebound.
 */
package com.mellato.realcom.pay;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.modules.appointment.AppointmentAddActivity;
import com.mellato.realcom.modules.appointment.AppointmentDetailActivity;
import com.mellato.realcom.modules.userTimeline.TeacherTimelineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.pay.Pay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Appointments: a learner asks a teacher for one; the teacher accepts it, sees the day's queue and starts its announcement. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {

    /**
     * Checks validation in order (no date, then no session after the day is picked again), then a
     * successful request whose note lands in the first booking row.
     */
    @Test
    public void learnerAsksForAnAppointment() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        tap(app, "Toni Teacher");
        assertTrue(app.current() instanceof TeacherTimelineActivity);
        app.click("bookingBtn");
        assertTrue(app.current() instanceof AppointmentAddActivity);
        app.click("submit");
        assertEquals("Please choose a date", toast());

        Calendar day = Calendar.getInstance();
        // Tomorrow, so the picked date lies after today.
        day.add(Calendar.DAY_OF_MONTH, 1);
        app.click("date");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH goes in unchanged, since DatePickerDialog also counts months from 0.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(800);
        ((RadioButton) text(app, "Session 1 (08:00 - 10:00)")).setChecked(true);
        // The day picked again lists its sessions anew, none chosen.
        app.click("date");
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(800);
        app.click("submit");
        // The earlier radio choice was dropped when the date was picked again.
        assertEquals("Please choose a session", toast());
        ((RadioButton) text(app, "Session 1 (08:00 - 10:00)")).setChecked(true);
        app.type("note", "Linear equations");
        app.click("submit");
        assertEquals("Appointment requested", toast());
        assertEquals("Linear equations", rows("booking").get(0).get("booking_note"));

        app.back();
        drawer(app, "nav_booking");
        // Called only for its lookup: the request shows as waiting.
        text(app, "Waiting for confirmation");
        // A detail closed before its answer arrives (the server held meanwhile): the answer is dropped with the screen.
        synchronized (Backend.store()) {
            tap(app, "Waiting for confirmation");
            assertTrue(app.current() instanceof AppointmentDetailActivity);
            app.back();
        }
        app.settle(1000);
    }

    @Test
    public void teacherAcceptsAndStartsTheSessionAnnouncement() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // Asked for by the learner (learnerAsksForAnAppointment).
        Backend.store().insert("booking", "booking_id", new LinkedHashMap<>(Backend.map("booking_id", null, "member_id", "1",
                "employee_id", "2", "booking_date", date, "sess_code", "1", "session", "Session 1", "booking_time", "08:00 - 10:00",
                "booking_note", "Linear equations", "booking_status", "0", "booking_queue", "", "booking_createddate", date + " 07:00:00")));

        // The seeded booking has status "0" and an empty queue.
        drawer(app, "nav_queue");
        ((TabLayout) app.find("tabs")).getTabAt(1).select();
        // Tab 1 lists the requests; tab 0, selected next, the queue.
        app.settle(800);
        text(app, "Linear equations");
        tap(app, "Accept");
        // Accepting gives queue number 1, the first for that day.
        text(app, "Accepted, queue 1");

        ((TabLayout) app.find("tabs")).getTabAt(0).select();
        app.settle(800);
        // A pull on the queue list reloads it so the booking just accepted appears.
        pullToRefresh(app, text(app, "Your queues appear here"));
        ((android.view.View) text(app, "1 Basic Member").getParent()).findViewById(com.mellato.realcom.R.id.more_menu).performClick();
        app.settle(500);
        popup(app, "Start Announcement");
        choose(app, 0);
        // The last blast row is the announcement just started, dated the booking day.
        assertEquals(date, rows("blast").get(rows("blast").size() - 1).get("blast_date"));
        assertEquals("AnnouncementChat", app.current().getClass().getSimpleName());

        // The learner accepted in that session finds its announcement.
        app = AppDriver.switchUser(LEARNER, LEARNER_PW);
        drawer(app, "nav_pm");
        text(app, date + " · Session 1");
    }

    /**
     * Two accepted bookings are seeded, tomorrow in session 1 and the day after in session 2; row
     * 1's menu still has to announce session 2 on days[1] after row 0 is rebound.
     */
    @Test
    public void eachQueueRowAnnouncesItsOwnSession() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        String[] days = new String[2];
        for (int n = 0; n < 2; n++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, n + 1);
            days[n] = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            Backend.store().insert("booking", "booking_id", new LinkedHashMap<>(Backend.map("booking_id", null, "member_id", "1",
                    "employee_id", "2", "booking_date", days[n], "sess_code", String.valueOf(n + 1), "session", "Session " + (n + 1),
                    "booking_time", n == 0 ? "08:00 - 10:00" : "13:00 - 15:00", "booking_note", "", "booking_status", "1",
                    "booking_queue", "1", "booking_createddate", days[0] + " 07:00:00")));
        }
        drawer(app, "nav_queue");
        View row = text(app, "Session 2");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The list is reached by climbing from the "Session 2" text to the row whose parent is the
        // RecyclerView.
        RecyclerView list = (RecyclerView) row.getParent();
        // The first row is bound again, as when it scrolls back into view.
        list.getAdapter().notifyItemChanged(0);
        app.settle(300);
        laidOut(app.root());
        // Position 1 is the Session 2 row.
        list.getLayoutManager().findViewByPosition(1).findViewById(com.mellato.realcom.R.id.more_menu).performClick();
        app.settle(300);
        popup(app, "Start Announcement");
        choose(app, 0);
        Map<String, Object> blast = rows("blast").get(rows("blast").size() - 1);
        assertEquals(days[1], blast.get("blast_date"));
        assertEquals("Session 2", blast.get("blast_session"));
    }
}
