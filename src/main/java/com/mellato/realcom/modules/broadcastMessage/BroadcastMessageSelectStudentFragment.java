/*
 * Loads the teacher's consulting members each time the view is created and shows them in a list.
 * onCreateView reads the stored user, attaches an adapter that shares mDataset, finds three
 * overlay views and calls getData. getData posts token and emp_id to the member endpoint and turns
 * each JSON object into a BroadcastMessageSelectStudentModel. It then toggles the loading, error
 * and empty overlays.
 */
package com.mellato.realcom.modules.broadcastMessage;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The teacher's consulting members, each row toggling its place in the broadcast selection kept
 * in TempIntent (BroadcastMessageSelectStudentAdapter).
 */
public class BroadcastMessageSelectStudentFragment extends Fragment {

    RecyclerView mRecyclerView;
    BroadcastMessageSelectStudentAdapter mAdapter;
    RelativeLayout loading, errElement, empElement;
    List<BroadcastMessageSelectStudentModel> mDataset = new ArrayList<>();
    UserModel userModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_membergroupchatinfo, container, false);
        userModel = new GeneralPreference(getContext(), new GsonUtil()).getUserModel();

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this same list instance, so rows added to mDataset appear after
        // notifyDataSetChanged without handing it a new list.
        mAdapter = new BroadcastMessageSelectStudentAdapter(getContext(), mDataset);
        mRecyclerView.setAdapter(mAdapter);

        loading = view.findViewById(R.id.loadingElement);
        errElement = view.findViewById(R.id.errorElement);
        empElement = view.findViewById(R.id.emptyElement);

        // Cleared before each load because onCreateView runs again when the view is recreated
        // while the field keeps its rows; without it the members would be listed twice.
        mDataset.clear();
        getData();
        return view;
    }

    public void getData() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String t) {
                Log.d("Volley", "Response: " + t);
                try {
                    // Rows are appended as they parse, so if a later object lacks a key, the rows
                    // parsed before it remain.
                    JSONArray jsonArray = new JSONArray(t);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BroadcastMessageSelectStudentModel model = new BroadcastMessageSelectStudentModel();
                        // The index is the first letter of the name, uppercased: "budi" gives "B".
                        // An empty member_name throws StringIndexOutOfBoundsException, which the
                        // JSONException catch below does not handle.
                        model.setIndex(jsonObject.getString("member_name").substring(0, 1).toUpperCase());
                        model.setId(jsonObject.getString("member_id"));
                        model.setName(jsonObject.getString("member_name"));
                        model.setAvatar(jsonObject.getString("member_pict"));
                        model.setRoom(jsonObject.getString("consultdoc_room"));
                        model.setChatId(jsonObject.getString("consultdoc_id"));
                        mDataset.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                // Runs after the try/catch, so a JSON error still hides the loading overlay and
                // updates the empty one.
                mAdapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);
                // Zero rows shows the empty overlay, including after a JSON error before the first
                // member.
                empElement.setVisibility(mDataset.size() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                ToastUtil.showShort(getContext(), R.string.no_connection);
                // The error overlay appears over whatever was last shown; the empty overlay is not
                // touched here.
                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("token", userModel.getToken());
        params.put("emp_id", userModel.getId());

        // Unlike the broadcast send, this request passes an error listener, so a failed connection
        // still ends the loading overlay.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getActivity(), URLConfig.URL_GET_MEMBER_GC, URLConfig.API_V1, listener, errorListener, params));
    }
}
