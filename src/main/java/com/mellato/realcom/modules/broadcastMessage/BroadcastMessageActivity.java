/*
 * Collects recipients and a text, then delivers the text in two steps. The choose button starts
 * BroadcastMessageSelectStudentActivity for a result; the chosen rooms live in the static
 * TempIntent collections, and this activity keeps only the "result" string it gets back. send
 * checks the text and the selection, then pushes one ChatBubbleModel into each chosen room under
 * URLConfig.FIREBASE without waiting for the writes. It then posts the message, member ids and
 * rooms to the notification endpoint. Only a non-error answer clears the TempIntent selection and
 * closes the screen.
 */
package com.mellato.realcom.modules.broadcastMessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.FormUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.modules.consultation.Chat.ChatBubbleModel;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A teacher writes one message to the members chosen in BroadcastMessageSelectStudentActivity:
 * it goes into each member's consultation room as a broadcast message (sectioned "2"), and the
 * server notifies the members.
 */
public class BroadcastMessageActivity extends AppCompatActivity {

    final int SELECT_MEMBER = 100;
    UserModel userModel;
    TextView recipientsTv;
    EditText textEdit;
    /**
     * Sent as member_id, and stays "[]" until the selector returns a result.
     */
    String selected = "[]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_message);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Broadcast Message");

        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        recipientsTv = findViewById(R.id.recipients);
        textEdit = findViewById(R.id.text);
        Button chooseBtn = findViewById(R.id.choose);
        Button sendBtn = findViewById(R.id.send);

        chooseBtn.setOnClickListener(v -> startActivityForResult(
                new Intent(this, BroadcastMessageSelectStudentActivity.class), SELECT_MEMBER));
        sendBtn.setOnClickListener(v -> send());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_MEMBER && resultCode == RESULT_OK && data != null) {
            // getStringExtra returns null when the extra is missing, and that null would then be
            // sent as member_id.
            selected = data.getStringExtra("result");
            // The count shown is the size of the shared room map, not anything parsed from the
            // returned string.
            recipientsTv.setText(TempIntent.HM_SELECTED_MEMBER_ROOM.size() + " basic members selected");
        }
    }

    private void send() {
        if (!FormUtil.validateEmpty(this, textEdit)) {
            return;
        }
        // The check uses the shared room map, so a selection made on an earlier visit to the
        // selector still counts here.
        if (TempIntent.HM_SELECTED_MEMBER_ROOM.isEmpty()) {
            Toast.makeText(this, "Select at least one basic member", Toast.LENGTH_SHORT).show();
            return;
        }
        final String message = textEdit.getText().toString();
        // The date starts with yyyy-MM-dd, as ChatActivity.parseDate expects; kk is the 1–24 hour
        // and a adds the AM/PM marker, the same pattern ChatActivity writes.
        String date = DateFormat.format("yyyy-MM-dd kk:mm:ss a", new Date()).toString();
        // Copied into a list so the rooms written, the rooms parameter and the count in the toast
        // all use one snapshot, even after the maps are cleared.
        final List<String> rooms = new ArrayList<>(TempIntent.HM_SELECTED_MEMBER_ROOM.values());
        for (String room : rooms) {
            // Sender side "0" is the code ChatActivity uses for the teacher. ChatActivity's read
            // marking only rewrites status "0", so these status "2" messages are left as they are.
            ChatBubbleModel chat = new ChatBubbleModel(room, userModel.getName(), message, date, "0", "txt", "2", null);
            // push() gives each message its own key; the writes are not awaited, so they go out
            // even when the server call later fails.
            FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child(room).push().setValue(chat);
        }

        Response.Listener<String> listener = response -> {
            Log.d("Volley", "Response: " + response);
            try {
                // A missing or non-boolean "error" throws JSONException, and the JSON message is
                // shown instead.
                if (!new JSONObject(response).getBoolean("error")) {
                    Toast.makeText(this, "Broadcast sent to " + rooms.size() + " basic members", Toast.LENGTH_SHORT).show();
                    // All three shared collections are cleared only on success; after a failure
                    // the selection stays, and tapping send again pushes the message into every
                    // room once more.
                    TempIntent.ARR_SELECTED_MEMBER_BC.clear();
                    TempIntent.ARR_SELECTED_MEMBER_ROOM.clear();
                    TempIntent.HM_SELECTED_MEMBER_ROOM.clear();
                    finish();
                } else {
                    Toast.makeText(this, R.string.form_fail, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.form_json, Toast.LENGTH_LONG).show();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", userModel.getId());
        params.put("message", message);
        params.put("member_id", selected);
        // Rooms are joined with commas: rooms r1 and r2 are sent as "r1,r2".
        params.put("rooms", TextUtils.join(",", rooms));
        // No error listener is given here, unlike the member list request.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_NOTIF_BC, URLConfig.API_V1, listener, params));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
