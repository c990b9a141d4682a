/*
 * Shows one test's header and a list of per-student scores, and what it shows depends on whether
 * the stored user is a student. onCreate copies the launching intent's extras into string fields,
 * fills the header, makes a tap on the header open WebViewActivity with a preview URL, and
 * attaches RealTestDetailAdapter to the static mDataset list. Each onResume and each swipe refresh
 * clears that list and calls getData, which posts to URLConfig.URL_GET_SCORE_ON_TEST and refills
 * the list from the JSON array reply. The adapter holds the same list object, so every change to
 * mDataset must be followed by notifyDataSetChanged.
 */
package com.mellato.realcom.modules.realTest.realTestDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
import com.mellato.realcom.handler.webView.WebViewActivity;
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

public class RealTestDetailActivity extends AppCompatActivity{

    private String TAG = "RealTestDetailActivity";

    RecyclerView testList;
    /**
     * Static, so one list is shared by every instance of this activity; the adapter keeps a
     * reference to this same object, which is why clearing or adding here changes what the list
     * shows.
     */
    public static List<RealTestDetail> mDataset = new ArrayList<>();
    RealTestDetailAdapter testAdapter;
    LinearLayoutManager mLinearLayout;

    TextView  testTitle,
            testGroupName,
            testDate,
            testTime,
            testScore;

    private RelativeLayout viewTest;

    private SwipeRefreshLayout mSwipeRefreshLayout = null;

    /**
     * All start as empty strings and only the keys for the user's role are read, so
     * testStatusExtras stays "" for a student and userIdMD5Extras stays "" for anyone else; a key
     * missing from a non-null bundle gives null instead.
     */
    String userIdMD5Extras = "",
            resultIdMD56Extras = "",
            testIdExtras = "",
            testTitleExtras = "",
            testGroupNameExtras = "",
            testDateExtras = "",
            testRemainingTimeExtras = "",
            testTimeExtras = "",
            testScoreExtras = "",
            consultdocIdExtras = "",
            testIdMd56Extras = "",
            testStatusExtras = "";

    private RelativeLayout loading;

    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_test_detail);

        //MENAMPILKAN TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //TOOLBAR
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Test Detail");

        viewTest = findViewById(R.id.view_test);
        testTitle = findViewById(R.id.test_title);
        testGroupName = findViewById(R.id.test_groupname);
        testDate = findViewById(R.id.test_date);
        testTime = findViewById(R.id.test_time);
        testScore = findViewById(R.id.test_score);

        testList = findViewById(R.id.list_student_score);

        loading = findViewById(R.id.loadingElement);

        GeneralPreference generalPreference = new GeneralPreference(this, new GsonUtil());
        // The role checks in onCreate and the token that getData sends both come from this model,
        // read once when the screen is created.
        userModel = generalPreference.getUserModel();

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // Students get one submitted attempt (result key, remaining time, score); other users
            // get the test itself (its own key and a status).
            if(userModel.isStudent()){
                userIdMD5Extras = extras.getString("user_id_md5");
                resultIdMD56Extras = extras.getString("result_id_md56");
                testIdExtras = extras.getString("test_id");
                testTitleExtras = extras.getString("test_title");
                testGroupNameExtras = extras.getString("test_group_name");
                testDateExtras = extras.getString("test_date");
                testRemainingTimeExtras = extras.getString("test_remaining_time");
                testTimeExtras = extras.getString("test_time");
                testScoreExtras = extras.getString("test_score");
                consultdocIdExtras = extras.getString("consultdoc_id");
            }else{
                testIdExtras = extras.getString("test_id");
                testIdMd56Extras = extras.getString("test_id_md56");
                testTitleExtras = extras.getString("test_title");
                testGroupNameExtras = extras.getString("test_group_name");
                testDateExtras = extras.getString("test_date");
                testTimeExtras = extras.getString("test_time");
                testStatusExtras = extras.getString("test_status");
                consultdocIdExtras = extras.getString("consultdoc_id");
            }
        }


        testTitle.setText(testTitleExtras);
        testGroupName.setText(testGroupNameExtras);
        if(userModel.isStudent()){
            testScore.setTextColor(getResources().getColor(R.color.color_link_Blue));
            testDate.setText("Submited on "+testDateExtras);
            // With a remaining time of "5" and a time of "30" this reads "Remaining Time 5 of 30
            // Mins".
            testTime.setText("Remaining Time "+testRemainingTimeExtras+" of "+testTimeExtras+" Mins");
            testScore.setText("Score: "+testScoreExtras+" Point");


            viewTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The student preview is keyed by this attempt's result id and the user's id,
                    // both taken as they are from the extras.
                    String attemptUri = URLConfig.URL_PREVIEW_REALTEST_WEBVIEW+"?questKey="+resultIdMD56Extras+"&questUser="+userIdMD5Extras;
                    Intent webView = new Intent(getApplicationContext(), WebViewActivity.class);
                    webView.putExtra("title", testTitleExtras);
                    webView.putExtra("url", attemptUri);
                    webView.putExtra("back_url", URLConfig.BASE_LINK_WEB+"quiz_history");
                    startActivity(webView);
                }
            });
        }else{
            testDate.setText("Period "+testDateExtras);
            testTime.setText(testTimeExtras+" Mins");


            // Status "0" shows grey "Not Published", "1" shows "Ongoing", and any other value,
            // such as "2", falls through to "Closed".
            if(testStatusExtras.equals("0")){
                testScore.setTextColor(getResources().getColor(R.color.secondary_text));
                testScore.setText("Not Published");
            }else if(testStatusExtras.equals("1")){
                testScore.setTextColor(getResources().getColor(R.color.color_link_Blue));
                testScore.setText("Ongoing");
            }else{
                testScore.setTextColor(getResources().getColor(R.color.blue));
                testScore.setText("Closed");
            }


            viewTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the student preview, this URL carries only the test's own key and no
                    // user id, so it previews the test rather than one attempt.
                    String attemptUri = URLConfig.URL_PREVIEW_TEACHER_REALTEST_WEBVIEW+"?questKey="+testIdMd56Extras;
                    Intent webView = new Intent(getApplicationContext(), WebViewActivity.class);
                    webView.putExtra("title", testTitleExtras);
                    webView.putExtra("url", attemptUri);
                    webView.putExtra("back_url", URLConfig.BASE_LINK_WEB+"quiz_history");
                    startActivity(webView);
                }
            });
        }

        // mDataset is handed over by reference, so the adapter renders whatever getData later puts
        // into it.
        testAdapter = new RealTestDetailAdapter(mDataset, RealTestDetailActivity.this);

        mLinearLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        testList.setLayoutManager(mLinearLayout);
        testList.setAdapter(testAdapter);

        // SWIPE TO REFRESH
        mSwipeRefreshLayout = findViewById(R.id.SwipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The rows are emptied and the adapter notified before the request, so old scores
                // vanish at once while the loading view shows.
                loading.setVisibility(View.VISIBLE);
                mDataset.clear();
                testAdapter.notifyDataSetChanged();

                getData();
            }
        });
    }


    /**
     * Posts the test id and group id and appends one row per array element. mDataset is cleared
     * when each response arrives, so overlapping requests leave one set of rows.
     */
    public void getData(){
        StringRequest strReq = new StringRequest(Request.Method.POST, URLConfig.URL_GET_SCORE_ON_TEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mDataset.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    RealTestDetail RealTestDetail;
                    // Each element becomes one row. The title comes from the extras, not from the
                    // reply, so every row carries the same title. If an element lacks a key,
                    // getString throws and the loop stops but keeps the rows already added: when
                    // the fourth element is bad, three rows remain.
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject object = jsonArray.getJSONObject(a);

                        RealTestDetail = new RealTestDetail(
                                object.getString("quiz_id"),
                                object.getString("result_id_md56"),
                                object.getString("member_id_md5"),
                                object.getString("member_name"),
                                object.getString("member_pict"),
                                testTitleExtras,
                                object.getString("result_score")
                        );
                        mDataset.add(RealTestDetail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The catch does not return, so the spinner and the loading view below are
                    // still reset after a parse error.
                    Toast.makeText(getApplicationContext() ,R.string.form_json, Toast.LENGTH_LONG).show();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Runs on success and on a parse error alike, so a partly filled or empty list is
                // still drawn.
                testAdapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);

                // HANDLE JIKA EMPTY DATA
                if (mDataset.size() == 0) {
                    loading.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error mDataset is left as it is, which is empty when the
                // call came from onResume or a refresh, since both clear it first.
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), R.string.not_connected, Toast.LENGTH_LONG).show();
                loading.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields of the POST body; the token comes from the
                // stored user and group_id from the consultdoc_id extra.
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", userModel.getToken());
                params.put("id", testIdExtras);
                params.put("group_id", consultdocIdExtras);

                return params;
            }
        };


        // Volley delivers the reply on the main thread, which is why both listeners can change
        // views directly.
        RealcomApplication.getInstance().addToRequestQueue(strReq,"get");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            // The toolbar's up arrow behaves like the back button instead of opening a parent
            // screen.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate on first start and again each time the screen comes back, so scores
        // are fetched anew each time; it relies on testAdapter, which onCreate has already built.
        mDataset.clear();
        testAdapter.notifyDataSetChanged();
        getData();
        super.onResume();
    }
}
