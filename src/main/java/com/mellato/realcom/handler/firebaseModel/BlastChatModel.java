/*
 * Holds one chat message for a Firebase Realtime Database write. The full constructor fills it,
 * and the getters expose its values for serialization. The no-argument constructor leaves every
 * field null, so it can be built empty when a record is read back. A message always starts with
 * statChat "0". Its timestamp is a server placeholder that the database replaces with its own time
 * when the message is stored.
 */
package com.mellato.realcom.handler.firebaseModel;

import com.mellato.realcom.network.model.firebase.ReplyMessageModel;
import com.google.firebase.database.ServerValue;

public class BlastChatModel {

    private String name, text, type, typeData, idSender, typeSender, statChat, sectioned, nameSender, date;
    private Object timestamp, sectionedTimestamp;

    private ReplyMessageModel reply;

    /**
     * Firebase needs a public no-argument constructor to create the object before it fills it from
     * a snapshot.
     */
    public BlastChatModel() {
    }

    public BlastChatModel(String name, String nameSender, String text, String date, String type, String typeData, String idSender, String typeSender, String sectioned, ReplyMessageModel reply) {
        // ServerValue.TIMESTAMP is a marker map, not a number; the database server swaps in its
        // epoch milliseconds on write.
        this.timestamp = ServerValue.TIMESTAMP;
        this.name = name;
        this.nameSender = nameSender;
        this.text = text;
        this.date = date;
        this.type = type;
        this.typeData = typeData;
        this.idSender = idSender;
        this.typeSender = typeSender;
        this.sectioned = sectioned;

        // Here "0" means not sectioned, so the string "0" is stored. Any other value gets a server
        // timestamp. A null sectioned throws NullPointerException at this line.
        if(!sectioned.equals("0")){
            this.sectionedTimestamp = ServerValue.TIMESTAMP;
        } else {
            this.sectionedTimestamp = "0";
        }

        // New messages always begin with status "0", whatever the caller passes.
        this.statChat = "0";
        this.reply = reply;
    }

    // Getter
    public String getName() {
        return name;
    }

    public String getNameSender(){
        return nameSender;
    }

    public String getText() {
        return text;
    }

    public String getDate(){
        return date;
    }

    /**
     * Both branches return the field. That is the placeholder map after construction and null
     * after the no-argument constructor.
     */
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

    public ReplyMessageModel getReply() {
        return reply;
    }

    // Setter
    public void setReply(ReplyMessageModel reply){
        this.reply = reply;
    }

}
