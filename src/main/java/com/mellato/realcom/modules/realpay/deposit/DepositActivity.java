/*
 * Lets the user pick a deposit amount from preset buttons or a custom field, then asks the server
 * to create a top-up and hands the returned code to the payment flow. The six amount views share
 * one click handler with the submit button, and that handler keeps `amount` and the custom-field
 * visibility in step. At submit, the amount is read from the custom field when it is showing,
 * checked against a minimum and a phone-number check, and then posted. A successful JSON reply
 * passes the code, date and amount to `PaymentUtil`; failures show toasts.
 */
package com.mellato.realcom.modules.realpay.deposit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.MoneyTextWatcher;
import com.mellato.realcom.handler.util.PaymentUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.profile.EditProfile;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositActivity extends AppCompatActivity implements View.OnClickListener {

    TextView a20Tv, a50Tv, a100Tv, a200Tv, a500Tv, otherAmountTv;
    EditText amountEt;
    RelativeLayout divAmount;
    Button submitBtn;
    TextInputLayout amountTil;
    TextView arrAmount[];
    /**
     * Chosen deposit amount in whole currency units. It is 0 until a preset is tapped, and it is
     * overwritten at submit when the custom field is visible.
     */
    int amount = 0;
    ProgressDialog pDialog;
    UserModel userModel;
    /**
     * Assigned when the activity is constructed; the dialogs, toasts and intents in the anonymous
     * listeners below use it.
     */
    Context context = this;
    PaymentUtil paymentUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        setTitle("Add Deposit");

        a20Tv = findViewById(R.id.a20);
        a50Tv = findViewById(R.id.a50);
        a100Tv = findViewById(R.id.a100);
        a200Tv = findViewById(R.id.a200);
        a500Tv = findViewById(R.id.a500);
        otherAmountTv = findViewById(R.id.otherAmount);
        amountEt = findViewById(R.id.amount);
        amountTil = findViewById(R.id.input_layout_amount);
        submitBtn = findViewById(R.id.submit);
        divAmount = findViewById(R.id.divAmount);
        pDialog = new ProgressDialog(this);
        // Built here but used only after the server accepts a deposit, to continue with choosing
        // and making the payment.
        paymentUtil = new PaymentUtil(this, savedInstanceState);

        // Without cancel, the spinner stays up until a success or error callback calls
        // `hideDialog`, so it blocks repeat taps.
        pDialog.setCancelable(false);

        GeneralPreference generalPreference = new GeneralPreference(this, new GsonUtil());
        userModel = generalPreference.getUserModel();

        amountEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // let the field take focus once it is touched
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                // Returning false leaves the touch unconsumed, so the EditText still does its
                // usual focus and cursor handling.
                return false;
            }
        });

        // Formats what the user types as money. That is why submit strips currency characters
        // before parsing.
        amountEt.addTextChangedListener(new MoneyTextWatcher(amountEt));

        // Order is irrelevant; the array exists so `resetBtn` can restyle every choice in one
        // loop.
        arrAmount = new TextView[]{a20Tv, a50Tv, a100Tv, a200Tv, a500Tv, otherAmountTv};
        // Starts with no amount highlighted and the custom field hidden, and attaches the click
        // listeners.
        resetBtn();

        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        GeneralPreference generalPreference = new GeneralPreference(this, new GsonUtil());
        // Reloads the stored user so the phone check at submit sees changes made in the
        // edit-profile screen opened from the dialog below.
        userModel = generalPreference.getUserModel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's close icon behaves like the back button and finishes the screen.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Restores the unselected style on all six amount views and hides the custom-amount row. Every
     * selection goes through this first, so at most one view is highlighted.
     */
    public void resetBtn() {
        for (TextView view : arrAmount) {
            view.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.border_curve_white));
            view.setOnClickListener(this);
        }
        // Hiding the row also switches submit back to using the preset `amount` instead of parsing
        // the field.
        divAmount.setVisibility(RelativeLayout.GONE);
    }

    public void setBtn(TextView view) {
        resetBtn();
        view.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        view.setBackground(ContextCompat.getDrawable(this, R.drawable.border_curve_accent));
    }

    /**
     * Sends user id, role and amount to the add-balance endpoint through the shared Volley queue;
     * the spinner blocks input until a callback runs.
     */
    public void submit() {
        showDialog();

        String url = URLConfig.URL_DO_REALPAY_ADD_BALANCE;
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();

                Log.d("Volley", "Response: " + response.toString());

                try {
                    JSONObject jObj = new JSONObject(response);
                    if (!jObj.getBoolean("error")) {
                        // Success when "error" is false. The date is reformatted by
                        // `StringUtil.dateDefault` before `padiPayment` gets it, together with the
                        // submitted amount.
                        paymentUtil.padiPayment(jObj.getString("code"), StringUtil.dateDefault(jObj.getString("date")), amount, true);
                    }else{
                        Toast.makeText(DepositActivity.this, "Failed add deposit", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON, or lacks a key, ends here with a
                    // generic format message.
                    e.printStackTrace();
                    Toast.makeText(DepositActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(context, R.string.no_connection, Toast.LENGTH_LONG).show();
                // Network or server failure: the spinner is dismissed so the user can retry.
                hideDialog();
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        // Sent as a plain integer string, e.g. 50000 becomes "50000".
        params.put("amount", Integer.toString(amount));

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, response, error, params));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.otherAmount:
                setBtn(otherAmountTv);
                // Must come after `setBtn`, because `setBtn` calls `resetBtn`, which hides this
                // row again.
                divAmount.setVisibility(RelativeLayout.VISIBLE);
                // Clears the field to 0, so submitting without typing fails the minimum check.
                amountEt.setText("0");
                break;
            case R.id.a20:
                setBtn(a20Tv);
                amount = 20000;
                break;
            case R.id.a50:
                setBtn(a50Tv);
                amount = 50000;
                break;
            case R.id.a100:
                setBtn(a100Tv);
                amount = 100000;
                break;
            case R.id.a200:
                setBtn(a200Tv);
                amount = 200000;
                break;
            case R.id.a500:
                setBtn(a500Tv);
                amount = 500000;
                break;
            case R.id.submit:
                // A visible custom row means the amount comes from the text field, not from a
                // preset.
                if(divAmount.getVisibility() == RelativeLayout.VISIBLE){
                    try {
                        // Removes every 'R', 'p', ',' and '.' before parsing. For example,
                        // "25.000" becomes "25000" and parses to 25000.
                        amount = Integer.parseInt(amountEt.getText().toString().replaceAll("[Rp,.]",""));
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "Invalid amount", Toast.LENGTH_LONG).show();
                        // Leaves the switch, so neither the minimum check nor the request runs.
                        // Numbers too large for an int also land here.
                        break;
                    }
                }
                // All presets are at least 20000, so only a custom amount or no selection (0) can
                // fail this.
                if(amount<10000){
                    Toast.makeText(this, "Minimum transaction is Rp. 10.000", Toast.LENGTH_LONG).show();
                }else{
                    // A phone stored as the literal text "null" counts as missing. The user is
                    // then sent to edit the profile instead of submitting.
                    if(userModel.getPhone().equals("null")){
                        new AlertDialog.Builder(context)
                                .setTitle("Please fill phone number on edit profile.")
                                .setCancelable(false)
                                .setPositiveButton("Go to edit profile", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent(context, EditProfile.class);
                                        startActivity(i);
                                    }
                                })
                                .setNegativeButton(R.string.cancel,null).show();
                    }else{
                        submit();
                    }
                }

                break;
            default:
                break;
        }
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
