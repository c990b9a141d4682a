/*
 * Lists the user's announcement sessions and opens the chosen one. onCreateView wires the list and
 * starts getData, which posts the user id and role to the blast list endpoint. The response array
 * fills two parallel lists: display models for the shared teacher adapter, and the raw JSON rows
 * that the click handler reads the chat extras from. The loading, error and empty panels are
 * switched from the two response callbacks.
 */
package com.mellato.realcom.modules.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.modules.teacher.TeacherAdapter;
import com.mellato.realcom.modules.teacher.TeacherModel;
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
 * The announcement sessions of the user (drawer "Announcement"): each row is the teacher with
 * the day and session; a row opens its AnnouncementChat.
 */
public class AnnouncementFragment extends Fragment {

    ListView listView;
    TeacherAdapter mAdapter;
    RelativeLayout loading, errElement, empElement;
    /**
     * Display models and raw rows are kept index for index, since row i of the list is built from
     * rows.get(i); both are cleared and appended together.
     */
    List<TeacherModel> mDataset = new ArrayList<>();
    List<JSONObject> rows = new ArrayList<>();
    UserModel userModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        userModel = new GeneralPreference(getContext(), new GsonUtil()).getUserModel();

        listView = view.findViewById(R.id.listView);
        mAdapter = new TeacherAdapter(getActivity(), mDataset);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            try {
                // The list position indexes the raw rows directly, which holds only while rows and
                // mDataset stay aligned.
                JSONObject row = rows.get(position);
                Intent i = new Intent(getActivity(), AnnouncementChat.class);
                i.putExtra("name", row.getString("name"));
                i.putExtra("avatar", row.getString("avatar"));
                // This side's code, as for a consultation: "1" learner, "0" teacher.
                i.putExtra("type", userModel.isStudent() ? "1" : "0");
                // The blast room and blast id go under the generic room and chat_id keys, so the
                // announcement reuses the consultation chat extras.
                i.putExtra("room", row.getString("blast_room"));
                i.putExtra("chat_id", row.getString("blast_id"));
                i.putExtra("from_add", "0");
                i.putExtra("from_notif", "0");
                startActivity(i);
            } catch (JSONException e) {
                // A row missing one of these keys stops the chat from opening and shows a format
                // toast instead.
                Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
            }
        });

        loading = view.findViewById(R.id.loadingElement);
        errElement = view.findViewById(R.id.errorElement);
        empElement = view.findViewById(R.id.emptyElement);
        getData();
        return view;
    }

    public void getData() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String t) {
                Log.d("Volley", "Response: " + t);
                // Both lists are emptied before parsing, so a reload replaces the rows rather than
                // appending to them; if parsing fails partway, the rows read so far stay shown.
                mDataset.clear();
                rows.clear();
                try {
                    JSONArray jsonArray = new JSONArray(t);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        TeacherModel model = new TeacherModel();
                        model.setId(jsonObject.getString("blast_id"));
                        model.setNama(jsonObject.getString("name"));
                        model.setHari(jsonObject.getString("blast_date"));
                        model.setJam(jsonObject.getString("blast_session"));
                        // The subtitle joins the two fields with a middle dot, so date X and
                        // session Y show as "X · Y".
                        model.setKeterangan(model.getHari() + " · " + model.getJam());
                        model.setGambar(jsonObject.getString("avatar"));
                        mDataset.add(model);
                        rows.add(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                mAdapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);
                // The empty panel depends only on the final count, so it also appears when a
                // malformed response left nothing.
                empElement.setVisibility(mDataset.size() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                ToastUtil.showShort(getContext(), R.string.no_connection);
                // On a network failure the error panel replaces the spinner; the old list and the
                // empty panel are left as they were.
                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        };

        // Only the user's id and role are sent, and the same request is made for learners and
        // teachers.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getActivity(), URLConfig.URL_GET_BLAST, URLConfig.API_V1, listener, errorListener, params));
    }
}
