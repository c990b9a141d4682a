/*
 * Lets the user pick one of their saved bank accounts for a withdrawal, or add a new one, and
 * hands the picked account back to the calling screen as an activity result. Each onResume reloads
 * the list from the server into mDataset, which the RecyclerView adapter shares by reference, so
 * changes show only after notifyDataSetChanged. The add form lives in a bottom sheet with a dim
 * overlay. Its bank field opens SelectBankActivity, whose result fills selectedBank and
 * selectedBankId, and addBankAccount posts those two values with the typed name and number. One
 * non-cancelable progress dialog covers both network calls.
 */
package com.mellato.realcom.modules.realpay.withdraw;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.FormUtil;
import com.mellato.realcom.handler.util.RecyclerViewClickListener;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.modules.realpay.withdraw.selectBank.SelectBankActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawBankAccountActivity extends AppCompatActivity {

    BottomSheetBehavior mBottomSheetBehaviour;
    NestedScrollView nestedScrollView;
    View dimBg;

    EditText accountNameEt, accountNumberEt, accountBankEt;
    Button submitAccountBtn, addMoreBtn;

    RecyclerView recyclerView;
    BankAccountAdapter bankAccountAdapter;
    /**
     * Same list instance handed to BankAccountAdapter in onCreate; it is changed in place and
     * never reassigned, so the adapter keeps seeing it.
     */
    protected List<BankAccountModel> mDataset = new ArrayList<>();

    /**
     * Request code for SelectBankActivity; onActivityResult accepts a result only when it carries
     * this code.
     */
    int REQ_SELECT_BANK = 100;
    /**
     * Kept so the anonymous listeners below can reach the activity for intents and toasts.
     */
    Context context = this;
    /**
     * Display name and id of the bank chosen in SelectBankActivity; both are sent with a new
     * account and reset after a successful add.
     */
    String selectedBank, selectedBankId;
    ProgressDialog pDialog;

    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_bank_account);

        // Restores the bank choice saved in onSaveInstanceState, so addBankAccount still posts the
        // bank picked before the activity was recreated.
        if (savedInstanceState != null) {
            selectedBank = savedInstanceState.getString("selectedBank");
            selectedBankId = savedInstanceState.getString("selectedBankId");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        setTitle("Select Bank Account");

        accountNameEt = findViewById(R.id.accountName);
        accountNumberEt = findViewById(R.id.accountNumber);
        accountBankEt = findViewById(R.id.accountBank);
        submitAccountBtn = findViewById(R.id.accountSubmit);
        addMoreBtn = findViewById(R.id.addMore);

        dimBg = findViewById(R.id.dimBg);
        recyclerView = findViewById(R.id.recyclerView);

        nestedScrollView = findViewById(R.id.nestedScrollView);
        mBottomSheetBehaviour = BottomSheetBehavior.from(nestedScrollView);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // Read once here; both requests take user_id and user_role from it.
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();

        EditText[] eText = {accountNameEt, accountNumberEt};
        for(EditText et : eText) {
            // Makes the field focusable when it is touched; returning false lets the same touch
            // continue to the field's normal handling.
            et.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);

                    return false;
                }
            });
        }

        // The bank field is filled only through SelectBankActivity, and the answer arrives in
        // onActivityResult.
        accountBankEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, SelectBankActivity.class);
                startActivityForResult(i, REQ_SELECT_BANK);
            }
        });

        mBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // The dim overlay is hidden once the sheet has fully collapsed.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dimBg.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                // The offset runs from 0 when collapsed to 1 when expanded, and the overlay
                // follows it only below 0.7. For example, 0.5 gives alpha 0.5, while 0.9 leaves
                // the alpha at the last value set under 0.7.
                if (v < 0.7) {
                    dimBg.setAlpha(v);
                }
            }
        });

        dimBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay collapses the sheet, and the collapse then hides the overlay
                // through onStateChanged.
                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        addMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet and overlay are made visible before expanding, because collapsing
                // leaves the overlay INVISIBLE and only this handler shows it again.
                nestedScrollView.setVisibility(View.VISIBLE);
                dimBg.setVisibility(View.VISIBLE);
                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        submitAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBankAccount();
            }
        });

        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Returns the tapped account's fields as extras; onBackPressed then finishes the
                // activity, so the caller receives this RESULT_OK intent.
                Intent i = new Intent();
                i.putExtra("id", mDataset.get(position).getID());
                i.putExtra("name", mDataset.get(position).getName());
                i.putExtra("number", mDataset.get(position).getNumber());
                i.putExtra("bank", mDataset.get(position).getBank());
                i.putExtra("logo", mDataset.get(position).getLogo());

                setResult(RESULT_OK, i);
                onBackPressed();

            }
        };

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        bankAccountAdapter = new BankAccountAdapter(this, mDataset, listener);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(bankAccountAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after SelectBankActivity closes, so the
        // list is fetched again each time.
        getBankAccount();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedBank", selectedBank);
        outState.putString("selectedBankId", selectedBankId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The close icon leaves without calling setResult, so the caller gets the default
            // canceled result.
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data from the bank picker updates the choice; a cancel keeps the
        // previous bank.
        if (requestCode == REQ_SELECT_BANK && resultCode == RESULT_OK) {
            if (data != null) {
                accountBankEt.setText(data.getStringExtra("name"));
                selectedBank = data.getStringExtra("name");
                selectedBankId = data.getStringExtra("id");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces mDataset with the server's account list. The response must be a bare JSON array; if
     * parsing throws partway, the list keeps only the rows parsed so far, and the adapter is
     * notified of that.
     */
    public void getBankAccount() {
        // The dialog is not cancelable, so it blocks the screen until one of the two listeners
        // hides it.
        showDialog();

        String url = URLConfig.URL_GET_BANK_ACCOUNT;

        Response.Listener<String> volleyListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                hideDialog();

                try {

                    // clear dataset
                    mDataset.clear();

                    // A body that is not a JSON array throws here, after the clear, so the screen
                    // then shows an empty list along with the error toast.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObj = jsonArray.getJSONObject(i);

                        BankAccountModel bankAccountModel = new BankAccountModel();
                        // Each row must carry all five keys; getString throws on a missing one,
                        // which ends the loop at that row.
                        bankAccountModel.setBank(jObj.getString("bank_name"));
                        bankAccountModel.setNumber(jObj.getString("bankacc_number"));
                        bankAccountModel.setName(jObj.getString("bankacc_name"));
                        bankAccountModel.setID(jObj.getString("bankacc_id"));
                        bankAccountModel.setLogo(jObj.getString("bank_logo"));
                        mDataset.add(bankAccountModel);

                    }
                    bankAccountAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    bankAccountAdapter.notifyDataSetChanged();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                // On a network failure mDataset is left as it was, so the list from an earlier
                // load stays on screen.
                Toast.makeText(context, R.string.no_connection, Toast.LENGTH_LONG).show();
                hideDialog();
            }
        };

        // Post params to be sent to the server
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());

        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(this, url, URLConfig.API_V1, volleyListener, errorListener, params)
        );
    }

    public void addBankAccount() {
        // All three fields must be non-empty and the number must be numeric before anything is
        // sent; a failed check returns before the dialog is shown.
        EditText [] eText = {accountBankEt, accountNameEt, accountNumberEt};
        if (!FormUtil.validateEmpty(this, eText)) {
            return;
        }
        EditText [] eTn = {accountNumberEt};
        if (!FormUtil.validateNumeric(this, eTn)) {
            return;
        }
        showDialog();

        String url = URLConfig.URL_DO_ADD_BANK_ACCOUNT;

        Response.Listener<String> volleyListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // The add endpoint answers with a JSON object whose boolean error flag decides
                    // the outcome; a missing flag lands in the JSON error branch.
                    boolean error = jObj.getBoolean("error");

                    if (!error) {
                        // Success
                        mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        // Resetting the fields and the bank choice makes the next add start from
                        // an empty form.
                        accountNameEt.setText("");
                        accountNumberEt.setText("");
                        accountBankEt.setText("");
                        selectedBank = "";
                        selectedBankId = "";

                        // Reloading shows the new account; hideDialog already ran above, so
                        // showDialog can open the dialog again for this request.
                        getBankAccount();
                    } else {
                        Toast.makeText(context, "Failed adding bank account", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(context, R.string.no_connection, Toast.LENGTH_LONG).show();
                hideDialog();
            }
        };

        // Post params to be sent to the server
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        // These two values are set only by the bank picker; the form check looks at the bank
        // field's text, not at them.
        params.put("bank", selectedBank);
        params.put("bank_id", selectedBankId);
        params.put("name", accountNameEt.getText().toString().trim());
        params.put("number", accountNumberEt.getText().toString().trim());

        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(this, url, URLConfig.API_V1, volleyListener, errorListener, params)
        );
    }

    private void showDialog() {
        // The isShowing guards let repeated show and hide calls pass without effect, as when a
        // successful add hides the dialog and the reload shows it again.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
