package com.mellato.realcom.modules.broadcastMessage;

/**
 * One learner a broadcast can go to: id, name, picture name, index letter, and the room and chat
 * id of the consultation with them.
 */
public class BroadcastMessageSelectStudentModel {

    private String id, name, avatar, index, room, chatId;

    public BroadcastMessageSelectStudentModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
