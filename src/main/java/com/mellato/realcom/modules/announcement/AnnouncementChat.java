/*
 * Turns the consultation chat screen into an announcement room. After the inherited setup it
 * relabels the header and hides the input bar for learners, so only the teacher side can write.
 * Sending skips the consultation status update and instead posts each message to the blast push
 * endpoint, with the room and blast id inherited from the chat screen.
 */
package com.mellato.realcom.modules.announcement;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.modules.consultation.Chat.ChatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The room of one announcement session (a teacher's blast to the learners of an appointment
 * session): the teacher writes, the learners read.
 */
public class AnnouncementChat extends ChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.type)).setText("Announcement");
        // Learners only read an announcement, and removing the input bar is what keeps them from
        // sending. The lookup relies on the layout being in place after super.onCreate.
        if (userModel.isStudent()) {
            findViewById(R.id.input_bar).setVisibility(View.GONE);
        }
    }

    /** An announcement has no consultation row whose last message would change. */
    @Override
    public void changeStatus(String msg) {
    }

    @Override
    public void pushNotif(final String msg) {
        // Fire-and-forget: both the response and any error are only logged, so a failed push is
        // never shown to the user.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConfig.URL_BLAST_PUSH,
                response -> Log.d("Volley", "Response: " + response),
                error -> VolleyLog.d("Volley", "Error: " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", userModel.getToken());
                params.put("message", msg);
                params.put("name", userModel.getName());
                params.put("room", room);
                params.put("blast_id", chat_id);
                params.put("sender_id", userModel.getId());
                return params;
            }
        };
        RealcomApplication.getInstance().addToRequestQueue(stringRequest, "get");
    }
}
