/*
 * Lists the member's notifications from URL_GET_NOTIFICATIONS, the same endpoint MainActivity
 * counts for its badge (there with from_count "1", the unread ones only; here "0", all of them),
 * unread rows highlighted. Once the list is shown, URL_SET_STATUS_NOTIF marks them read and the
 * stored in-app counter drops to zero, so the badge is clear when MainActivity resumes.
 */
package com.mellato.realcom.modules.notifications;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationsActivity extends AppCompatActivity {
    private static final String TAG = "NotificationsActivity";

    RecyclerView recyclerView;
    TextView emptyTv;
    GeneralPreference generalPreference;
    UserModel userModel;
    List<JSONObject> mDataset = new ArrayList<>();
    NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.notifications_title);

        generalPreference = new GeneralPreference(this, new GsonUtil());
        userModel = generalPreference.getUserModel();

        recyclerView = findViewById(R.id.recycler_view);
        emptyTv = findViewById(R.id.empty_tv);
        adapter = new NotificationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        getData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Map<String, String> memberParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", userModel.getToken());
        params.put("member_id", userModel.getId());
        params.put("role", userModel.getRole());
        return params;
    }

    private void getData() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                mDataset.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mDataset.add(jsonArray.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                adapter.notifyDataSetChanged();
                emptyTv.setVisibility(mDataset.isEmpty() ? View.VISIBLE : View.GONE);
                setRead();
            }
        };

        Map<String, String> params = memberParams();
        params.put("from_count", "0");
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this,
                URLConfig.URL_GET_NOTIFICATIONS, URLConfig.API_V1, listener, params));
    }

    private void setRead() {
        Response.Listener<String> listener = response -> generalPreference.setUnreadInAppNotif(0);
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this,
                URLConfig.URL_SET_STATUS_NOTIF, URLConfig.API_V1, listener, memberParams()));
    }

    class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title, message, date;

            ViewHolder(View v) {
                super(v);
                title = v.findViewById(R.id.notif_title);
                message = v.findViewById(R.id.notif_message);
                date = v.findViewById(R.id.notif_date);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject model = mDataset.get(position);
            holder.title.setText(model.optString("notif_title"));
            holder.message.setText(model.optString("notif_message"));
            holder.date.setText(model.optString("notif_date"));
            holder.itemView.setBackgroundColor("0".equals(model.optString("notif_read"))
                    ? ContextCompat.getColor(NotificationsActivity.this, R.color.notif_unread_bg)
                    : ContextCompat.getColor(NotificationsActivity.this, android.R.color.white));
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }
}
