/*
 * Shows the signed-in user's test history in a RecyclerView with swipe-to-refresh, loading, empty
 * and error views. onCreateView wires the adapter to the static mDataset and calls getData, which
 * picks the student or teacher endpoint; its listener rebuilds mDataset from the JSON array and
 * toggles the state views. Because the adapter holds the same list object, every clear or add here
 * is what the adapter draws after notifyDataSetChanged. The user model read in onCreate must be
 * loaded before getData runs, since the endpoint choice, token and id all come from it.
 */
package com.mellato.realcom.modules.realTest.realTestHistory;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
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

public class RealTestHistoryFragment extends Fragment {
    private static final String TAG = "RealTestHistoryFragment";

    RecyclerView testList;
    LinearLayoutManager mLinearLayout;
    RealTestHistoryAdapter testAdapter;
    /**
     * Static, so it is shared by every instance of this fragment and outlives the view;
     * onCreateView clears it before handing it to a new adapter.
     */
    public static List<RealTestHistory> mDataset = new ArrayList<RealTestHistory>();

    UserModel userModel;
    private ImageView emptyImage;
    private RelativeLayout loading, empElement, errElement;
    private TextView emptyText;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so getData always finds the user model set.
        userModel = new GeneralPreference(getContext(), new GsonUtil()).getUserModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_real_test_history, container, false);
        view.setTag(TAG);
        testList = (RecyclerView) view.findViewById(R.id.list_test_history);
        // Clearing before the adapter is built drops rows left in the static list by an earlier
        // view.
        mDataset.clear();
        testAdapter = new RealTestHistoryAdapter(mDataset, getContext());
        mLinearLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        testList.setLayoutManager(mLinearLayout);
        testList.setAdapter(testAdapter);

        loading = (RelativeLayout) view.findViewById(R.id.loadingElement);
        errElement = (RelativeLayout) view.findViewById(R.id.errorElement);
        empElement = (RelativeLayout) view.findViewById(R.id.emptyElement);

        emptyImage = (ImageView) view.findViewById(R.id.cloudoff);
        emptyText = (TextView) view.findViewById(R.id.emptyText);
        emptyImage.setImageResource(R.mipmap.placeholder_study);
        emptyText.setText("Your test result appear here");
        // SWIPE REFRESH
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh shows the loader and empties the list at once, so old rows
                        // vanish until the new reply arrives.
                        loading.setVisibility(View.VISIBLE);
                        mDataset.clear();
                        testAdapter.notifyDataSetChanged();
                        getData();
                    }
                }
        );

        mDataset.clear();
        getData();
        return  view;
    }

    /**
     * Builds and queues one list request; the callbacks, not this method, update the list and the
     * state views.
     */
    public void getData(){
        // API
        String apiPath, apiVersion;
        // Both roles use API_V1; only the path differs.
        if(userModel.isStudent()){
            apiPath = URLConfig.URL_GET_LIST_TEST_RESULT;
            apiVersion = URLConfig.API_V1;
        }else{
            apiPath = URLConfig.URL_GET_LIST_TEST_TEACHER;
            apiVersion = URLConfig.API_V1;
        }

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Cleared again inside the callback, so a reply never appends to rows from an
                    // earlier reply.
                    mDataset.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Student objects must carry ten keys and teacher objects eight; one
                        // missing key throws to the catch, keeping the items parsed before it.
                        if (userModel.isStudent()) {
                            RealTestHistory sumber = new RealTestHistory();
                            sumber.setUserIdMD5(jsonObject.getString("user_id_md5"));
                            sumber.setResultIdMD56(jsonObject.getString("result_id_md56"));
                            sumber.setTestId(jsonObject.getString("quiz_id"));
                            sumber.setTestTitle(jsonObject.getString("quiz_judul"));
                            sumber.setTestGroupName(jsonObject.getString("consultdoc_group_name"));
                            sumber.setTestDate(jsonObject.getString("result_date"));
                            sumber.setTestScore(jsonObject.getString("result_score"));
                            sumber.setTestRemainingTime(jsonObject.getString("result_time"));
                            sumber.setTestTime(jsonObject.getString("quiz_time"));
                            sumber.setConsultdocid(jsonObject.getString("consultdoc_id"));
                            mDataset.add(sumber);
                        }else{
                            RealTestHistory sumber = new RealTestHistory();
                            sumber.setTestId(jsonObject.getString("quiz_id"));
                            sumber.setTestTitle(jsonObject.getString("quiz_judul"));
                            sumber.setTestDate(jsonObject.getString("quiz_tanggal"));
                            sumber.setTestGroupName(jsonObject.getString("consultdoc_group_name"));
                            sumber.setConsultdocid(jsonObject.getString("consultdoc_id"));
                            sumber.setTestTime(jsonObject.getString("quiz_time"));
                            sumber.setTestIdMD56(jsonObject.getString("quiz_id_md56"));
                            sumber.setTestStatus(jsonObject.getString("quiz_status"));
                            mDataset.add(sumber);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // getContext is null once the fragment is detached, and the toast is then
                    // skipped.
                    if (getContext() != null) Toast.makeText(getContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Runs after success or a parse failure: hides all three state views, then shows
                // the empty view when no item was added, e.g. for the array "[]".
                testAdapter.notifyDataSetChanged();
                empElement.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);
                if(mDataset.size()==0){
                    empElement.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    errElement.setVisibility(View.GONE);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                if (getContext() != null) Toast.makeText(getContext(), R.string.not_connected, Toast.LENGTH_LONG).show();
                // Shows the error view; the list keeps whatever rows it held, which after a swipe
                // refresh is none.
                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };

        // Create Parameters
        Map<String, String> params = new HashMap<String, String>();
        // Token and id come from the stored user model; ReqUtil.request receives them with the
        // path, version and both listeners.
        params.put("token", userModel.getToken());
        params.put("id", userModel.getId());

        // Create Request
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getActivity(), apiPath, apiVersion, listener, errorListener, params));
    }
}
