/*
 * Loads the signed-in user's members from the server and shows them in a RecyclerView for
 * conference selection. onCreate reads the stored user. onCreateView builds the list, wraps
 * VideoConferenceUserAdapter in a slide-in animation adapter, sets the empty-state text, clears
 * the shared dataset and calls getData. getData sends the user's token and id, turns each JSON
 * entry into a VideoConferenceUserModel with a first-letter index, then refreshes the adapter and
 * toggles the loading, error and empty views. A WaveSideBar jumps to the first row whose index
 * matches the tapped letter.
 */
package com.mellato.realcom.modules.videoCall;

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

public class VideoConferenceUserFragment extends Fragment {

    private static final String TAG = "FAQFragment";
    protected RecyclerView mRecyclerView;
    protected VideoConferenceUserAdapter mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * Handed to the adapter by reference; getData appends to it and the side bar scans it, so it
     * must be changed in place, not replaced.
     */
    protected List<VideoConferenceUserModel> mDataset = new ArrayList<>();

    private RelativeLayout loading;
    private RelativeLayout errElement;
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout empElement;

    WaveSideBar sideBar;

    /**
     * Column count, used only when the grid layout is chosen.
     */
    private static final int SPAN_COUNT = 2;
    /**
     * Bundle key under which onSaveInstanceState stores the layout type, so a recreated view keeps
     * it.
     */
    private static final String KEY_LAYOUT_MANAGER = "layoutManager";

    private SwipeRefreshLayout mSwipeRefreshLayout = null;

    protected LayoutManagerType mCurrentLayoutManagerType;

    /**
     * Supplies the token and employee id that getData sends.
     */
    private UserModel userModel;

    SlideInBottomAnimationAdapter animAdapter;

    @Override public void onCreate(Bundle savedInstanceState){
        super.onCreate( savedInstanceState );

        //get user data from shared preference
        GsonUtil gsonUtil = new GsonUtil();
        GeneralPreference preference = new GeneralPreference(getContext(), gsonUtil);
        this.userModel = preference.getUserModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedViewState) {
        View rootView = inflater.inflate(R.layout.fragment_membergroupchat, container, false);
        rootView.setTag(TAG);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new SlideInDownAnimator());

        // Linear is the default; a saved type from a recreated view overrides it below.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;

        if (savedViewState != null) {
            // Restore saved layout manager type.
            mCurrentLayoutManagerType = (LayoutManagerType) savedViewState
                    .getSerializable(KEY_LAYOUT_MANAGER);
        }
        // The RecyclerView has no layout manager yet at this call, so the scroll position read
        // inside stays 0.
        setRecyclerViewLayoutManager(mCurrentLayoutManagerType);

        // adapter
        mAdapter = new VideoConferenceUserAdapter(getContext(), mDataset);
        //add animate to adapter here
        animAdapter = new SlideInBottomAnimationAdapter(mAdapter);
        // Each position animates only the first time it appears, not when scrolled back into view;
        // 500 ms with an overshoot tension of 0.5.
        animAdapter.setFirstOnly( true );
        animAdapter.setDuration(500);
        animAdapter.setInterpolator(new OvershootInterpolator(.5f));
        mRecyclerView.setAdapter(animAdapter);

        loading = rootView.findViewById( R.id.loadingElement );
        errElement = rootView.findViewById( R.id.errorElement );
        empElement = rootView.findViewById( R.id.emptyElement );
        emptyImage = rootView.findViewById( R.id.cloudoff );
        emptyText = rootView.findViewById( R.id.emptyText );
        emptyImage.setImageResource( R.mipmap.placeholder_listteacher );
        emptyText.setText( "Your basic members appear here" );

        // The dataset field outlives the view, so clearing it stops a recreated view from
        // appending a second copy of the members.
        mDataset.clear();
        getData();
        sideBar = (WaveSideBar) rootView.findViewById( R.id.side_bar );
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Linear search that returns at the first row with the tapped letter; a letter
                // with no members does nothing. The cast holds for both layout types because
                // GridLayoutManager extends LinearLayoutManager, and offset 0 puts that row at the
                // top.
                for (int i = 0; i < mDataset.size(); i++) {
                    if (mDataset.get(i).getIndex().equals(index)) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                                .scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Saved through putSerializable, which works because every enum is Serializable.
     */
    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER, LINEAR_LAYOUT_MANAGER
    }

    /**
     * Swaps the layout manager while keeping the first fully visible row in view. The cast to
     * LinearLayoutManager holds for the grid too, since it is a subclass.
     */
    public void setRecyclerViewLayoutManager(LayoutManagerType layoutManagerType) {
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (mRecyclerView.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        // Each case also records the type it applied, so onSaveInstanceState stores what is
        // actually shown.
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
        String _url = URLConfig.URL_GET_MEMBER_GC;
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());

                try {
                    // A body that is not a JSON array throws here and goes to the catch.
                    JSONArray jsonArray = new JSONArray(response);

                    for(int i = 0; i<jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        VideoConferenceUserModel data = new VideoConferenceUserModel();
                        // The index is the upper-cased first letter of the name, so "alice" goes
                        // under "A"; an empty name gets an empty index.
                        String memberName = jsonObject.getString("member_name");
                        data.setIndex( memberName.isEmpty() ? "" : memberName.substring(0,1).toUpperCase() );
                        data.setId( jsonObject.getString("member_id") );
                        data.setName( jsonObject.getString("member_name") );
                        data.setAvatar( jsonObject.getString("member_pict") );
                        // getString throws JSONException when any of these keys is missing, ending
                        // the loop; entries added before that point stay in mDataset.
                        data.setQBId( jsonObject.getString("member_quickblox_id") );

                        mDataset.add(data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The toast needs an attached activity, and the response can arrive after the
                    // fragment has left it.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                    }
                }

                // Runs after success and after a parse failure alike, so partial results are still
                // shown.
                mAdapter.notifyDataSetChanged();
                // All three state views are hidden first; the empty view comes back only when
                // nothing was parsed.
                empElement.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);
                if(mDataset.size() == 0) {
                    empElement.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    errElement.setVisibility(View.GONE);
                }
            }
        };

        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                // The same attachment check guards this toast.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
                }
                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        };

        Map<String, String> getParams = new HashMap<>();
        // Both parameters come from the user read in onCreate.
        getParams.put( "token", userModel.getToken() );
        getParams.put( "emp_id", userModel.getId() );

        // Queued on the application-wide request queue; the two listeners above run when it
        // completes.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getActivity(), _url, URLConfig.API_V1, successListener, errListener, getParams));
    }
}
