package com.mellato.realcom.handler.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and what MainActivity last told the user about it.
 */
public class ConnectionHelper {

    /** When the connection was last seen lost (ms), -1 while it has not been. */
    public static long lastNoConnectionTs = -1;

    /** Whether the app last saw itself online. */
    public static boolean isOnline = true;

    public static boolean isConnectedOrConnecting(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
