/*
 * Holds one chat message in the shape Firebase Realtime Database maps to and from JSON: the empty
 * constructor and the getters and setters let the database build and read it. The full constructor
 * is used when sending and stamps the message with a server-filled time. Room, parse date and
 * reply can be set afterwards.
 */
package com.mellato.realcom.modules.consultation.Chat;

import com.mellato.realcom.network.model.firebase.ReplyMessageModel;
import com.google.firebase.database.ServerValue;

public class ChatBubbleModel {

    private String room, name, text, date, type, typeData, statChat, sectioned, parseDate;
    private Object timestamp;
    private ReplyMessageModel reply;

    public ChatBubbleModel() {

    }

    public ChatBubbleModel(String room, String name, String text, String timestamp, String type, String typeData, String sectioned, ReplyMessageModel reply) {
        // ServerValue.TIMESTAMP is a placeholder that the database replaces with its own epoch
        // milliseconds on write, so the field is typed Object.
        this.timestamp = ServerValue.TIMESTAMP;
        this.name = name;
        this.text = text;
        // The string argument named timestamp fills date and not the timestamp field.
        this.date = timestamp;
        this.type = type;
        this.typeData = typeData;
        this.sectioned = sectioned;
        this.reply = reply;
        // Every newly built message starts with chat status "0".
        this.statChat = "0";
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    /**
     * Before a write this returns the placeholder map; after a read it returns the stored number.
     */
    public Object getTimestamp() {
        if (timestamp != null) {
            return timestamp;
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getTypeData() {
        return typeData;
    }

    public String getStatChat() {
        return statChat;
    }

    public String getSectioned() {
        return sectioned;
    }

    public void setStatChat(String statChat) {
        this.statChat = statChat;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public ReplyMessageModel getReply() {
        return reply;
    }

    public void setReply(ReplyMessageModel reply) {
        this.reply = reply;
    }

    public String getParseDate() {
        return parseDate;
    }

    public void setParseDate(String parseDate) {
        this.parseDate = parseDate;
    }
}
