/*
 * Loads and lists the current members of one group chat. onCreate reads the saved user and the
 * group id from the fragment's arguments. onCreateView sets up the RecyclerView with a linear
 * layout manager, or with the type kept in saved state, and wraps a GroupChatInfoAdapter in a
 * slide-in animation adapter. It then shows the loading panel and calls getData. getData posts the
 * token and group id and appends one model per returned entry to mDataset, the same list the
 * adapter holds and removes from. It then notifies the adapter and switches between the loading,
 * empty and error panels.
 */
package com.mellato.realcom.modules.consultation.GroupChat.info;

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
import com.mellato.realcom.modules.consultation.GroupChat.addStudent.GroupChatAddStudentModel;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatInfoFragment extends Fragment {
    private static final String TAG = "FAQFragment";
    /**
     * Number of columns, used only when the grid layout manager is chosen.
     */
    private static final int SPAN_COUNT = 2;

    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }
    protected RecyclerView.LayoutManager mLayoutManager;
    private static final String KEY_LAYOUT_MANAGER = "layoutManager";
    /**
     * Kept so onSaveInstanceState can store it and onCreateView can restore it after recreation.
     */
    protected LayoutManagerType mCurrentLayoutManagerType;

    protected RecyclerView mRecyclerView;
    protected GroupChatInfoAdapter mAdapter;
    private RelativeLayout loading, errElement, empElement;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * Created once per fragment and handed to the adapter. getData only appends to it, so it is
     * cleared before each load.
     */
    protected List<GroupChatAddStudentModel> mDataset = new ArrayList<>();
    SlideInBottomAnimationAdapter animAdapter;
    UserModel userModel;
    String group_id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GeneralPreference gp = new GeneralPreference(getContext(), new GsonUtil());
        userModel = gp.getUserModel();
        // The fragment must be created with an arguments Bundle, or this line throws. A Bundle
        // without group_id leaves group_id null.
        group_id = getArguments().getString("group_id");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_membergroupchatinfo, container, false);
        rootView.setTag(TAG);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new SlideInDownAnimator());
        mLayoutManager = new LinearLayoutManager(getActivity());


        // Linear is the default, and a type saved by onSaveInstanceState replaces it.
        mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;

        if (savedInstanceState != null) {

            mCurrentLayoutManagerType = (LayoutManagerType) savedInstanceState
                    .getSerializable(KEY_LAYOUT_MANAGER);
        }
        // The RecyclerView has no layout manager set yet at this point, so the scroll position
        // used is 0.
        setRecyclerViewLayoutManager(mCurrentLayoutManagerType);

        mAdapter = new GroupChatInfoAdapter(getContext(), mDataset, group_id);

        // Wrap the adapter in a slide-in animation adapter for the RecyclerView.
        animAdapter = new SlideInBottomAnimationAdapter(mAdapter);
        // Animates each row only the first time it appears, over 500 ms, with a mild overshoot at
        // the end.
        animAdapter.setFirstOnly(true);
        animAdapter.setDuration(500);
        animAdapter.setInterpolator(new OvershootInterpolator(.5f));

        mRecyclerView.setAdapter(animAdapter);

        loading = (RelativeLayout) rootView.findViewById(R.id.loadingElement);
        errElement = (RelativeLayout) rootView.findViewById(R.id.errorElement);
        empElement = (RelativeLayout) rootView.findViewById(R.id.emptyElement);

        errElement.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        // The list belongs to the fragment, not the view. If the view is rebuilt on the same
        // fragment, the old rows are dropped here before getData appends a fresh set; without
        // this, every member would appear twice.
        mDataset.clear();

        getData();

        return rootView;
    }

    /**
     * Set RecyclerView's LayoutManager to the one given.
     *
     * @param layoutManagerType Type of layout manager to switch to.
     */
    public void setRecyclerViewLayoutManager(LayoutManagerType layoutManagerType) {
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (mRecyclerView.getLayoutManager() != null) {
            // The cast also covers GridLayoutManager, which extends LinearLayoutManager. That lets
            // the first fully visible row be kept when switching between the two types.
            scrollPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        // Any value other than grid ends up with a linear manager.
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

    public void getData() {
        String url = URLConfig.URL_GET_CURRENT_MEMBER_GC;

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());

                try {

                    // The reply must be a JSON array of objects holding member_name, member_id and
                    // member_pict strings; any other shape throws JSONException.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // get data
                        JSONObject obj = jsonArray.getJSONObject(i);
                        GroupChatAddStudentModel model = new GroupChatAddStudentModel();

                        // The index is the first letter of the name in upper case, so a member
                        // named anna gets A.
                        model.setIndex(obj.getString("member_name").substring(0, 1).toUpperCase());
                        model.setId(obj.getString("member_id"));
                        model.setName(obj.getString("member_name"));
                        model.setAvatar(obj.getString("member_pict"));

                        // Each entry is added as soon as it parses, so if a later entry fails, the
                        // earlier ones stay in the list.
                        mDataset.add(model);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                    Toast.makeText(getContext(), R.string.form_json, Toast.LENGTH_LONG).show();

                }

                // Runs whether parsing succeeded or not, so rows added before a failure are still
                // shown. All panels are hidden first, and the empty panel is shown only when the
                // list has no rows.
                mAdapter.notifyDataSetChanged();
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
                // The toast is shown only while the fragment is attached. The error panel replaces
                // the loading one, and the list is left unchanged.
                VolleyLog.d("Volley", "Error: " + error.getMessage());

                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.not_connected, Toast.LENGTH_LONG).show();
                }

                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        };


        // The token comes from the user read in onCreate and the group id from the arguments;
        // ReqUtil builds the request from them.
        Map<String, String> params = new HashMap<>();
        params.put("token", userModel.getToken());
        params.put("group_id", group_id);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getActivity(), url, URLConfig.API_V1, successListener, errorListener, params));
    }

}
