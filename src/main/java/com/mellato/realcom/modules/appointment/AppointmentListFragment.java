/*
 * Lists appointments in a RecyclerView backed by raw JSON objects. Two overridable hooks choose
 * the mode. isTeacherRequests switches the request to the teacher's endpoint and shows the
 * learner's name, picture and the accept and reject buttons; isUpcomingOnly sets the upcoming flag
 * for the learner's list. getData reloads on every resume and on swipe, bind fills each recycled
 * row, and setStatus posts the teacher's decision and then calls getData so the list reflects the
 * server.
 */
package com.mellato.realcom.modules.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.StringUtil;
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
 * A learner's appointments with teachers (drawer "booking"): date, session, status and queue
 * number; a tap opens the appointment. Subclasses show the upcoming ones only (HomeAppointment) or
 * the learners' requests to a teacher with accept and reject (AppointmentLearnerRequestFragment).
 */
public class AppointmentListFragment extends Fragment {

    protected UserModel userModel;
    /**
     * Raw server rows, read by the adapter at bind time. getData replaces them in place, so the
     * adapter's reference stays valid.
     */
    List<JSONObject> mDataSet = new ArrayList<>();
    RecyclerView.Adapter<RowHolder> adapter;
    SwipeRefreshLayout swipeRefresh;
    TextView emptyText;

    /** True for the learners' requests to the signed-in teacher. */
    protected boolean isTeacherRequests() {
        return false;
    }

    /** True to list only appointments from today on. */
    protected boolean isUpcomingOnly() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_list, container, false);
        userModel = new GeneralPreference(getContext(), new GsonUtil()).getUserModel();
        emptyText = view.findViewById(R.id.emptyText);
        swipeRefresh = view.findViewById(R.id.SwipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh uses the same request as onResume; the spinner is stopped in
                // getData's response listener.
                getData();
            }
        });

        // The adapter is anonymous and delegates binding to bind, so subclasses change rows
        // through the hooks rather than through the adapter.
        adapter = new RecyclerView.Adapter<RowHolder>() {
            @Override
            public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_appointment, parent, false));
            }

            @Override
            public void onBindViewHolder(RowHolder holder, int position) {
                bind(holder, mDataSet.get(position));
            }

            @Override
            public int getItemCount() {
                return mDataSet.size();
            }
        };
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made while another screen was in front.
        getData();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name, date, session, status, note;
        final ImageView avatar;
        final View actionDiv, accept, reject;

        RowHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            date = v.findViewById(R.id.date);
            session = v.findViewById(R.id.session);
            status = v.findViewById(R.id.status);
            note = v.findViewById(R.id.note);
            avatar = v.findViewById(R.id.avatar);
            actionDiv = v.findViewById(R.id.actionDiv);
            accept = v.findViewById(R.id.acceptAction);
            reject = v.findViewById(R.id.rejectAction);
        }
    }

    /** "0" waiting, "1" accepted (with the queue number), "2" rejected. */
    static String statusText(JSONObject obj) {
        String status = obj.optString("booking_status");
        // Any value other than "1" or "2", including a missing field (which optString reads as
        // ""), falls through to waiting. Status "1" with queue "3" gives "Accepted, queue 3".
        if (status.equals("1")) return "Accepted, queue " + obj.optString("booking_queue");
        if (status.equals("2")) return "Rejected";
        return "Waiting for confirmation";
    }

    void bind(RowHolder holder, final JSONObject obj) {
        boolean teacher = isTeacherRequests();
        // The teacher's request list shows the learner (member) fields; every other mode shows the
        // teacher (employee) fields.
        holder.name.setText(obj.optString(teacher ? "member_name" : "employee_name"));
        // The booking date gets a zero time appended before it is formatted with the full day and
        // month pattern.
        holder.date.setText(StringUtil.customDateConf(obj.optString("booking_date") + " 00:00:00", "EEEE, dd MMMM yyyy"));
        holder.session.setText(obj.optString("session") + " (" + obj.optString("booking_time") + ")");
        holder.status.setText(statusText(obj));
        holder.note.setText(obj.optString("booking_note"));
        Glide.with(this)
                .load((teacher ? URLConfig.URL_IMG_MEMBER + obj.optString("member_pict") : URLConfig.URL_IMG_DOCTOR + obj.optString("employee_pict")))
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(holder.avatar);

        // Accept and reject appear only on the teacher's list and only while the booking waits
        // ("0"). Rows recycled from another position are reset here too.
        holder.actionDiv.setVisibility(teacher && obj.optString("booking_status").equals("0") ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind because holders are reused. Each one captures this row's
        // obj, so the booking id sent is the one currently shown.
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(obj.optString("booking_id"), "1");
            }
        });
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(obj.optString("booking_id"), "2");
            }
        });
        // Tapping the row opens the detail screen for this booking id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AppointmentDetailActivity.class);
                intent.putExtra("booking_id", obj.optString("booking_id"));
                startActivity(intent);
            }
        });
    }

    void getData() {
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that arrives after the fragment has detached is ignored, since there is
                // no context for toasts or views.
                if (getContext() == null) return;
                swipeRefresh.setRefreshing(false);
                try {
                    JSONArray arr = new JSONArray(response);
                    // The old rows are cleared only after the body parses as an array, so a
                    // malformed reply keeps the previous list. A bad element partway through
                    // leaves the rows read before it.
                    mDataSet.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        mDataSet.add(arr.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                adapter.notifyDataSetChanged();
                // The empty text follows the final row count, whether that comes from an empty
                // array or from a parse error that left no rows.
                emptyText.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        Map<String, String> params = new HashMap<>();
        // Teacher mode sends only emp_id to the teacher's endpoint; learner mode sends member_id
        // with upcoming "1" or "0" to the learner's endpoint.
        if (isTeacherRequests()) {
            params.put("emp_id", userModel.getId());
        } else {
            params.put("member_id", userModel.getId());
            params.put("upcoming", isUpcomingOnly() ? "1" : "0");
        }
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getContext(),
                isTeacherRequests() ? URLConfig.URL_GET_EMP_BOOKING : URLConfig.URL_GET_DOCTOR_BOOKING,
                URLConfig.API_V1, response, params));
    }

    void setStatus(String bookingId, String status) {
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getContext() == null) return;
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("error")) {
                        Toast.makeText(getContext(), obj.optString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                // The list is reloaded whatever the outcome, so even a failed change ends with a
                // fresh list from the server.
                getData();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("booking_id", bookingId);
        // Status "1" accepts and "2" rejects, as set by the row's buttons; the teacher's own id is
        // sent with it.
        params.put("status", status);
        params.put("emp_id", userModel.getId());
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getContext(),
                URLConfig.URL_EDIT_BOOKING, URLConfig.API_V1, response, params));
    }
}
