/*
 * Shows one acknowledgement request from the intent extras and lets the teacher approve or reject
 * it. Each button opens a confirmation dialog, and only its Yes button posts conv_id and an
 * approval flag through ReqUtil into the app-wide Volley queue. If the server replies without an
 * error, the activity sets TempIntent.INTENT and closes. If the server reports an error or the
 * reply cannot be parsed, a toast is shown and the screen stays open.
 */
package com.mellato.realcom.modules.achievement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.ReqUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A student's acknowledgement request as the teacher sees it (from the "Requested" tab or the
 * achievement notification): the student and the note, to approve or reject.
 */
public class AknowRequestDetailActivity extends AppCompatActivity {

    /**
     * convID is sent back with the answer, and studentName is reused in the dialog texts.
     */
    String convID, studentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aknow_request_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Acknowledgement Request");

        // Assumes extras are present. Every value here is read by the same key that
        // AknowRequestFragment.onItemClick puts.
        Bundle bundle = getIntent().getExtras();
        // Identifies the request on the server; it is the only ID the answer sends back.
        convID = bundle.getString("conv_id");
        studentName = bundle.getString("student_name");
        ((TextView) findViewById(R.id.name)).setText(studentName);
        ((TextView) findViewById(R.id.email)).setText(bundle.getString("student_email"));
        ((TextView) findViewById(R.id.study)).setText(bundle.getString("student_study"));
        ((TextView) findViewById(R.id.student_note)).setText(bundle.getString("student_note"));
        // The requester is always a student, so the avatar always comes from the member image
        // folder.
        Glide.with(getApplicationContext()).load(URLConfig.URL_IMG_MEMBER + bundle.getString("student_avatar"))
                .transform(new CircleCrop()).placeholder(R.drawable.def_avatar).error(R.drawable.def_avatar)
                .into((ImageView) findViewById(R.id.avatar));

        findViewById(R.id.approve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approval is sent as the string "1".
                confirm("1", "Acknowledge " + studentName + " ?");
            }
        });
        findViewById(R.id.reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejection is sent as "0". The toast texts in send() tell the two apart by this
                // value.
                confirm("0", "Reject the request of " + studentName + " ?");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button takes the same path as back, so it also just closes this screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Not cancelable, so tapping outside does not dismiss it; only Yes sends, and Cancel closes it
     * with no request.
     */
    private void confirm(final String approval, String message) {
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Runs only after confirmation, so each answer needs an explicit Yes.
                        send(approval);
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** Posts the teacher's answer; on success the list of requests is shown again. */
    private void send(final String approval) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response);
                try {
                    // The server signals success with "error": false. A missing key or a body that
                    // is not JSON throws JSONException and leads to the form_json toast.
                    if (!new JSONObject(response).getBoolean("error")) {
                        Toast.makeText(getApplicationContext(), approval.equals("1") ? "Acknowledged" : "Request rejected", Toast.LENGTH_LONG).show();
                        // TempIntent.INTENT is a static field, so the REQ_AKNOWLEDGE value is
                        // still there after finish() for later screens to read.
                        TempIntent.INTENT = TempIntent.REQ_AKNOWLEDGE;
                        finish();
                    } else {
                        // The server answered but refused the change; the screen stays open so the
                        // teacher can retry.
                        Toast.makeText(getApplicationContext(), R.string.form_edit_fail, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };
        // The body holds only the request ID and the "1" or "0" decision.
        Map<String, String> params = new HashMap<>();
        params.put("conv_id", convID);
        params.put("approval", approval);
        // This uses the ReqUtil.request overload without an error listener, unlike
        // ConnectionFragment.getData.
        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(this, URLConfig.URL_SET_AKNOWLEDGE_APPROVAL, URLConfig.API_V1, listener, params));
    }
}
