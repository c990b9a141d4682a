/*
 * Robolectric tests drive the app through an AppDriver signed in as a teacher or a learner. The
 * shared Pay helpers open a group's menu and find views, and each test checks the screens and
 * toasts it reaches as well as the rows the app wrote to the Backend store. The teacher test goes
 * through the start screen, signature, time-range dialog and submit, then opens the detail screen,
 * the PDF download and the history. The learner test puts an open attendance row straight into the
 * store before navigating, so the detail screen offers signing. Each step starts from the screen
 * the previous step left, so their order matters.
 */
package com.mellato.realcom.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TimePicker;

import com.mellato.realcom.AppDriver;
import com.mellato.realcom.modules.attendance.AttendanceDetailActivity;
import com.mellato.realcom.modules.attendance.AttendanceStartActivity;
import com.mellato.realcom.modules.attendance.history.AttendanceHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import backend.Backend;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.pay.Pay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Attendance: the teacher starts today's, downloads the PDF and sees the history; a learner signs present. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    /** Draws a stroke on the signature screen and submits it. */
    private static void sign(AppDriver app) {
        // The pad is looked up by id name on the current screen, so sign must only be called while
        // the signature screen is showing.
        View pad = app.find("signatureView");
        // All three events share the down time t and carry later event times (t, t+10, t+20), so
        // they form one gesture: press at (10,10), move to (80,60), lift there.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 60, 0));
        // Gives the pad time to take in the stroke before the submit button reads it.
        app.settle(200);
        app.click("submitBtn");
    }

    @Test
    public void teacherStartsTodaysAttendanceDownloadsThePdfAndSeesTheHistory() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        groupMenu(app, "Mathematics 8A", "Attendance");
        assertTrue(app.current() instanceof AttendanceStartActivity);
        // Submitting before any signature is drawn must be refused with a toast; this checks that
        // check before the real flow starts.
        app.click("submit_btn");
        assertEquals("Please draw your signature", toast());

        app.click("sign_now_btn");
        sign(app);
        app.click("select_time_rl");
        // The range dialog holds both TimePickers in one parent, found through the first
        // TimePicker in the decor view; children 1 and 3 are taken as start and end, which depends
        // on the dialog's child order.
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        android.view.ViewGroup column = (android.view.ViewGroup) find(range.getWindow().getDecorView(), TimePicker.class).getParent();
        TimePicker start = (TimePicker) column.getChildAt(1), end = (TimePicker) column.getChildAt(3);
        // Start is this hour at minute 0 and end is 23:59, so the end is after the start at any
        // hour the test runs; the stored row is later checked for " 23:59:00".
        start.setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        start.setMinute(0);
        end.setHour(23);
        end.setMinute(59);
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(300);
        // A range ending before its start is refused; the chosen one stays.
        app.click("select_time_rl");
        // A new dialog is shown, so the column and pickers must be fetched again rather than
        // reused.
        range = (AlertDialog) ShadowDialog.getLatestDialog();
        column = (android.view.ViewGroup) find(range.getWindow().getDecorView(), TimePicker.class).getParent();
        ((TimePicker) column.getChildAt(1)).setHour(1);
        ((TimePicker) column.getChildAt(3)).setHour(0);
        // Confirming 01:00 to 00:00 must be refused; the end-date check below proves the earlier
        // 23:59 range survived.
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(300);
        app.type("note_et", "Chapter 3");
        app.click("submit_btn");
        // Confirms the submit dialog; without this nothing is stored and the toast check fails.
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Today attendance started", toast());
        // The store holds a single attendance row at this point, the one just created, so index 0
        // is safe.
        assertEquals("Chapter 3", rows("attendance").get(0).get("attd_note"));
        assertTrue(String.valueOf(rows("attendance").get(0).get("attd_end_date")).endsWith(" 23:59:00"));

        app.click("more_menu");
        popup(app, "Attendance");
        assertTrue(app.current() instanceof AttendanceDetailActivity);
        text(app, "Lina Learner");
        app.click("download_as_pdf_btn");
        // The PDF is produced asynchronously, so the test polls the backend for the uploaded file
        // for up to 8000 ms; an IOException counts as not there yet rather than as a failure.
        assertTrue(app.waitFor(() -> {
            try {
                return Backend.upload("https://api2.portal.example/assets/attendances_pdf/attendance_1.pdf") != null;
            } catch (java.io.IOException e) {
                return false;
            }
        }, 8000));
        // Returns to the group chat so its more menu can be opened again.
        app.back();

        app.click("more_menu");
        popup(app, "Attendance History");
        assertTrue(app.current() instanceof AttendanceHistoryActivity);
        // The history row label joins the present count (0, since nobody signed) with the note, so
        // tapping it also checks the saved note.
        tap(app, "0 present. Chapter 3");
        assertTrue(app.current() instanceof AttendanceDetailActivity);
        text(app, "Chapter 3");
    }

    @Test
    public void learnerSignsPresent() {
        AppDriver app = signIn(LEARNER, LEARNER_PW);
        // Started by the teacher an hour ago, open until the end of the day.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Start is one second before now and end is 23:59:59 today, so the attendance is open when
        // the learner arrives; the null attd_id lets insert assign the key.
        Date now = new Date();
        Backend.store().insert("attendance", "attd_id", new java.util.LinkedHashMap<>(Backend.map("attd_id", null,
                "attd_group_id", "1", "attd_employee_id", "2", "attd_start_date", f.format(new Date(now.getTime() - 1000)),
                "attd_end_date", new SimpleDateFormat("yyyy-MM-dd").format(now) + " 23:59:59", "attd_note", "Chapter 3",
                "attd_module", "-", "attd_module_key", "-", "attd_signature", "attd_1.png", "attd_nip", "NIP-1985-002")));

        // With an open attendance for the group, the Attendance item leads to the detail screen
        // instead of the start screen.
        groupMenu(app, "Mathematics 8A", "Attendance");
        assertTrue(app.current() instanceof AttendanceDetailActivity);
        app.click("sign");
        sign(app);
        // Confirms the signature; member 1's sign row must then hold a sign time and the student
        // number the app copied in.
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(rows("attendance_sign", "member_id", "1").get(0).get("sign_time"));
        assertEquals("S-2024-001", rows("attendance_sign", "member_id", "1").get(0).get("nim"));
    }
}
