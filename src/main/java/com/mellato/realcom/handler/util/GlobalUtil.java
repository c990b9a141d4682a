/*
 * Sends background requests and downloads whose results go only to the log or to the system.
 * pushNotifGroup and changeStatusNotifGroup each build a form-parameter map from the sender's
 * UserModel and the group fields. They hand it to post, which wraps it in a Volley StringRequest
 * and queues it on the application's shared queue. downloadPDF uses the system DownloadManager
 * instead, so the transfer continues outside the app. Neither path reports success or failure back
 * to the caller.
 */
package com.mellato.realcom.handler.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.network.model.UserModel;

import java.util.HashMap;
import java.util.Map;

public class GlobalUtil {

    /** Seconds of group activity that earn a group point (one hour). */
    public static final int MIN_GROUP_TIME = 3600;

    private static final String TAG = GlobalUtil.class.getSimpleName();

    /**
     * Downloads url into the public Downloads folder as fileName, with the system's notification.
     */
    public static void downloadPDF(Context context, String url, String fileName) {
        // The Request constructor accepts only http and https URLs; any other scheme throws
        // IllegalArgumentException here.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // fileName serves as both the notification title and the saved file's name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        // The toast appears as soon as the download is queued, before any data arrives.
        ToastUtil.showShort(context, "Downloading " + fileName);
    }

    /**
     * Push to the other members of a group chat (as GroupChatActivity.pushNotif does).
     */
    public static void pushNotifGroup(Context context, UserModel userModel, String message,
                                      String groupName, String groupRoom, String groupId) {
        Map<String, String> params = new HashMap<>();
        // The user's token travels as a form field, not a header.
        params.put("token", userModel.getToken());
        params.put("message", message);
        params.put("group_name", groupName);
        params.put("room", groupRoom);
        params.put("chat_id", groupId);
        params.put("role", userModel.getRole());
        params.put("sender_id", userModel.getId());
        post(URLConfig.URL_NOTIF_GC, params);
    }

    /**
     * Marks the group's last message on the consultation list (as GroupChatActivity.changeStatus).
     */
    public static void changeStatusNotifGroup(Context context, UserModel userModel, String message, String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        // The role goes out under "type" here, while pushNotifGroup sends it as "role".
        params.put("type", userModel.getRole());
        params.put("chat_id", groupId);
        post(URLConfig.URL_CHANGE_STATUS_CHAT_DOCTOR, params);
    }

    /**
     * Responses and errors are only written to the debug log, so callers learn nothing of the
     * outcome.
     */
    private static void post(String url, final Map<String, String> params) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Response: " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "Error: " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map form-encoded as the POST body when the request runs.
                return params;
            }
        };
        // Queued on the application-wide queue, so the request outlives the calling screen.
        RealcomApplication.getInstance().addToRequestQueue(request);
    }
}
