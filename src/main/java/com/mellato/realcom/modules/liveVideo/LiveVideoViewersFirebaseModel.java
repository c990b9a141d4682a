/*
 * Viewer entry with public fields and a no-argument constructor, the shape Firebase needs to map a
 * snapshot into an object.
 */
package com.mellato.realcom.modules.liveVideo;

public class LiveVideoViewersFirebaseModel {
    public boolean status;
    public String studentPict;
    public String studentName;

    public LiveVideoViewersFirebaseModel() {
    }

    public LiveVideoViewersFirebaseModel(boolean status, String studentPict, String studentName) {
        this.status = status;
        this.studentPict = studentPict;
        this.studentName = studentName;
    }
}
