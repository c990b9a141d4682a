/*
 * Fetches the signed-in employee's queue days from the server and shows them as an animated list
 * of cards built by QueueAdapter. The request starts in onCreate, before any view exists. Its
 * reply is parsed into mDataset, the same list the adapter holds, and the slide-in wrapper is then
 * notified. Pull-to-refresh clears that list and fetches again, and getData cancels any request
 * still in flight, so only one reply fills the list. Loading, empty and error panels are switched
 * around each fetch, and the layout manager type is kept across recreation through the saved
 * state.
 */
package com.mellato.realcom.modules.appointment.queue;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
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

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueueFragment extends Fragment {

    private static final String KEY_LAYOUT_MANAGER = "layoutManager";
    private static final int SPAN_COUNT = 2;
    private static final String TAG = "AppointmentListFragment";

    protected RecyclerView mRecyclerView;
    protected QueueAdapter mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * This same instance is handed to QueueAdapter, so it must be cleared and appended in place,
     * never reassigned, or the adapter keeps showing the old list.
     */
    protected List<QueueModel> mDataset = new ArrayList<>();
    private RelativeLayout loading;
    private RelativeLayout errElement;
    private RelativeLayout empElement;
    private ImageView emptyImage;
    private TextView emptyText;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * Holds the last request sent so the next getData call can cancel it before sending a new one.
     */
    private StringRequest mRequest;

    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }

    protected LayoutManagerType mCurrentLayoutManagerType;

    SlideInBottomAnimationAdapter animAdapter;
    UserModel userModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GeneralPreference pref = new GeneralPreference(getContext(), new GsonUtil());
        userModel = pref.getUserModel();

        // Loading starts here, ahead of onCreateView, so the fetch overlaps view inflation.
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_queue, container, false);
        rootView.setTag(TAG);

        mRecyclerView = rootView.findViewById(R.id.recyclerView);


        // LinearLayoutManager is used here, this will layout the elements in a similar fashion
        // to the way ListView would layout elements. The RecyclerView.LayoutManager defines how
        // elements are laid out.
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Linear is the default; a saved type from a recreated fragment overrides it before it is
        // applied.
        mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        if (savedInstanceState != null) {
            // Restore saved layout manager type.
            mCurrentLayoutManagerType = (LayoutManagerType) savedInstanceState
                    .getSerializable(KEY_LAYOUT_MANAGER);
        }
        setRecyclerViewLayoutManager(mCurrentLayoutManagerType);

        mAdapter = new QueueAdapter(getContext(), mDataset);
        animAdapter = new SlideInBottomAnimationAdapter(mAdapter);
        // Only the first appearance of each row animates, so scrolling back over rows already
        // shown does not replay the slide-in.
        animAdapter.setFirstOnly(true);
        animAdapter.setDuration(500);
        animAdapter.setInterpolator(new OvershootInterpolator(.5f));
        mRecyclerView.setAdapter(animAdapter);

        loading = rootView.findViewById(R.id.loadingElement);
        errElement = rootView.findViewById(R.id.errorElement);
        empElement = rootView.findViewById(R.id.emptyElement);
        emptyImage = rootView.findViewById(R.id.cloudoff);
        emptyText = rootView.findViewById(R.id.emptyText);

        emptyImage.setImageResource(R.mipmap.placeholder_listteacher);
        emptyText.setText("Your queues appear here");

        mSwipeRefreshLayout = rootView.findViewById(R.id.SwipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorAccent,
                R.color.colorPrimaryDark);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the wrapper notified before fetching, because getData
                // only appends; skipping the clear would show every day twice after a refresh.
                loading.setVisibility(View.VISIBLE);
                mDataset.clear();
                animAdapter.notifyDataSetChanged();
                getData();
            }
        });

        return rootView;
    }

    /**
     * Set RecyclerView's LayoutManager to the one given.
     *
     * @param layoutManagerType Type of layout manager to switch to.
     */
    public void setRecyclerViewLayoutManager(LayoutManagerType layoutManagerType) {
        // Stays 0 on the first call, when no layout manager is set yet, so the list starts at the
        // top.
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (mRecyclerView.getLayoutManager() != null) {
            // The cast works for both types because GridLayoutManager extends LinearLayoutManager.
            scrollPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        switch (layoutManagerType) {
            case GRID_LAYOUT_MANAGER:
                mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
                mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
                break;
            case LINEAR_LAYOUT_MANAGER:
                mLayoutManager = new LinearLayoutManager(getActivity());
                mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
                break;
            default:
                mLayoutManager = new LinearLayoutManager(getActivity());
                mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        }

        mRecyclerView.setLayoutManager(mLayoutManager);
        // The first fully visible row from before the switch is scrolled back into view under the
        // new manager.
        mRecyclerView.scrollToPosition(scrollPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save currently selected layout manager.
        savedInstanceState.putSerializable(KEY_LAYOUT_MANAGER, mCurrentLayoutManagerType);
        // The layout type is written before super so it is in the bundle that onCreateView later
        // reads.
        super.onSaveInstanceState(savedInstanceState);
    }

    public void getData() {
        // Cancelling the earlier request means Volley will not deliver its reply, so two replies
        // never append to the list together.
        if (mRequest != null) {
            mRequest.cancel();
        }
        StringRequest strReq = new StringRequest(Request.Method.POST, URLConfig.URL_GET_QUEUE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null activity means the fragment is detached; the reply is dropped before any
                // view or toast is touched.
                if (getActivity() == null) {
                    return;
                }
                Log.d("Volley", "Response: " + response.toString());

                try {
                    // The reply is a JSON array with one object per day. A missing key stops the
                    // loop, and the days parsed before it stay in the list.
                    JSONArray listRoom = new JSONArray(response);

                    for (int i = 0; i < listRoom.length(); i++) {
                        JSONObject obj = listRoom.getJSONObject(i);

                        QueueModel hsModel = new QueueModel();

                        hsModel.setTotalPatient(obj.getString("appointment_total_patient"));
                        hsModel.setDateDay(obj.getString("appointment_date_day"));
                        hsModel.setDay(obj.getString("appointment_day"));
                        hsModel.setDateMonth(obj.getString("appointment_date_month"));
                        // appointment_list is kept as raw JSON text; QueueAdapter parses it each
                        // time the row is bound.
                        hsModel.setListSession(obj.getString("appointment_list"));
                        hsModel.setDayName(obj.getString("appointment_day_name"));
                        hsModel.setSessCode(obj.getString("appointment_session_code"));

                        mDataset.add(hsModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),
                            R.string.form_json, Toast.LENGTH_LONG).show();

                }

                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // The wrapper is notified, not mAdapter, so the slide-in adapter sees the change
                // and forwards it.
                animAdapter.notifyDataSetChanged();

                empElement.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);

                // The empty panel shows whenever no rows exist, including when parsing failed on
                // the first day.
                if (mDataset.size() == 0) {
                    empElement.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    errElement.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(getActivity(),
                        R.string.not_connected, Toast.LENGTH_LONG).show();
                // Only the error panel and the stop of the spinner change here; rows already in
                // mDataset are left as they were.
                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The employee's token and id select whose queue days are returned.
                params.put("token", userModel.getToken());
                params.put("emp_id", userModel.getId());
                return params;
            }
        };

        // Stored before queuing so a refresh that runs before this request finishes cancels it.
        mRequest = strReq;
        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, "get");
    }
}
