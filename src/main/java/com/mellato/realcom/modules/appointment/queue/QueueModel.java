/*
 * Holds one queue day exactly as the server sent it, with every field kept as a string.
 * QueueFragment fills one instance from each object of the queue reply. QueueAdapter shows the
 * date, day name and patient total as text, parses ListSession on every bind, and sends Day as the
 * date when an announcement starts.
 */
package com.mellato.realcom.modules.appointment.queue;

/**
 * Data model for each row of the RecyclerView
 */

public class QueueModel {
    private String DateDay;
    /**
     * Sent unchanged as the "date" parameter of the start-announcement request.
     */
    private String Day;
    private String DateMonth;
    private String TotalPatient;
    /**
     * Raw JSON array text in which each entry has "session", "sess_code" and a "sess_queue" list
     * of queued people.
     */
    private String ListSession;
    private String DateFull;
    private String DayName;
    private String SessCode;

    public String getDateFull() {
        return DateFull;
    }

    public void setDateFull(String dateFull) {
        DateFull = dateFull;
    }

    public String getDateDay() {
        return DateDay;
    }

    public void setDateDay(String dateDay) {
        DateDay = dateDay;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getDateMonth() {
        return DateMonth;
    }

    public void setDateMonth(String dateMonth) {
        DateMonth = dateMonth;
    }

    public String getTotalPatient() {
        return TotalPatient;
    }

    public void setTotalPatient(String totalPatient) {
        TotalPatient = totalPatient;
    }

    public String getListSession() {
        return ListSession;
    }

    public void setListSession(String listSession) {
        ListSession = listSession;
    }

    public String getDayName() {
        return DayName;
    }

    public void setDayName(String dayName) {
        DayName = dayName;
    }

    public String getSessCode() {
        return SessCode;
    }

    public void setSessCode(String sessCode) {
        SessCode = sessCode;
    }
}
