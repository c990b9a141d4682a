/*
 * Shares one Volley RequestQueue across callers. getmInstance makes the single instance on its
 * first call, and the queue is only created when the first request is added through addRequestQue.
 */
package com.mellato.realcom.handler.fcm;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the messaging service.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private RequestQueue requestQueue;
    private final Context context;

    private MySingleton(Context context) {
        // Keeps the application context, so the instance holds no Activity that was passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized MySingleton getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public <T> void addRequestQue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
