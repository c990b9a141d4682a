/*
 * Lists the learner's subscriptions and handles the three actions on each row. A row shows teacher
 * name, formatted price and a title built from plan name and month count. If the subscription is
 * due, it shows a renew-until line with action buttons; otherwise it shows a valid-until line
 * without them. "Other month" opens TeacherPriceListActivity for that teacher, and "stop" asks for
 * confirmation, then posts the transaction id to the stop endpoint. "Renew" broadcasts the row's
 * data locally for LearnerSubscriptionActivity to turn into a payment. A successful stop
 * broadcasts STATE_RELOAD_LEARNER_SUBS so a listener can refresh the list.
 */
package com.mellato.realcom.modules.realpay.subscription;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.other.Constant;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LearnerSubscriptionAdapter extends RecyclerView.Adapter<LearnerSubscriptionAdapter.ViewHolder> {
    private static final String TAG = "LearnerSubscriptionAdapter";

    private List<LearnerSubscriptionModel> mDataSet;
    private Context context;

    /**
     * Read once in the constructor; its role picks the avatar image base URL for every row.
     */
    private UserModel userModel;

    /**
     * Obtained once in the constructor; all broadcasts sent here stay within the app process.
     */
    LocalBroadcastManager localBroadcastManager;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView Title;
        private final TextView Price;
        private final TextView Name;
        private final TextView UntilDate;
        private final TextView StopAction;
        private final TextView OtherMonthAction;
        private final TextView RenewAction;
        private final ImageView Avatar;
        private final View View;
        private final LinearLayout ActionDiv;

        public ViewHolder(View v) {
            super(v);
            View = v;
            Title = (TextView) v.findViewById(R.id.title);
            Price = (TextView) v.findViewById(R.id.price);
            Name = (TextView) v.findViewById(R.id.name);
            UntilDate = (TextView) v.findViewById(R.id.until);
            StopAction = (TextView) v.findViewById(R.id.stopAction);
            OtherMonthAction = (TextView) v.findViewById(R.id.otherMonthAction);
            RenewAction = (TextView) v.findViewById(R.id.renewAction);
            Avatar = (ImageView) v.findViewById(R.id.avatar);
            ActionDiv = (LinearLayout) v.findViewById(R.id.actionDiv);
        }
    }

    /**
     * The list is held by reference, and the context is used for Glide, dialogs, toasts and
     * starting activities, so it needs to be an Activity with an AppCompat theme for the
     * AlertDialog to show.
     */
    public LearnerSubscriptionAdapter(Context context, List<LearnerSubscriptionModel> dataSet) {
        this.mDataSet = dataSet;
        this.context = context;

        localBroadcastManager = LocalBroadcastManager.getInstance(context);

        GsonUtil gsonUtil = new GsonUtil();
        userModel = new GeneralPreference(context, gsonUtil).getUserModel();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_learner_subs, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final LearnerSubscriptionModel model = mDataSet.get(position);

        viewHolder.Name.setText(model.getName());
        // The price must be an integer string or parseInt throws; the same raw string is sent in
        // the renew broadcast and parsed again by the activity.
        viewHolder.Price.setText( StringUtil.toCurrency(Integer.parseInt(model.getPrice())));
        // Month "1" gives "for 1 month"; any other value, such as "6", gives "for 6 months".
        viewHolder.Title.setText( "'"+model.getTSName()+"' subscription for "+model.getMonth()+" "+(model.getMonth().equals("1")?"month":"months") );

        // Only due rows show the action buttons, and both branches set visibility because holders
        // are recycled.
        if (model.isDueDate()){
            viewHolder.UntilDate.setText("Renew until "+model.getNextMonth());
            viewHolder.ActionDiv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.UntilDate.setText("Valid until "+model.getNextMonth());
            viewHolder.ActionDiv.setVisibility(View.GONE);
        }

        // Role "1" selects the member image base URL and any other role selects the doctor one;
        // the model's avatar path is appended to it.
        String imgURL = userModel.getRole().equals("1")?URLConfig.URL_IMG_MEMBER:URLConfig.URL_IMG_DOCTOR;

        // The default avatar is shown while loading and again if the load fails, for example on a
        // bad path.
        Glide.with(context)
                .load(imgURL + model.getAvatar())
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(viewHolder.Avatar);

        // Listeners are reattached on every bind so that they capture this row's model and not one
        // from a recycled holder.
        viewHolder.OtherMonthAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeacherPriceListActivity.class);
                intent.putExtra("teacher_id", model.getTeacherID() );
                intent.putExtra("name", model.getName() );
                intent.putExtra("avatar", model.getAvatar() );

                context.startActivity(intent);
            }
        });

        viewHolder.StopAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither back nor an outside tap closes the dialog; only yes or cancel does, and
                // only yes stops the subscription.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure want to stop this subscription ?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The row id is sent as the transaction id, and the name is used
                                // only in the toast messages.
                                stopSubs(model.getID(), model.getName());
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });

        viewHolder.RenewAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action must match the filter registered in LearnerSubscriptionActivity, and
                // the extra keys must match what renewSubs reads. due_date carries the full
                // next-month value, not the short one shown on the row.
                Intent intent = new Intent(Constant.STATE_RENEW_SUBS);
                intent.putExtra("name", model.getName());
                intent.putExtra("tsprice_id", model.getTSPriceID());
                intent.putExtra("teacher_id", model.getTeacherID());
                intent.putExtra("due_date", model.getNextMonthFull());
                intent.putExtra("price", model.getPrice());
                intent.putExtra("month", model.getMonth());
                intent.putExtra("ts_name", model.getTSName());

                localBroadcastManager.sendBroadcast(intent);
            }
        });
    }

    private int color(int id){
        return ContextCompat.getColor(context, id);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Sends tran_id to the stop endpoint on API version 1, passing only a success listener to
     * ReqUtil.request.
     */
    public void stopSubs(final String tranId, final String name) {
        String url = URLConfig.URL_DO_LEARNER_STOP_SUBS;

        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // If "error" is missing or not a boolean, getBoolean throws JSONException,
                    // which shows the form_json message.
                    boolean error = jsonObject.getBoolean("error");

                    if (!error) {
                        Toast.makeText(context, "Subscription to "+name+" successfully stopped", Toast.LENGTH_LONG).show();
                        // The list is not changed here; refreshing depends on whoever listens for
                        // the reload broadcast, and it is sent only on success.
                        localBroadcastManager.sendBroadcast(new Intent(Constant.STATE_RELOAD_LEARNER_SUBS));

                    } else {
                        Toast.makeText(context, "Subscription to "+name+" failed to stop", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }

            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("tran_id", tranId);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(context, url, URLConfig.API_V1, response, params));
    }
}
