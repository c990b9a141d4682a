/*
 * Holds a video-call notification record for Firebase. It has the notification fields plus sender
 * name, person, session id and status. Each public field name becomes the database key verbatim.
 * The constructor copies its arguments one for one, so their order matters.
 */
package com.mellato.realcom.handler.firebaseModel;

public class VideoCallModel {
    public String notif_usertype, notif_lastupdate, notif_type_id, notif_title, notif_userid,
            notif_sendertype, notif_sendername, notif_senderid, notif_thumbnail,
            notif_message, notif_type, notif_person, notif_sessionId, notif_status;

    public VideoCallModel() {
    }

    /**
     * Fourteen String parameters in a fixed order; swapping two compiles silently, so keep it
     * matched with callers.
     */
    public VideoCallModel(String notif_usertype, String notif_lastupdate, String notif_type_id, String notif_title,
                          String notif_userid, String notif_sendertype, String notif_sendername, String notif_senderid,
                          String notif_thumbnail, String notif_message, String notif_type, String notif_person,
                          String notif_sessionId, String notif_status) {
        this.notif_usertype = notif_usertype;
        this.notif_lastupdate = notif_lastupdate;
        this.notif_type_id = notif_type_id;
        this.notif_title = notif_title;
        this.notif_userid = notif_userid;
        this.notif_sendertype = notif_sendertype;
        this.notif_sendername = notif_sendername;
        this.notif_senderid = notif_senderid;
        this.notif_thumbnail = notif_thumbnail;
        this.notif_message = notif_message;
        this.notif_type = notif_type;
        this.notif_person = notif_person;
        this.notif_sessionId = notif_sessionId;
        this.notif_status = notif_status;
    }
}
