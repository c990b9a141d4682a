/*
 * Drives a bottom-sheet checkout over the host activity: showSelectPayment fills the shared
 * additionalParams map with the user, the amount and a zero fee, then either shows the balance
 * sheet at once for a free amount or asks for a payment type through a choice dialog. For a paid
 * choice, getAdminFee stores the fetched fee in the same map before show or showForOtherPayment
 * displays price, fee and total and wires the button to post the payment request. onResponses
 * routes the server reply to the transaction detail screen or on to padiPayment, which posts the
 * invoice to the payment gateway and opens its reply in a web screen. withdraw is a separate entry
 * that shows the sheet and hands off to OTP verification.
 */
package com.mellato.realcom.handler.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogAdapter;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogOption;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.webView.PadiPayWebActivity;
import com.mellato.realcom.modules.realpay.history.PaymentDetailActivity;
import com.mellato.realcom.modules.verification.OTPActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle All Payment Process for Realpay Activity
 */
public class PaymentUtil {

    Activity activity;
    UserModel userModel;
    CoordinatorLayout coordinatorLayout;
    CoordinatorLayout.LayoutParams layoutParams;
    LayoutInflater layoutInflater;
    NestedScrollView nestedScrollView;
    /**
     * Bound to the scroll container; every show method expands it and hide collapses it.
     */
    BottomSheetBehavior mBottomSheetBehaviour;
    Button realpaynowBtn;
    TextView realpaynowPrice, realpaynowDesc, realpaynowTotal, realpaynowAdminFee, realpaynowTitle;
    View dimBg;
    /**
     * Overlay shown while a request is in flight; each response or error listener is responsible
     * for hiding it.
     */
    SimpleLoading loading;
    Bundle savedInstance;
    /**
     * Request body shared by every step of one payment. It is created in showSelectPayment, so
     * show, showForOtherPayment and onResponses must run after it, because they read admin_fee
     * from it.
     */
    Map<String, String> additionalParams;

    /**
     * Both the loading overlay and this sheet are added to the activity's content here, so each
     * new instance stacks another sheet and overlay over the same screen.
     */
    public PaymentUtil(Activity activity, Bundle savedInstance) {
        this.activity = activity;

        layoutParams = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT
        );

        layoutInflater = LayoutInflater.from(this.activity);
        coordinatorLayout = (CoordinatorLayout) layoutInflater.inflate(R.layout.realpay_now, null, false);
        this.savedInstance = savedInstance;
        nestedScrollView = coordinatorLayout.findViewById(R.id.nestedScrollViewRealpay);
        // Read once, so the user id, role, name, email and phone sent later come from this
        // snapshot, not from later preference changes.
        userModel = new GeneralPreference(activity, new GsonUtil()).getUserModel();
        loading = new SimpleLoading(this.activity);
        // The sheet views and behavior are bound only when the layout holds the scroll container;
        // every show method and hide use them.
        if (nestedScrollView != null) {
            realpaynowBtn= coordinatorLayout.findViewById(R.id.realpaynow_submit);
            realpaynowPrice = coordinatorLayout.findViewById(R.id.realpaynow_price);
            realpaynowDesc = coordinatorLayout.findViewById(R.id.realpaynow_desc);
            realpaynowTotal = coordinatorLayout.findViewById(R.id.realpaynow_total);
            realpaynowAdminFee = coordinatorLayout.findViewById(R.id.realpaynow_admin_fee);
            realpaynowTitle = coordinatorLayout.findViewById(R.id.realpaynow_title);
            dimBg = coordinatorLayout.findViewById(R.id.dimBgRealpay);

            mBottomSheetBehaviour = BottomSheetBehavior.from(nestedScrollView);
            mBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View view, int i) {
                    // Hiding the dim only on full collapse keeps it visible during partial drags.
                    if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                        dimBg.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // The dim alpha follows the slide offset only below 0.7; past that it keeps
                    // its last value under 0.7, for example 0.68, while the sheet finishes
                    // opening.
                    if (slideOffset < 0.7) {
                        dimBg.setAlpha(slideOffset);
                    }
                }
            });

            // Tapping outside the sheet collapses it, and the callback above then hides the dim.
            dimBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });

        }

        // Added after the overlay that SimpleLoading adds, so the sheet is drawn above it.
        this.activity.addContentView(coordinatorLayout, layoutParams);
    }

    /**
     * Shows a fee-free sheet where price and total both equal amount. The button sends nothing
     * itself; it opens OTPActivity with the phone under "number", and the activity receives the
     * outcome under otpRequestCode.
     */
    public void withdraw(String info, int amount, final String phone, final int otpRequestCode) {
        nestedScrollView.setVisibility(View.VISIBLE);
        dimBg.setVisibility(View.VISIBLE);
        mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        realpaynowPrice.setText(StringUtil.toCurrency(amount));
        realpaynowTotal.setText(StringUtil.toCurrency(amount));
        realpaynowDesc.setText(info);
        realpaynowBtn.setText("withdraw now");
        realpaynowTitle.setText("Withdraw");
        realpaynowAdminFee.setText("Free");

        realpaynowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OTPActivity.class);
                intent.putExtra("number", phone);
                activity.startActivityForResult(intent, otpRequestCode);
            }
        });

    }

    /**
     * Shows the balance-payment sheet for a request the caller has already built. admin_fee must
     * already hold a parseable integer in additionalParams, or parseInt throws
     * NumberFormatException.
     */
    private void show(String info, int amount, final StringRequest strReq) {
        nestedScrollView.setVisibility(View.VISIBLE);
        dimBg.setVisibility(View.VISIBLE);
        mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        realpaynowDesc.setText(info);
        realpaynowTitle.setText("Pay with Balance");
        int adminFee = Integer.parseInt(additionalParams.get("admin_fee"));

        // A zero amount shows "Free" in all three fields even if a fee is set. Otherwise, for
        // example, amount 50000 with fee 2500 gives a total of 52500.
        if (amount == 0) {
            realpaynowPrice.setText("Free");
            realpaynowTotal.setText("Free");
            realpaynowAdminFee.setText("Free");
        } else {
            realpaynowPrice.setText(StringUtil.toCurrency(amount));
            realpaynowTotal.setText(StringUtil.toCurrency(adminFee + amount));
            realpaynowAdminFee.setText(StringUtil.toCurrency(adminFee));
        }

        realpaynowBtn.setText("PAY NOW");
        realpaynowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the request is queued and the sheet is collapsed at
                // once; the response listener hides the loading and decides what comes next.
                loading.show();
                RealcomApplication.getInstance().addToRequestQueue(strReq);
                hide();
            }
        });
    }

    /**
     * Same sheet for the non-balance path. The request is built only on tap, with isRealpay false,
     * so a successful reply leads to padiPayment.
     */
    private void showForOtherPayment(final PaymentModel model) {
        nestedScrollView.setVisibility(View.VISIBLE);
        dimBg.setVisibility(View.VISIBLE);
        mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        realpaynowDesc.setText(model.getDesc());
        realpaynowTitle.setText("Payment Description");

        int adminFee = Integer.parseInt(additionalParams.get("admin_fee"));
        // For example, amount 100000 and fee 3000 give a displayed total of 103000; onResponses
        // recomputes this same sum from the map as the amount passed to padiPayment.
        int totalFee = model.getAmount() + adminFee;

        realpaynowPrice.setText(StringUtil.toCurrency(model.getAmount()));
        realpaynowTotal.setText(StringUtil.toCurrency(totalFee));
        realpaynowAdminFee.setText(StringUtil.toCurrency(adminFee));
        realpaynowBtn.setText("NEXT");
        realpaynowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.show();
                RealcomApplication.getInstance().addToRequestQueue(
                        ReqUtil.request(activity, model.getURL(), URLConfig.API_V1, onResponses(model, false), additionalParams)
                );
                hide();
            }
        });
    }

    /**
     * Only collapses the sheet; the sheet callback then hides the dim, and the loading overlay is
     * left to the response listeners.
     */
    public void hide() {
        mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }


    /**
     * Shows the balance payment sheet directly for a free payment,
     * otherwise lets the user choose the payment type first.
     */
    public void showSelectPayment(final PaymentModel model) {

        // Uses the map returned by getAdditionalParam when there is one, otherwise a new map; the
        // entries below are written into it and sent as the form body.
        additionalParams = model.getAdditionalParam() != null? model.getAdditionalParam() : new HashMap<String, String>();
        additionalParams.put("user_id", userModel.getId());
        additionalParams.put("user_role", userModel.getRole());
        additionalParams.put("amount", Integer.toString(model.getAmount()));
        // Starts at "0" so that the free path can parse a fee without a fee request; getAdminFee
        // replaces it for paid choices.
        additionalParams.put("admin_fee", "0");
        // A free payment skips both the type dialog and the fee lookup, and is always sent as
        // "realpay".
        if (model.getAmount() == 0) {
            additionalParams.put("payment", "realpay");
            show(model.getDesc(), model.getAmount(), ReqUtil.request(activity, model.getURL(), URLConfig.API_V1, onResponses(model, true), additionalParams));
        } else {
            // The dialog options come from the payment string array, in array order.
            LovelyDialogAdapter adapter = new LovelyDialogAdapter(activity, loadDialog(activity));

            new LovelyChoiceDialog(activity)
                    .setTopColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                    .setTitle("Select Payment Type")
                    .setIcon(R.drawable.ic_account_balance_wallet_white_24dp)
                    .setItems(adapter, new LovelyChoiceDialog.OnItemSelectedListener<LovelyDialogOption>() {
                        @Override
                        public void onItemSelected(int position, LovelyDialogOption item) {
                            // Only the first option means balance payment; any other position
                            // takes the other-payment path.
                            if (position == 0) {
                                additionalParams.put("payment", "realpay");
                                getAdminFee(model, true);
                            } else {
                                additionalParams.put("payment", "other");
                                getAdminFee(model, false);
                            }
                        }
                    })
                    .setSavedInstanceState(savedInstance)
                    .show();
        }
    }

    /**
     * Fetches the admin fee, then shows the balance payment sheet
     * or the other payment sheet.
     */
    private void getAdminFee(final PaymentModel model, final boolean isDeposit) {
        // Posts an empty body to the fee endpoint. On a network error, the loading overload of
        // ReqUtil.request hides the overlay and shows a toast, and no sheet is shown.
        loading.show();
        String url = URLConfig.URL_GET_ADMIN_FEE;
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                Log.d("Volley", "Response: " + res.toString());
                loading.hide();
                // The raw response body is stored as the fee, so the endpoint must answer with a
                // bare integer such as "2500"; anything else makes the later parseInt throw.
                additionalParams.put("admin_fee", res);
                if (isDeposit) {
                    // The balance path builds its request now with isRealpay true; the other path
                    // builds its request when its button is tapped.
                    show(model.getDesc(), model.getAmount(), ReqUtil.request(activity, model.getURL(), URLConfig.API_V1, onResponses(model, true), additionalParams));
                } else {
                    /*
                    Here when use is not deposit to realpay
                     */
                    showForOtherPayment(model);
                }
            }
        };

        Map<String, String> params = new HashMap<>();

        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(activity, url, URLConfig.API_V1, response, params, loading)
        );
    }

    /**
     * The reply must be JSON with a boolean "error", and with "code" on success; a missing key or
     * bad JSON ends in the form_json toast.
     */
    private Response.Listener<String> onResponses(final PaymentModel model, final boolean isRealpay) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                Log.d("Volley", "Response: " + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getBoolean("error")) {
                        // A balance payment is complete on the server at this point, so the detail
                        // screen opens with the returned transaction code.
                        if (isRealpay) {
                            Intent intent = new Intent(activity, PaymentDetailActivity.class);
                            intent.putExtra("tranCode", jsonObject.getString("code"));
                            intent.putExtra("tranDesc", model.getDesc());
                            activity.startActivity(intent);

                            // isWithFinish closes the calling activity; otherwise only the sheet
                            // is collapsed and the activity stays.
                            if (model.isWithFinish()) {
                                activity.finish();
                            } else {
                                hide();
                            }
                        } else {
                            // The gateway is charged amount plus fee, for example 100000 + 3000 =
                            // 103000, which matches the total shown on the sheet.
                            int amount = model.getAmount() + Integer.parseInt(additionalParams.get("admin_fee"));
                            /*
                            Here for Pay Using PAdiPay
                             */
                            padiPayment(jsonObject.getString("code"),
                                    StringUtil.dateDefault(jsonObject.getString("date")),
                                    amount, model.isWithFinish());
                        }

                    } else {
                        // An "insufficient" reply carries the current balance in "cbalance", which
                        // is shown to the user; every other failure gets a generic message naming
                        // the payment.
                        if (jsonObject.getString("msg").equals("insufficient")) {
                            Toast.makeText(activity, "Your current balance is "+jsonObject.getString("cbalance"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "Failed " + model.getDesc(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Wraps each string of the payment array in a dialog option; the option's index is what
     * onItemSelected checks.
     */
    private List<LovelyDialogOption> loadDialog(Activity activity) {
        List<LovelyDialogOption> list = new ArrayList<>();
        for (String s : activity.getResources().getStringArray(R.array.payment)) {
            list.add(new LovelyDialogOption(s));
        }
        return list;
    }

    /**
     * transactionDate is split by StringUtil.getDatePadi: index 0 is sent as transactionTime, and
     * index 1 is sent as expirationTime and also signed.
     */
    public void padiPayment(final String invoiceCode, String transactionDate, final int amount, final boolean isWithFinish) {
        loading.show();
        String[] padiDate = StringUtil.getDatePadi(transactionDate);
        // The signature covers the invoice code, the expiration time and the amount, so these
        // three params must go out exactly as they are signed here.
        String signature = StringUtil.padiPaySignature(invoiceCode, padiDate[1], Integer.toString(amount));

        String url = URLConfig.PADIPAY_REQ_URL;
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                loading.hide();
                Log.d("Volley", "Response: " + res.toString());
                // The raw gateway reply goes to the web screen under "response"; nothing here
                // parses it.
                Intent intent = new Intent(activity, PadiPayWebActivity.class);
                intent.putExtra("title", "Payment");
                intent.putExtra("response", res);
                intent.putExtra("back_url", URLConfig.BASE_LINK_WEB);

                activity.startActivity(intent);

                // The calling activity is closed only after the web screen has been started.
                if (isWithFinish) {
                    activity.finish();
                }
            }
        };

        // Unlike the other requests here, this one has its own error listener, which also hides
        // the loading overlay.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_LONG).show();
                loading.hide();
            }
        };

        Map<String, String> params = new HashMap<>();

        // Merchant values and URLs come from URLConfig; the customer fields come from the user
        // snapshot read in the constructor.
        params.put("merchantCode", URLConfig.PADIPAY_MCODE);
        params.put("merchantPass", URLConfig.PADIPAY_MPASS);
        params.put("invoiceCode", invoiceCode);
        params.put("amount", Integer.toString(amount));
        params.put("transactionTime", padiDate[0]);
        params.put("expirationTime", padiDate[1]);
        params.put("merchantReturnUrl", URLConfig.PADIPAY_RETURN_URL);
        params.put("languageVer", "EN");
        params.put("customerFullName", userModel.getName());
        params.put("customerEmail", userModel.getEmail());
        params.put("customerPhoneNumber", userModel.getPhone());
        params.put("customerCountry", "Indonesia");
        params.put("callBackUrl", URLConfig.BASE_LINK_WEB);
        params.put("padipaySignature", signature);

        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(activity, url, URLConfig.API_V1, response, errorListener, params)
        );
    }

}
