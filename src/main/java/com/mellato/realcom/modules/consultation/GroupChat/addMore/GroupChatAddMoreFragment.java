/*
 * Lists members who can still be added to a group chat and lets the user pick them through
 * GroupChatAddMoreAdapter. onCreate reads the stored user and the group_id argument. onCreateView
 * builds the list, wraps the adapter in a slide-in animation adapter, clears the data and calls
 * getData. getData posts the user's token and id with the group id to the server. The reply, a
 * JSON array, is parsed into models appended to the list shared with the adapter, and then one of
 * the loading, empty or error panels is left showing. A letter side bar scrolls the list to the
 * first member whose index matches the tapped letter.
 */
package com.mellato.realcom.modules.consultation.GroupChat.addMore;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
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
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.modules.consultation.GroupChat.addStudent.GroupChatAddStudentModel;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.gjiazhe.wavesidebar.WaveSideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatAddMoreFragment extends Fragment {

    /**
     * These are the two layout choices, and the current one is saved so it survives the fragment
     * being recreated.
     */
    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER, LINEAR_LAYOUT_MANAGER
    }

    private static final String TAG = "FAQFragment";
    private static final String KEY_LAYOUT_MANAGER = "layoutManager";
    /**
     * The number of columns is used only in grid mode.
     */
    private static final int SPAN_COUNT = 2;

    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private RelativeLayout loading, errElement, empElement;
    protected RecyclerView mRecyclerView;
    protected GroupChatAddMoreAdapter mAdapter;
    SlideInBottomAnimationAdapter animAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected LayoutManagerType mCurrentLayoutManagerType;
    WaveSideBar sideBar;

    /**
     * The same instance is handed to the adapter, so appending here and notifying updates the
     * rows.
     */
    protected List<GroupChatAddStudentModel> mDataset = new ArrayList<>();
    UserModel userModel;
    String group_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored user is read once and supplies the token and id that getData sends.
        userModel = new GeneralPreference(getContext(), new GsonUtil()).getUserModel();
        // This requires an arguments bundle carrying "group_id", which getData sends to the
        // server.
        group_id = getArguments().getString("group_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_membergroupchat, container, false);
        view.setTag(TAG);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new SlideInDownAnimator());
        // At this point the view has no layout manager yet, so setRecyclerViewLayoutManager below
        // starts at position 0 and replaces this instance.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        if (savedInstanceState != null) {
            // Restore saved layout manager type.
            mCurrentLayoutManagerType = (LayoutManagerType) savedInstanceState.getSerializable(KEY_LAYOUT_MANAGER);
        }
        setRecyclerViewLayoutManager(mCurrentLayoutManagerType);
        // Set data adapter with animation
        mAdapter = new GroupChatAddMoreAdapter(getContext(), mDataset);
        animAdapter = new SlideInBottomAnimationAdapter(mAdapter);
        // Rows animate only the first time they appear, not when scrolled back into view. Each
        // slide lasts 500 ms with a mild overshoot.
        animAdapter.setFirstOnly(true);
        animAdapter.setDuration(500);
        animAdapter.setInterpolator(new OvershootInterpolator(.5f));
        mRecyclerView.setAdapter(animAdapter);

        loading = (RelativeLayout) view.findViewById(R.id.loadingElement);
        errElement = (RelativeLayout) view.findViewById(R.id.errorElement);
        empElement = (RelativeLayout) view.findViewById(R.id.emptyElement);

        // The list field outlives the view, so clearing it before fetching stops a recreated view
        // from showing each member twice.
        mDataset.clear();
        getData();

        sideBar = (WaveSideBar) view.findViewById(R.id.side_bar);
        // The tapped letter is compared with each model's index. The first match is scrolled to
        // the top with no offset, and a letter with no match does nothing. The cast works in both
        // modes because GridLayoutManager extends LinearLayoutManager.
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                for (int i = 0; i < mDataset.size(); i++) {
                    if (mDataset.get(i).getIndex().equals(index)) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });

        return view;
    }

    /**
     * Set RecyclerView's LayoutManager to the one given.
     *
     * @param layoutManagerType Type of layout manager to switch to.
     */
    public void setRecyclerViewLayoutManager(LayoutManagerType layoutManagerType) {
        // Keeps the first fully visible row so that switching layout does not jump back to the
        // top.
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (mRecyclerView.getLayoutManager() != null) {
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
        mRecyclerView.scrollToPosition(scrollPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save currently selected layout manager.
        savedInstanceState.putSerializable(KEY_LAYOUT_MANAGER, mCurrentLayoutManagerType);
        super.onSaveInstanceState(savedInstanceState);
    }

    //Request Data
    public void getData() {
        // The endpoint returns members not yet in the given group.
        String endPoint = URLConfig.URL_GET_NOT_ON_MEMBER_GC;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String t) {

                Log.d("Volley", "Response: " + t.toString());

                try {
                    // The body must be a top-level JSON array. A missing field makes getString
                    // throw, and models parsed before that element stay in the list.
                    JSONArray jsonArray = new JSONArray(t);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        GroupChatAddStudentModel model = new GroupChatAddStudentModel();

                        // The index is the upper-cased first letter of the name, for example
                        // "budi" gives "B". The name must not be empty, or substring throws.
                        model.setIndex(jsonObject.getString("member_name").substring(0,1).toUpperCase());
                        model.setId(jsonObject.getString("member_id"));
                        model.setName(jsonObject.getString("member_name"));
                        model.setAvatar(jsonObject.getString("member_pict"));

                        mDataset.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                // This runs even after a parse error, so rows parsed so far still appear.
                mAdapter.notifyDataSetChanged();

                // All panels are hidden on success, and the empty panel returns only when no rows
                // were parsed.
                empElement.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);
                if (mDataset.size()==0) {
                    empElement.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    errElement.setVisibility(View.GONE);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the list is left as it was, and the error panel replaces
                // the loading panel.
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                ToastUtil.showShort(getContext(), R.string.no_connection);
                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        };

        // The token and emp_id come from the stored user, and group_id from the fragment's
        // arguments.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", userModel.getToken());
        parameters.put("emp_id", userModel.getId());
        parameters.put("group_id", group_id);

        // ReqUtil builds the request with the API version, and the application's shared queue
        // sends it. Volley delivers the callbacks on the main thread, where views may be touched.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getActivity(), endPoint, URLConfig.API_V1, listener, errorListener, parameters));
    }

}
