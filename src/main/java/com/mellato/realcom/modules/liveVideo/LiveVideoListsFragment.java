/*
 * Shows the live broadcasts from Firebase in a three-column grid and switches between loading,
 * empty and error views. loadWebinar attaches a child listener to the "live" node, which builds
 * LiveVideoModel rows into the static liveVideoModel list. The same objects are indexed by
 * Firebase key in listTeacherPosition so later changes can update or remove them in place. A
 * single-value read on the same node then settles the views. onResume and swipe-to-refresh detach
 * the listener held in TempIntent.loadWebinarListener, clear the list and load again, and onPause
 * detaches it. loadTeacherData is a separate path that posts listTeacherId through Volley and
 * rebuilds the list from a JSON array.
 */
package com.mellato.realcom.modules.liveVideo;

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
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.ReqUtil;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoListsFragment extends Fragment {

    private static final String TAG = "WebinarListsFragment";
    RecyclerView webinarList;
    LinearLayoutManager mLinearLayout;
    LiveVideoAdapter liveVideoAdapter;
    /**
     * The adapter is given this same list object, so clearing or adding here changes what the grid
     * shows once notifyDataSetChanged runs.
     */
    public static List<LiveVideoModel> liveVideoModel = new ArrayList<>();
    /**
     * Maps each Firebase child key to the exact object stored in liveVideoModel, so onChildChanged
     * can change its fields or remove it by identity.
     */
    public static HashMap<String, LiveVideoModel> listTeacherPosition = new HashMap<>();
    /**
     * Sent as the request parameter by loadTeacherData, and its size decides whether that method
     * shows the empty view. It is cleared on every reload.
     */
    public static ArrayList<String> listTeacherId = new ArrayList<>();

    private RelativeLayout loading;
    private RelativeLayout empElement;
    private RelativeLayout errElement;

    DatabaseReference mFirebasePres;
    /**
     * Viewer counts keyed by employee id, read by loadTeacherData for each row it builds from the
     * server response.
     */
    public static HashMap<String, Integer> listViewerTotal = new HashMap<>();

    /**
     * The refresh and data callbacks call isRefreshing on this field, so they rely on onCreateView
     * having set it.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout = null;

    private ImageView emptyImage;
    private TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views, configures the empty placeholder, grid and adapter, and prepares the
     * Firebase reference and the refresh handler. No data is loaded here; onResume starts the
     * first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.content_list_webinar, container, false);

        // get id
        webinarList = (RecyclerView) v.findViewById(R.id.webinarListView);
        loading = (RelativeLayout) v.findViewById(R.id.loadingElement);
        errElement = (RelativeLayout) v.findViewById(R.id.errorElement);
        empElement = (RelativeLayout) v.findViewById(R.id.emptyElement);
        emptyImage = (ImageView) v.findViewById(R.id.cloudoff);
        emptyText = (TextView) v.findViewById(R.id.emptyText);

        emptyImage.setImageResource(R.mipmap.placeholder_liveteacher);
        emptyText.setText("Live broadcast appear here");
        // The width is in pixels, and it makes the empty text wrap.
        emptyText.setMaxWidth(280);

        // initialize the layout properties
        mLinearLayout = new GridLayoutManager(getContext(), 3);
        webinarList.setLayoutManager(mLinearLayout);
        liveVideoAdapter = new LiveVideoAdapter(getContext(), liveVideoModel, false);
        webinarList.setAdapter(liveVideoAdapter);

        // Each child of this "live" node is one broadcast, and its key becomes the row id.
        mFirebasePres = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE_PRES).child("live");

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.SwipeRefresh);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
        // The old child listener is removed before reloading. Otherwise a second listener would
        // replay every live child, and each one would be added to the list twice.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(TempIntent.loadWebinarListener != null){
                    mFirebasePres.removeEventListener(TempIntent.loadWebinarListener);
                }
                loading.setVisibility(View.VISIBLE);
                listTeacherId.clear();
                liveVideoModel.clear();
                loadWebinar();
            }
        });

        return v;
    }

    /**
     * Attaches a child listener that builds the list, then a single-value read that fires after
     * the initial onChildAdded replay. That ordering lets the single-value read be the one place
     * that hides the loading view on first load.
     */
    private void loadWebinar() {
        // The returned handle is kept in a static field so onResume, refresh and onPause can
        // detach exactly this listener.
        TempIntent.loadWebinarListener = mFirebasePres.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                String key = dataSnapshot.getKey();
                boolean status = (boolean) dataSnapshot.child("status").getValue();

                // Only children whose status is true become rows, and the rest are ignored until
                // onChildChanged sees them turn live.
                if (status == true) {
                    String screenshot = "";
                    if (dataSnapshot.child("screenshot").exists()) {
                        screenshot = dataSnapshot.child("screenshot").getValue().toString();
                    }

                    String pict = "";
                    String name = "";
                    String edu = "";
                    String study = "";
                    String sessionId = "";
                    String price = "0";
                    String scheduleId = "0";
                    // Teacher fields are read only when sessionId exists. Price and scheduleID are
                    // read only when price also exists; otherwise they stay "0". For example, a
                    // child with sessionId but no price gets price "0" and scheduleID "0".
                    if (dataSnapshot.child("sessionId").exists()) {
                        pict = dataSnapshot.child("teacherPict").getValue().toString();
                        name = dataSnapshot.child("teacherName").getValue().toString();
                        edu = dataSnapshot.child("teacherEdu").getValue().toString();
                        study = dataSnapshot.child("teacherStudy").getValue().toString();
                        sessionId = dataSnapshot.child("sessionId").getValue().toString();

                        if(dataSnapshot.child("price").exists()) {
                            price = dataSnapshot.child("price").getValue().toString();
                            scheduleId = dataSnapshot.child("scheduleID").getValue().toString();
                        }
                    }

                    // Counts only viewers whose own status is true. For example, three viewers
                    // with true, false, true give 2.
                    long viewerTotal = 0;
                    if (dataSnapshot.child("viewers").exists()) {
                        viewerTotal = 0;
                        for (DataSnapshot ds : dataSnapshot.child("viewers").getChildren()) {
                            if ((boolean) ds.child("status").getValue() == true) {
                                viewerTotal++;
                            }
                        }
                    }

                    LiveVideoModel data = new LiveVideoModel();
                    data.setScreenshot(screenshot);
                    data.setId(key);
                    data.setName(name);
                    data.setPict(pict);
                    data.setEdu(edu);
                    data.setStudy(study);
                    data.setSessionId(sessionId);
                    data.setPrice(price);
                    data.setScheduleID(scheduleId);

                    data.setViewerTotal(viewerTotal);

                    // The adapter is notified here so sessions that start after the initial load
                    // are shown as well.
                    liveVideoModel.add(data);
                    liveVideoAdapter.notifyDataSetChanged();
                    empElement.setVisibility(View.GONE);
                    // Registers the same object that went into the list, so later changes through
                    // the map also show up in the grid.
                    listTeacherPosition.put(key, data);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                String key = dataSnapshot.getKey();
                boolean status = (boolean) dataSnapshot.child("status").getValue();

                String screenshot = "";
                if (dataSnapshot.child("screenshot").exists()) {
                    screenshot = dataSnapshot.child("screenshot").getValue().toString();

                    // The object is changed in place, so the adapter shows the new screenshot on
                    // the notify call below without replacing the row.
                    LiveVideoModel data = listTeacherPosition.get(key);
                    if (data != null) {
                        data.setScreenshot(screenshot);
                    }
                }

                // As in onChildAdded, teacher fields are only read when sessionId exists. Without
                // a sessionId they stay empty strings.
                String pict = "";
                String name = "";
                String edu = "";
                String study = "";
                String sessionId = "";
                if (dataSnapshot.child("sessionId").exists()) {
                    pict = dataSnapshot.child("teacherPict").getValue().toString();
                    name = dataSnapshot.child("teacherName").getValue().toString();
                    edu = dataSnapshot.child("teacherEdu").getValue().toString();
                    study = dataSnapshot.child("teacherStudy").getValue().toString();
                    sessionId = dataSnapshot.child("sessionId").getValue().toString();
                }
                String price = "0";
                String scheduleId = "0";

                // Unlike onChildAdded, price and scheduleID are read here whether or not sessionId
                // exists.
                if(dataSnapshot.child("price").exists()) {
                    price = dataSnapshot.child("price").getValue().toString();
                    scheduleId = dataSnapshot.child("scheduleID").getValue().toString();
                }

                long viewerTotal = 0;
                if (dataSnapshot.child("viewers").exists()) {
                    viewerTotal = 0;
                    for (DataSnapshot ds : dataSnapshot.child("viewers").getChildren()) {
                        if ((boolean) ds.child("status").getValue() == true) {
                            viewerTotal++;
                        }
                    }
                    LiveVideoModel data = listTeacherPosition.get(key);
                    if (data != null) {
                        data.setViewerTotal(viewerTotal);
                    }
                }
                // A live child that is already listed gets no new object; only the screenshot and
                // viewer changes above apply to it.
                if (status == true) {
                    // a live session that is not listed yet gets added
                    if (!listTeacherPosition.containsKey(key)) {
                        LiveVideoModel data = new LiveVideoModel();
                        data.setScreenshot(screenshot);
                        data.setId(key);
                        data.setName(name);
                        data.setPict(pict);
                        data.setEdu(edu);
                        data.setStudy(study);
                        data.setSessionId(sessionId);
                        data.setPrice(price);
                        data.setScheduleID(scheduleId);
                        data.setViewerTotal(viewerTotal);
                        liveVideoModel.add(data);
                        listTeacherPosition.put(key, data);
                    }
                } else {
                    // Removes by object identity. If the key was never listed, get returns null
                    // and nothing is removed from the list.
                    liveVideoModel.remove(listTeacherPosition.get(key));
                    listTeacherPosition.remove(key);
                }

                liveVideoAdapter.notifyDataSetChanged();

                // The views are set again here because a removal can leave the list empty long
                // after the first load finished.
                if (liveVideoModel.size() == 0) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    empElement.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    errElement.setVisibility(View.GONE);
                } else {
                    empElement.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    errElement.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        mFirebasePres.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Stops the swipe spinner when this load came from a pull-to-refresh.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                liveVideoAdapter.notifyDataSetChanged();
                if (liveVideoModel.size() == 0) {
                    empElement.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    errElement.setVisibility(View.GONE);
                } else {
                    empElement.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    errElement.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read stops the spinner and shows only the error view, without touching
                // the list.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                empElement.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Clears the list, then shows the empty state at once if there are no ids. Otherwise it posts
     * the ids to URL_GET_WEBINAR_LIST and rebuilds the rows from the JSON array in the response.
     */
    public void loadTeacherData() {
        liveVideoModel.clear();
        if (listTeacherId.size() == 0) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            liveVideoAdapter.notifyDataSetChanged();
            empElement.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            errElement.setVisibility(View.GONE);
        } else {
            String url = URLConfig.URL_GET_WEBINAR_LIST;

            final Response.Listener<String> response = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Volley", "Response: " + response.toString());
                    // The response arrives later, so the list is cleared again to drop anything
                    // added while the request was pending.
                    liveVideoModel.clear();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            LiveVideoModel data = new LiveVideoModel();
                            data.setId(jo.getString("employee_id"));
                            data.setName(jo.getString("employee_name"));
                            data.setPict(jo.getString("employee_pict"));
                            data.setEdu(jo.getString("edulevel_name"));
                            data.setStudy(jo.getString("study_name"));
                            data.setSessionId(jo.getString("session_id"));
                            // The viewer count comes from listViewerTotal, looked up by the row's
                            // employee_id, not from the response.
                            data.setViewerTotal(listViewerTotal.get(jo.getString("employee_id")));

                            liveVideoModel.add(data);
                        }

                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        liveVideoAdapter.notifyDataSetChanged();
                        empElement.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        errElement.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        // On malformed JSON a toast is shown and the list and views keep their
                        // current state.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                    }
                }
            };

            Response.ErrorListener errListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Volley", "Error: " + error.getMessage());
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    empElement.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    errElement.setVisibility(View.GONE);
                    // This branch is reached only with a non-empty id list, so the empty view
                    // appears only if the list was cleared while the request ran.
                    if (listTeacherId.size() == 0) {
                        empElement.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        errElement.setVisibility(View.GONE);
                    }
                }
            };

            Map<String, String> params = new HashMap<>();
            // The list is sent as ArrayList.toString text; for example, ids 12 and 15 become "[12,
            // 15]".
            params.put("employee_ids", listTeacherId.toString());

            // The request goes on the application's shared queue, and the listeners above run when
            // it completes.
            RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getContext(), url, URLConfig.API_V1, response, errListener, params));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TempIntent.loadWebinarListener != null) {
            mFirebasePres.removeEventListener(TempIntent.loadWebinarListener);
        }
        loading.setVisibility(View.VISIBLE);
        listTeacherId.clear();
        liveVideoModel.clear();
        loadWebinar();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (TempIntent.loadWebinarListener != null) {
            mFirebasePres.removeEventListener(TempIntent.loadWebinarListener);
            TempIntent.loadWebinarListener = null;
        }
    }
}
