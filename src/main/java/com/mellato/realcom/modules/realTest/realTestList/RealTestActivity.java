/*
 * Shows the list of tests for the signed-in user, loaded by a POST request to the server. onResume
 * and swipe-to-refresh both clear the shared static list, notify the adapter, then call getData.
 * getData's Volley callbacks refill that list from the JSON array reply and switch between the
 * loading, empty and error panels. RealTestAdapter holds the same list object, so every change to
 * mDataset must be followed by notifyDataSetChanged. The request body carries the stored user's
 * token and id plus the chat_id extra.
 */
package com.mellato.realcom.modules.realTest.realTestList;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTestActivity extends AppCompatActivity {
    RecyclerView testList;
    RealTestAdapter testAdapter;
    LinearLayoutManager mLinearLayout;

    private SwipeRefreshLayout mSwipeRefreshLayout = null;

    /**
     * Static, so it outlives this activity and is shared by every instance; the adapter displays
     * this very list, not a copy.
     */
    public static List<RealTest> mDataset = new ArrayList<>();

    private RelativeLayout loading, errElement, empElement;

    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Sent as the "id" form field; stays "0" when the activity was started without extras.
     */
    String chat_id = "0";
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_test);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Test List");

        testList = (RecyclerView) findViewById(R.id.list_test);

        // Read once here; getParams takes the token and user id from it on each request.
        userModel = new GeneralPreference(RealTestActivity.this, new GsonUtil()).getUserModel();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            chat_id = extras.getString("chat_id");
        }

        testAdapter = new RealTestAdapter(mDataset, RealTestActivity.this);
        mLinearLayout = new LinearLayoutManager(RealTestActivity.this, LinearLayoutManager.VERTICAL, false);
        testList.setHasFixedSize(true);
        testList.setLayoutManager(mLinearLayout);
        testList.setAdapter(testAdapter);

        loading = (RelativeLayout) findViewById(R.id.loadingElement);
        errElement = (RelativeLayout) findViewById(R.id.errorElement);
        empElement = (RelativeLayout) findViewById(R.id.emptyElement);
        emptyImage = (ImageView) findViewById(R.id.cloudoff);
        emptyText = (TextView) findViewById(R.id.emptyText);

        emptyImage.setImageResource(R.mipmap.placeholder_study);
        emptyText.setText("There are no test available for now");

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.SwipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorAccent,
                R.color.colorPrimaryDark);
        // Shows the loading panel and empties the list before fetching, so stale rows are not
        // shown while the new reply is awaited.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading.setVisibility(View.VISIBLE);
                mDataset.clear();
                testAdapter.notifyDataSetChanged();
                getData();
            }
        });
    }

    /**
     * Queues a POST whose form fields come from getParams; the reply is expected to be a JSON
     * array with one object per test.
     */
    public void getData(){
        StringRequest strReq = new StringRequest(Request.Method.POST, URLConfig.URL_GET_LIST_STUDENT_TEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("sadasd", "getData: "+response);
                mDataset.clear();
                try {
                    // Rows are added one by one, so if a later object lacks a key, the
                    // JSONException leaves the rows already parsed in the list and only shows a
                    // toast. quiz_time gets " Min" appended, e.g. "30" becomes "30 Min".
                    JSONArray cobaArrayJson = new JSONArray(response);
                    for (int i = 0; i < cobaArrayJson.length(); i++) {
                        JSONObject c = cobaArrayJson.getJSONObject(i);
                        RealTest test = new RealTest(
                                c.getString("user_id_md5"),
                                c.getString("quiz_id_md56"),
                                c.getString("quiz_id"),
                                c.getString("quiz_judul"),
                                c.getString("quiz_time") + " Min",
                                c.getString("quiz_tanggal")
                        );
                        mDataset.add(test);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                // Stops the swipe spinner if a pull is in progress.
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                testAdapter.notifyDataSetChanged();
                // Hides all three state panels, then shows the empty panel only when no row was
                // parsed, including after a parse failure on the first object.
                empElement.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);
                if (mDataset.size() == 0)  {
                    empElement.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    errElement.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), R.string.not_connected, Toast.LENGTH_LONG).show();
                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", userModel.getToken());
                params.put("user_id", userModel.getId());
                params.put("id", chat_id);
                return params;
            }
        };
        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, "get");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Also runs on first start, so the initial load happens here rather than in onCreate;
        // clearing first avoids showing rows from an earlier visit, since the list is static.
        mDataset.clear();
        testAdapter.notifyDataSetChanged();
        getData();
        super.onResume();
    }
}
