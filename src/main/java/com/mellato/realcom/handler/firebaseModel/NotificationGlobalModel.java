/*
 * Holds a notification record in which every field is a public String. Firebase maps each field by
 * its exact name, such as notif_type_id, to a database key. Renaming a field changes the stored
 * key.
 */
package com.mellato.realcom.handler.firebaseModel;

public class NotificationGlobalModel {

    public String notif_message, notif_senderid, notif_sendertype, notif_status, notif_thumbnail, notif_title, notif_type, notif_type_id, notif_userid, notif_usertype, notif_lastupdate;

    /**
     * Used by Firebase to create an instance before it assigns fields from a snapshot.
     */
    public NotificationGlobalModel() {
    }

    /**
     * Arguments are copied in the same order as the field declaration; the caller must keep this
     * order, since every parameter is a String.
     */
    public NotificationGlobalModel(String notif_message, String notif_senderid, String notif_sendertype, String notif_status, String notif_thumbnail, String notif_title, String notif_type, String notif_type_id, String notif_userid, String notif_usertype, String notif_lastupdate) {
        this.notif_message = notif_message;
        this.notif_senderid = notif_senderid;
        this.notif_sendertype = notif_sendertype;
        this.notif_status = notif_status;
        this.notif_thumbnail = notif_thumbnail;
        this.notif_title = notif_title;
        this.notif_type = notif_type;
        this.notif_type_id = notif_type_id;
        this.notif_userid = notif_userid;
        this.notif_usertype = notif_usertype;
        this.notif_lastupdate = notif_lastupdate;
    }
}
