/*
 * Shows one scheduled live broadcast to its host: details, price, buyers and a countdown to the
 * start time. From here the host can go live, edit or delete it. The schedule id arrives as the
 * "id" extra, for example from the reminder notification. Each onResume calls getData, which fills
 * amount, tranExpDate and totalPurchases for the click listeners to read. It also refills the
 * purchase list shared with the adapter and restarts the countdown. Edit and delete are allowed
 * only while totalPurchases is zero, and going live only once no time remains before the start.
 */
package com.mellato.realcom.modules.liveVideo.schedule.manage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityManageScheduleLiveBinding;
import com.mellato.realcom.databinding.ContentManageScheduleLiveBinding;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.liveVideo.LiveVideoActivity;
import com.mellato.realcom.modules.liveVideo.schedule.AddScheduleLiveActivity;
import com.mellato.realcom.modules.liveVideo.schedule.ScheduleLiveListModel;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageScheduleLiveActivity extends AppCompatActivity {

    ActivityManageScheduleLiveBinding binding;
    ContentManageScheduleLiveBinding content;

    SimpleLoading loading;
    UserModel userModel;
    ScheduleLiveListModel model;
    Bundle extras;
    String liveschedID;

    /**
     * Both stay 0 until the first detail response has been parsed.
     */
    int amount = 0;
    int totalPurchases = 0;

    // recyclerview utility
    ManageScheduleLiveAdapter manageScheduleLiveAdapter;
    /**
     * This same list instance is handed to the adapter. getData clears and refills it in place and
     * then notifies the adapter, so the field must not be reassigned.
     */
    protected List<ManageScheduleLiveModel> mDataset = new ArrayList<>();

    /**
     * Start time as produced by StringUtil.dateDefault. It is read by the live button check and by
     * countDown.
     */
    String tranExpDate;

    /**
     * At most one timer is kept. countDown cancels the previous timer before starting a new one,
     * and onDestroy cancels it so ticks stop writing to views of a finished screen.
     */
    CountDownTimer countDownTimer;

    /**
     * Captured by the anonymous listeners below, where this would refer to the listener itself.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_manage_schedule_live);
        content = binding.content;

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Manage Schedule");

        extras = getIntent().getExtras();
        // This schedule id is sent with every request and passed on to the edit and live screens.
        liveschedID = extras.getString("id");

        loading = new SimpleLoading(this);
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();

        // recycler view init
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        manageScheduleLiveAdapter = new ManageScheduleLiveAdapter(this, mDataset);
        content.recyclerView.setLayoutManager(layoutManager);
        content.recyclerView.setAdapter(manageScheduleLiveAdapter);

        content.liveAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countExpTimeLong gives the time left before the start, the same millisecond
                // value countDown uses as the timer length. Any positive value means it is still
                // too early to go live.
                if(StringUtil.countExpTimeLong(tranExpDate) > 0){
                    Toast.makeText(context, "The schedule hasn't started yet", Toast.LENGTH_SHORT
                    ).show();
                } else {
                    Intent intent = new Intent(context, LiveVideoActivity.class);
                    intent.putExtra("isPaid", true);
                    intent.putExtra("liveschedID", liveschedID);
                    // Passed as text, so an amount of 50000 becomes "50000".
                    intent.putExtra("price", Integer.toString(amount));
                    startActivity(intent);
                }
            }
        });

        content.editAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single purchase is enough to lock the schedule against edits.
                if (totalPurchases == 0) {
                    edit();
                } else {
                    Toast.makeText(context, "Cannot edit this schedule, because some Basic Member have paid", Toast.LENGTH_SHORT
                    ).show();
                }
            }
        });

        content.deleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (totalPurchases == 0) {
                    // The dialog is not cancelable, so only the yes or cancel buttons close it.
                    // Deletion runs only on yes.
                    new AlertDialog.Builder(context)
                            .setTitle("Are you sure want to delete this schedule ?")
                            .setCancelable(false)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    delete();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else {
                    Toast.makeText(context, "Cannot delete this schedule, because some Basic Member have paid", Toast.LENGTH_SHORT
                    ).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                // Makes the toolbar up arrow behave like the Back button.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning from the edit screen shows the updated
        // schedule and a fresh countdown.
        getData();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void getData() {
        loading.show();
        final String url = URLConfig.URL_GET_LIVE_SCHEDULE_DETAIL;
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {

                    // Gson maps the whole response onto the model. A malformed body raises
                    // JsonParseException, which is caught below.
                    model = new Gson().fromJson(response, ScheduleLiveListModel.class);

                    amount = Integer.parseInt(model.getPrice());
                    tranExpDate = StringUtil.dateDefault(model.getStartTime());
                    totalPurchases = Integer.parseInt(model.getTotalPurchases());

                    content.title.setText(model.getTitle());
                    content.desc.setText(model.getDesc());
                    content.name.setText(userModel.getName());
                    content.start.setText(StringUtil.customDateConf(model.getStartTime(), "dd MMM HH:mm"));
                    content.end.setText(StringUtil.customDateConf(model.getEndTime(), "dd MMM HH:mm"));
                    content.duration.setText(StringUtil.printDifference(model.getStartTime(), model.getEndTime(), false, false));
                    content.totalPurchase.setText(model.getTotalPurchases()+" Purchases");

                    // A price of zero shows as "Free" in blue. Any other amount goes through
                    // StringUtil.toCurrency.
                    if (amount == 0) {
                        content.price.setText("Free");
                        content.price.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    } else {
                        content.price.setText(StringUtil.toCurrency(amount));
                    }

                    Glide
                            .with(context)
                            .load(URLConfig.URL_IMG_DOCTOR + userModel.getPicture())
                            .transform(new CircleCrop())
                            .placeholder(R.drawable.def_avatar)
                            .error(R.drawable.def_avatar)
                            .into(binding.content.avatar);

                    // Rebuilt from scratch on each load so repeated resumes do not duplicate rows.
                    // Each purchase's raw date yields both the row's date label and its HH:mm
                    // time.
                    mDataset.clear();
                    for (int i =0; i < model.getListPurchases().size(); i++ ) {
                        ScheduleLiveListModel.ListPurchasesBean x = model.getListPurchases().get(i);

                        ManageScheduleLiveModel manageScheduleLiveModel = new ManageScheduleLiveModel();
                        manageScheduleLiveModel.setAvatar(x.getAvatar());
                        manageScheduleLiveModel.setDate(StringUtil.dateConf1(x.getDate()));
                        manageScheduleLiveModel.setName(x.getName());
                        manageScheduleLiveModel.setTime(StringUtil.customDateConf(x.getDate(), "HH:mm"));
                        mDataset.add(manageScheduleLiveModel);
                    }

                    // Starts a new timer on each successful load, replacing any earlier timer.
                    countDown();

                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG ).show();
                }

                // Sits outside the try, so the adapter is refreshed after a JSON error as well as
                // after success.
                manageScheduleLiveAdapter.notifyDataSetChanged();
            }
        };

        Map<String, String> parameter = new HashMap<>();
        parameter.put("livesched_id", liveschedID);
        parameter.put("user_id", userModel.getId());
        parameter.put("user_role", userModel.getRole());
        // The detail request carries the schedule id plus the current user's id and role from
        // stored preferences.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, response, parameter, loading));
    }

    public void countDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer runs for the remaining time to the start, ticking once per second. onTick
        // recomputes the label from tranExpDate rather than from millisUntilFinished. If the start
        // has already passed, the length is not positive and the timer finishes at once, showing
        // the waiting text.
        countDownTimer = new CountDownTimer(StringUtil.countExpTimeLong(tranExpDate), 1000) {

            public void onTick(long millisUntilFinished) {
                content.expTime.setText("Time to Live - "+StringUtil.countExpTime(tranExpDate, true));
            }

            public void onFinish() {
                content.expTime.setText("Waiting You Live");
            }

        }.start();
    }

    /**
     * Opens the add screen in edit mode for this schedule. The details reload through onResume on
     * return.
     */
    private void edit() {
        Intent intent = new Intent(getApplicationContext(), AddScheduleLiveActivity.class);
        intent.putExtra("edit", true);
        intent.putExtra("id", liveschedID);
        startActivity(intent);
    }

    /**
     * Sends only the schedule id. On success the screen closes; on failure it stays open with a
     * toast.
     */
    private void delete() {
        loading.show();
        final String url = URLConfig.URL_DELETE_LIVE_SCHEDULE;
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's "error" flag decides the outcome. If the key is missing,
                    // getBoolean throws a JSONException, which ends in the format-error toast.
                    if (!jsonObject.getBoolean("error")) {
                        Toast.makeText(context, "Schedule successfully deleted", Toast.LENGTH_LONG ).show();
                        finish();
                    } else {
                        Toast.makeText(context, "Failed delete schedule", Toast.LENGTH_LONG ).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG ).show();
                }
            }
        };

        Map<String, String> parameter = new HashMap<>();
        parameter.put("livesched_id", liveschedID);
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, response, parameter, loading));
    }
}
