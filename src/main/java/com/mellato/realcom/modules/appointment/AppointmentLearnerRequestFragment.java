package com.mellato.realcom.modules.appointment;

/**
 * The learners' appointment requests to the signed-in teacher (the queue pager's "Appointment"
 * tab): accept or reject a waiting one; accepted ones join that day's queue.
 */
public class AppointmentLearnerRequestFragment extends AppointmentListFragment {

    @Override
    protected boolean isTeacherRequests() {
        return true;
    }
}
