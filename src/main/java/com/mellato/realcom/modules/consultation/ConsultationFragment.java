/*
 * Shows the signed-in user's consultation chat list and keeps each row's preview in step with its
 * room's newest message. getData posts the user's id and role through ReqUtil, appends one
 * ConsultationModel per object of the JSON array reply to mDataset, and attaches a Firebase child
 * listener per room that rewrites the row's preview and reorders rows through the adapter. A reply
 * that parses is cached in SQLite, and a network error rebuilds the list from that cache.
 * onResume, pull-to-refresh and a local broadcast each clear the static TempIntent room maps and
 * mDataset before calling getData.
 */
package com.mellato.realcom.modules.consultation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.SQLiteHandler;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.view.CallbackItemTouch;
import com.mellato.realcom.handler.view.MyItemTouchHelperCallback;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the loaded rows, their room listeners and the three status panels (empty, loading, error)
 * that both reply handlers switch between.
 */
public class ConsultationFragment extends Fragment implements CallbackItemTouch {
    private static final String TAG = "ConsultationFragment";
    /**
     * Root under which each chat room is a child keyed by the row's consultdoc_room value; it is
     * built when the fragment object is constructed, before any lifecycle callback.
     */
    DatabaseReference mFirebaseRef = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE);
    LocalBroadcastManager mLocalBroadcastManager;

    SQLiteHandler db;
    UserModel userModel;
    /**
     * Last row read from the SQLite cache on the error path; only its "json" entry is used.
     */
    HashMap<String, String> jsonCache;
    private static final int SPAN_COUNT = 2;
    /**
     * Kept across recreation through onSaveInstanceState; onCreateView starts from the linear
     * type, so grid is reached only if saved state or another caller of
     * setRecyclerViewLayoutManager supplies it.
     */
    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }
    protected LayoutManagerType mCurrentLayoutManagerType;
    private static final String KEY_LAYOUT_MANAGER = "layoutManager";

    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout empElement, loading, errElement;

    protected RecyclerView mRecyclerView;
    protected ConsultationAdapter mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout=null;
    /**
     * A row's index here equals its index in the reply, because every load empties the list first
     * and getData appends rows in reply order; the room listeners rely on that when they record a
     * position.
     */
    protected List<ConsultationModel> mDataset = new ArrayList<>();

    /**
     * Maps each query to its listener so getData and onDestroy can detach them.
     */
    HashMap<Query, ChildEventListener> fragmentListener = new HashMap<>();
    /**
     * Counts getData calls; each reply handler compares the value captured at its call with the
     * current one and returns at once on a mismatch.
     */
    private int mRequestGen = 0;

    /**
     * Refreshes the list when another screen broadcasts "com.mellato.realcom.refreshchat"
     * through the local broadcast manager.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mellato.realcom.refreshchat")){
                // The shared maps and the list are emptied before getData so the positions
                // recorded by the new listeners start again from 0 and no row from the last load
                // remains; getData shows the loading panel itself.
                TempIntent.listRoom.clear();
                TempIntent.fragmentChatChanged.clear();
                mDataset.clear();
                getData();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Backs the JSON cache written after a parsed reply and read after a network error.
        db = new SQLiteHandler(getContext());
        GeneralPreference preference = new GeneralPreference(getContext(), new GsonUtil());
        // Read once per fragment; the role decides the empty-state text, and both id and role are
        // sent with each list request.
        userModel = preference.getUserModel();
        // Registering here rather than in onResume keeps the receiver listening while the fragment
        // is in the background, until onDestroy.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mellato.realcom.refreshchat");
        // Registered in onCreate and unregistered in onDestroy.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consultation_doctor, parent, false);
        view.setTag(TAG);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        // LinearLayoutManager is used here.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        if (savedInstanceState != null) {
            // Restore saved layout manager type.
            mCurrentLayoutManagerType = (LayoutManagerType) savedInstanceState
                    .getSerializable(KEY_LAYOUT_MANAGER);
        }
        // Builds and installs the manager for the chosen type, replacing the one created just
        // above.
        setRecyclerViewLayoutManager(mCurrentLayoutManagerType);
        // The adapter is built over mDataset; later code changes that list and then calls
        // notifyDataSetChanged or swipeChat on the adapter.
        mAdapter = new ConsultationAdapter(getContext(), mDataset, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // This fragment is passed as the CallbackItemTouch, so moves from the touch helper reach
        // itemTouchOnMove below.
        ItemTouchHelper.Callback callback = new MyItemTouchHelperCallback(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);

        loading = view.findViewById(R.id.loadingElement);
        errElement = view.findViewById(R.id.errorElement);
        empElement = view.findViewById(R.id.emptyElement);

        emptyImage = view.findViewById(R.id.cloudoff);
        emptyText = view.findViewById(R.id.emptyText);

        emptyImage.setImageResource(R.mipmap.placeholder_listchat);
        // A teacher account gets the first prompt, any other account the second.
        String emptyString = userModel.isTeacher() ? "Have you invited your family, friend, basic member, client to chat here ?" : "Have you contacted your potential premium members here ?";
        emptyText.setText(emptyString);
        // TextView.setMaxWidth takes pixels, so 280 is a pixel width, not dp.
        emptyText.setMaxWidth(280);

        mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
        // The spinner started by the pull is stopped in both reply handlers through their
        // isRefreshing check.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TempIntent.listRoom.clear();
                TempIntent.fragmentChatChanged.clear();
                loading.setVisibility(View.VISIBLE);
                mDataset.clear();
                getData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the shared maps and the dataset and reloads. Listeners from the
        // previous load are detached by getData.
        TempIntent.listRoom.clear();
        TempIntent.fragmentChatChanged.clear();
        loading.setVisibility(View.VISIBLE);
        mDataset.clear();;
        getData();
    }

    @Override
    public void onDestroy() {
        // Empties the static room maps and detaches every room child listener still recorded, so
        // none of them reaches this fragment's adapter after it is gone.
        TempIntent.listRoom.clear();
        TempIntent.fragmentChatChanged.clear();
        for (Map.Entry<Query, ChildEventListener> entry : fragmentListener.entrySet()) {
            Query key = entry.getKey();
            key.removeEventListener(entry.getValue());
        }
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Swaps the list's layout manager while keeping the scroll spot: it reads the first fully
     * visible item from the current manager, installs a grid of SPAN_COUNT columns or a linear
     * manager, and scrolls to that item. Any type other than grid falls back to linear.
     */
    public void setRecyclerViewLayoutManager(LayoutManagerType layoutManagerType) {
        int scrollPosition = 0;
        if (mRecyclerView.getLayoutManager() != null) {
            // The cast also holds for a grid manager, since GridLayoutManager extends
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
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.scrollToPosition(scrollPosition);
    }

    /**
     * Read back under the same key in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle save) {
        // Save currently selected layout manager.
        save.putSerializable(KEY_LAYOUT_MANAGER, mCurrentLayoutManagerType);
        super.onSaveInstanceState(save);
    }

    /**
     * Reloads the list from the server. Every listener from the previous load is detached and the
     * map emptied first, so repeated loads do not stack listeners on the same room. Rows are
     * appended to mDataset and each listener stores its row's index, so callers empty mDataset
     * before calling, as onResume, the refresh listener and the broadcast receiver do.
     */
    public void getData() {
        for (Map.Entry<Query, ChildEventListener> entry : fragmentListener.entrySet()) {
            entry.getKey().removeEventListener(entry.getValue());
        }
        fragmentListener.clear();
        // Example: a resume starts load 1 and a pull starts load 2 before load 1 replies; load 1's
        // handlers compare 1 with 2 and return, so only load 2 fills the list.
        final int requestGen = ++mRequestGen;
        loading.setVisibility(View.VISIBLE);
        String url = URLConfig.URL_GET_CONSULTATION_DOCTOR;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // A stale reply returns before touching mDataset, the cache or the panels.
                if (requestGen != mRequestGen) return;
                Log.d("Volley", "Response: " + response.toString());

                try {
                    // The reply must be a JSON array of row objects; a missing key makes getString
                    // throw, which jumps to the catch, keeps the rows added so far and skips the
                    // cache write.
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Final because the room listener below keeps writing into this object
                        // after the loop has moved on.
                        final ConsultationModel item = new ConsultationModel();

                        item.setId(object.getString("consultdoc_id"));
                        item.setMemberId(object.getString("consultdoc_member_id"));
                        item.setEmployeeId(object.getString("consultdoc_employee_id"));
                        item.setDate(object.getString("consultdoc_lastupdate"));
                        item.setName(object.getString("consultdoc_name"));
                        item.setIsGroup(object.getString("consultdoc_isgroup"));
                        item.setGroupPicture(object.getString("consultdoc_picture"));

                        final String room = object.getString("consultdoc_room");

                        // Captured for the listener; it equals this row's index in mDataset once
                        // the add at the end of the loop body runs.
                        final int position = i;

                        // limitToLast(1) narrows the room to its newest message, so onChildAdded
                        // fires for the current newest message and again whenever a newer one
                        // arrives.
                        final Query roomQuery = mFirebaseRef.child(room).limitToLast(1);
                        fragmentListener.put(roomQuery, roomQuery.addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                // The snapshot is one message under the room, so its reference
                                // ends with the room and then the message key; for a reference
                                // ending in "/abc/m7", the second-to-last part of the split is
                                // "abc".
                                String[] arrayString = dataSnapshot.getRef().toString().split("/");
                                String roomId = arrayString[arrayString.length-2];

                                // The first callback for a room records its row index and the row
                                // in the static maps; a later one means a new message, so the row
                                // is moved with swipeChat, or only redrawn when its recorded index
                                // is 0.
                                if (!TempIntent.listRoom.containsKey(roomId)){
                                    TempIntent.listRoom.put(roomId, position);
                                    if (mDataset.size() > 0 && mDataset.get(position) != null)
                                        TempIntent.fragmentChatChanged.put(roomId, mDataset.get(position));
                                }else{
                                    if (TempIntent.listRoom.get(roomId) != 0)
                                        mAdapter.swipeChat(roomId);
                                    else mAdapter.notifyDataSetChanged();
                                }

                                // Picks the preview text from typeData: image, video, audio and
                                // the four document kinds get fixed labels, any other message
                                // whose text contains URLConfig.BASE_LINK gets the error label,
                                // and the rest show their own text.
                                if (dataSnapshot.child("typeData").getValue().toString().equals("img")){
                                    item.setMessage("IMAGE FILE");
                                } else if (dataSnapshot.child("typeData").getValue().toString().equals("vid")){
                                    item.setMessage("VIDEO FILE");
                                } else if (dataSnapshot.child("typeData").getValue().toString().equals("aud")){
                                    item.setMessage("AUDIO FILE");
                                } else if (dataSnapshot.child("typeData").getValue().toString().equals("doc") ||
                                        dataSnapshot.child("typeData").getValue().toString().equals("word") ||
                                        dataSnapshot.child("typeData").getValue().toString().equals("ppt") ||
                                        dataSnapshot.child("typeData").getValue().toString().equals("excel")){
                                    item.setMessage("DOCUMENT FILE");
                                } else if (dataSnapshot.child("typeData").getValue().toString().equals("txt") && dataSnapshot.child("text").getValue().toString().contains(URLConfig.BASE_LINK)){
                                    item.setMessage("Error getting message");
                                }else if (dataSnapshot.child("text").getValue().toString().contains(URLConfig.BASE_LINK)){
                                    item.setMessage("Error getting message");
                                }else {
                                    item.setMessage(dataSnapshot.child("text").getValue().toString());
                                }

                                item.setMessageType(dataSnapshot.child("type").getValue().toString());
                                if (dataSnapshot.child("statChat").exists())
                                    item.setStatChat(dataSnapshot.child("statChat").getValue().toString());
                                else item.setStatChat("99");
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                                // Changes, moves and cancellations are only printed; they leave
                                // the row as it is.
                                System.out.println("bbbbbbbb");
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                System.out.println("cccccccc");
                                System.out.println("The read failed: " + databaseError.getMessage());
                            }

                            @Override
                            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                                System.out.println("eeeeeeee");
                            }

                            // With limitToLast(1), the older message that leaves the window on
                            // each new arrival is reported here and ignored.
                            @Override
                            public void onChildRemoved(DataSnapshot dataSnapshot) {
                            }
                        }));

                        // Preview taken from the server row; the room listener's onChildAdded
                        // overwrites it whenever it runs.
                        item.setMessage(object.getString("consultdoc_lastmessage"));
                        item.setRoom(room);
                        item.setAvatar(object.getString("consultdoc_avatar"));
                        item.setType(object.getString("consultdoc_type"));

                        String subsId = object.getString("subs_id");

                        // org.json's getString returns the text "null" for a JSON null, which this
                        // compares against. Example: subs_id "5" with consultdoc_isgroup "0" marks
                        // the row subscribed; the same row with "1", or with a null subs_id, is
                        // not.
                        if (!subsId.equals("null") && object.getString("consultdoc_isgroup").equals("0")) {
                            item.setSubscribed(true);
                        } else {
                            item.setSubscribed(false);
                        }

                        mDataset.add(item);
                    }

                    // The raw reply is cached under key "1" once it parses, so the error path can
                    // rebuild the list offline from the last good reply.
                    db.addJsonCache("1", response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                    }
                }

                // Stops the pull spinner whether or not parsing succeeded.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                mAdapter.notifyDataSetChanged();

                // All three panels are hidden first, then the empty panel is shown when no row was
                // added, for example on an empty array or when the first row fails to parse.
                empElement.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);

                if (mDataset.size() == 0) {
                    empElement.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    errElement.setVisibility(View.GONE);
                }
                Log.d(TAG, "onResponse: Response");
            }
        };

        // Network failure path: shows a toast, then rebuilds the list from the last cached reply
        // with the same room listeners, plus a one-time value read per room that only redraws the
        // list.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (requestGen != mRequestGen) return;
                VolleyLog.d("Volley", "Error: " + error.getMessage());

                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
                }

                // When the cache map has no "json" entry the rebuild is skipped and, with mDataset
                // already emptied by the caller, the empty panel is shown below.
                jsonCache = db.getJsonCache("1");
                String response = jsonCache.get("json");
                if (response != null) {
                    try {
                        JSONArray array = new JSONArray(response);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            final ConsultationModel item = new ConsultationModel();

                            item.setId(object.getString("consultdoc_id"));
                            item.setMemberId(object.getString("consultdoc_member_id"));
                            item.setEmployeeId(object.getString("consultdoc_employee_id"));
                            item.setDate(object.getString("consultdoc_lastupdate"));
                            item.setName(object.getString("consultdoc_name"));
                            item.setIsGroup(object.getString("consultdoc_isgroup"));

                            String room = object.getString("consultdoc_room");
                            // One query carries both listeners; the single-value one detaches
                            // itself after its first result, so only the child listener is
                            // recorded for removal.
                            Query getState = mFirebaseRef.child(room).limitToLast(1);
                            getState.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    mAdapter.notifyDataSetChanged();
                                    Log.d(TAG, "onResponse: Firebase");
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });

                            // The index this row will take in mDataset, as on the reply path.
                            final int position = i;

                            fragmentListener.put(getState, getState.addChildEventListener(new ChildEventListener() {
                                @Override
                                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                    String[] arrayString = dataSnapshot.getRef().toString().split("/");
                                    String roomId = arrayString[arrayString.length-2];

                                    // Same bookkeeping as the reply path, except the non-empty
                                    // check sits in the first condition and guards both map
                                    // writes.
                                    if (!TempIntent.listRoom.containsKey(roomId) && mDataset.size() > 0){
                                        TempIntent.listRoom.put(roomId, position);
                                        TempIntent.fragmentChatChanged.put(roomId, mDataset.get(position));
                                    }else{
                                        if (TempIntent.listRoom.get(roomId) != 0)
                                            mAdapter.swipeChat(roomId);
                                        else mAdapter.notifyDataSetChanged();
                                    }

                                    // Same preview rules as the reply path.
                                    if (dataSnapshot.child("typeData").getValue().toString().equals("img")){
                                        item.setMessage("IMAGE FILE");
                                    } else if (dataSnapshot.child("typeData").getValue().toString().equals("vid")){
                                        item.setMessage("VIDEO FILE");
                                    } else if (dataSnapshot.child("typeData").getValue().toString().equals("aud")){
                                        item.setMessage("AUDIO FILE");
                                    } else if (dataSnapshot.child("typeData").getValue().toString().equals("doc") ||
                                            dataSnapshot.child("typeData").getValue().toString().equals("word") ||
                                            dataSnapshot.child("typeData").getValue().toString().equals("ppt") ||
                                            dataSnapshot.child("typeData").getValue().toString().equals("excel")){
                                        item.setMessage("DOCUMENT FILE");
                                    } else if (dataSnapshot.child("typeData").getValue().toString().equals("txt") && dataSnapshot.child("text").getValue().toString().contains(URLConfig.BASE_LINK)){
                                        item.setMessage("Error getting message");
                                    }else if (dataSnapshot.child("text").getValue().toString().contains(URLConfig.BASE_LINK)){
                                        item.setMessage("Error getting message");
                                    }else {
                                        item.setMessage(dataSnapshot.child("text").getValue().toString());
                                    }

                                    item.setMessageType(dataSnapshot.child("type").getValue().toString());
                                    if (dataSnapshot.child("statChat").exists())
                                        item.setStatChat(dataSnapshot.child("statChat").getValue().toString());
                                    else item.setStatChat("99");
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                                    System.out.println("bbbbbbbb");
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    System.out.println("cccccccc");
                                    System.out.println("The read failed: " + databaseError.getMessage());
                                }

                                @Override
                                public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                                    System.out.println("eeeeeeee");
                                }

                                @Override
                                public void onChildRemoved(DataSnapshot dataSnapshot) {

                                }
                            }));

                            // No group picture, preview text or subscription flag is set from the
                            // cache, so the preview waits for the room listener and isSubscribed
                            // stays false.
                            item.setRoom(room);
                            item.setAvatar(object.getString("consultdoc_avatar"));
                            item.setType(object.getString("consultdoc_type"));

                            mDataset.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // As on the reply path, the spinner stops and the panels are reset, with the empty
                // panel shown when nothing was rebuilt.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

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

        // Sent as the request's parameters; both values come from the user model read in onCreate.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());

        // Queued on the application's shared request queue; ReqUtil builds the request from the
        // URL, the API version, the two listeners and these parameters.
        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(getContext(), url, URLConfig.API_V1, listener, errorListener, params)
        );
    }

    /**
     * Drag moves reported by the touch helper do nothing here.
     */
    @Override
    public void itemTouchOnMove(int oldPosition, int newPosition) {
    }
}
