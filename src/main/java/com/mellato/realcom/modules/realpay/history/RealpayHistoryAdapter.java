/*
 * Binds a list of payment history records to RecyclerView rows, showing a date header, a title
 * built from the transaction type and the user's role, a status, a signed price and an avatar. The
 * constructor reads the stored user model once, and every bind checks its role to pick names,
 * pictures, price signs and whether the row can be clicked. Tapping a row opens
 * PaymentDetailActivity with the code and the shown title. The select-payment button passes the
 * record to PaymentUtil, using padiPayment for deposits and a resume-payment PaymentModel for
 * other types. Date headers rely on list order, because each row is compared with the one before
 * it.
 */
package com.mellato.realcom.modules.realpay.history;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.PaymentModel;
import com.mellato.realcom.handler.util.PaymentUtil;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealpayHistoryAdapter extends RecyclerView.Adapter<RealpayHistoryAdapter.ViewHolder> {

    private static final String TAG = "RealpayHistoryAdapter";
    private Activity activity;
    /**
     * Kept as the caller's list, not a copy, so the caller must notify the adapter after changing
     * it.
     */
    private List<RealpayHistoryModel> mDataSet;
    /**
     * Created non-cancelable in the constructor and dismissed by hideDialog only while it is
     * showing.
     */
    ProgressDialog pDialog;
    PaymentUtil paymentUtil;
    /**
     * Read once when the adapter is built, so a later role change is not seen until a new adapter
     * is created.
     */
    UserModel userModel;

    /**
     * Looks up every row view once, when the holder is built from list_realpay_history, so binding
     * does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView Title, Price, Time, DateSection, Code, Status, Channel, SelectPayment;
        private final ImageView Avatar;
        /**
         * The row's root view, which carries the row click listener.
         */
        private final View View;

        public ViewHolder(View view) {
            super(view);
            View = view;
            Title = view.findViewById(R.id.title);
            Price = view.findViewById(R.id.price);
            Time = view.findViewById(R.id.time);
            Code = view.findViewById(R.id.code);
            DateSection = view.findViewById(R.id.dateSection);
            Status = view.findViewById(R.id.status);
            Channel = view.findViewById(R.id.channel);
            SelectPayment = view.findViewById(R.id.selectPayment);
            Avatar = view.findViewById(R.id.avatar);
        }
    }

    public RealpayHistoryAdapter(Activity activity, List<RealpayHistoryModel> dataSet, Bundle savedInstanceState) {
        mDataSet = dataSet;
        this.activity = activity;
        pDialog = new ProgressDialog(this.activity);
        // PaymentUtil receives the saved state bundle, which may be null on a first launch.
        paymentUtil = new PaymentUtil(this.activity, savedInstanceState);
        pDialog.setCancelable(false);
        userModel = (new GeneralPreference(activity, new GsonUtil())).getUserModel();
    }

    @Override
    public RealpayHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_realpay_history, viewGroup, false);
        return new RealpayHistoryAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RealpayHistoryAdapter.ViewHolder viewHolder, final int position) {
        // Every field is set on each bind because holders are recycled and still hold the previous
        // row's state.
        final RealpayHistoryModel model = mDataSet.get(position);

        String dateSection = StringUtil.dateConf1(model.getRtranCreateddate());
        String timeSection = StringUtil.timeConf1(model.getRtranCreateddate());
        String dateDifault = StringUtil.dateDefault(model.getRtranCreateddate());
        // rtranPrice must be a plain integer string, or parseInt throws during binding; "0" later
        // shows as Free.
        final int mainPriceInt = Integer.parseInt(model.getRtranPrice());

        // A header shows when this row's formatted day differs from the previous row's. Checking
        // position 0 first keeps the lookup from reaching index -1. For three rows on one day
        // followed by one on the next, rows 0 and 3 show headers.
        if (position == 0 || !StringUtil.dateConf1(mDataSet.get(position - 1).getRtranCreateddate()).equals(dateSection)) {
            viewHolder.DateSection.setVisibility(View.VISIBLE);
            viewHolder.DateSection.setText(dateSection);
        } else {
            viewHolder.DateSection.setVisibility(View.GONE);
        }

        final String type = model.getRtranType();
        String status = model.getRtranPaymentStatus();
        // Role "0" shows the employee's name and picture, and any other role shows the member's.
        String name = (userModel.getRole().equals("0")) ? model.getEmployeeName() : model.getMemberName();
        String pict = (userModel.getRole().equals("0")) ? URLConfig.URL_IMG_DOCTOR + model.getEmployeePict() : URLConfig.URL_IMG_MEMBER + model.getMemberPict();

        // The title depends on type. For monteacher, a tsprice_month of "1" gives "month" and "3"
        // gives "months". For liveteacher, role "1" gets the wording of a sale and other roles get
        // the wording of a purchase.
        if (type.equals("deposit"))
            viewHolder.Title.setText("Deposit");
        else if (type.equals("infaq"))
            viewHolder.Title.setText("Infaq " + StringUtil.toCurrency(Integer.parseInt(model.getRtranPrice())) + " to Majelis Az Zikra");
        else if (type.equals("withdraw"))
            viewHolder.Title.setText("Withdraw");
        else if (type.equals("monteacher"))
            viewHolder.Title.setText("'" + model.getTsPriceName() + "' subscription " + (userModel.getRole().equals("0") ? "with" : "from") + " " + name + " for " + model.getTspriceMonth() + " " + (model.getTspriceMonth().equals("1") ? "month" : "months"));
        else if (type.equals("liveteacher")) {
            if (userModel.getRole().equals("1"))
                viewHolder.Title.setText(name + " purchased your Live Broadcast");
            else
                viewHolder.Title.setText("Purchase Live Broadcast from " + name);
        }

        // A null channel means no payment method was chosen, so the select-payment button shows
        // and the channel text is cleared.
        if (model.getRpadiChannel() == null) {
            viewHolder.SelectPayment.setVisibility(View.VISIBLE);
            viewHolder.Channel.setText("");
        } else {
            viewHolder.Channel.setText(model.getRpadiChannel());
            viewHolder.SelectPayment.setVisibility(View.GONE);
        }

        // Status codes: "00" Success, "01" Failed, "03" Pending, "05" Expired. A null status
        // throws here.
        if (status.equals("00")) {
            viewHolder.Status.setText("Success");
            viewHolder.Status.setTextColor(color(R.color.green_bg));
        } else if (status.equals("01")) {
            viewHolder.Status.setText("Failed");
            viewHolder.Status.setTextColor(color(R.color.red_bg));
        } else if (status.equals("03")) {
            viewHolder.Status.setText("Pending");
            viewHolder.Status.setTextColor(color(R.color.secondary_text));
            // A pending row expires once its deadline is reached (countExpTimeLong <= 0). The
            // deadline is rpadiEndDate when present and parseable, otherwise getDatePlus(created
            // date, 10, 3).
            if (model.getRpadiEndDate() != null) {
                String endDate = StringUtil.dateDefault(model.getRpadiEndDate());
                if (endDate != null && StringUtil.countExpTimeLong(endDate) <= 0)
                    setExpired(viewHolder);
                else if (endDate == null && StringUtil.countExpTimeLong(StringUtil.getDatePlus(dateDifault, 10, 3)) <= 0)
                    setExpired(viewHolder);
            } else if (StringUtil.countExpTimeLong(StringUtil.getDatePlus(dateDifault, 10, 3)) <= 0)
                setExpired(viewHolder);
        } else if (status.equals("05"))
            setExpired(viewHolder);

        viewHolder.Time.setText(timeSection);
        viewHolder.Code.setText(model.getRtranCode());

        // Zero is checked first, so a free row never gets a sign. Signs apply only to deposits or
        // to rows paid through the DEPOSIT channel. For example, a monteacher row paid by DEPOSIT
        // shows "-" in red for role "0" and "+" for other roles. Any other paid row shows the
        // plain amount in secondary color.
        if (mainPriceInt == 0) {
            viewHolder.Price.setText("Free");
            viewHolder.Price.setTextColor(color(R.color.blue));
        } else if (type.equals("deposit") || (model.getRpadiChannel() != null && model.getRpadiChannel().equals("DEPOSIT"))) {
            if (userModel.getRole().equals("0"))
                if (type.equals("deposit")) {
                    viewHolder.Price.setText("+" + model.getRtranPriceRp());
                    viewHolder.Price.setTextColor(color(R.color.colorPrimary));
                } else {
                    viewHolder.Price.setText("-" + model.getRtranPriceRp());
                    viewHolder.Price.setTextColor(color(R.color.red_bg));
                }
            else if (type.equals("infaq") || type.equals("withdraw")) {
                viewHolder.Price.setText("-" + model.getRtranPriceRp());
                viewHolder.Price.setTextColor(color(R.color.red_bg));
            } else {
                viewHolder.Price.setText("+" + model.getRtranPriceRp());
                viewHolder.Price.setTextColor(color(R.color.colorPrimary));
            }
        } else {
            viewHolder.Price.setText(model.getRtranPriceRp());
            viewHolder.Price.setTextColor(color(R.color.secondary_text));
        }

        // Wallet types get a round letter avatar whose color comes from the type string, so
        // "deposit" always gets the same color and the letter "D". Other types load the picture
        // URL with a circle crop and fall back to def_avatar.
        if (type.equals("infaq") || type.equals("deposit") || type.equals("withdraw")) {
            int color = ColorGenerator.MATERIAL.getColor(type);
            TextDrawable text = TextDrawable.builder().buildRound(type.substring(0, 1).toUpperCase(), color);
            viewHolder.Avatar.setImageDrawable(text);
        } else {
            Glide.with(activity)
                    .load(pict)
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.def_avatar)
                    .error(R.drawable.def_avatar)
                    .into(viewHolder.Avatar);
        }

        // Read after the title is set, so the detail screen gets exactly the text shown in the
        // row.
        final String desc = viewHolder.Title.getText().toString();

        // For role "1", subscription and live rows hide status and channel. The listener is set to
        // null so a recycled holder does not keep the previous row's click action.
        if ((type.equals("monteacher") && userModel.getRole().equals("1")) || (type.equals("liveteacher") && userModel.getRole().equals("1"))) {
            viewHolder.Status.setVisibility(View.GONE);
            viewHolder.Channel.setVisibility(View.GONE);
            viewHolder.View.setOnClickListener(null);
        } else {
            viewHolder.Status.setVisibility(View.VISIBLE);
            viewHolder.Channel.setVisibility(View.VISIBLE);

            viewHolder.View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a payment channel ignore taps.
                    if (model.getRpadiChannel() != null)
                        showDetail(model.getRtranCode(), desc);
                }
            });
        }

        // Deposits resume through padiPayment with the code, the created date and the amount.
        // Other types send tran_code to the resume-payment URL and use the title current at click
        // time as the description.
        viewHolder.SelectPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getRtranType().equals("deposit"))
                    paymentUtil.padiPayment(model.getRtranCode(), dateDifault, mainPriceInt, false);
                else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tran_code", model.getRtranCode());

                    PaymentModel pModel = new PaymentModel();
                    pModel.setAdditionalParam(params);
                    pModel.setAmount(mainPriceInt);
                    pModel.setWithFinish(false);
                    pModel.setURL(URLConfig.URL_DO_RESUME_PAYMENT);
                    pModel.setDesc(viewHolder.Title.getText().toString());

                    paymentUtil.showSelectPayment(pModel);
                }
            }
        });
    }

    /**
     * Resolves a color resource against the activity's context.
     */
    private int color(int id) {
        return ContextCompat.getColor(activity, id);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Passes the transaction code and description as the extras tranCode and tranDesc.
     */
    public void showDetail(String tranCode, String desc) {
        Intent intent = new Intent(activity, PaymentDetailActivity.class);

        intent.putExtra("tranCode", tranCode);
        intent.putExtra("tranDesc", desc);

        activity.startActivity(intent);
    }

    /**
     * Also hides the select-payment button, so an expired row cannot be paid even when it has no
     * channel.
     */
    private void setExpired(RealpayHistoryAdapter.ViewHolder viewHolder) {
        viewHolder.Status.setText("Expired");
        viewHolder.Status.setTextColor(color(R.color.red_bg));
        viewHolder.SelectPayment.setVisibility(View.GONE);
    }

    /**
     * Checks isShowing first so the dialog is dismissed only when it is showing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
