/*
 * Fetches payment instructions once, when the screen is created. getData shows the loading
 * indicator and queues the request. The response listener hides the indicator and, for every
 * object in the returned JSON array, appends a title view and an HTML-rendered steps view to the
 * listHowToPay container. Nothing is cleared before appending; this is correct only because
 * getData is private and runs only from onCreate.
 */
package com.mellato.realcom.modules.realpay.howToPay;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Payment instructions: one block per payment channel (title and steps, as HTML) from the
 * how-to-pay endpoint.
 */
public class HowToPayActivity extends AppCompatActivity {

    LinearLayout listHowToPay;
    SimpleLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_pay);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("How to Pay");

        listHowToPay = findViewById(R.id.listHowToPay);
        loading = new SimpleLoading(this);
        getData();
    }

    private void getData() {
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing starts, so the indicator goes away even when the body is
                // not a valid JSON array.
                loading.hide();
                try {
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        // Inflated with attachToRoot false so the view takes its layout params
                        // from the container but is added explicitly below, title before steps,
                        // keeping each pair in array order.
                        TextView title = (TextView) getLayoutInflater().inflate(R.layout.list_how_to_pay_title, listHowToPay, false);
                        title.setText(obj.getString("title"));
                        TextView steps = (TextView) getLayoutInflater().inflate(R.layout.list_how_to_pay_steps, listHowToPay, false);
                        // The content field holds HTML markup; Html.fromHtml turns its tags into
                        // styled spans, so the steps show formatted instead of as raw tags.
                        steps.setText(Html.fromHtml(obj.getString("content")));
                        listHowToPay.addView(title);
                        listHowToPay.addView(steps);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HowToPayActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };
        loading.show();
        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(this, URLConfig.URL_GET_HOW_TO_PAY, URLConfig.API_V1, response, new HashMap<String, String>(), loading));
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
