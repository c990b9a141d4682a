/*
 * Builds an appointment request in three steps that must happen in order. Picking a date stores it
 * and calls getSessions, which replaces the radio group with that day's sessions for the teacher,
 * each button tagged with its session code. The submit button then checks that a date and a
 * session are chosen and hands the tag to submit, which posts the learner, teacher, date, session
 * and note. The shared loading dialog is shown before each request and hidden in its response.
 */
package com.mellato.realcom.modules.appointment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A learner asks a teacher (extra emp_id) for an appointment: picks a date, one of the teacher's
 * sessions on that day, and writes a note; the teacher then accepts or rejects it.
 */
public class AppointmentAddActivity extends AppCompatActivity {

    UserModel userModel;
    SimpleLoading loading;
    /**
     * date stays null until the first pick, and submit uses that null as its "no date chosen"
     * check; the same string is both the label text and the value sent.
     */
    String empId, date;
    TextView dateTv, emptySession;
    RadioGroup sessionGroup;
    EditText noteEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_add);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("New Appointment");

        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        loading = new SimpleLoading(this);
        empId = getIntent().getStringExtra("emp_id");
        dateTv = findViewById(R.id.date);
        emptySession = findViewById(R.id.emptySession);
        sessionGroup = findViewById(R.id.sessionGroup);
        noteEt = findViewById(R.id.note);
        Button submit = findViewById(R.id.submit);

        dateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date from the device calendar.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(AppointmentAddActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at 0, hence month + 1. The padded pattern turns
                        // month index 0 and day 5 into "-01-05", and Locale.US keeps the digits
                        // ASCII whatever the device language.
                        date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                        dateTv.setText(date);
                        // Each new date refetches the sessions, discarding the buttons for the
                        // previous day.
                        getSessions();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is checked before the session, so with neither chosen only the date
                // message appears.
                if (date == null) {
                    Toast.makeText(AppointmentAddActivity.this, "Please choose a date", Toast.LENGTH_LONG).show();
                } else if (sessionGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(AppointmentAddActivity.this, "Please choose a session", Toast.LENGTH_LONG).show();
                } else {
                    // The checked id maps back to the generated RadioButton, whose tag holds the
                    // sess_code set in getSessions.
                    submit((String) findViewById(sessionGroup.getCheckedRadioButtonId()).getTag());
                }
            }
        });
    }

    private void getSessions() {
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                // The check is cleared before the buttons are removed, so no selection from the
                // old day survives into the new list.
                sessionGroup.clearCheck();
                sessionGroup.removeAllViews();
                try {
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        RadioButton rb = new RadioButton(AppointmentAddActivity.this);
                        // Buttons created in code have no id; a generated one lets the RadioGroup
                        // track the checked button and lets submit find it again.
                        rb.setId(View.generateViewId());
                        rb.setText(obj.getString("session") + " (" + obj.getString("sess_start") + " - " + obj.getString("sess_end") + ")");
                        rb.setTag(obj.getString("sess_code"));
                        sessionGroup.addView(rb);
                    }
                    // An empty array shows the no-session notice; on a parse error the notice is
                    // left unchanged.
                    emptySession.setVisibility(arr.length() == 0 ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AppointmentAddActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("emp_id", empId);
        params.put("date", date);
        loading.show();
        // loading is also given to the request helper, alongside the hide in the success listener.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this,
                URLConfig.URL_GET_DOCTOR_TIMEBYDAY, URLConfig.API_V1, response, params, loading));
    }

    private void submit(String sessCode) {
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                try {
                    JSONObject obj = new JSONObject(response);
                    // The reply carries an error flag. Only false ends the screen; otherwise its
                    // error_msg is shown and the form stays filled for another try.
                    if (!obj.getBoolean("error")) {
                        Toast.makeText(AppointmentAddActivity.this, "Appointment requested", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(AppointmentAddActivity.this, obj.optString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AppointmentAddActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("member_id", userModel.getId());
        params.put("emp_id", empId);
        params.put("date", date);
        params.put("sess_code", sessCode);
        // The note is trimmed and may be empty; it is sent as is.
        params.put("note", noteEt.getText().toString().trim());
        loading.show();
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this,
                URLConfig.URL_ADD_BOOKING_DOCTOR, URLConfig.API_V1, response, params, loading));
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
