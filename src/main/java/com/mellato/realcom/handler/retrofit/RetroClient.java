/*
 * Builds one Retrofit instance on first use and turns ApiService into calls against it, with Gson
 * parsing the responses.
 */
package com.mellato.realcom.handler.retrofit;

import com.mellato.realcom.handler.service.URLConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over the portal API (URLConfig.BASE_URL).
 */
public class RetroClient {

    private static Retrofit retrofit;

    private static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(URLConfig.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static ApiService getApiService() {
        // create returns a new proxy on each call, but all of them share the one Retrofit.
        return getRetrofitInstance().create(ApiService.class);
    }
}
