/*
 * Gson target for one bank entry of the bank list, exposing its id, name, code and logo through
 * getters only.
 */
package com.mellato.realcom.modules.realpay.withdraw.selectBank;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one bank of the bank list endpoint.
 */
public class SelectBankModel {

    @SerializedName("bank_id")
    private String bankId;

    @SerializedName("bank_name")
    private String bankName;

    @SerializedName("bank_code")
    private String bankCode;

    /**
     * The logo value is stored exactly as the server sends it; no URL is built here.
     */
    @SerializedName("bank_logo")
    private String bankLogo;

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankLogo() {
        return bankLogo;
    }
}
