package com.mellato.realcom.modules.liveVideo;

/**
 * One comment of a live broadcast, stored under live/<sessionId> in Firebase. The no-argument
 * constructor and the getters and setters let Firebase map a comment node to this class by name.
 */
public class LiveVideoChatModel {
    private String userId;
    private String userRole;
    private String name;
    private String pict;
    private String text;

    public LiveVideoChatModel() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPict() {
        return pict;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
