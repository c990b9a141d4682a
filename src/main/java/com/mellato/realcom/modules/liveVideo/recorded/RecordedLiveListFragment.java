/*
 * Loads the current user's recorded live broadcasts from the server and shows them in an animated
 * RecyclerView with loading, empty and error panels. The user profile read from preferences in
 * onCreate decides the endpoint, the id parameter and the empty-state text. mDataset is the one
 * list shared with RecordedLiveListsAdapter, so each load clears it, notifies the adapter and
 * refills it in the Volley callback. Both onResume and pull-to-refresh start that cycle through
 * getData. The chosen layout manager type survives recreation through the saved instance state
 * bundle.
 */
package com.mellato.realcom.modules.liveVideo.recorded;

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
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

public class RecordedLiveListFragment extends Fragment {
    private static final String TAG = "RecordedLiveListFragment";

    /**
     * Columns used by the grid layout; with 3 columns, position 4 sits in row 2, column 2.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * Bundle key under which onSaveInstanceState stores the layout type and onCreateView reads it
     * back.
     */
    private static final String KEY_LAYOUT_MANAGER = "layoutManager";

    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    protected RecyclerView mRecyclerView;
    protected RecordedLiveListsAdapter mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;

    /**
     * Handed by reference to the adapter, so it must be changed in place with clear and addAll and
     * not reassigned, or the adapter would keep drawing the old list.
     */
    protected List<RecordedLiveListsModel> mDataset = new ArrayList<>();

    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }

    private RelativeLayout loading;
    private RelativeLayout empElement;
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout errElement;

    protected LayoutManagerType mCurrentLayoutManagerType;

    /**
     * Wraps mAdapter to animate rows, and is the adapter actually set on the RecyclerView.
     */
    SlideInBottomAnimationAdapter animAdapter;

    UserModel userModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance; its role string and id drive which URL getData calls,
        // which id it sends and what the empty panel says.
        userModel = new GeneralPreference(getContext(), new GsonUtil()).getUserModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_default, container, false);
        view.setTag(TAG);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        mRecyclerView.setItemAnimator(new SlideInDownAnimator());

        // LinearLayoutManager is used here, this will layout the elements in a similar fashion
        // to the way ListView would layout elements. The RecyclerView.LayoutManager defines how
        // elements are laid out.
        mLayoutManager = new LinearLayoutManager(getActivity());

        // Grid is the default; a type saved by an earlier instance overrides it, and a missing key
        // also falls back to grid.
        mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;

        if (savedInstanceState != null) {
            // Restore saved layout manager type.
            mCurrentLayoutManagerType = (LayoutManagerType) savedInstanceState.getSerializable(KEY_LAYOUT_MANAGER);
            if (mCurrentLayoutManagerType == null) {
                mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
            }
        }
        // On this first call the RecyclerView has no layout manager yet, so the restored scroll
        // position stays 0.
        setRecyclerViewLayoutManager(mCurrentLayoutManagerType);

        // false turns off the adapter's three-item cap, so every loaded record is shown.
        mAdapter = new RecordedLiveListsAdapter(getActivity(), mDataset, false);

        animAdapter = new SlideInBottomAnimationAdapter(mAdapter);
        // Each position animates only the first time it appears, over 500 ms, with a mild
        // overshoot of tension 0.5.
        animAdapter.setFirstOnly(true);
        animAdapter.setDuration(500);
        animAdapter.setInterpolator(new OvershootInterpolator(.5f));
        mRecyclerView.setAdapter(animAdapter);

        loading = (RelativeLayout) view.findViewById(R.id.loadingElement);
        errElement = (RelativeLayout) view.findViewById(R.id.errorElement);
        empElement = (RelativeLayout) view.findViewById(R.id.emptyElement);
        emptyImage = (ImageView) view.findViewById(R.id.cloudoff);
        emptyText = (TextView) view.findViewById(R.id.emptyText);
        emptyImage.setImageResource(R.mipmap.placeholder_liveteacher);
        // Role "0" inserts "Premium Member" into the message; any other role gets the sentence
        // without it.
        emptyText.setText("Your " + (userModel.getRole().equals("0") ? "Premium Member" : "") + " last streamed appear here");

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the loading panel and empties the list before the new request; the
                // response or error listener hides the panel again.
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
        // Cleared and notified at once so the adapter stays in step with the data while loading.
        mDataset.clear();
        mAdapter.notifyDataSetChanged();
        // Runs on every resume, including the first after onCreateView, so returning from another
        // screen refetches the list.
        getData();
    }

    /**
     * Set RecyclerView's LayoutManager
     */
    public void setRecyclerViewLayoutManager(LayoutManagerType layoutManagerType) {
        // Scroll position to restore after swapping managers; stays 0 when none is set yet.
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (mRecyclerView.getLayoutManager() != null) {
            // The cast holds for both managers used below, because GridLayoutManager extends
            // LinearLayoutManager.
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

        // Setting a new manager relayouts the rows; scrolling afterwards keeps the first fully
        // visible item in view.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.scrollToPosition(scrollPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the enum as a Serializable so onCreateView can read it back after the fragment is
        // recreated.
        savedInstanceState.putSerializable(KEY_LAYOUT_MANAGER, mCurrentLayoutManagerType);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void getData() {
        // Role "1" fetches the caller's own recordings; every other role gets the general recorded
        // list.
        String url = userModel.getRole().equals("1") ? URLConfig.URL_GET_OWN_LIVE_RECORDED : URLConfig.URL_GET_LIVE_RECORDED;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                try {
                    // Cleared again here because onResume and refresh can each start a request, so
                    // every response replaces the list rather than appending to it.
                    mDataset.clear();
                    Type listType = new TypeToken<List<RecordedLiveListsModel>>() {
                    }.getType();
                    // Expects a bare JSON array of records; Gson returns null for an empty body,
                    // which the null check turns into an empty list.
                    List<RecordedLiveListsModel> model = new Gson().fromJson(response, listType);
                    if (model != null) {
                        mDataset.addAll(model);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    // On malformed JSON the list stays empty after the clear above, so the code
                    // below also shows the empty panel.
                    Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                // Stops the pull-to-refresh spinner only when this load came from a swipe.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mAdapter.notifyDataSetChanged();
                // Hides all three panels first, then shows the empty panel again when nothing
                // loaded; with 4 records only the list is visible.
                empElement.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);

                if (mDataset.size() == 0) {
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
                // The toast needs a Context, and the fragment may already be detached when the
                // error arrives.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
                }
                // Shows the error panel and ends both loading indicators; the list, cleared when
                // the load began, stays empty.
                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };

        Map<String, String> map = new HashMap<>();
        // The parameter key depends on isTeacher, a check separate from the role string used to
        // choose the URL.
        if (userModel.isTeacher()) {
            map.put("teacher_id", userModel.getId());
        } else {
            map.put("learner_id", userModel.getId());
        }

        // Queued on the app-wide Volley queue; one of the two listeners runs later on the main
        // thread.
        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(getContext(), url, URLConfig.API_V1, listener, errorListener, map)
        );
    }

}
