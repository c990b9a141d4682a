package com.mellato.realcom.handler.retrofit.response;

import com.google.gson.annotations.SerializedName;

/**
 * Upload answer: the stored file name, or "error".
 */
public class Result {

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
