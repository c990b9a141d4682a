/*
 * Holds a consultation chat message written to Firebase. The constructor stamps a server-time
 * placeholder and sets statChat to "0". The id argument is not stored. The getters are what
 * Firebase serializes, so only name, text, date, type, typeData, sectioned, statChat and timestamp
 * are written.
 */
package com.mellato.realcom.handler.firebaseModel;

import com.google.firebase.database.ServerValue;

public class ConsultationChatModel {
    private String name, text, type, statChat, sectioned, date, typeData;
    private Object timestamp;

    public ConsultationChatModel() {
    }

    public ConsultationChatModel(String id, String name, String text, String date, String type, String typeData, String sectioned) {
        // Resolved by the database server to epoch milliseconds when written.
        this.timestamp = ServerValue.TIMESTAMP;
        this.name = name;
        this.text = text;
        this.date = date;
        this.type = type;
        this.typeData = typeData;
        this.sectioned = sectioned;
        // A fresh message always has status "0".
        this.statChat = "0";
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getDate(){
        return date;
    }

    public Object getTimestamp(){
        if(timestamp!=null){
            return timestamp;
        } else {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public String getTypeData(){
        return typeData;
    }

    public String getStatChat() {
        return statChat;
    }

    public String getSectioned(){
        return sectioned;
    }
}
