/*
 * Shows one appointment from the server. onCreate only sets up the toolbar and reads the signed-in
 * user; onResume requests the appointment by booking id with the user's id and role, then fills
 * the name, date, session, note, status and avatar from the data object. Which side is shown
 * depends on the user's role. The status text comes from AppointmentListFragment, so both screens
 * word it the same.
 */
package com.mellato.realcom.modules.appointment;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One appointment (extra booking_id, from the lists or a booking notification): the other side,
 * date, session, note and status.
 */
public class AppointmentDetailActivity extends AppCompatActivity {

    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Appointment");
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
    }

    @Override
    protected void onResume() {
        // Loading in onResume rather than onCreate refreshes the details every time the screen
        // comes back to the front.
        super.onResume();
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the activity is gone; touching views or starting
                // Glide then would fail, so the response is dropped.
                if (isDestroyed()) return;
                try {
                    JSONObject obj = new JSONObject(response);
                    // When the server sets the error flag, its error_msg is shown and the views
                    // stay empty.
                    if (obj.getBoolean("error")) {
                        Toast.makeText(AppointmentDetailActivity.this, obj.optString("error_msg"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONObject data = obj.getJSONObject("data");
                    // Role "0" is taken as a learner, who sees the teacher (employee) fields; any
                    // other role sees the learner (member) fields.
                    boolean learner = userModel.getRole().equals("0");
                    ((TextView) findViewById(R.id.name)).setText(data.optString(learner ? "employee_name" : "member_name"));
                    ((TextView) findViewById(R.id.date)).setText(StringUtil.customDateConf(data.optString("booking_date") + " 00:00:00", "EEEE, dd MMMM yyyy"));
                    ((TextView) findViewById(R.id.session)).setText(data.optString("session") + " (" + data.optString("booking_time") + ")");
                    ((TextView) findViewById(R.id.note)).setText(data.optString("booking_note"));
                    ((TextView) findViewById(R.id.status)).setText(AppointmentListFragment.statusText(data));
                    // The picture path is appended to the image base URL of the other side. While
                    // it loads, and if the load fails, the default avatar is shown.
                    Glide.with(AppointmentDetailActivity.this)
                            .load(learner ? URLConfig.URL_IMG_DOCTOR + data.optString("employee_pict") : URLConfig.URL_IMG_MEMBER + data.optString("member_pict"))
                            .transform(new CircleCrop())
                            .placeholder(R.drawable.def_avatar)
                            .error(R.drawable.def_avatar)
                            .into((ImageView) findViewById(R.id.avatar));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AppointmentDetailActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // booking_id is read straight from the launching intent, and the user's id and role are
        // sent with it.
        params.put("booking_id", getIntent().getStringExtra("booking_id"));
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this,
                URLConfig.URL_GET_DOCTOR_BOOKING_DETAIL, URLConfig.API_V1, response, params));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves as the back button.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
