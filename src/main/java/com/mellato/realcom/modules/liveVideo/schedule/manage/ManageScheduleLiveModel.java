package com.mellato.realcom.modules.liveVideo.schedule.manage;

/**
 * One purchaser row of a scheduled live: the purchase date (used to group rows), the time, the
 * member's name and the avatar path relative to the member image URL.
 */
public class ManageScheduleLiveModel {
    private String avatar;
    private String date;
    private String name;
    private String time;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
