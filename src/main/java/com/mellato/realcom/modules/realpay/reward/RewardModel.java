/*
 * Gson target for the point endpoint's response, holding the balance and the list of point history
 * entries under data.
 */
package com.mellato.realcom.modules.realpay.reward;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the point endpoint's answer: {"error":false,"data":{"balance":n,"history":[...]}}.
 */
public class RewardModel {

    /**
     * Fields are private with getters only; Gson fills them by reflection, so a key absent from
     * the JSON leaves the default value (false, null or 0).
     */
    @SerializedName("error")
    private boolean error;

    @SerializedName("data")
    private DataBean data;

    public boolean isError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName("balance")
        private int balance;

        @SerializedName("history")
        private List<HistoryBean> history;

        public int getBalance() {
            return balance;
        }

        public List<HistoryBean> getHistory() {
            return history;
        }

        public static class HistoryBean {

            /**
             * Amount and date arrive as strings and are kept unparsed; any number or date
             * formatting is left to the caller.
             */
            @SerializedName("point_amount")
            private String pointAmount;

            @SerializedName("point_type")
            private String pointType;

            @SerializedName("point_createddate")
            private String pointCreateddate;

            public String getPointAmount() {
                return pointAmount;
            }

            public String getPointType() {
                return pointType;
            }

            public String getPointCreateddate() {
                return pointCreateddate;
            }
        }
    }
}
