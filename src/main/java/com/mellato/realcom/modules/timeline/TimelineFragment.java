/*
 * Loads the feed page by page from the feeds endpoint into a RecyclerView that supports
 * pull-to-refresh. getFeeds(false) starts again from page 0 and, on success, rebuilds mDataset
 * with a synthetic "add" row first. getFeeds(true) is called by the scroll listener at the end of
 * the list and appends the next page. Each request takes a number from a counter, and only the
 * latest request's callbacks may change the shared page, isLoading and list state. A local
 * broadcast, registered in onCreate and removed in onDestroy, triggers a fresh reload.
 */
package com.mellato.realcom.modules.timeline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.LocalBCUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The feed tab of MainActivity. Row 0 is the "add" header (new post and filter), then the posts of
 * the saved filter, page by page as the list reaches its end. STATE_FEED_RELOAD reloads from page 0.
 */
public class TimelineFragment extends Fragment {

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    View progressLoad, noData;

    TimelineAdapter timelineAdapter;
    /**
     * The adapter holds this same list. After any successful reload, index 0 is the "add" row, so
     * a size of 1 means there are no posts.
     */
    List<TimelineModel.DataBean> mDataset = new ArrayList<>();

    GeneralPreference generalPreference;
    UserModel userModel;

    /**
     * Zero-based page index sent to the server. The scroll listener advances it before a
     * load-more, and a failed load-more rolls it back.
     */
    int page = 0;
    /**
     * Set once a page comes back empty. It stops the scroll listener from paging further until a
     * reload clears it.
     */
    boolean feedReachBottom = false;
    boolean isLoading = false;
    /**
     * Incremented by every request. A callback whose captured number differs is stale and returns
     * without changing anything.
     */
    int feedRequest = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        generalPreference = new GeneralPreference(getContext(), new GsonUtil());
        userModel = generalPreference.getUserModel();
        // The receiver is registered here, not in onCreateView, so it lives as long as the
        // fragment does. A broadcast may therefore arrive before any view exists.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(mBroadcastReceiver, new IntentFilter(LocalBCUtil.STATE_FEED_RELOAD));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressLoad = rootView.findViewById(R.id.progress_load);
        noData = rootView.findViewById(R.id.no_data);

        timelineAdapter = new TimelineAdapter(getActivity(), mDataset);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(timelineAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot scroll further down. The
                // size check needs at least one post beyond the header, so an empty feed never
                // pages. Example: page 0 returns 10 posts, giving 11 rows; reaching the end then
                // requests page 1.
                if (!rv.canScrollVertically(1) && !feedReachBottom && !isLoading && mDataset.size() > 1) {
                    page++;
                    getFeeds(true);
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh also advances feedRequest, so a load-more still in flight is ignored
                // when it returns.
                getFeeds(false);
            }
        });

        getFeeds(false);
        return rootView;
    }

    private void getFeeds(final boolean loadMore) {
        if (!loadMore) {
            page = 0;
            feedReachBottom = false;
        }
        isLoading = true;
        // Captured by both listeners below. Any later getFeeds call makes this request stale.
        final int request = ++feedRequest;
        progressLoad.setVisibility(View.VISIBLE);

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A stale response leaves isLoading alone because the newer request now owns it.
                if (request != feedRequest) return;
                isLoading = false;
                // isLoading is cleared before this check, so a detached fragment is not left
                // locked out of paging.
                if (!isAdded()) return;
                swipeRefresh.setRefreshing(false);
                progressLoad.setVisibility(View.GONE);
                try {
                    // TimelineModel has a no-arg constructor, so a body without data keeps the
                    // empty list and counts as the last page. Malformed JSON throws a subclass of
                    // JsonParseException.
                    TimelineModel timelineModel = new Gson().fromJson(response, TimelineModel.class);
                    // The old rows are cleared only once a reload succeeds, so a failed refresh
                    // keeps them on screen.
                    if (!loadMore) {
                        mDataset.clear();
                        TimelineModel.DataBean add = new TimelineModel.DataBean();
                        add.setTimelineType("add");
                        mDataset.add(add);
                    }
                    mDataset.addAll(timelineModel.getData());
                    // Only an empty page marks the end. A short, non-empty page does not, so one
                    // more request follows.
                    if (timelineModel.getData().size() == 0) feedReachBottom = true;
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                // This runs even after a parse error, so the empty-state check below always
                // follows a response.
                timelineAdapter.notifyDataSetChanged();
                // One row or fewer means only the header is present, or nothing if no load has
                // succeeded yet.
                noData.setVisibility(mDataset.size() <= 1 ? View.VISIBLE : View.GONE);
            }
        };

        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (request != feedRequest) return;
                isLoading = false;
                // Undoes the scroll listener's increment, so the next attempt asks for the same
                // page.
                if (loadMore) page--;
                if (!isAdded()) return;
                swipeRefresh.setRefreshing(false);
                progressLoad.setVisibility(View.GONE);
                Toast.makeText(getContext(), R.string.no_connection, Toast.LENGTH_LONG).show();
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userModel.getId());
        params.put("role", userModel.getRole());
        // The saved filter is read on every request, so a changed filter takes effect on the next
        // reload.
        params.put("filter", generalPreference.getLastFilterFeed());
        params.put("page", Integer.toString(page));
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getContext(), URLConfig.URL_GET_FEEDS, URLConfig.API_V2, listener, errListener, params));
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // recyclerView stays null until onCreateView has run, and getFeeds works on the views.
            if (recyclerView != null) getFeeds(false);
        }
    };
}
