/*
 * Holds a chat message for Firebase with the same string fields as the consultation model but no
 * timestamp. Any write time must come from the date string. statChat always starts at "0", and the
 * id argument is ignored.
 */
package com.mellato.realcom.handler.firebaseModel;

public class GlobalChatModel {
    private String name, text, type, statChat, sectioned, date, typeData;

    public GlobalChatModel() {
    }

    public GlobalChatModel(String id, String name, String text, String date, String type, String typeData, String sectioned) {
        this.name = name;
        this.text = text;
        this.date = date;
        this.type = type;
        this.typeData = typeData;
        this.sectioned = sectioned;
        // Always "0" on creation; no setter exists to change it here.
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
