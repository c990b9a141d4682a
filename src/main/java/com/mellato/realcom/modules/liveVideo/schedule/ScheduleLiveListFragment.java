package com.mellato.realcom.modules.liveVideo.schedule;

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
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists every scheduled live broadcast for the stored user, reloading on every resume and on
 * swipe-to-refresh.
 */
public class ScheduleLiveListFragment extends Fragment {
    private static final String TAG = "ScheduleLiveListFragment";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ScheduleLiveListAdapter mAdapter;
    private List<ScheduleLiveListModel> mDataset = new ArrayList<>();

    private RelativeLayout loading;
    private RelativeLayout empElement;
    private RelativeLayout errElement;

    UserModel userModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userModel = new GeneralPreference(getContext(), new GsonUtil()).getUserModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_default, container, false);
        view.setTag(TAG);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ScheduleLiveListAdapter(getActivity(), mDataset, false);
        mRecyclerView.setAdapter(mAdapter);

        loading = (RelativeLayout) view.findViewById(R.id.loadingElement);
        errElement = (RelativeLayout) view.findViewById(R.id.errorElement);
        empElement = (RelativeLayout) view.findViewById(R.id.emptyElement);
        ((ImageView) view.findViewById(R.id.cloudoff)).setImageResource(R.mipmap.placeholder_liveteacher);
        ((TextView) view.findViewById(R.id.emptyText)).setText("Scheduled live broadcasts appear here");

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading.setVisibility(View.VISIBLE);
                mDataset.clear();
                mAdapter.notifyDataSetChanged();
                getData();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    public void getData() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response);
                try {
                    mDataset.clear();
                    Type listType = new TypeToken<List<ScheduleLiveListModel>>() {
                    }.getType();
                    List<ScheduleLiveListModel> model = new Gson().fromJson(response, listType);
                    mDataset.addAll(model);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);
                empElement.setVisibility(mDataset.size() == 0 ? View.VISIBLE : View.GONE);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
                }
                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("user_role", userModel.getRole());
        params.put("user_id", userModel.getId());

        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(getContext(), URLConfig.URL_GET_LIVE_SCHEDULE, URLConfig.API_V1, listener, errorListener, params)
        );
    }
}
