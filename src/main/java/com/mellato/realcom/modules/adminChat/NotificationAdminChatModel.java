package com.mellato.realcom.modules.adminChat;

/**
 * A notification for the admin panel, pushed to cloud/notifications for every message a user
 * writes to the admin; the public no-arg constructor and getters let the database map it.
 */
public class NotificationAdminChatModel {

    private String message, name, room, senderId, status;

    public NotificationAdminChatModel() {

    }

    public NotificationAdminChatModel(String message, String name, String room, String senderId, String status) {
        this.message = message;
        this.name = name;
        this.room = room;
        this.senderId = senderId;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getRoom() {
        return room;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getStatus() {
        return status;
    }
}
