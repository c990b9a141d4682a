/*
 * Lets a teacher create, edit or delete a subscription price through a form. onCreate reads the
 * intent extras to prefill the fields and decides which inputs stay editable, whether submit is
 * allowed, and whether the delete menu appears. The submit button parses the price, checks the
 * required fields and the minimum, asks for confirmation and then calls submit(), which posts the
 * form to the add or update endpoint. The delete menu item confirms and calls delete(), which
 * posts to the update endpoint with type "delete". isEdit, tsPriceID and tsSubs are set once in
 * onCreate and steer all three paths; each response either finishes the activity or shows a toast.
 */
package com.mellato.realcom.modules.realpay.subscription.teacher;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityTeacherSubscriptionUpdateBinding;
import com.mellato.realcom.databinding.ContentTeacherSubscriptionUpdateBinding;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.FormUtil;
import com.mellato.realcom.handler.util.MoneyTextWatcher;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSubscriptionUpdateActivity extends AppCompatActivity {
    /**
     * Kept so that the anonymous listeners and dialogs below can use the activity as their
     * context.
     */
    Context context = this;
    ActivityTeacherSubscriptionUpdateBinding binding;
    ContentTeacherSubscriptionUpdateBinding content;
    SimpleLoading loading;
    UserModel userModel;
    /**
     * isEdit comes from the "edit" extra and picks the title, the endpoint and the message
     * wording; amount starts as the "price" extra and is replaced by the parsed price on each
     * submit click.
     */
    boolean isEdit = false; int amount = 0;
    /**
     * Values copied from the intent extras; tsPriceID names the row sent on edit and delete, and
     * tsSubs, compared as text with "0", gates editing and deleting.
     */
    Bundle extras; String tsPriceID,tsMonth,tsName,tsDesc,tsSubs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_teacher_subscription_update);
        content = binding.content;
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        loading = new SimpleLoading(this);

        // Null when the activity starts without extras, in which case the form stays empty with a
        // price of "0" and the activity runs in create mode.
        extras = getIntent().getExtras();

        // The watcher is attached before the first setText, so this initial "0" and the prefilled
        // price below also pass through it.
        content.price.addTextChangedListener(new MoneyTextWatcher(content.price));
        content.price.setText("0");

        if(extras != null) {
            isEdit = extras.getBoolean("edit");
            tsPriceID = extras.getString("id");
            tsMonth = extras.getString("month");
            tsName = extras.getString("name");
            tsDesc = extras.getString("desc");
            tsSubs = extras.getString("subs");
            amount = extras.getInt("price");
            content.month.setText(tsMonth);
            // The int price is written as plain digits, so 25000 becomes "25000" before the money
            // watcher attached above handles it.
            content.price.setText(Integer.toString(amount));
            content.name.setText(tsName);
            content.desc.setText(tsDesc);
            // A subscription named exactly "Old Subscription" is shown with blank name and
            // description, so the teacher must fill both before the empty-field check passes.
            if(tsName.equals("Old Subscription")){
                content.name.setText("");
                content.desc.setText("");
            }

            // When the subs extra is anything but "0", an "Old Subscription" keeps name and
            // description editable but locks month and price, while any other subscription cannot
            // be submitted at all and its button is greyed out.
            if(!tsSubs.equals("0")){
                if(tsName.equals("Old Subscription")){
                    content.month.setEnabled(false);
                    content.price.setEnabled(false);
                }else{
                    content.submit.setEnabled(false);
                    content.submit.setBackgroundColor(ContextCompat.getColor(context, R.color.thirt_text));
                }
            }
        }

        if (isEdit){
            setTitle("Edit Subscription");
        }else{
            setTitle("Create Subscription");
        }

        // The same four fields are later checked by FormUtil against their input layouts, listed
        // in matching order.
        EditText[] etFoc = new EditText[]{content.name, content.desc, content.month, content.price};
        for (EditText e : etFoc) {
            // Each field becomes focusable on touch; returning false leaves the event unconsumed,
            // so the EditText still handles the tap as usual.
            e.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    return false;
                }
            });
        }

        content.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The currency prefix and the separators are stripped before parsing, so
                // "Rp10.000" becomes 10000. This runs before the empty-field check, so a price
                // field that strips to an empty string is reported as an invalid amount.
                try {
                    amount = Integer.parseInt(content.price.getText().toString().replaceAll("[Rp,.]", ""));
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "Invalid amount", Toast.LENGTH_LONG).show();
                    return;
                }
                // Runs only after the price parsed, checking name, description, month and price
                // for emptiness together.
                if (!FormUtil.validateEtLayoutEmpty(TeacherSubscriptionUpdateActivity.this, etFoc,
                        new TextInputLayout[]{content.inputLayoutName, content.inputLayoutDesc, content.inputLayoutTitle, content.inputLayoutPrice})) {
                    return;
                }
                // With the stripped price, "Rp9.500" gives 9500 and is rejected, while "Rp10.000"
                // gives 10000 and passes.
                if (amount<10000){
                    Toast.makeText(context, "Minimum transaction is Rp. 10.000", Toast.LENGTH_LONG).show();
                    return;
                }

                // Nothing is sent until the teacher taps yes; cancel only closes the dialog and
                // the form keeps its contents.
                new AlertDialog.Builder(context)
                        .setTitle("Are you sure want to " + (isEdit ? "edit" : "add")+ " this subscription ?")
                        .setMessage("If you agree, the subscription will immediately be visible to the basic member, you cannot delete or edit if someone has paid.")
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                submit();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The up arrow acts like the back button; the delete item can only arrive here when
        // onCreateOptionsMenu inflated it.
        if(i == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (i == R.id.delete) {
            new AlertDialog.Builder(context)
                    .setTitle("Are you sure want to delete this subscription ?")
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            delete();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Delete is offered only when editing and the subs extra is exactly "0"; returning true
        // still shows the menu when it stays empty.
        if (isEdit){
            if (tsSubs.equals("0")){
                getMenuInflater().inflate(R.menu.menu_delete, menu);
            }
        }
        return true;
    }

    /**
     * Posts the form to the add or update endpoint; the loading indicator shown here is hidden in
     * the response listener and is also handed to ReqUtil.request.
     */
    private void submit(){
        loading.show();
        String url = isEdit ? URLConfig.URL_DO_UPDATE_TSPRICE : URLConfig.URL_DO_ADD_TSPRICE;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                Log.d("Volley", "Response: "+response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The add and update response reports success through a boolean "status" key;
                    // a missing key throws JSONException and ends in the catch below.
                    boolean status = jObj.getBoolean("status");
                    if(status) {
                        Toast.makeText(context, "Success "+ (isEdit ? "edit" : "add") +" subscription", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        String msg = jObj.getString("additional_msg");
                        // "subexist" means the row already has subscribers, with their count in
                        // "data"; "exist" means another subscription has the same name and month,
                        // reported with the values still in the form.
                        if (msg.equals("subexist")){
                            Toast.makeText(context, "Failed, this subscription has " + jObj.getString("data") + " subscriber, cannot be edited", Toast.LENGTH_LONG).show();
                        } else if(msg.equals("exist")){
                            Toast.makeText(context, "Failed, subscription with name "+
                                    content.name.getText() + " and month " + content.month.getText() + " already exist", Toast.LENGTH_LONG).show();
                        } else{
                            Toast.makeText(context, "Failed "+ (isEdit ? "edit" : "add") +" subscription", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        // Only edits send the type and the row id, so an add request carries neither.
        if (isEdit){
            params.put("type", "edit");
            params.put("tsprice_id", tsPriceID);
        }
        params.put("teacher_id", userModel.getId());
        params.put("month", content.month.getText().toString().trim());
        params.put("name", content.name.getText().toString().trim());
        params.put("desc", content.desc.getText().toString().trim());
        // The price is stripped again from the field text instead of taken from amount, so
        // "Rp10.000" is sent as "10000", the same value that passed the minimum check.
        params.put("price", content.price.getText().toString().replaceAll("[Rp,.]", ""));

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V2, listener, params, loading));
    }

    /**
     * Deletes row tsPriceID through the update endpoint; the type "delete" is what separates this
     * request from an edit, which sends "edit".
     */
    private void delete(){
        loading.show();
        String url = URLConfig.URL_DO_UPDATE_TSPRICE;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                Log.d("Volley", "Response: "+response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Unlike submit(), this response is read through a boolean "error" key, and
                    // success is when it is false.
                    boolean error = jObj.getBoolean("error");
                    if(!error) {
                        Toast.makeText(context, "Success delete subscription", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        String msg = jObj.getString("additional_msg");
                        if (msg.equals("subexist")){
                            Toast.makeText(context, "Failed, this subscription has " + jObj.getString("data") + " subscriber, cannot be deleted", Toast.LENGTH_LONG).show();
                        } else{
                            Toast.makeText(context, "Failed delete subscription", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("type", "delete");
        params.put("tsprice_id", tsPriceID);
        params.put("teacher_id", userModel.getId());

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V2, listener, params, loading));
    }
}
