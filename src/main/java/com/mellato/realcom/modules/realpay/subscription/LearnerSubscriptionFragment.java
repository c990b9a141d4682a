/*
 * Lists subscription rows for the signed-in user from the subscriptions endpoint, sending the
 * user's id and role so the server decides which side is returned. onCreateView builds the view
 * and also registers a local broadcast receiver. getData runs on every onResume and whenever that
 * broadcast arrives; its listener replaces the contents of mDataSet in place, refreshes the
 * adapter and toggles the empty text. onDestroyView unregisters the receiver, pairing each
 * registration with one removal.
 */
package com.mellato.realcom.modules.realpay.subscription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.other.Constant;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The subscriptions of the signed-in user: a learner's subscriptions to teachers, or a teacher's
 * subscribing learners (a teacher also gets a button to the own subscription prices). Reloads on
 * resume and on STATE_RELOAD_LEARNER_SUBS (sent after a subscription is stopped).
 */
public class LearnerSubscriptionFragment extends Fragment {

    UserModel userModel;
    RecyclerView recyclerView;
    TextView emptyText;
    LearnerSubscriptionAdapter adapter;
    /**
     * Passed to the adapter in onCreateView; it is cleared and refilled rather than reassigned so
     * that the same list object keeps holding the current rows.
     */
    List<LearnerSubscriptionModel> mDataSet = new ArrayList<>();
    LocalBroadcastManager localBroadcastManager;

    BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learner_subs, container, false);
        userModel = new GeneralPreference(getContext(), new GsonUtil()).getUserModel();
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyText = view.findViewById(R.id.emptyText);
        Button myPriceAction = view.findViewById(R.id.myPriceAction);

        adapter = new LearnerSubscriptionAdapter(getActivity(), mDataSet);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Role "0" hides the price-list button. Any other role gets a button that opens
        // TeacherPriceListActivity with the user's own id, name and picture, and that screen
        // treats a matching non-"0" user as the owner.
        if (userModel.getRole().equals("0")) {
            myPriceAction.setVisibility(View.GONE);
        } else {
            myPriceAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TeacherPriceListActivity.class);
                    intent.putExtra("teacher_id", userModel.getId());
                    intent.putExtra("name", userModel.getName());
                    intent.putExtra("avatar", userModel.getPicture());
                    startActivity(intent);
                }
            });
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // Registered per view, not per fragment, so it must be matched by the unregister in
        // onDestroyView; otherwise a recreated view would add a second copy of the receiver.
        localBroadcastManager.registerReceiver(reloadReceiver, new IntentFilter(Constant.STATE_RELOAD_LEARNER_SUBS));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        localBroadcastManager.unregisterReceiver(reloadReceiver);
    }

    private void getData() {
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment has been detached; without this guard
                // the Toast and view updates would run with no context.
                if (getContext() == null) return;
                try {
                    List<LearnerSubscriptionModel> list = new Gson().fromJson(response,
                            new TypeToken<List<LearnerSubscriptionModel>>() {}.getType());
                    mDataSet.clear();
                    // Gson returns null for an empty body, which is treated here as an empty list.
                    if (list != null) mDataSet.addAll(list);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(getContext(), URLConfig.URL_GET_REALPAY_SUBS, URLConfig.API_V1, response, params));
    }
}
