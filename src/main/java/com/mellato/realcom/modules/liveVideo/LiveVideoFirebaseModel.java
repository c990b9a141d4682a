/*
 * Holds one live session as stored in the Firebase Realtime Database. The public fields and the
 * no-argument constructor let the Firebase SDK fill an instance by matching child keys to field
 * names. The viewers count and the price are kept as strings, and status is the only boolean
 * field.
 */
package com.mellato.realcom.modules.liveVideo;

public class LiveVideoFirebaseModel {

    public boolean status;
    public String screenshot, teacherName, teacherPict, teacherEdu, teacherStudy, sessionId, viewers, price, scheduleID;

    public LiveVideoFirebaseModel() {
        // Default constructor required for calls to DataSnapshot.getValue(LiveVideoFirebaseModel.class)
    }

    /**
     * Sets every field at once. The arguments are assigned in the same order as the field
     * declarations.
     */
    public LiveVideoFirebaseModel(boolean status, String screenshot, String teacherName, String teacherPict, String teacherEdu, String teacherStudy, String sessionId, String viewers, String price, String scheduleID) {

        this.status = status;
        this.screenshot = screenshot;
        this.teacherName = teacherName;
        this.teacherPict = teacherPict;
        this.teacherEdu = teacherEdu;
        this.teacherStudy = teacherStudy;
        this.sessionId = sessionId;
        this.viewers = viewers;
        this.price = price;
        this.scheduleID = scheduleID;
    }
}
