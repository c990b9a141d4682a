/*
 * Shows a teacher's subscription plans and lets the viewer act on one. onCreate reads the extras
 * and decides isOwner: a user whose role is not "0" and whose id equals teacher_id. It also builds
 * an inline adapter over mDataSet. onResume calls getData, which fetches either the owner's plan
 * list or the public price list and replaces mDataSet. Tapping a row calls choose, which opens
 * TeacherSubscriptionUpdateActivity in edit mode for the owner, or builds a PaymentModel and hands
 * it to PaymentUtil for anyone else.
 */
package com.mellato.realcom.modules.realpay.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.PaymentModel;
import com.mellato.realcom.handler.util.PaymentUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.realpay.subscription.teacher.TeacherSubscriptionUpdateActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A teacher's subscription plans (extras teacher_id, name, avatar). A learner picks one and pays
 * for it; the teacher viewing the own plans edits one or creates a new one
 * (TeacherSubscriptionUpdateActivity).
 */
public class TeacherPriceListActivity extends AppCompatActivity {

    UserModel userModel;
    PaymentUtil paymentUtil;
    String teacherId, teacherName;
    boolean isOwner;
    /**
     * Raw plan objects as parsed; fields are read with optString and optInt, so a missing key
     * shows as an empty string or 0 instead of throwing.
     */
    List<JSONObject> mDataSet = new ArrayList<>();
    RecyclerView.Adapter<PriceHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_price_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Subscription");

        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        paymentUtil = new PaymentUtil(this, savedInstanceState);
        teacherId = getIntent().getStringExtra("teacher_id");
        teacherName = getIntent().getStringExtra("name");
        // Role is checked first, so a user whose role is "0" is never the owner even if the ids
        // match; a null teacher_id extra makes equals return false.
        isOwner = !userModel.getRole().equals("0") && userModel.getId().equals(teacherId);

        ((TextView) findViewById(R.id.name)).setText(teacherName);
        Glide.with(this)
                .load(URLConfig.URL_IMG_DOCTOR + getIntent().getStringExtra("avatar"))
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into((ImageView) findViewById(R.id.avatar));

        Button addAction = findViewById(R.id.addAction);
        if (isOwner) {
            addAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Carries none of the extras that choose sets, in particular no "edit" flag.
                    startActivity(new Intent(TeacherPriceListActivity.this, TeacherSubscriptionUpdateActivity.class));
                }
            });
        } else {
            addAction.setVisibility(View.GONE);
        }

        adapter = new RecyclerView.Adapter<PriceHolder>() {
            @Override
            public PriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new PriceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_teacher_price, parent, false));
            }

            @Override
            public void onBindViewHolder(PriceHolder holder, int position) {
                final JSONObject obj = mDataSet.get(position);
                String month = obj.optString("tsprice_month");
                // For tsprice_name "Basic" and tsprice_month "1" this shows 'Basic' for 1 month;
                // any other month value, such as "3", takes the plural "months".
                holder.title.setText("'" + obj.optString("tsprice_name") + "' for " + month + " " + (month.equals("1") ? "month" : "months"));
                holder.price.setText(StringUtil.toCurrency(obj.optInt("tsprice_price")));
                // The subscriber line is appended only for the owner, whose list comes from the
                // other endpoint; for subs "5" the text is the description, a newline, then "5
                // subscriber(s)".
                holder.desc.setText(isOwner ? obj.optString("tsprice_desc") + "\n" + obj.optString("subs") + " subscriber(s)" : obj.optString("tsprice_desc"));
                // The listener captures this row's final obj, so a rebound holder always acts on
                // the row it currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(obj);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mDataSet.size();
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    static class PriceHolder extends RecyclerView.ViewHolder {
        final TextView title, price, desc;

        PriceHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            price = v.findViewById(R.id.price);
            desc = v.findViewById(R.id.desc);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a plan created or edited in
        // TeacherSubscriptionUpdateActivity shows once the user returns here.
        getData();
    }

    private void choose(JSONObject obj) {
        if (isOwner) {
            Intent intent = new Intent(this, TeacherSubscriptionUpdateActivity.class);
            // The owner path passes the row's values so the update screen can prefill them; price
            // goes as an int, the rest as strings.
            intent.putExtra("edit", true);
            intent.putExtra("id", obj.optString("tsprice_id"));
            intent.putExtra("month", obj.optString("tsprice_month"));
            intent.putExtra("name", obj.optString("tsprice_name"));
            intent.putExtra("desc", obj.optString("tsprice_desc"));
            intent.putExtra("subs", obj.optString("subs"));
            intent.putExtra("price", obj.optInt("tsprice_price"));
            startActivity(intent);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tsprice_id", obj.optString("tsprice_id"));
        params.put("teacher_id", teacherId);
        // due_date is today's date on the device clock, formatted yyyy-MM-dd, and is sent with the
        // plan and teacher ids to the renew endpoint.
        params.put("due_date", StringUtil.dateNow("yyyy-MM-dd"));
        String month = obj.optString("tsprice_month");

        PaymentModel paymentModel = new PaymentModel();
        paymentModel.setAdditionalParam(params);
        // A missing or non-numeric tsprice_price yields 0 from optInt, and that amount is passed
        // on as is.
        paymentModel.setAmount(obj.optInt("tsprice_price"));
        paymentModel.setURL(URLConfig.URL_DO_LEARNER_RENEW_SUBS);
        paymentModel.setDesc("Subscribe '" + obj.optString("tsprice_name") + "' with " + teacherName + " for " + month + " " + (month.equals("1") ? "month" : "months"));
        paymentUtil.showSelectPayment(paymentModel);
    }

    private void getData() {
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray arr = new JSONArray(response);
                    // Cleared only after the body parses as an array. An unparseable body keeps
                    // the old rows, while a bad element stops the loop and leaves the rows read
                    // before it.
                    mDataSet.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        mDataSet.add(arr.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TeacherPriceListActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
                adapter.notifyDataSetChanged();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("teacher_id", teacherId);
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        // The owner's request goes to the teacher subscriptions endpoint and everyone else's to
        // the month price endpoint; both get the same teacher and user parameters.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this,
                isOwner ? URLConfig.URL_GET_REALPAY_SUBS_TEACHER : URLConfig.URL_GET_TEACHER_MONTH_PRICE,
                URLConfig.API_V1, response, params));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
