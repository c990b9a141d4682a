/*
 * One scheduled live broadcast as Gson reads it from the schedule list (an array of these) and from
 * the schedule detail (one object, with the viewer's purchase and the list of purchasers). Every
 * value is a String and stays null when its key is absent: a null tran_code means the viewer has
 * not bought the live.
 */
package com.mellato.realcom.modules.liveVideo.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleLiveListModel {
    @SerializedName("livesched_id")
    private String id;

    @SerializedName("livesched_title")
    private String title;

    @SerializedName("livesched_desc")
    private String desc;

    @SerializedName("livesched_price")
    private String price;

    @SerializedName("livesched_start")
    private String startTime;

    @SerializedName("livesched_end")
    private String endTime;

    @SerializedName("teacher_id")
    private String teacherID;

    @SerializedName("teacher_name")
    private String teacher;

    @SerializedName("teacher_avatar")
    private String teacherAvatar;

    @SerializedName("tran_code")
    private String tranCode;

    @SerializedName("payment_status")
    private String paymentStatus;

    @SerializedName("total_purchases")
    private String totalPurchases;

    @SerializedName("list_purchases")
    private List<ListPurchasesBean> listPurchases;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getTranCode() {
        return tranCode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getTotalPurchases() {
        return totalPurchases;
    }

    public List<ListPurchasesBean> getListPurchases() {
        return listPurchases;
    }

    /** One member who bought the live: avatar path, purchase date ("y-M-d HH:mm:ss") and name. */
    public static class ListPurchasesBean {
        @SerializedName("avatar")
        private String avatar;

        @SerializedName("date")
        private String date;

        @SerializedName("name")
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getDate() {
            return date;
        }

        public String getName() {
            return name;
        }
    }
}
