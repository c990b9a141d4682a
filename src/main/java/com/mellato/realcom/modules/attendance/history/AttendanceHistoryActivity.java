/*
 * Shows the attendance records fetched for one group and lets the user open any of them. onCreate
 * reads group_id, builds an adapter over mDataSet and calls getData once. getData posts group_id
 * to the history endpoint and replaces mDataSet with the returned JSON objects. A tap calls
 * openDetail, which posts that row's attd_id and starts AttendanceDetailActivity with the raw
 * answer. When that screen finishes with result code 1, its Intent is passed up to whoever started
 * this one. Both requests share the single SimpleLoading dialog.
 */
package com.mellato.realcom.modules.attendance.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.attendance.AttendanceDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The past attendances of a group (extra group_id), newest first. A tap loads that attendance and
 * opens it read-only in AttendanceDetailActivity; its "go to module" answer is handed back to the
 * group chat.
 */
public class AttendanceHistoryActivity extends AppCompatActivity {

    /**
     * The only request code this activity uses; onActivityResult ignores results that carry any
     * other code.
     */
    static final int REQUEST_DETAIL = 800;
    String groupId;
    SimpleLoading loading;
    TextView emptyText;
    /**
     * Rows stay as raw JSONObjects straight from the server and the adapter reads them by key at
     * bind time, so any change here needs a notify call before it shows.
     */
    List<JSONObject> mDataSet = new ArrayList<>();
    RecyclerView.Adapter<RowHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Attendance History");

        groupId = getIntent().getStringExtra("group_id");
        loading = new SimpleLoading(this);
        emptyText = findViewById(R.id.emptyText);

        adapter = new RecyclerView.Adapter<RowHolder>() {
            @Override
            public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_attendance_history, parent, false));
            }

            @Override
            public void onBindViewHolder(RowHolder holder, int position) {
                final JSONObject obj = mDataSet.get(position);
                // The raw attd_start_date goes through StringUtil.customDateConf with this
                // pattern, which prints the full weekday and month names and a 24-hour time after
                // the dash.
                holder.date.setText(StringUtil.customDateConf(obj.optString("attd_start_date"), "EEEE, dd MMMM yyyy - HH:mm"));
                // optString yields "" for a missing key: attd_present "12" with attd_note "Lab"
                // gives "12 present. Lab", while a row with neither gives " present. ".
                holder.info.setText(obj.optString("attd_present") + " present. " + obj.optString("attd_note"));
                // A new listener is set on every bind, so a recycled row always opens the record
                // it shows now, not the one it was first bound to.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(obj.optString("attd_id"));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mDataSet.size();
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The list is fetched only here; coming back from the detail screen does not reload it.
        getData();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView date, info;

        RowHolder(View v) {
            super(v);
            date = v.findViewById(R.id.date);
            info = v.findViewById(R.id.info);
        }
    }

    private void getData() {
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing so the dialog closes even when the answer is not valid
                // JSON.
                loading.hide();
                try {
                    JSONArray arr = new JSONArray(response);
                    // A body that is not a JSON array throws before this clear, so the rows
                    // already shown stay.
                    mDataSet.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        mDataSet.add(arr.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AttendanceHistoryActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
                // Runs after the try/catch, so the list and the empty text refresh on both
                // outcomes, and an error that leaves zero rows shows the empty text.
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        loading.show();
        // The same loading dialog is also handed to ReqUtil.request along with the listener.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this,
                URLConfig.URL_GET_HISTORY_ATTENDANCE, URLConfig.API_V1, response, params, loading));
    }

    private void openDetail(String attdId) {
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                Intent intent = new Intent(AttendanceHistoryActivity.this, AttendanceDetailActivity.class);
                // The detail answer is passed on unparsed, and AttendanceDetailActivity receives
                // it as the "data" string.
                intent.putExtra("data", response);
                intent.putExtra("from_history", true);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("attd_id", attdId);
        loading.show();
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this,
                URLConfig.URL_GET_DETAIL_ATTENDANCE, URLConfig.API_V1, response, params, loading));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is this app's own code, distinct from RESULT_OK (-1) and RESULT_CANCELED
        // (0); any other result leaves the user on this list.
        if (requestCode == REQUEST_DETAIL && resultCode == 1) {
            // The detail screen's Intent is forwarded unchanged and this screen closes, so the
            // caller receives it directly.
            setResult(1, data);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the back key instead of navigating to a parent activity.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
