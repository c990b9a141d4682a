/*
 * Gson target for one subscription row of the subscriptions endpoint, read-only through getters;
 * name and avatar describe the other party of the subscription.
 */
package com.mellato.realcom.modules.realpay.subscription;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one subscription row: for a learner the teacher subscribed to, for a teacher the
 * subscribing learner (name and avatar are the other side's).
 */
public class LearnerSubscriptionModel {

    @SerializedName("rtran_id")
    private String ID;

    @SerializedName("teacher_id")
    private String TeacherID;

    @SerializedName("tsprice_id")
    private String TSPriceID;

    @SerializedName("tsprice_name")
    private String TSName;

    /**
     * Month count and price stay strings as sent; nothing is parsed here, so callers converting
     * them must handle non-numeric values.
     */
    @SerializedName("tsprice_month")
    private String Month;

    @SerializedName("price")
    private String Price;

    @SerializedName("name")
    private String Name;

    @SerializedName("avatar")
    private String Avatar;

    /**
     * Mapped from the JSON boolean is_due_date; when the key is absent it stays false.
     */
    @SerializedName("is_due_date")
    private boolean DueDate;

    @SerializedName("next_month")
    private String NextMonth;

    /**
     * Both next-month fields are copied verbatim; this class derives neither one from the other.
     */
    @SerializedName("next_month_full")
    private String NextMonthFull;

    public String getID() {
        return ID;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public String getTSPriceID() {
        return TSPriceID;
    }

    public String getTSName() {
        return TSName;
    }

    public String getMonth() {
        return Month;
    }

    public String getPrice() {
        return Price;
    }

    public String getName() {
        return Name;
    }

    public String getAvatar() {
        return Avatar;
    }

    public boolean isDueDate() {
        return DueDate;
    }

    public String getNextMonth() {
        return NextMonth;
    }

    public String getNextMonthFull() {
        return NextMonthFull;
    }
}
