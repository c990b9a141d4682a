/*
 * Lets a teacher create a new live schedule or edit an existing one, sends it to the server and,
 * for a new one, sets a reminder alarm. The user must pick a date first, which fills dateRaw. The
 * time range picker then joins dateRaw with the chosen hours into startTime and endTime, the
 * strings that submit posts. The isDateSelected and isTimeSelected flags enforce that order, and
 * submit runs only after the text fields pass validation and a time range has been accepted. In
 * edit mode, onResume calls getData, which fills the form and all of those fields from the server,
 * so an unchanged form can be submitted directly.
 */
package com.mellato.realcom.modules.liveVideo.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityAddScheduleLiveBinding;
import com.mellato.realcom.databinding.ContentAddScheduleLiveBinding;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.FormUtil;
import com.mellato.realcom.handler.util.MoneyTextWatcher;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.liveVideo.schedule.manage.LiveReminderReceiver;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.tittojose.www.timerangepicker_library.TimeRangePickerDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AddScheduleLiveActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimeRangePickerDialog.OnTimeRangeSelectedListener {

    ActivityAddScheduleLiveBinding binding;
    ContentAddScheduleLiveBinding content;
    Context context = this;
    SimpleLoading loading;
    Bundle extras;
    ScheduleLiveListModel model;
    UserModel userModel;
    /**
     * isEdit comes from the "edit" extra. It picks the edit URL, adds livesched_id to the request,
     * makes onResume load the saved schedule and skips the reminder alarm after saving.
     */
    boolean isDateSelected = false, isTimeSelected = false, isEdit = false;
    int amount = 0;
    /**
     * dateRaw is y-M-d without zero padding when picked and built from the "yyyy-MM-dd" pattern
     * when loaded. startTime and endTime are dateRaw plus " HH:mm:00" and are the values that get
     * sent.
     */
    String dateRaw, startTime, endTime, liveschedID;
    AlarmManager alarmManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_schedule_live);
        content = binding.content;
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Create Schedule");

        GeneralPreference preference = new GeneralPreference(this, new GsonUtil());
        userModel = preference.getUserModel();
        loading = new SimpleLoading(this);
        extras = getIntent().getExtras();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Any extras switch the title to Edit Schedule, while isEdit follows only the boolean
        // "edit" extra. liveschedID from "id" is what getData and the edit request send.
        if (extras != null) {
            isEdit = extras.getBoolean("edit");
            liveschedID = extras.getString("id");
            setTitle("Edit Schedule");
        }

        // The watcher is attached before the initial "0" is set, so that value goes through it
        // too. submit later strips "R", "p", commas and dots from the shown text before posting.
        content.price.addTextChangedListener(new MoneyTextWatcher(content.price));
        content.price.setText("0");

        EditText[] formEt = new EditText[]{content.title, content.desc, content.price};

        for (int x = 0; x < formEt.length; x++) {
            // Each touch makes the field focusable. Returning false leaves the touch unconsumed,
            // so the EditText still handles the same tap normally.
            formEt[x].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    return false;
                }
            });
        }

        content.dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                // The picker opens on today, and setMinDate(now) keeps earlier days from being
                // chosen. Past times on today are rejected later in onTimeRangeSelected.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        AddScheduleLiveActivity.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setMinDate(now);
                dpd.vibrate(true);
                dpd.setTitle("Date");
                dpd.show(getSupportFragmentManager(), "Date");
            }
        });

        content.timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time range needs dateRaw, since onTimeRangeSelected prefixes both times with
                // it. Without this check those strings would start with "null".
                if (isDateSelected) {
                    TimeRangePickerDialog timeRangePickerDialog = TimeRangePickerDialog.newInstance(AddScheduleLiveActivity.this, true);
                    timeRangePickerDialog.show(getSupportFragmentManager(), "Time");
                } else Toast.makeText(context, "Select date first", Toast.LENGTH_SHORT).show();
            }
        });

        content.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the time check, so an empty field is reported first. The
                // confirmation dialog is the only path to submit().
                if (!FormUtil.validateEtLayoutEmpty(AddScheduleLiveActivity.this, new EditText[]{content.title, content.desc, content.price},
                        new TextInputLayout[]{content.inputLayoutTitle, content.inputLayoutDesc, content.inputLayoutPrice})) {
                    return;
                }
                if (!isTimeSelected) {
                    Toast.makeText(context, "Please select date and time", Toast.LENGTH_SHORT).show();
                    return;
                }

                new AlertDialog.Builder(context)
                        .setTitle("Are you sure want to " + (isEdit ? "edit" : "add") + " schedule ?")
                        .setMessage("If you agree, the schedule will immediately be visible to the basic member, you cannot delete or edit if someone has paid.")
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                submit();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // In edit mode the server copy is loaded until it has arrived once, so returning from
        // another screen keeps the user's unsaved changes in the form.
        if (isEdit && model == null) getData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so one is added. Day and month are not zero-padded, e.g.
        // month index 2 with day 7 ends the string in "-3-7".
        dateRaw = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        String date = StringUtil.dateConf1(dateRaw + " 00:00:00");
        isDateSelected = true;
        isTimeSelected = false;
        content.timeRange.setText("");
        content.dateStart.setText(date);
    }

    @Override
    public void onTimeRangeSelected(int startHour, int startMinute, int endHour, int endMinute) {
        // Hours and minutes are padded to two digits by checking their string length, e.g. start
        // 9:5 gives "09:05" and 14:30 stays "14:30".
        String startT = (Integer.toString(startHour).length() == 1 ? "0" : "") + startHour + ":" + (Integer.toString(startMinute).length() == 1 ? "0" : "") + startMinute;
        String endT = (Integer.toString(endHour).length() == 1 ? "0" : "") + endHour + ":" + (Integer.toString(endMinute).length() == 1 ? "0" : "") + endMinute;

        String start = dateRaw + " " + startT + ":00";
        String end = dateRaw + " " + endT + ":00";

        // The start is checked against the current time first, then the end against the start.
        // Only a range passing both is shown, stored in startTime and endTime, and sets
        // isTimeSelected.
        if (StringUtil.countExpTimeLong(start) < 0) {
            Toast.makeText(context, "Start time cannot before this time", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.printDifferenceLong(start, end) > 0) {
            startTime = start;
            endTime = end;
            content.timeRange.setText(startT + " - " + endT);
            isTimeSelected = true;
        } else {
            Toast.makeText(context, "End time cannot before start time", Toast.LENGTH_SHORT).show();
        }
    }

    private void submit() {
        // The start instant is converted to epoch milliseconds up front so the response listener
        // can use it for the alarm after the request returns.
        long longStart = StringUtil.getDateFromString(startTime).getTime();

        loading.show();
        String url;

        url = (isEdit) ? URLConfig.URL_EDIT_LIVE_SCHEDULE : URLConfig.URL_ADD_LIVE_SCHEDULE;
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                Log.d("Volley", "Response: " + response.toString());

                try {
                    JSONObject jobj = new JSONObject(response);
                    boolean error = jobj.getBoolean("error");

                    if (!error) {
                        Toast.makeText(context, "Success " + (!isEdit ? "add" : "edit") + " schedule live", Toast.LENGTH_LONG).show();

                        // Only a new schedule gets an alarm, keyed by the id the server returns.
                        // finish() runs after it, so the activity closes only on success.
                        if (!isEdit) setLiveAlarm(longStart, jobj.getString("id"));

                        finish();
                    } else {
                        Toast.makeText(context, "Failed " + (!isEdit ? "add" : "edit") + " schedule live", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A response that is not JSON, or that lacks the "error" or "id" key, ends
                    // here and the screen stays open.
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        // livesched_id is sent only when editing, which lets the same parameter set serve both add
        // and edit.
        if (isEdit) params.put("livesched_id", liveschedID);
        params.put("teacher_id", userModel.getId());
        params.put("title", content.title.getText().toString().trim());
        params.put("desc", content.desc.getText().toString().trim());
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        // The character class removes every R, p, comma and dot, e.g. "Rp1.500.000" becomes
        // "1500000".
        params.put("price", content.price.getText().toString().replaceAll("[Rp,.]", ""));

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, responseListener, params, loading));
    }

    private void getData() {
        loading.show();
        String url = URLConfig.URL_GET_LIVE_SCHEDULE_DETAIL;

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();

                try {
                    Gson gson = new Gson();
                    // The whole response body is mapped onto one ScheduleLiveListModel, and only
                    // Gson's JsonParseException is caught in this block.
                    model = gson.fromJson(response, ScheduleLiveListModel.class);

                    // amount is the price parsed as an int. Setting it on the price field routes
                    // it through the money watcher like typed input.
                    amount = Integer.parseInt(model.getPrice());
                    startTime = StringUtil.dateDefault(model.getStartTime());
                    endTime = StringUtil.dateDefault(model.getEndTime());

                    // dateRaw is set from the loaded start so that a newly picked time range
                    // combines with the saved date. Both flags are set below so submit works
                    // without picking again.
                    dateRaw = StringUtil.customDateConf(model.getStartTime(), "yyyy-MM-dd");
                    String startH = StringUtil.customDateConf(model.getStartTime(), "HH:mm");
                    String endH = StringUtil.customDateConf(model.getEndTime(), "HH:mm");
                    content.title.setText(model.getTitle());
                    content.desc.setText(model.getDesc());
                    content.price.setText(Integer.toString(amount));
                    content.dateStart.setText(StringUtil.dateConf1(model.getStartTime()));
                    content.timeRange.setText(startH + " - " + endH);
                    isDateSelected = true;
                    isTimeSelected = true;
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("livesched_id", liveschedID);
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, responseListener, params, loading));
    }

    /**
     * streaming is a wall-clock time in epoch milliseconds, which matches RTC_WAKEUP; that alarm
     * type also wakes the device when it fires.
     */
    public void setLiveAlarm(long streaming, String id) {
        Intent intent = new Intent(this, LiveReminderReceiver.class);
        intent.putExtra("title", content.title.getText().toString().trim());
        intent.putExtra("id", id);
        intent.putExtra("typeBroadcast", "liveReminder");
        // The request code comes from the schedule's id, so each schedule keeps its own alarm;
        // FLAG_CANCEL_CURRENT replaces only an earlier PendingIntent of the same schedule.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // From API 23, setExactAndAllowWhileIdle fires even in Doze. From API 19, plain set() may
        // be batched, so setExact keeps the time. Before 19, set() is already exact.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            alarmManager
                    .setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, streaming, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, streaming, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, streaming, pendingIntent);
        }
    }
}
