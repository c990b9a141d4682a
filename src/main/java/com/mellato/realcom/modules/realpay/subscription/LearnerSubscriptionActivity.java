/*
 * Hosts the learner subscription list fragment and starts payment when a subscription is renewed.
 * A renew tap in the list sends a local STATE_RENEW_SUBS broadcast. While the activity is started,
 * its receiver turns that intent's extras into a PaymentModel and opens payment selection through
 * PaymentUtil. onStart and onStop toggle isActiveActivity, which gates the receiver.
 */
package com.mellato.realcom.modules.realpay.subscription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellato.realcom.R;
import com.mellato.realcom.handler.other.Constant;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.PaymentModel;
import com.mellato.realcom.handler.util.PaymentUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class LearnerSubscriptionActivity extends AppCompatActivity {

    PaymentUtil paymentUtil;
    LocalBroadcastManager mLocalBroadcastManager;
    UserModel userModel;
    /**
     * True between onStart and onStop; while false, renew broadcasts are dropped, not queued for
     * later.
     */
    boolean isActiveActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learner_subs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Subscription");

        FragmentManager fragmentManager = getSupportFragmentManager();
        LearnerSubscriptionFragment learnerSubscriptionFragment = new LearnerSubscriptionFragment();

        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, learnerSubscriptionFragment)
                .commit();

        GsonUtil gsonUtil = new GsonUtil();
        userModel = new GeneralPreference(this, gsonUtil).getUserModel();
        // PaymentUtil is given the saved state bundle, which is null on a fresh launch.
        paymentUtil = new PaymentUtil(this, savedInstanceState);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Constant.STATE_RENEW_SUBS);

        // Registered in onCreate for the renew action only, so this receiver sees no other local
        // broadcasts.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A renew broadcast arriving while the activity is stopped is ignored, so payment
            // opens only on a visible screen.
            if (isActiveActivity) {
                if (intent.getAction().equals(Constant.STATE_RENEW_SUBS)) {
                    renewSubs(intent);
                }
            }
        }
    };

    /**
     * Reads the extras the adapter's renew button puts in; price must parse as an integer and
     * month must be non-null, or this method throws.
     */
    public void renewSubs(Intent intent){
        Map<String, String> params = new HashMap<>();
        params.put("tsprice_id", intent.getStringExtra("tsprice_id") );
        params.put("teacher_id", intent.getStringExtra("teacher_id") );
        params.put("due_date", intent.getStringExtra("due_date") );

        String month = intent.getStringExtra("month");
        String tsName = intent.getStringExtra("ts_name");

        PaymentModel paymentModel = new PaymentModel();
        paymentModel.setAdditionalParam(params);
        // For example, price "150000" becomes 150000, while a value such as "150000.0" would throw
        // NumberFormatException.
        paymentModel.setAmount( Integer.parseInt(intent.getStringExtra("price")) );
        paymentModel.setURL(URLConfig.URL_DO_LEARNER_RENEW_SUBS);
        // Plural form follows the month string: "1" gives "for 1 month", and "3" gives "for 3
        // months".
        paymentModel.setDesc("Renew '"+tsName+"' subscription with "+intent.getStringExtra("name")+" for "+month+" "+(!month.equals("1")?"months":"month"));

        // Choosing a payment method and sending the request are handed to PaymentUtil, which
        // receives the subscription params and the renew URL inside the model.
        paymentUtil.showSelectPayment(paymentModel);
    }

    @Override
    public void onStart() {
        super.onStart();
        isActiveActivity = true;
    }
    @Override
    public void onStop() {
        super.onStop();
        isActiveActivity = false;
    }
    @Override
    protected void onDestroy() {
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

}
