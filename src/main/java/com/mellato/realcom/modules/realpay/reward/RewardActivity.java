/*
 * Shows the signed-in user's reward point balance and a paged history of point entries. onCreate
 * wires a RecyclerView to RewardAdapter over the shared mDatasetHistory list, and onResume
 * triggers the first fetch. getData posts user id, role and the current page to the points
 * endpoint. The response listener parses the reply with Gson into RewardModel, replaces or appends
 * the history rows, and writes the balance. Scrolling to the end advances page and fetches again,
 * while the load button re-requests after a network error.
 */
package com.mellato.realcom.modules.realpay.reward;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityRewardBinding;
import com.mellato.realcom.databinding.ContentRewardBinding;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.view.EndlessRecyclerViewScrollListener;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardActivity extends AppCompatActivity {

    Context context = this;
    ActivityRewardBinding binding;
    ContentRewardBinding content;
    RewardAdapter rewardAdapter;
    RewardModel model;

    UserModel userModel;
    /**
     * Zero-based page number sent as a string with every request; the scroll listener
     * increments it and onResume resets it.
     */
    int page = 0;
    /**
     * The same list instance is handed to RewardAdapter, so getData changes it in place and then
     * notifies the adapter; assigning a new list would leave the adapter showing the old one.
     */
    protected List<RewardModel.DataBean.HistoryBean> mDatasetHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reward);
        content = binding.content;

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Reward");

        // The stored user supplies user_id and user_role for every request, and getData reads it
        // without a null check.
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        rewardAdapter = new RewardAdapter(this, mDatasetHistory);
        content.recyclerViewHistory.setLayoutManager(llm);
        content.recyclerViewHistory.setAdapter(rewardAdapter);
        // The listener's own page argument is ignored; the activity's page field drives the
        // request, so after the first load (page 0) reaching the end asks for page 1, then 2, and
        // so on.
        content.recyclerViewHistory.addOnScrollListener(new EndlessRecyclerViewScrollListener(llm) {
            @Override
            public void onLoadMore(int pager, int total, RecyclerView view) {
                content.progressLoad.setVisibility(View.VISIBLE);
                content.btnLoad.setVisibility(View.GONE);
                page++;
                getData(true);
            }
        });

        // The page is not changed here, so the request that failed is sent again; only a later
        // page is appended, while the first page replaces the list.
        content.btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData(page > 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first start, with fromLoadmore false so the fetched
        // rows replace the list from the first page on.
        page = 0;
        getData(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * fromLoadmore decides whether the response replaces (false) or appends to (true) the history
     * list; both listeners run on the main thread through Volley.
     */
    private void getData(final boolean fromLoadmore){
        String url = URLConfig.URL_GET_POINT;

        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                try {
                    // Clearing inside the response rather than before the request keeps the old
                    // rows visible until new data arrives.
                    if (!fromLoadmore) mDatasetHistory.clear();
                    model = new Gson().fromJson(response, RewardModel.class);
                    // Gson returns null for an empty reply, which adds no rows.
                    if (model != null) {
                        List<RewardModel.DataBean.HistoryBean> history = model.getData().getHistory();
                        mDatasetHistory.addAll(history);

                        // The int is converted first because setText with an int would be treated as a
                        // string resource id.
                        content.point.setText(Integer.toString(model.getData().getBalance()));
                    }

                } catch (JsonParseException e) {
                    e.printStackTrace();

                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
                // Runs after both a parsed response and a JSON parse error, so the spinner and the
                // load button are hidden in either case.
                rewardAdapter.notifyDataSetChanged();
                content.progressLoad.setVisibility(View.GONE);
                content.btnLoad.setVisibility(View.GONE);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(context, R.string.not_connected, Toast.LENGTH_LONG).show();
                content.progressLoad.setVisibility(View.GONE);
                // The load button is shown only after a network error, giving the user a way to
                // retry.
                content.btnLoad.setVisibility(View.VISIBLE);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        params.put("page", Integer.toString(page));

        // API_V2 is passed to ReqUtil.request to pick the API version, and the request goes onto
        // the application-wide queue.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V2, response, errorListener, params));
    }

}
