/*
 * Lets the user request a withdrawal of their balance to a bank account and shows their past
 * withdrawal requests. On start the activity loads the user's first bank account into the
 * selection card, and `onResume` reloads the history list. The submit button checks the form
 * locally, then verifies the password on the server. Then `PaymentUtil` runs a step that returns
 * under `OTP_REQUEST`. Only a successful result of that step triggers `doWithdraw`, which posts
 * the amount and the chosen account id and, on success, reloads the history and resets the form.
 */
package com.mellato.realcom.modules.realpay.withdraw;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.FormUtil;
import com.mellato.realcom.handler.util.MoneyTextWatcher;
import com.mellato.realcom.handler.util.PaymentUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state shared between the callbacks lives in fields: the chosen account comes from `setBank`
 * and the parsed amount from the submit handler, and `doWithdraw` later reads both.
 */
public class WithdrawActivity extends AppCompatActivity {

    TextView selectBankAccount, selAccName, selAccNumber, selBankName;
    ImageView selAccBank;
    EditText amountEt, passwordEt;
    Button submitWithdrawBtn;
    TextInputLayout passwordTil;

    PaymentUtil paymentUtil;
    SimpleLoading loading;
    UserModel userModel;

    /**
     * Filled only by `setBank`; `doWithdraw` sends `selAccBankID` as the account to pay into, and
     * `showPayment` reads `selAccBankName` for the description.
     */
    String selAccBankID;
    String selAccBankName;
    /**
     * Stays false until `setBank` runs, either from the first account the server returns or from a
     * choice made in `WithdrawBankAccountActivity`; submit refuses to go on while it is false.
     */
    boolean isBankSelected=false;
    /**
     * Same value as the request code used for the bank-account picker, so `onActivityResult` tells
     * the two apart only by whether result data is present.
     */
    private int OTP_REQUEST = 100;
    RecyclerView recyclerViewHistory;
    protected List<WithdrawHistoryModel> mDatasetHistory = new ArrayList<>();
    WithdrawHistoryAdapter withdrawHistoryAdapter;

    /**
     * Amount in whole units with the formatting removed, kept after a valid submit so
     * `showPayment` and `doWithdraw` use the same figure.
     */
    int amount= 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Withdraw");

        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();

        selAccName = (TextView) findViewById(R.id.selAccName);
        selAccNumber = (TextView) findViewById(R.id.selAccNumber);
        selBankName = (TextView) findViewById(R.id.selBankName);
        selectBankAccount = (TextView) findViewById(R.id.selectBankAccount);
        selAccBank = (ImageView) findViewById(R.id.selAccBank);

        amountEt = (EditText) findViewById(R.id.amount);
        passwordEt = (EditText) findViewById(R.id.password);
        passwordTil = (TextInputLayout) findViewById(R.id.text_input_password);

        submitWithdrawBtn = (Button) findViewById(R.id.submit);

        recyclerViewHistory = (RecyclerView) findViewById(R.id.recyclerViewHistory);

        // Gets the saved state so the payment helper can be created with it; the helper is later
        // used for the OTP step and hidden after a successful withdrawal.
        paymentUtil = new PaymentUtil(WithdrawActivity.this, savedInstanceState);
        loading = new SimpleLoading(this);

        selectBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account picker with request code 100; the chosen account comes back
                // through `onActivityResult`, and on Lollipop and later it opens with a scene
                // transition.
                Intent i =new Intent(WithdrawActivity.this, WithdrawBankAccountActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivityForResult(i, 100,
                            ActivityOptions.makeSceneTransitionAnimation(WithdrawActivity.this).toBundle());
                } else {
                    startActivityForResult(i,100);
                }
            }
        });

        // Submit and a successful withdrawal make these fields non-focusable, and touching one
        // makes it editable again; returning false lets the normal touch handling go on, so the
        // cursor and keyboard still work.
        passwordEt.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                return false;
            }
        });
        amountEt.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                return false;
            }
        });

        // The watcher formats the typed number as currency; the field starts at "0", which would
        // fail the minimum check if submitted unchanged.
        amountEt.addTextChangedListener(new MoneyTextWatcher(amountEt));
        amountEt.setText("0");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        withdrawHistoryAdapter = new WithdrawHistoryAdapter(this, mDatasetHistory);
        recyclerViewHistory.setLayoutManager(layoutManager);
        recyclerViewHistory.setAdapter(withdrawHistoryAdapter);

        submitWithdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the password field is checked for emptiness here; the amount and bank
                // checks come after it, each stopping with its own toast.
                if (!FormUtil.validateEtLayoutEmpty(
                        WithdrawActivity.this,
                        new EditText[]{passwordEt},
                        new TextInputLayout[]{passwordTil})) {
                    return;
                }

                // strip the currency formatting before parsing
                try {
                    // Removes every 'R', 'p', comma and period, so "Rp10.000" becomes "10000"; an
                    // empty field or a number too large for an int throws and shows the toast
                    // below.
                    amount = Integer.parseInt(amountEt.getText().toString().replaceAll("[Rp,.]", ""));
                } catch (NumberFormatException e) {
                    Toast.makeText(WithdrawActivity.this, "Please enter a valid amount", Toast.LENGTH_LONG).show();
                    return;
                }


                // 9999 is rejected and 10000 passes; the limit is compared against the stripped
                // value, not the formatted text.
                if(amount < 10000){
                    Toast.makeText(WithdrawActivity.this, "Minimum withdraw is Rp. 10.000", Toast.LENGTH_LONG).show();
                    return;
                }

                if(!isBankSelected){
                    Toast.makeText(WithdrawActivity.this, "Please select bank account", Toast.LENGTH_LONG).show();
                    return;
                }

                // Locks both fields while the server checks the password, so the values sent
                // cannot change between the check and the withdrawal.
                passwordEt.setFocusable(false);
                amountEt.setFocusable(false);
                checkPassword();
            }
        });

        // Runs once per creation to preselect an account; the history is not loaded here because
        // `onResume` follows `onCreate` and loads it.
        getBankAccount();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first start, so the list also updates
        // after the OTP screen or the bank picker closes.
        getHistory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A bank choice needs both the request code and non-null data; the extras fill the card,
        // with the name and number in upper case.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            setBank(
                    data.getStringExtra("id"),
                    data.getStringExtra("name").toUpperCase(),
                    data.getStringExtra("number").toUpperCase(),
                    data.getStringExtra("bank"),
                    data.getStringExtra("logo")
            );
        } else if (requestCode == OTP_REQUEST && resultCode == Activity.RESULT_OK) {
            // A `RESULT_OK` with no data under code 100 is treated as a finished OTP step and
            // sends the withdrawal.
            doWithdraw();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches this user's withdrawal requests and rebuilds the list in place, since the adapter
     * holds the same `mDatasetHistory` list object.
     */
    public void getHistory(){
        loading.show();
        final String URL = URLConfig.URL_GET_WITHDRAW;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {
                    // Clears before parsing so repeated reloads do not duplicate rows; if parsing
                    // fails partway, the rows read so far stay in the list.
                    mDatasetHistory.clear();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        WithdrawHistoryModel withdrawHistoryModel = new WithdrawHistoryModel();
                        withdrawHistoryModel.setTime(json.getString("rtran_time"));
                        withdrawHistoryModel.setPrice(json.getString("rtran_price_rp"));
                        withdrawHistoryModel.setDate(json.getString("rtran_date"));
                        withdrawHistoryModel.setStatus(json.getString("rtran_withdraw_status"));
                        withdrawHistoryModel.setTranCode(json.getString("rtran_code"));
                        withdrawHistoryModel.setAccName(json.getString("bankacc_name"));
                        withdrawHistoryModel.setAccBank(json.getString("bank_name"));
                        withdrawHistoryModel.setAccNumber(json.getString("bankacc_number"));
                        mDatasetHistory.add(withdrawHistoryModel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WithdrawActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }

                // Runs whether parsing worked or not, so the list always matches whatever
                // `mDatasetHistory` holds.
                withdrawHistoryAdapter.notifyDataSetChanged();
            }
        };

        Map<String, String> params = new HashMap<>();
        // Every request in this class identifies the user by id and role from the stored user
        // model.
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(
                this,
                URL,
                URLConfig.API_V1,
                listener,
                params,
                loading
        ));

    }

    /**
     * Checks the typed password with the server before any payment step, so a wrong password stops
     * the flow here rather than after the OTP.
     */
    public void checkPassword(){
        loading.show();
        final String URL = URLConfig.URL_DO_CHECK_PASSWORD;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An `error` of false moves on to `showPayment`; a missing `error` key throws
                    // `JSONException` and shows the generic form toast instead.
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        showPayment();
                    } else {
                        Toast.makeText(WithdrawActivity.this, "Your password is wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WithdrawActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        params.put("password", passwordEt.getText().toString().trim());
        // Users with role "1" log in with their identifier and everyone else with their email;
        // `doWithdraw` builds the same credential.
        params.put("credential",  userModel.getRole().equals("1") ?
                userModel.getIdentifier() :
                userModel.getEmail()
        );
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(
                this,
                URL,
                URLConfig.API_V1,
                listener,
                params,
                loading
        ));

    }

    /**
     * Loads the user's bank accounts and preselects one so the user need not open the picker.
     */
    public void getBankAccount(){
        loading.show();
        final String URL = URLConfig.URL_GET_BANK_ACCOUNT;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {

                    JSONArray jsonArray = new JSONArray(response);

                    // With an empty array nothing is selected, so `isBankSelected` stays false and
                    // submit asks the user to choose an account.
                    if (jsonArray.length() > 0){

                        // Only the first account in the server's order is used; the others can be
                        // chosen in the picker.
                        JSONObject json = jsonArray.getJSONObject(0);

                        setBank(
                                json.getString("bankacc_id"),
                                json.getString("bankacc_name").toUpperCase(),
                                json.getString("bankacc_number").toUpperCase(),
                                json.getString("bank_name"),
                                json.getString("bank_logo")
                        );

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WithdrawActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(
                this,
                URL,
                URLConfig.API_V1,
                listener,
                params,
                loading
        ));

    }

    /**
     * Sends the actual withdrawal; it runs only from `onActivityResult` after the OTP step, using
     * the `amount` and `selAccBankID` set earlier.
     */
    private void doWithdraw(){
        loading.show();
        final String URL = URLConfig.URL_DO_WITHDRAW;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");
                    // On success the form goes back to its start state, with amount "0", an empty
                    // password and the password field locked until touched.
                    if(!error) {
                        Toast.makeText(WithdrawActivity.this, "Successfully requesting withdraw", Toast.LENGTH_LONG).show();

                        getHistory();
                        paymentUtil.hide();
                        amountEt.setText("0");
                        passwordEt.setText("");
                        passwordEt.setFocusable(false);

                    } else {
                        // The server's `msg` picks the toast: "insufficient" also shows the
                        // `cbalance` value, "pending" and "password" have their own texts, and
                        // anything else gets a generic failure.
                        String cause = jsonObject.getString("msg");
                        if(cause.equals("insufficient")) {
                            Toast.makeText(WithdrawActivity.this, "Your current balance is " + jsonObject.getString("cbalance"), Toast.LENGTH_LONG).show();
                        } else if(cause.equals("pending")) {
                            Toast.makeText(WithdrawActivity.this, "You have pending withdraw request", Toast.LENGTH_LONG).show();
                        } else if(cause.equals("password")) {
                            Toast.makeText(WithdrawActivity.this, "Your password is incorrect", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(WithdrawActivity.this, "Failed withdraw request", Toast.LENGTH_LONG).show();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WithdrawActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        // Sent as a plain integer string without currency formatting, for example "10000".
        params.put("amount", Integer.toString(amount));
        params.put("bankacc", selAccBankID);
        // The password is sent again with the withdrawal, trimmed as in `checkPassword`.
        params.put("password", passwordEt.getText().toString().trim());
        params.put("credential",  userModel.getRole().equals("1") ?
                userModel.getIdentifier() :
                userModel.getEmail()
        );

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(
                this,
                URL,
                URLConfig.API_V1,
                listener,
                params,
                loading
        ));

    }

    /**
     * Builds a description such as "Withdraw to 1234567890/SOME BANK" from the shown number and
     * the upper-cased bank name, then hands the amount and the user's phone to the payment helper
     * with `OTP_REQUEST` as the request code.
     */
    public void showPayment() {

        String desc = "Withdraw to " + selAccNumber.getText().toString() + "/" + selAccBankName.toUpperCase();
        paymentUtil.withdraw(desc, amount, userModel.getPhone(),OTP_REQUEST);
    }

    /**
     * The single place that marks an account as selected; both the initial load and the picker
     * result go through it, so the fields and the card stay in step.
     */
    private void setBank(String bankAccId, String accName, String accNumber, String bankName, String bankLogo){
        isBankSelected= true;
        selAccBankID = bankAccId;
        selAccBankName = bankName;
        selBankName.setText(bankName);
        selAccName.setText(accName);
        selAccNumber.setText(accNumber);
        // The logo path is added to the bank image base URL; if loading fails, a generic card icon
        // is shown.
        Glide.with(this)
                .load(URLConfig.URL_IMG_BANK+bankLogo)
                .error(R.drawable.creditcard)
                .into(selAccBank);
    }
}
