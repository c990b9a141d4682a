/*
 * Plain holder for one payment request: description, amount, endpoint URL, extra parameters and a
 * withFinish flag. Values are set through setters and read through getters, with no checks.
 */
package com.mellato.realcom.handler.util;

import java.util.Map;

/**
 * A payment PaymentUtil asks for: what it is, how much, the endpoint that books it, and its extra
 * parameters.
 */
public class PaymentModel {

    /**
     * Stays null until set; no empty map is supplied here.
     */
    private Map<String, String> additionalParam;
    /**
     * An int, 0 until set.
     */
    private int amount;
    private String desc;
    private String URL;
    /**
     * false until set.
     */
    private boolean withFinish;

    public Map<String, String> getAdditionalParam() {
        return additionalParam;
    }

    public void setAdditionalParam(Map<String, String> additionalParam) {
        this.additionalParam = additionalParam;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public boolean isWithFinish() {
        return withFinish;
    }

    public void setWithFinish(boolean withFinish) {
        this.withFinish = withFinish;
    }
}
