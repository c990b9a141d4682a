/*
 * Builds Volley POST requests whose body is the given params map, sent as form fields. The
 * overloads that take a Context add the app headers from getHeader and differ only in how they
 * handle network errors: a caller listener, a default no-connection toast, or that toast plus
 * hiding a SimpleLoading. The overload without a Context sends caller-supplied headers instead.
 * Each request built here gets a fresh retry policy with a 60 s timeout and one retry.
 */
package com.mellato.realcom.handler.util;

import android.content.Context;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.mellato.realcom.R;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ReqUtil {

    public static DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(
            60000, 1, 1f);

    /**
     * A fresh policy per request is needed because DefaultRetryPolicy keeps its current retry
     * count and timeout in its own fields. With backoff multiplier 1, the single retry waits 60000
     * + 60000 = 120000 ms.
     */
    private static DefaultRetryPolicy newRetryPolicy() {
        return new DefaultRetryPolicy(60000, 1, 1f);
    }

    /*
    POST request with the params as body and the app headers
     */
    public static StringRequest request(final Context context, String url,
                                                final String apiVersion,
                                                Response.Listener<String> response,
                                                Response.ErrorListener errorResponse,
                                                final Map<String, String> params) {

        // Volley calls getParams and getHeaders when it sends the request, so the params map and
        // the logged-in user as they are at that moment are what go out.
        StringRequest strReq = new StringRequest(Request.Method.POST, url, response, errorResponse) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Headers are rebuilt from preferences on every call rather than captured when the
                // request is built.
                return getHeader(context, apiVersion);
            }
        };

        strReq.setRetryPolicy(newRetryPolicy());
        return strReq;
    }

    /*
    Error Response of Volley Response
    but we change it to toast if Error Volley Response Called
     */
    public static StringRequest request(final Context context, String url,
                                            final String apiVersion,
                                            Response.Listener<String> response,
                                                final Map<String, String> params) {
        StringRequest request = null;
        // Delegates to the full overload with a listener that logs and shows the no_connection
        // toast; it does not touch any loading state, so callers that show an overlay must hide it
        // themselves.
        request = request(context, url, apiVersion, response, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                ToastUtil.showShort(context, R.string.no_connection);
            }
        }, params);
        request.setRetryPolicy(newRetryPolicy());
        return request;
    }

    /*
       Error Response of Volley Response
       but we change it to toast if Error Volley Response Called
        */
    public static StringRequest request(final Context context, String url,
                                            final String apiVersion,
                                            Response.Listener<String> response,
                                                final Map<String, String> params,
                                                final SimpleLoading loading) {
        StringRequest request = null;
        // Same as above, but also hides the given loading overlay so that a failed request does
        // not leave the spinner showing.
        request = request(context, url, apiVersion, response, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                loading.hide();
                ToastUtil.showShort(context, R.string.no_connection);
            }
        }, params);
        request.setRetryPolicy(newRetryPolicy());
        return request;
    }

    /**
     * No app headers are added here; the header map the caller passes is sent as it is.
     */
    public static StringRequest request(String url, final String apiVersion,
                                                Response.Listener<String> response,
                                                Response.ErrorListener errorResponse,
                                                final Map<String, String> params,
                                                final Map<String, String> header) {

        StringRequest strReq = new StringRequest(Request.Method.POST, url, response, errorResponse) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return header;
            }
        };

        strReq.setRetryPolicy(newRetryPolicy());
        return strReq;
    }

    /**
     * User identity headers are added only for a logged-in user; timezone, app version, device
     * model, FCM token and API version go with every request.
     */
    private static HashMap<String, String> getHeader(final Context context, final String apiVersion) {
        GeneralPreference userPref = new GeneralPreference(context, new GsonUtil());
        UserModel userModel = userPref.getUserModel();
        HashMap<String, String> header = new HashMap<>();
        if (userPref.isLoggedIn()) {
            header.put("Api-Token", userModel.getToken());
            header.put("user_id", userModel.getId());
            header.put("user_no", userModel.getIdentifier());
            header.put("user_role", userModel.getRole());
        }

        header.put("timezone", StringUtil.getStringTimezone());
        header.put("app_version", "2.0.9");
        header.put("model_name", Build.MODEL);
        header.put("fcm_token", userPref.getFirebaseToken());
        header.put("api_version", apiVersion);

        return header;
    }

}
