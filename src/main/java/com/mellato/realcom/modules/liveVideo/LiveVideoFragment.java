/*
 * Shows three grids of broadcasts: live sessions read from the "live" node of a Firebase Realtime
 * Database, and scheduled and recorded sessions fetched as JSON over Volley. Each time the
 * fragment resumes, onResume empties the live list and calls loadWebinar, getScheduled and
 * getRecorded. loadWebinar keeps its child listener in the static TempIntent.loadWebinarListener,
 * so that a later call and onDestroy can detach it. Each section's list is the same object its
 * adapter holds, so the code changes that list in place and then calls notifyDataSetChanged. When
 * a list is empty, its placeholder is shown instead of its grid.
 */
package com.mellato.realcom.modules.liveVideo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.modules.liveVideo.recorded.RecordedLiveListActivity;
import com.mellato.realcom.modules.liveVideo.recorded.RecordedLiveListsAdapter;
import com.mellato.realcom.modules.liveVideo.recorded.RecordedLiveListsModel;
import com.mellato.realcom.modules.liveVideo.schedule.ScheduleLiveListActivity;
import com.mellato.realcom.modules.liveVideo.schedule.ScheduleLiveListAdapter;
import com.mellato.realcom.modules.liveVideo.schedule.ScheduleLiveListModel;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveVideoFragment extends Fragment {
    /**
     * Also set as the tag of the inflated root view.
     */
    private static final String TAG = "LiveVideoFragment";
    /**
     * Bundle key under which onSaveInstanceState stores mCurrentLayoutManagerType.
     */
    private static final String KEY_LAYOUT_MANAGER = "layoutManager";

    /**
     * The values mCurrentLayoutManagerType can hold; an enum is Serializable, so it can go into
     * the Bundle with putSerializable.
     */
    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }

    protected LayoutManagerType mCurrentLayoutManagerType;
    RecyclerView recyclerViewLive, recyclerViewScheduled, recyclerViewRecorded;
    LinearLayoutManager lmLive, lmScheduled, lmRecorded;
    /**
     * Points at the "live" child of the FIREBASE_PRES node, where each child is one broadcast
     * keyed by its id. It is set in onCreateView, which runs before onResume calls loadWebinar.
     */
    DatabaseReference mFirebasePres;
    LiveVideoAdapter liveVideoAdapter;
    TextView moreLive, moreRecord, moreScheduled;
    LinearLayout placeholderLive, placeholderRecorded, placeholderScheduled;

    UserModel userModel;
    ScheduleLiveListAdapter scheduleLiveListAdapter;
    RecordedLiveListsAdapter recordedLiveListsAdapter;
    /**
     * The list liveVideoAdapter holds, shared by reference, so it must be changed in place and
     * never replaced.
     */
    List<LiveVideoModel> liveVideoModel = new ArrayList<>();
    ArrayList<String> listTeacherId = new ArrayList<>();
    /**
     * Maps each broadcast key to the same model object that is in liveVideoModel, so
     * onChildChanged can update or remove that entry without searching the list.
     */
    HashMap<String, LiveVideoModel> listTeacherPosition = new HashMap<>();

    /**
     * Like liveVideoModel, this list and the next are shared with their adapters and are only
     * cleared and refilled.
     */
    List<ScheduleLiveListModel> scheduleLiveListModels = new ArrayList<>();
    List<RecordedLiveListsModel> recordedLiveListsModels = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is read once per fragment instance; getScheduled and getRecorded send its role
        // and id as request parameters.
        userModel = new GeneralPreference(getContext(), new GsonUtil()).getUserModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_video, container, false);
        view.setTag(TAG);
        mFirebasePres = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE_PRES).child("live");

        moreLive = view.findViewById(R.id.moreLiveBtn);
        moreScheduled = view.findViewById(R.id.moreScheduletn);
        moreRecord = view.findViewById(R.id.moreRecordedBtn);
        placeholderLive = view.findViewById(R.id.placeholderLive);
        placeholderScheduled = view.findViewById(R.id.placeholderSchedule);
        placeholderRecorded = view.findViewById(R.id.placeholderRecorded);
        recyclerViewLive = view.findViewById(R.id.recyclerViewLive);
        recyclerViewScheduled = view.findViewById(R.id.recyclerViewSchedule);
        recyclerViewRecorded = view.findViewById(R.id.recyclerViewRecorded);

        // Each section uses a three-column grid; GridLayoutManager extends LinearLayoutManager, so
        // it fits the declared field types.
        lmLive = new GridLayoutManager(getContext(), 3);
        lmScheduled = new GridLayoutManager(getContext(), 3);
        lmRecorded = new GridLayoutManager(getContext(), 3);

        //live stream
        recyclerViewLive.setLayoutManager(lmLive);
        // The adapter is given the list that loadWebinar fills, so the grid shows later additions
        // once notifyDataSetChanged is called.
        liveVideoAdapter = new LiveVideoAdapter(getContext(), liveVideoModel, true);
        recyclerViewLive.setAdapter(liveVideoAdapter);

        //scheduled live stream
        recyclerViewScheduled.setLayoutManager(lmScheduled);
        scheduleLiveListAdapter = new ScheduleLiveListAdapter(getContext(), scheduleLiveListModels, true);
        recyclerViewScheduled.setAdapter(scheduleLiveListAdapter);

        //recorded live stream
        recyclerViewRecorded.setLayoutManager(lmRecorded);
        recordedLiveListsAdapter = new RecordedLiveListsAdapter(getActivity(), recordedLiveListsModels, true);
        recyclerViewRecorded.setAdapter(recordedLiveListsAdapter);

        // Each "more" link opens the full-list activity for its own section.
        moreLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LiveVideoListActivity.class));
            }
        });
        moreScheduled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ScheduleLiveListActivity.class));
            }
        });
        moreRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RecordedLiveListActivity.class));
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable(KEY_LAYOUT_MANAGER, mCurrentLayoutManagerType);
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The live list is cleared because the child listener attached in loadWebinar replays
        // onChildAdded for every existing child. Without the clear, each resume would add every
        // live broadcast to the grid again.
        listTeacherId.clear();
        liveVideoModel.clear();
        // All three sections are reloaded every time the fragment comes back to the foreground.
        loadWebinar();
        getScheduled();
        getRecorded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is held in a static field that all instances share. Setting it to null
        // after removal stops a later instance from calling removeEventListener with a listener
        // that is already detached.
        if(TempIntent.loadWebinarListener != null && mFirebasePres != null){
            mFirebasePres.removeEventListener(TempIntent.loadWebinarListener);
            TempIntent.loadWebinarListener = null;
        }
    }

    private void loadWebinar(){
        // The listener of the previous resume is detached first, so only one is ever attached.
        if(TempIntent.loadWebinarListener != null) mFirebasePres.removeEventListener(TempIntent.loadWebinarListener);
        // addChildEventListener returns the listener it was given, and that listener is stored so
        // it can be detached later.
        TempIntent.loadWebinarListener = mFirebasePres.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // This runs once for each child present when the listener is attached, and again
                // for each child added afterwards.
                String key = snapshot.getKey();
                Boolean status = (Boolean) snapshot.child("status").getValue();
                // Only broadcasts whose status child is true are added to the grid.
                if(status) {
                    String screenshot = "";
                    // These defaults stay in place when the matching children are absent: text
                    // fields stay empty, and price and scheduleId stay "0".
                    String teacherPict = "", teacherName = "", teacherEdu = "", teacherStudy = "", sessionId = "", price = "0",scheduleId = "0";
                    long totalViewer = 0;
                    if(snapshot.child("screenshot").exists()) {
                        screenshot = snapshot.child("screenshot").getValue().toString();
                    }
                    // When sessionId exists, the four teacher children are expected to exist too,
                    // because each is read without an exists() check.
                    if(snapshot.child("sessionId").exists()) {
                        teacherPict = snapshot.child("teacherPict").getValue().toString();
                        teacherName = snapshot.child("teacherName").getValue().toString();
                        teacherEdu = snapshot.child("teacherEdu").getValue().toString();
                        teacherStudy = snapshot.child("teacherStudy").getValue().toString();
                        sessionId = snapshot.child("sessionId").getValue().toString();
                        // scheduleID is read only when a price is present, so an unpriced
                        // broadcast keeps scheduleId "0".
                        if(snapshot.child("price").exists()){
                            price = snapshot.child("price").getValue().toString();
                            scheduleId = snapshot.child("scheduleID").getValue().toString();
                        }
                    }
                    // Counts only viewers whose own status is true; for example, three viewer
                    // entries with true, false, true give a total of 2.
                    if(snapshot.child("viewers").exists()){
                        for (DataSnapshot postSnapshot: snapshot.child("viewers").getChildren()) {
                            if((Boolean) postSnapshot.child("status").getValue()){totalViewer += 1;}
                        }
                    }
                    LiveVideoModel webinarModel = new LiveVideoModel();
                    webinarModel.setScreenshot(screenshot);
                    webinarModel.setId(key);
                    webinarModel.setName(teacherName);
                    webinarModel.setPict(teacherPict);
                    webinarModel.setEdu(teacherEdu);
                    webinarModel.setPrice(price);
                    webinarModel.setScheduleID(scheduleId);
                    webinarModel.setStudy(teacherStudy);
                    webinarModel.setSessionId(sessionId);
                    webinarModel.setViewerTotal(totalViewer);

                    // The grid is refreshed here too, so sessions that start after the initial load
                    // are shown.
                    liveVideoModel.add(webinarModel);
                    // put replaces any entry already held for this key, so the map holds at most
                    // one model per broadcast.
                    listTeacherPosition.put(key, webinarModel);
                    liveVideoAdapter.notifyDataSetChanged();
                    placeholderLive.setVisibility(View.GONE);
                    recyclerViewLive.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                String key = snapshot.getKey();
                Boolean status = (Boolean) snapshot.child("status").getValue();
                String screenshot = "";
                if(snapshot.child("screenshot").exists()){
                    screenshot = snapshot.child("screenshot").getValue().toString();
                    // Only a broadcast that is already tracked is updated here; an untracked one
                    // picks up the new screenshot in the status branch below.
                    LiveVideoModel webinarModel = listTeacherPosition.get(key);
                    if(webinarModel != null) {
                        webinarModel.setScreenshot(screenshot);
                    }
                }
                long totalViewer = 0;
                if(snapshot.child("viewers").exists()){
                    for (DataSnapshot postSnapshot: snapshot.child("viewers").getChildren()) {
                        if((Boolean) postSnapshot.child("status").getValue()){totalViewer += 1;}
                    }
                    LiveVideoModel webinarModel = listTeacherPosition.get(key);
                    if(webinarModel != null) {
                        webinarModel.setViewerTotal(totalViewer);
                    }
                }
                // When status is true, a broadcast already tracked keeps its teacher fields and is
                // not re-read. An untracked one, such as a broadcast that has just switched to
                // live, is built and added.
                if(status) {
                    // As in onChildAdded, the teacher fields are read only when sessionId exists.
                    String teacherPict = "", teacherName = "", teacherEdu = "", teacherStudy = "", sessionId = "";
                    if(snapshot.child("sessionId").exists()) {
                        teacherPict = snapshot.child("teacherPict").getValue().toString();
                        teacherName = snapshot.child("teacherName").getValue().toString();
                        teacherEdu = snapshot.child("teacherEdu").getValue().toString();
                        teacherStudy = snapshot.child("teacherStudy").getValue().toString();
                        sessionId = snapshot.child("sessionId").getValue().toString();
                    }
                    // Unlike onChildAdded, price and scheduleID are read whether or not sessionId
                    // exists.
                    String price = "0",scheduleId = "0";
                    if(snapshot.child("price").exists()){
                        price = snapshot.child("price").getValue().toString();
                        scheduleId = snapshot.child("scheduleID").getValue().toString();
                    }
                    if(!listTeacherPosition.containsKey(key)){
                        LiveVideoModel webinarModel = new LiveVideoModel();
                        webinarModel.setScreenshot(screenshot);
                        webinarModel.setId(key);
                        webinarModel.setName(teacherName);
                        webinarModel.setPict(teacherPict);
                        webinarModel.setEdu(teacherEdu);
                        webinarModel.setStudy(teacherStudy);
                        webinarModel.setSessionId(sessionId);
                        webinarModel.setScheduleID(scheduleId);
                        webinarModel.setPrice(price);
                        webinarModel.setViewerTotal(totalViewer);
                        liveVideoModel.add(webinarModel);
                        listTeacherPosition.put(key, webinarModel);
                    }
                }else{
                    // If the key is not tracked, webinarModel is null, and removing null from the
                    // list leaves it unchanged.
                    LiveVideoModel webinarModel = listTeacherPosition.get(key);
                    liveVideoModel.remove(webinarModel);
                    listTeacherPosition.remove(key);
                }
                // The placeholder is toggled after every change. For example, when the last live
                // broadcast's status turns false, the list becomes empty and the placeholder is
                // shown.
                liveVideoAdapter.notifyDataSetChanged();
                if (liveVideoModel.size() == 0) {
                    placeholderLive.setVisibility(View.VISIBLE);
                    recyclerViewLive.setVisibility(View.GONE);
                }else{
                    placeholderLive.setVisibility(View.GONE);
                    recyclerViewLive.setVisibility(View.VISIBLE);
                }
            }

            // Deleting a child leaves the grid as it is; only a status change to false removes an
            // entry.
            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Firebase delivers this one-time value event after the child events for the same initial
        // data. This is the only place that shows the placeholder when nothing is live, because
        // onChildAdded only ever hides it.
        mFirebasePres.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


              liveVideoAdapter.notifyDataSetChanged();
                if (liveVideoModel.size() == 0) {
                    placeholderLive.setVisibility(View.VISIBLE);
                    recyclerViewLive.setVisibility(View.GONE);
                }else{
                    placeholderLive.setVisibility(View.GONE);
                    recyclerViewLive.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Posts user_role and user_id through ReqUtil.request with API_V1, then parses the response
     * body as a JSON array of ScheduleLiveListModel.
     */
    public void getScheduled(){
        String getURL = URLConfig.URL_GET_LIVE_SCHEDULE;
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                //Parse the JSON response into the model list
                try {
                    // Clearing before the parse means each resume replaces the list instead of
                    // adding to it. If parsing fails, the list stays empty and the placeholder is
                    // shown.
                    scheduleLiveListModels.clear();
                    Type listScheduleLiveList = new TypeToken<List<ScheduleLiveListModel>>(){}.getType();
                    List<ScheduleLiveListModel> scheduleLiveListModel = new Gson().fromJson(response, listScheduleLiveList);
                    // Gson returns null for an empty response body, which leaves the list empty.
                    if (scheduleLiveListModel != null) scheduleLiveListModels.addAll(scheduleLiveListModel);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                scheduleLiveListAdapter.notifyDataSetChanged();
                if (scheduleLiveListModels.size() == 0) {
                    placeholderScheduled.setVisibility(View.VISIBLE);
                    recyclerViewScheduled.setVisibility(View.GONE);
                }else{
                    placeholderScheduled.setVisibility(View.GONE);
                    recyclerViewScheduled.setVisibility(View.VISIBLE);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                // The toast is shown only while the fragment still has a context, because the
                // response can arrive after the fragment has detached.
                if (getContext() != null) Toast.makeText(getContext(),R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_role", userModel.getRole());
        params.put("user_id", userModel.getId());

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getContext(),getURL,URLConfig.API_V1,successListener,errorListener,params));
    }

    /**
     * Follows the same path as getScheduled, but sends only learner_id and passes only a success
     * listener to ReqUtil.request.
     */
    public void getRecorded(){
        String getURL = URLConfig.URL_GET_LIVE_RECORDED;
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                //Parse the JSON response into the model list
                try {
                    // Clearing first means a response replaces whatever the previous resume
                    // loaded.
                    recordedLiveListsModels.clear();
                    Type listLiveRecorded = new TypeToken<List<RecordedLiveListsModel>>(){}.getType();
                    List<RecordedLiveListsModel> recordedLives = new Gson().fromJson(response, listLiveRecorded);
                    if (recordedLives != null) recordedLiveListsModels.addAll(recordedLives);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                recordedLiveListsAdapter.notifyDataSetChanged();
                if (recordedLiveListsModels.size() == 0) {
                    placeholderRecorded.setVisibility(View.VISIBLE);
                    recyclerViewRecorded.setVisibility(View.GONE);
                }else{
                    placeholderRecorded.setVisibility(View.GONE);
                    recyclerViewRecorded.setVisibility(View.VISIBLE);
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("learner_id", userModel.getId());

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getContext(),getURL,URLConfig.API_V1,successListener,params));
    }

}
