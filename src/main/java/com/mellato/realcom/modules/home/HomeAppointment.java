package com.mellato.realcom.modules.home;

import com.mellato.realcom.modules.appointment.AppointmentListFragment;

/**
 * The learner's feed tab "Appointment": the appointments from today on.
 */
public class HomeAppointment extends AppointmentListFragment {

    @Override
    protected boolean isUpcomingOnly() {
        return true;
    }
}
