/*
 * Holds one recorded live session entry as Gson reads it from a JSON object. Each field is filled
 * from the snake_case key named in its @SerializedName, so the Java names may differ from the wire
 * names without breaking parsing. Every field is a String, including price and purchase count, and
 * stays null when its key is absent from the JSON. The getters and setters only read and write the
 * fields, with no checks or conversion.
 */
package com.mellato.realcom.modules.liveVideo.recorded;

import com.google.gson.annotations.SerializedName;

public class RecordedLiveListsModel {
    /**
     * Gson matches the annotation value, not the field name, against the JSON key, so renaming the
     * field is harmless but changing the string breaks the mapping.
     */
    @SerializedName("livelog_id")
    private String livelogId;

    @SerializedName("livesched_id")
    private String liveschedId;

    @SerializedName("teacher_id")
    private String teacherId;

    @SerializedName("teacher_name")
    private String teacherName;

    @SerializedName("teacher_avatar")
    private String teacherAvatar;

    @SerializedName("livelog_archive_id")
    private String livelogArchiveId;

    @SerializedName("livesched_title")
    private String liveschedTitle;

    /**
     * Price and purchase total arrive as text, so any caller doing arithmetic must parse them and
     * handle null or non-numeric values itself.
     */
    @SerializedName("livesched_price")
    private String liveschedPrice;

    @SerializedName("livelog_thumbnail")
    private String livelogThumbnail;

    @SerializedName("total_purchases")
    private String totalPurchases;

    public String getLivelogId() {
        return livelogId;
    }

    public void setLivelogId(String livelogId) {
        this.livelogId = livelogId;
    }

    public String getLiveschedId() {
        return liveschedId;
    }

    public void setLiveschedId(String liveschedId) {
        this.liveschedId = liveschedId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public String getLivelogArchiveId() {
        return livelogArchiveId;
    }

    public void setLivelogArchiveId(String livelogArchiveId) {
        this.livelogArchiveId = livelogArchiveId;
    }

    public String getLiveschedTitle() {
        return liveschedTitle;
    }

    public void setLiveschedTitle(String liveschedTitle) {
        this.liveschedTitle = liveschedTitle;
    }

    public String getLiveschedPrice() {
        return liveschedPrice;
    }

    public void setLiveschedPrice(String liveschedPrice) {
        this.liveschedPrice = liveschedPrice;
    }

    public String getLivelogThumbnail() {
        return livelogThumbnail;
    }

    public void setLivelogThumbnail(String livelogThumbnail) {
        this.livelogThumbnail = livelogThumbnail;
    }

    public String getTotalPurchases() {
        return totalPurchases;
    }

    public void setTotalPurchases(String totalPurchases) {
        this.totalPurchases = totalPurchases;
    }
}
