/*
 * Holds one group chat message in the shape Firebase Realtime Database maps to and from JSON, with
 * the sender's id, name and type alongside the text. The full constructor stamps the message with
 * a server-filled time and decides the section time from the sectioned flag. The empty constructor
 * and the accessors let the database build and read instances.
 */
package com.mellato.realcom.modules.consultation.GroupChat;

import com.mellato.realcom.network.model.firebase.ReplyMessageModel;
import com.google.firebase.database.ServerValue;

public class GroupChatBubbleModel {

    private String room,name, nameSender, text, date, type, typeData, statChat, idSender, typeSender, sectioned, parseDate;
    /**
     * Both fields are Object because each holds either a server placeholder map or a plain value.
     */
    private Object timestamp, sectionedTimestamp;
    private ReplyMessageModel reply;

    public GroupChatBubbleModel() {

    }

    public GroupChatBubbleModel(String name, String nameSender, String text, String timestamp, String type, String typeData, String idSender, String typeSender, String sectioned) {
        // ServerValue.TIMESTAMP is replaced by the database with its own epoch milliseconds when
        // the message is written.
        this.timestamp = ServerValue.TIMESTAMP;
        this.name = name;
        this.nameSender = nameSender;
        this.text = text;
        // The string argument named timestamp fills date and not the timestamp field.
        this.date = timestamp;
        this.type = type;
        this.typeData = typeData;
        this.idSender = idSender;
        this.typeSender = typeSender;
        this.sectioned = sectioned;
        // sectioned must not be null, since equals is called on it. For example, "1" gets a server
        // time as the section time, while "0" stores the string "0".
        if (!sectioned.equals("0")) {
            this.sectionedTimestamp = ServerValue.TIMESTAMP;
        } else {
            this.sectionedTimestamp = "0";
        }
    }

    public String getName() {
        return name;
    }

    public String getNameSender() {
        return nameSender;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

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

    public String getIdSender() {
        return idSender;
    }

    public String getTypeSender() {
        return typeSender;
    }

    public String getStatChat() {
        return statChat;
    }

    public String getSectioned() {
        return sectioned;
    }

    /**
     * This returns the placeholder, a stored number, or "0", depending on how the message was
     * built or read.
     */
    public Object getSectionedTimestamp() {
        return sectionedTimestamp;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getParseDate() {
        return parseDate;
    }

    public void setParseDate(String parseDate) {
        this.parseDate = parseDate;
    }

    public ReplyMessageModel getReply() {
        return reply;
    }

    public void setReply(ReplyMessageModel reply) {
        this.reply = reply;
    }
}
