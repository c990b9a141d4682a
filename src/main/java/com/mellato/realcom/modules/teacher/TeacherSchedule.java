/*
 * Shows one employee's name, study, round photo and seven day-by-day schedule texts fetched from
 * the server. onCreate reads "emp_id" from the intent and the saved user's token, binds every
 * view, then queues a Volley POST to URL_GET_DOCTOR_SCHEDULE carrying both values. The response
 * listener fills the views from the first element of the "data" array. The progress dialog is
 * shared by onCreate, both listeners and onDestroy through showDialog and hideDialog, and
 * onDestroy also cancels the request so Volley does not deliver its result to a finished screen.
 */
package com.mellato.realcom.modules.teacher;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSchedule extends AppCompatActivity {

    ProgressDialog pDialog;
    /**
     * Kept in a field, not a local, so onDestroy can cancel the same request that onCreate queued.
     */
    StringRequest strReq;


    TextView jadwal_senin;
    TextView jadwal_selasa;
    TextView jadwal_rabu;
    TextView jadwal_kamis;
    TextView jadwal_jumat;
    TextView jadwal_sabtu;
    TextView jadwal_minggu;
    TextView name;
    TextView spesifik;

    ImageView thumbNail;
    /**
     * Stays null when the intent carries no extras; getParams then puts that null into the request
     * map as is.
     */
    String emp_id;

    UserModel userModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doctor_schedule);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading ...");
        // The dialog is shown before the request is queued and is not cancelable, so only
        // onResponse, onErrorResponse or onDestroy can dismiss it.
        showDialog();

        Bundle title = getIntent().getExtras();
        if(title != null) {
            emp_id = title.getString("emp_id");
        }

        // Read before the request is built because getParams reads the token from it when Volley
        // prepares the request body.
        userModel = new GeneralPreference(TeacherSchedule.this, new GsonUtil()).getUserModel();

        jadwal_senin = (TextView) findViewById(R.id.jadwal_senin);
        jadwal_selasa = (TextView) findViewById(R.id.jadwal_selasa);
        jadwal_rabu = (TextView) findViewById(R.id.jadwal_rabu);
        jadwal_kamis = (TextView) findViewById(R.id.jadwal_kamis);
        jadwal_jumat = (TextView) findViewById(R.id.jadwal_jumat);
        jadwal_sabtu = (TextView) findViewById(R.id.jadwal_sabtu);
        jadwal_minggu = (TextView) findViewById(R.id.jadwal_minggu);
        name = (TextView) findViewById(R.id.name);
        spesifik = (TextView) findViewById(R.id.spesifik);

        thumbNail = (ImageView) findViewById(R.id.dokter_detail_img);


        strReq = new StringRequest(Request.Method.POST,
                URLConfig.URL_GET_DOCTOR_SCHEDULE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                // The dialog is dismissed before parsing; a reply that fails to parse leaves
                // the screen unfilled and a message is shown to the user.
                hideDialog();
                try {
                    JSONObject dataResp = new JSONObject(response);
                    // Only the first element of "data" is used. A missing "data" key, an empty
                    // array or a missing field throws JSONException, which the catch below turns
                    // into the toast, leaving the views as the layout defines them.
                    JSONObject arrJson = dataResp.getJSONArray("data").getJSONObject(0);

                    name.setText(arrJson.getString("employee_name"));
                    spesifik.setText(arrJson.getString("study_name"));
                    String employeePict = arrJson.getString("employee_pict");

                    // The file name from "employee_pict" is appended to URLDoctorImageFolder.
                    // CircleCrop draws it as a circle, and the application context keeps the load
                    // from being tied to this activity's lifecycle.
                    Glide.with(getApplicationContext()).load(URLConfig.URLDoctorImageFolder+employeePict).transform(new CircleCrop()).into(thumbNail);

                    // Each day's value is parsed as HTML, so markup in the server string is
                    // rendered rather than shown as text; for example, a "<br>" in the value
                    // becomes a line break.
                    jadwal_senin.setText(Html.fromHtml(arrJson.getString("jadwal_senin")));
                    jadwal_selasa.setText(Html.fromHtml(arrJson.getString("jadwal_selasa")));
                    jadwal_rabu.setText(Html.fromHtml(arrJson.getString("jadwal_rabu")));
                    jadwal_kamis.setText(Html.fromHtml(arrJson.getString("jadwal_kamis")));
                    jadwal_jumat.setText(Html.fromHtml(arrJson.getString("jadwal_jumat")));
                    jadwal_sabtu.setText(Html.fromHtml(arrJson.getString("jadwal_sabtu")));
                    jadwal_minggu.setText(Html.fromHtml(arrJson.getString("jadwal_minggu")));

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed to load schedule", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                // On any network or server error, the not_connected message is shown and the
                // dialog is hidden, and the views keep their layout defaults.
                Toast.makeText(getApplicationContext(), R.string.not_connected, Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            /**
             * Passing the request parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as form parameters in the POST body; the token identifies the stored user
                // and emp_id selects whose schedule is returned.
                params.put("token", userModel.getToken());
                params.put("emp_id", emp_id);

                return params;
            }

        };

        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, "req_doctor_schedule");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow is handled like the back key, so it closes this screen
            // instead of going to a parent activity.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first means neither listener runs after the views are gone. hideDialog then
        // removes a still-showing dialog so it is not left on a destroyed window.
        if (strReq != null)
            strReq.cancel();
        hideDialog();
        super.onDestroy();
    }


    private void showDialog() {
        // The isShowing checks make both helpers safe to call twice; the hideDialog in onDestroy
        // does nothing after onResponse or onErrorResponse has already hidden the dialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
