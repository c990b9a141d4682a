/*
 * Shows the detail of one payment transaction, identified by the code and description passed in
 * the launching intent. On every resume it fetches the transaction from the server, fills the
 * amount, fee, total and channel fields, and chooses the status display from the status code. For
 * a waiting payment it reveals the reference, copy, how-to-pay and change-payment controls and
 * starts a one-second countdown to the expiry date. The countdown is kept in a field so that a
 * refetch or `onDestroy` can cancel it. The change-payment button either restarts the deposit
 * payment flow or resumes a general payment through `PaymentUtil`.
 */
package com.mellato.realcom.modules.realpay.history;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityPaymentDetailBinding;
import com.mellato.realcom.databinding.ContentPaymentDetailBinding;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.PaymentModel;
import com.mellato.realcom.handler.util.PaymentUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.realpay.howToPay.HowToPayActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailActivity extends AppCompatActivity {

    ActivityPaymentDetailBinding binding;
    ContentPaymentDetailBinding content;
    /**
     * `tranCode` and `tranDesc` come from the intent. The other fields are filled by each
     * `getData` reply and read by the button handlers.
     */
    String tranCode, tranDesc, tranStatus, tranRef, tranDate, tranExpDate;
    ProgressDialog pDialog;
    Context context = this;
    PaymentUtil paymentUtil;
    int tranAmount, tranAdminFee;
    /**
     * Holds the running expiry timer so it can be cancelled before a new one starts or when the
     * activity is destroyed.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_detail);
        content = binding.content;
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Payment Detail");

        Bundle b = getIntent().getExtras();

        paymentUtil = new PaymentUtil(this, savedInstanceState);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // Both extras are required: `getData` sends `tranCode`, and the click handler compares
        // `tranDesc`.
        tranCode = b.getString("tranCode");
        tranDesc = b.getString("tranDesc");

        content.selectOtherPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button is visible only after a reply with status "03", so `tranDate` and
                // `tranAmount` are already set when it is tapped.
                if(tranDesc.equals("Deposit")){
                    paymentUtil.padiPayment(tranCode, tranDate, tranAmount, false);
                }else{
                    // Transactions that are not deposits resume through a `PaymentModel` keyed by
                    // `tran_code`, and the user picks a payment method.
                    Map<String, String> param = new HashMap<>();
                    param.put("tran_code", tranCode);

                    PaymentModel paymentModel = new PaymentModel();
                    paymentModel.setAdditionalParam(param);
                    paymentModel.setAmount(tranAmount);
                    paymentModel.setURL(URLConfig.URL_DO_RESUME_PAYMENT);
                    paymentModel.setDesc(tranDesc);

                    paymentUtil.showSelectPayment(paymentModel);
                }
            }
        });

        content.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `tranRef` is read at tap time, so it copies the reference from the latest reply.
                copyRef(tranRef);
            }
        });

        content.howToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PaymentDetailActivity.this, HowToPayActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                super.onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refetches on every resume, so the status is current after returning from a payment or
        // the how-to-pay screen. Each answer cancels the previous timer.
        getData();
    }

    /**
     * Posts `tranCode` and fills the screen from the first element of the returned JSON array.
     */
    public void getData(){
        showDialog();

        String url = URLConfig.URL_GET_REALPAY_DETAIL_HISTORY;
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Volley", "Response: " + response.toString());
                hideDialog();

                try {
                    JSONArray array = new JSONArray(response);
                    // Only the first record is used; an empty array throws `JSONException` and
                    // ends in the format-error toast.
                    JSONObject jObj = array.getJSONObject(0);
                    tranStatus = jObj.getString("rtran_payment_status");
                    tranRef = jObj.getString("rpadi_code_ref");
                    // Price and fee arrive as strings and are parsed to ints. A non-numeric value
                    // throws `NumberFormatException`, which the JSON catch does not handle.
                    tranAmount = Integer.parseInt(jObj.getString("rtran_price"));
                    tranDate = StringUtil.dateDefault(jObj.getString("rtran_createddate"));
                    tranAdminFee = Integer.parseInt(jObj.getString("rtran_admin_fee"));

                    // For example, a price of 50000 and a fee of 4000 show a total of 54000.
                    int totalAmount = tranAmount+tranAdminFee;

                    content.tranCode.setText(tranCode);
                    content.tranDesc.setText(tranDesc);
                    content.channel.setText(jObj.getString("rpadi_channel"));
                    content.totalAmount.setText(StringUtil.toCurrency(totalAmount));
                    content.refCode.setText("Ref: "+tranRef);
                    content.amount.setText(StringUtil.toCurrency(tranAmount));
                    content.adminFee.setText(StringUtil.toCurrency(tranAdminFee));

                    // Every reply first returns the view to a neutral state: it stops the old
                    // timer and hides all waiting-only controls. The status branch then shows only
                    // what it needs.
                    if (countDownTimer != null) countDownTimer.cancel();
                    content.howToPay.setVisibility(View.GONE);
                    content.expTime.setVisibility(View.GONE);
                    content.selectOtherPayment.setVisibility(View.GONE);
                    content.copy.setVisibility(View.GONE);
                    content.refCode.setVisibility(View.GONE);

                    // "00" paid, "03" waiting, "01" failed, "05" expired, "99" error. Any other
                    // code leaves the status text unchanged and all action controls hidden.
                    if(tranStatus.equals("00")){
                        content.status.setText("Paid");
                        content.statusImg.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_button_green));
                        content.statusImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_white_100dp));
                    }else if(tranStatus.equals("03")){
                        content.status.setText("Waiting Payment");
                        content.statusImg.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_button_gray));
                        content.statusImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_hourglass_full_white_24dp));

                        content.expTime.setVisibility(View.VISIBLE);
                        content.selectOtherPayment.setVisibility(View.VISIBLE);
                        content.copy.setVisibility(View.VISIBLE);
                        content.refCode.setVisibility(View.VISIBLE);
                        content.howToPay.setVisibility(View.VISIBLE);

                        // The expiry date is read only for waiting payments, and the countdown
                        // relies on it.
                        tranExpDate = StringUtil.dateDefault(jObj.getString("rpadi_end_date"));

                        countDown();
                    }else if(tranStatus.equals("01")){
                        content.status.setText("Payment Failed");
                        content.statusImg.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_button_red));
                        content.statusImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_clear_white_100dp));
                    }else if(tranStatus.equals("05")){
                        content.status.setText("Payment Expired");
                        content.statusImg.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_button_red));
                        content.statusImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_access_time_white_100dp));
                    }else if(tranStatus.equals("99")){
                        content.status.setText("Payment Error");
                        content.statusImg.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_button_red));
                        content.statusImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_clear_white_100dp));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }

            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(context, R.string.no_connection, Toast.LENGTH_LONG).show();
                hideDialog();
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("tranCode", tranCode);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, response, error, params));
    }

    public void countDown(){
        // Runs for the remaining time computed from `tranExpDate`, ticking every 1000 ms.
        countDownTimer = new CountDownTimer(StringUtil.countExpTimeLong(tranExpDate), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label is recomputed from the expiry date on each tick instead of from
                // `millisUntilFinished`.
                content.expTime.setText(StringUtil.countExpTime(tranExpDate, false));
            }

            @Override
            public void onFinish() {
                // Switches the screen to expired locally, without a refetch. The how-to-pay link
                // is left as it was.
                content.status.setText("Payment Expired");
                content.statusImg.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_button_red));
                content.statusImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_clear_white_100dp));
                content.expTime.setVisibility(View.GONE);
                content.selectOtherPayment.setVisibility(View.GONE);
                content.copy.setVisibility(View.GONE);
                content.refCode.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks do not touch the views of a destroyed activity.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    public void copyRef(String ref){
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Refecence Code", ref);
        // Puts the reference on the clipboard as plain text, labelled for the system clipboard UI.
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
