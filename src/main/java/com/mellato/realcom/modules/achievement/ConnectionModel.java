/*
 * One teacher-student connection (a one-to-one consultation) as Gson reads it from the connection
 * list. For a student the row describes the teacher, for a teacher the student. total is the
 * number of connections of the signed-in user, the same on every row.
 */
package com.mellato.realcom.modules.achievement;

import com.google.gson.annotations.SerializedName;

public class ConnectionModel {
    @SerializedName("id")
    private String ID;

    @SerializedName("conv_id")
    private String convID;

    @SerializedName("name")
    private String name;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("study")
    private String study;

    @SerializedName("email")
    private String email;

    @SerializedName("address")
    private String address;

    @SerializedName("note")
    private String note;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("total")
    private String total;

    public String getID() {
        return ID;
    }

    public String getConvID() {
        return convID;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStudy() {
        return study;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getNote() {
        return note;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTotal() {
        return total;
    }
}
