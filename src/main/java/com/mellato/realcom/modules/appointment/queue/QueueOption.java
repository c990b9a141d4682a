/*
 * Holds a session label and its code as final fields; QueueAdapter builds them from "label%code"
 * strings for the choice dialogs.
 */
package com.mellato.realcom.modules.appointment.queue;

public class QueueOption {
    public final String session;
    public final String sesscode;


    public QueueOption(String session, String sesscode) {
        this.session = session;
        this.sesscode = sesscode;
    }



    @Override
    public String toString() {
        return "LovelyDialogOption{" +
                "description='" + session + '\'' +
                ", amount='" + "" + '\'' +
                '}';
    }
}
