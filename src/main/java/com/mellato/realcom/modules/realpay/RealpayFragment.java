/*
 * Shows the user's payment balance and transaction history and links to the deposit, infaq,
 * subscription, withdraw and reward screens. Each onResume, and each STATE_PAYMENT_RELOAD local
 * broadcast received while started, calls getHistory and getBalance. These send separate requests
 * through the app-wide Volley queue with the stored user's id and role. The history reply refills
 * a list shared with RealpayHistoryAdapter, and a parsed balance is shown and rebroadcast as
 * STATE_BALANCE_REFRESH. isActiveActivity, set between onStart and onStop, gates the receiver and
 * the balance display.
 */
package com.mellato.realcom.modules.realpay;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.LocalBCUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.realpay.deposit.DepositActivity;
import com.mellato.realcom.modules.realpay.history.RealpayHistoryAdapter;
import com.mellato.realcom.modules.realpay.history.RealpayHistoryModel;
import com.mellato.realcom.modules.realpay.infaq.InfaqActivity;
import com.mellato.realcom.modules.realpay.reward.RewardActivity;
import com.mellato.realcom.modules.realpay.subscription.LearnerSubscriptionActivity;
import com.mellato.realcom.modules.realpay.withdraw.WithdrawActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealpayFragment extends Fragment {
    TextView balanceTv, rpTv;
    RecyclerView recyclerViewHistory;
    RealpayHistoryAdapter realpayHistoryAdapter;
    LinearLayout depositAct, infaqAct, subsAct, withdrawAct;
    LinearLayout rewardAct;
    NestedScrollView nestedScrollView;
    /**
     * True only between onStart and onStop; setBalance and the receiver do nothing outside that
     * window.
     */
    boolean isActiveActivity = false;
    /**
     * The adapter is given this list, so it is cleared and refilled in place rather than replaced.
     */
    protected List<RealpayHistoryModel> mDatasetHistory = new ArrayList<>();
    SimpleLoading loading;
    LocalBroadcastManager mLocalBroadcastManager;
    UserModel userModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id and role read here are sent with both requests.
        userModel = new GeneralPreference(getContext(), new GsonUtil()).getUserModel();
        // One loading indicator shared by both requests; each request shows it on send and hides
        // it in its callback.
        loading = new SimpleLoading(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_realpay, container, false);
        balanceTv = view.findViewById(R.id.balance);
        rpTv = view.findViewById(R.id.rp);
        depositAct = view.findViewById(R.id.depositAction);
        withdrawAct = view.findViewById(R.id.withdrawAction);
        subsAct = view.findViewById(R.id.subsAction);
        infaqAct = view.findViewById(R.id.infaqAction);
        rewardAct = view.findViewById(R.id.rewardAction);
        recyclerViewHistory = view.findViewById(R.id.recyclerViewHistory);
        nestedScrollView = view.findViewById(R.id.nestedScroll);
        // Starts the view scrolled to the top.
        nestedScrollView.fullScroll(View.FOCUS_UP);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        realpayHistoryAdapter = new RealpayHistoryAdapter(getActivity(), mDatasetHistory , savedInstanceState);

        recyclerViewHistory.setLayoutManager(llm);
        recyclerViewHistory.setAdapter(realpayHistoryAdapter);

        // Replaces the manager set just above. Refusing to scroll in either direction leaves
        // scrolling to the enclosing NestedScrollView, so the history list moves with the rest of
        // the page.
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        // Deposit and infaq open with a scene transition; the other three actions start plainly.
        depositAct.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DepositActivity.class);
                // Scene transition options exist only from API 21, so older devices start the
                // activity without them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                } else {
                    startActivity(intent);
                }
            }
        });
        infaqAct.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), InfaqActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                } else {
                    startActivity(intent);
                }
            }
        });
        subsAct.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LearnerSubscriptionActivity.class));
            }
        });
        withdrawAct.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), WithdrawActivity.class));
            }
        });

        rewardAct.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), RewardActivity.class));
            }
        });

        // A STATE_PAYMENT_RELOAD broadcast within the app makes this fragment refetch history and
        // balance.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(LocalBCUtil.STATE_PAYMENT_RELOAD);

        // Registered each time a view is made; unregistered again in onDestroyView.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getHistory();
        getBalance();
    }

    /**
     * Sends the user's id and role and expects a JSON array of history entries.
     */
    public void getHistory(){
        loading.show();
        final String url = URLConfig.URL_GET_REALPAY_HISTORY;
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try{
                    // Cleared before parsing, so on a malformed reply the history stays empty and
                    // a toast explains.
                    mDatasetHistory.clear();

                    Gson gson = new Gson();
                    // An anonymous TypeToken subclass keeps the generic List type that erasure
                    // would otherwise lose, so Gson builds RealpayHistoryModel elements.
                    Type responseType = new TypeToken<List<RealpayHistoryModel>>(){}.getType();

                    List<RealpayHistoryModel> parseResponse = gson.fromJson(response, responseType);

                    // Gson returns null for an empty reply, which leaves the history empty.
                    if (parseResponse != null) mDatasetHistory.addAll(parseResponse);
                }catch (JsonParseException e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                // Notifies in both the success and the failure case, then scrolls back to the top
                // of the page.
                realpayHistoryAdapter.notifyDataSetChanged();
                nestedScrollView.fullScroll(View.FOCUS_UP);
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id" , userModel.getId());
        params.put("user_role" , userModel.getRole());

        // This ReqUtil overload takes the loading indicator instead of an error listener.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getContext(), url, URLConfig.API_V1, responseListener, params, loading));
    }

    /**
     * Expects an object with a numeric string under "balance", e.g. {"balance":"150000"} leads to
     * setBalance(150000); a missing key or non-object reply falls back to errBalance.
     */
    public void getBalance(){
        loading.show();

        final String url = URLConfig.URL_GET_REALPAY_BALANCE;
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    setBalance(Integer.parseInt(jsonObject.getString("balance")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                    errBalance();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                // The reply can arrive after the fragment is detached, when there is no context
                // for a toast.
                if(getContext() != null) {
                    Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
                }
                loading.hide();
                errBalance();
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id" , userModel.getId());
        params.put("user_role" , userModel.getRole());

        // The balance request supplies its own error listener, which shows a connection toast and
        // the failure state.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getContext(), url, URLConfig.API_V1, responseListener, errorListener, params));
    }
    /**
     * Ignored while the fragment is stopped. StringUtil.toCurrency output has its "Rp" removed
     * because rpTv shows that label separately. The raw int is rebroadcast as
     * STATE_BALANCE_REFRESH for other local receivers.
     */
    public void setBalance(int balance){
        if(isActiveActivity) {
            balanceTv.setText(StringUtil.toCurrency(balance).replaceAll("Rp", ""));
            balanceTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            rpTv.setVisibility(View.VISIBLE);

            Intent intent = new Intent(LocalBCUtil.STATE_BALANCE_REFRESH);
            intent.putExtra("balance", balance);
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }
    /**
     * Replaces the amount with a failure message, turns it red when still attached, and hides the
     * separate Rp label.
     */
    public void errBalance(){
        balanceTv.setText(R.string.balance_fail);
        if(getContext() != null) {
            balanceTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red_bg));
        }
        rpTv.setVisibility(View.GONE);
    }

    /**
     * Reloads history and balance on STATE_PAYMENT_RELOAD, but only while started; a broadcast
     * missed while stopped is covered by the fetch in onResume.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isActiveActivity && intent.getAction().equals(LocalBCUtil.STATE_PAYMENT_RELOAD)){
                getHistory();
                getBalance();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Set after super.onStart, so balance replies and broadcasts arriving from now on update
        // the views.
        isActiveActivity = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balance replies that land after this are dropped by setBalance, though errBalance still
        // writes to the views.
        isActiveActivity = false;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so a receiver registered for one view is
        // removed before the next view registers it again.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }
}
