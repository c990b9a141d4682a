/*
 * Holds one row of the consultation list as plain mutable fields with getters and setters, filled
 * by ConsultationFragment from the server reply and from each room's newest Firebase message.
 */
package com.mellato.realcom.modules.consultation;

/**
 * Has no validation and no defaults beyond Java's own: every string starts null and the subscribed
 * flag starts false until a setter runs.
 */
public class ConsultationModel{
    private String Id, MemberId, EmployeeId, QuickbloxID;
    /**
     * Message, MessageType and StatChat are rewritten by the room listener each time a new newest
     * message arrives, while Name, Date and the others come only from the server row. IsGroup
     * keeps the server's string, where "0" is the value the subscription check accepts.
     */
    private String Name, Date, Message, MessageType, StatChat, Status, Type, Avatar, Room, IsGroup, groupPicture;
    /**
     * Set true by the fragment only when the row has a non-null subs_id and IsGroup is "0"; rows
     * rebuilt from the cache keep false.
     */
    private boolean IsSubscribed;

    public ConsultationModel(){

    }

    public boolean isSubscribed() {
        return IsSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        IsSubscribed = subscribed;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String room) {
        Room = room;
    }

    public String getIsGroup() {
        return IsGroup;
    }

    public void setIsGroup(String isGroup) {
        IsGroup = isGroup;
    }

    public String getGroupPicture() {
        return groupPicture;
    }

    public void setGroupPicture(String groupPicture) {
        this.groupPicture = groupPicture;
    }

    public String getStatChat() {
        return StatChat;
    }

    public void setStatChat(String statChat) {
        StatChat = statChat;
    }

    public String getQuickbloxID() {
        return QuickbloxID;
    }

    public void setQuickbloxID(String quickbloxID) {
        QuickbloxID = quickbloxID;
    }
}
