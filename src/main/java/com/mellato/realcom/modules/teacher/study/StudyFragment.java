/*
 * Shows the teachers of one education level, fetched from the server. onCreate reads the level id
 * from the arguments, then onCreateView builds the list and its loading, error and empty panels
 * and calls getData. getData posts that id and, on reply, turns each JSON object into a
 * TeacherModel appended to mDataset. The adapter reads that same list, so the listener only
 * appends and notifies. A tap passes the tapped teacher's employee id to TeacherTimelineActivity.
 */
package com.mellato.realcom.modules.teacher.study;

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
import com.mellato.realcom.modules.userTimeline.TeacherTimelineActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The teachers of one education level (argument edulevel_id), each with the subject they teach.
 * A teacher opens their page, where a learner starts a consultation.
 */
public class StudyFragment extends Fragment {

    ListView listView;
    TeacherAdapter mAdapter;
    RelativeLayout loading, errElement, empElement;
    /**
     * Shared with mAdapter by reference: getData's listener appends to it, and the click handler
     * reads it by position, so list rows and entries stay in step.
     */
    List<TeacherModel> mDataset = new ArrayList<>();
    String edulevel_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment is created with an arguments Bundle holding edulevel_id; if
        // getArguments() returns null this line throws. The value is sent unchanged as the request
        // parameter.
        edulevel_id = getArguments().getString("edulevel_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);

        listView = view.findViewById(R.id.listView);
        mAdapter = new TeacherAdapter(getActivity(), mDataset);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getActivity(), TeacherTimelineActivity.class);
            intent.putExtra("teacherID", mDataset.get(position).getId());
            startActivity(intent);
        });

        loading = view.findViewById(R.id.loadingElement);
        errElement = view.findViewById(R.id.errorElement);
        empElement = view.findViewById(R.id.emptyElement);

        // Cleared before each fetch because onCreateView runs again when the view is recreated
        // while the fragment and its list survive; without this the same teachers would be
        // appended a second time.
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
                    JSONArray jsonArray = new JSONArray(t);
                    // A parse error part way keeps what was already added, e.g. if object 3 lacks
                    // study_name, teachers 0 to 2 stay listed and a toast reports the bad format.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        TeacherModel model = new TeacherModel();
                        model.setId(jsonObject.getString("employee_id"));
                        model.setNama(jsonObject.getString("employee_name"));
                        model.setKeterangan(jsonObject.getString("study_name"));
                        model.setGambar(jsonObject.getString("employee_pict"));
                        mDataset.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                // Reached after success and after a parse error alike, so the loading panel always
                // hides; the empty panel shows only when nothing was added, e.g. for a reply of
                // [].
                mAdapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);
                empElement.setVisibility(mDataset.size() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                // On a network failure the list keeps whatever it had and the empty panel is left
                // as it was; only the error panel is shown.
                ToastUtil.showShort(getContext(), R.string.no_connection);
                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("edulevel_id", edulevel_id);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getActivity(), URLConfig.URL_GET_DOCTOR_FRAGMENT, URLConfig.API_V1, listener, errorListener, params));
    }
}
