package com.mellato.realcom.modules.consultation.GroupChat.addStudent;

/**
 * One learner of a member list: id, name, picture name and the letter of the index bar.
 */
public class GroupChatAddStudentModel {

    private String id, name, avatar, index;

    public GroupChatAddStudentModel() {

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
}
