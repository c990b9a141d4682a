package com.mellato.realcom.modules.appointment.queue;

/**
 * Data model for each session row of a queue day
 */

public class QueueListModel {
    /**
     * Session name as the server sends it.
     */
    private String Session;
    /**
     * Display text such as "3 Queue", not a number.
     */
    private String Patient;

    public String getSession() {
        return Session;
    }

    public void setSession(String session) {
        Session = session;
    }

    public String getPatient() {
        return Patient;
    }

    public void setPatient(String patient) {
        Patient = patient;
    }
}
