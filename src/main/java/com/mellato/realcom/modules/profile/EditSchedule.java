/*
 * Lets the signed-in user view and edit a weekly schedule of seven days with three time slots
 * each, where each slot is a CheckBox paired with a TextView. onCreate binds all views, registers
 * the activity as their click listener and as the time-range picker's listener, then getData posts
 * the user's token and id and fills the slots from the server's reply. Ticking or unticking a box
 * switches its text between a placeholder range and "OFF". Tapping a text that is not "OFF" opens
 * the shared picker tagged with that slot, and onTimeRangeSelected writes the picked range back by
 * that tag. After confirmation, the save menu item has submit flatten the 21 texts into one
 * delimited string and post it.
 */
package com.mellato.realcom.modules.profile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import me.tittojose.www.timerangepicker_library.TimeRangePickerDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles three kinds of events itself: view clicks in onClick, the picker's result in
 * onTimeRangeSelected, and menu items. The text of each slot TextView is the only schedule state
 * kept, and submit reads it back directly.
 */
public class EditSchedule extends AppCompatActivity implements TimeRangePickerDialog.OnTimeRangeSelectedListener, View.OnClickListener {

    //Declaration
    TimeRangePickerDialog timePickerDialog;
    /**
     * One box per day and slot. Ticking it puts a placeholder range in the paired text and
     * unticking sets the text to "OFF". getData also checks a box whenever the server returns a
     * non-empty session for that slot.
     */
    CheckBox monCb_1, monCb_2, monCb_3, tueCb_1, tueCb_2, tueCb_3, wedCb_1, wedCb_2, wedCb_3, thuCb_1, thuCb_2, thuCb_3,
            friCb_1, friCb_2, friCb_3, satCb_1, satCb_2, satCb_3, sunCb_1, sunCb_2, sunCb_3;
    /**
     * Each TextView holds the slot's value both as shown and as sent: a range such as "08:00 -
     * 17:00", "OFF", or the server's session text. submit reads these texts directly, so whatever
     * they display is what gets saved.
     */
    TextView monTv_1, monTv_2, monTv_3, tueTv_1, tueTv_2, tueTv_3, wedTv_1, wedTv_2, wedTv_3, thuTv_1, thuTv_2, thuTv_3,
            friTv_1, friTv_2, friTv_3, satTv_1, satTv_2, satTv_3, sunTv_1, sunTv_2, sunTv_3;
    //Progress Dialog
    ProgressDialog pDialog;
    /**
     * Delimited schedule built by submit just before it queues the save request. It is held in a
     * field so that the request's getParams, which runs later, can post it as the json parameter.
     */
    String dataJson;
    /**
     * Loaded once in onCreate from preferences. Its token and id are sent as the token and emp_id
     * parameters of both requests.
     */
    UserModel userModel;

    /**
     * The order of steps matters. declaration must run before onclicklisteners and getData,
     * because both use the view fields and would hit nulls otherwise. The picker must also exist
     * before any slot text can be tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_schedule);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow shown here is handled in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Edit Schedule");

        //Progress Dialog
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it with back or an outside touch while a
        // request runs. Only hideDialog removes it, and every response and error callback below
        // calls it.
        pDialog.setCancelable(false);

        //Preferences
        GeneralPreference generalPreference = new GeneralPreference(this, new GsonUtil());
        // Reads the stored user whose token and id identify both server requests.
        userModel = generalPreference.getUserModel();

        //Declaration
        declaration();

        // A single picker instance, with this activity as its listener, serves all 21 slots. The
        // slot it belongs to is carried only by the tag passed to show() in onClick.
        timePickerDialog = TimeRangePickerDialog.newInstance(this, false);

        //onclicklisteners
        onclicklisteners();

        //Get data
        getData();
    }

    /**
     * Inflates the menu whose submit item starts the save flow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (item.getItemId()) {
            // Saving goes through a confirmation dialog. Only the Yes button calls submit; Cancel
            // has no listener and just closes the dialog.
            case R.id.submit:
                AlertDialog.Builder alertDialog = null;
                alertDialog = new AlertDialog.Builder(EditSchedule.this)
                        .setMessage("Are you sure want to save your schedule ?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submit();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null);
                alertDialog.show();
                return true;
            // Up navigation behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Formats the picked range as HH:mm - HH:mm and writes it into the slot whose tag the picker
     * was shown with. Each value below 10 has one digit and gets a "0" prefix. For example, a
     * range from 9:05 to 17:30 arrives as (9, 5, 17, 30) and becomes "09:05 - 17:30".
     */
    @Override
    public void onTimeRangeSelected(int startHour, int startMin, int endHour, int endMin) {
        // A one-character decimal string means a single digit: 7 gives "7" and so a "0" prefix.
        // Two-digit values such as 12 are used as they are.
        int t_sh = Integer.toString(startHour).length();
        String zeroSh = "";
        if (t_sh == 1) {
            zeroSh = "0";
        }
        int t_sm = Integer.toString(startMin).length();
        String zeroSm = "";
        if (t_sm == 1) {
            zeroSm = "0";
        }
        int t_eh = Integer.toString(endHour).length();
        String zeroEh = "";
        if (t_eh == 1) {
            zeroEh = "0";
        }
        int t_em = Integer.toString(endMin).length();
        String zeroEm = "";
        if (t_em == 1) {
            zeroEm = "0";
        }

        // Hours and minutes are joined with a colon and the two ends with " - ", matching the
        // shape of the "00:00 - 00:00" placeholder set in onClick.
        String start = zeroSh+startHour+":"+zeroSm+startMin;
        String end = zeroEh+endHour+":"+zeroEm+endMin;

        // The tag is the string given to show() in onClick, of the form day_slot such as "wed_2".
        // Each tag maps back to exactly one TextView.
        String slotTag = timePickerDialog.getTag();
        // Each day has its own if-chain, so all seven chains are tested, but only the one whose
        // day matches writes anything. A tag that matches none of them changes nothing.
        if (slotTag.equals("mon_1")) {
            monTv_1.setText(start + " - " + end);
        } else if (slotTag.equals("mon_2")) {
            monTv_2.setText(start + " - " + end);
        } else if (slotTag.equals("mon_3")) {
            monTv_3.setText(start + " - " + end);
        }

        if (slotTag.equals("tue_1")) {
            tueTv_1.setText(start + " - " + end);
        } else if (slotTag.equals("tue_2")) {
            tueTv_2.setText(start + " - " + end);
        } else if (slotTag.equals("tue_3")) {
            tueTv_3.setText(start + " - " + end);
        }

        if (slotTag.equals("wed_1")) {
            wedTv_1.setText(start + " - " + end);
        } else if (slotTag.equals("wed_2")) {
            wedTv_2.setText(start + " - " + end);
        } else if (slotTag.equals("wed_3")) {
            wedTv_3.setText(start + " - " + end);
        }

        if (slotTag.equals("thu_1")) {
            thuTv_1.setText(start + " - " + end);
        } else if (slotTag.equals("thu_2")) {
            thuTv_2.setText(start + " - " + end);
        } else if (slotTag.equals("thu_3")) {
            thuTv_3.setText(start + " - " + end);
        }

        if (slotTag.equals("fri_1")) {
            friTv_1.setText(start + " - " + end);
        } else if (slotTag.equals("fri_2")) {
            friTv_2.setText(start + " - " + end);
        } else if (slotTag.equals("fri_3")) {
            friTv_3.setText(start + " - " + end);
        }

        if (slotTag.equals("sat_1")) {
            satTv_1.setText(start + " - " + end);
        } else if (slotTag.equals("sat_2")) {
            satTv_2.setText(start + " - " + end);
        } else if (slotTag.equals("sat_3")) {
            satTv_3.setText(start + " - " + end);
        }

        if (slotTag.equals("sun_1")) {
            sunTv_1.setText(start + " - " + end);
        } else if (slotTag.equals("sun_2")) {
            sunTv_2.setText(start + " - " + end);
        } else if (slotTag.equals("sun_3")) {
            sunTv_3.setText(start + " - " + end);
        }
    }

    //get data
    public void getData() {

        //prepare the message for progress dialog
        pDialog.setMessage(getResources().getString(R.string.please_wait));
        // Loads the stored schedule: shows the wait dialog, posts token and emp_id, and on success
        // fills boxes and texts day by day. The dialog is shown before the request is queued, so
        // the non-cancelable dialog blocks input until a response or error arrives.
        showDialog();

        // Volley delivers both callbacks on the main thread, so they can touch the views directly.
        StringRequest strReq = new StringRequest(Request.Method.POST, URLConfig.URL_GET_SCHEDULE_JSON, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());

                // Hidden before parsing, so a parse failure below still leaves the screen usable.
                hideDialog();

                try {
                    // The expected reply is an array whose first element holds schedule_datetime,
                    // a string that itself contains JSON text and so is parsed a second time. The
                    // inner object has one key per day, each an array of at least three objects
                    // with a session value. A missing key or an array shorter than three throws
                    // JSONException.
                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first element of the array is read; any further elements are
                    // ignored.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    JSONObject schedule = new JSONObject(jsonObject.getString("schedule_datetime"));

                    // senin fills the mon views, and the keys that follow go in order to tue, wed,
                    // thu, fri, sat and sun: selasa, rabu, kamis, jumat, sabtu, minggu. Array
                    // indexes 0 to 2 map to slots _1 to _3.
                    JSONArray senin_j = schedule.getJSONArray("senin");
                    JSONObject senin_1 = senin_j.getJSONObject(0);
                    JSONObject senin_2 = senin_j.getJSONObject(1);
                    JSONObject senin_3 = senin_j.getJSONObject(2);

                    // Only a non-empty session changes a slot: the box is checked and the text is
                    // set to the server's value as is, without reformatting. An empty session
                    // leaves both views as the layout set them, so they are not forced to
                    // unchecked or "OFF".
                    if (!senin_1.getString("session").isEmpty()) {
                        monCb_1.setChecked(true);
                        monTv_1.setText(senin_1.getString("session"));
                    }
                    if (!senin_2.getString("session").isEmpty()) {
                        monCb_2.setChecked(true);
                        monTv_2.setText(senin_2.getString("session"));
                    }
                    if (!senin_3.getString("session").isEmpty()) {
                        monCb_3.setChecked(true);
                        monTv_3.setText(senin_3.getString("session"));
                    }

                    JSONArray selasa_j = schedule.getJSONArray("selasa");
                    JSONObject selasa_1 = selasa_j.getJSONObject(0);
                    JSONObject selasa_2 = selasa_j.getJSONObject(1);
                    JSONObject selasa_3 = selasa_j.getJSONObject(2);

                    if (!selasa_1.getString("session").isEmpty()) {
                        tueCb_1.setChecked(true);
                        tueTv_1.setText(selasa_1.getString("session"));
                    }
                    if (!selasa_2.getString("session").isEmpty()) {
                        tueCb_2.setChecked(true);
                        tueTv_2.setText(selasa_2.getString("session"));
                    }
                    if (!selasa_3.getString("session").isEmpty()) {
                        tueCb_3.setChecked(true);
                        tueTv_3.setText(selasa_3.getString("session"));
                    }

                    JSONArray rabu_j = schedule.getJSONArray("rabu");
                    JSONObject rabu_1 = rabu_j.getJSONObject(0);
                    JSONObject rabu_2 = rabu_j.getJSONObject(1);
                    JSONObject rabu_3 = rabu_j.getJSONObject(2);

                    if (!rabu_1.getString("session").isEmpty()) {
                        wedCb_1.setChecked(true);
                        wedTv_1.setText(rabu_1.getString("session"));
                    }
                    if (!rabu_2.getString("session").isEmpty()) {
                        wedCb_2.setChecked(true);
                        wedTv_2.setText(rabu_2.getString("session"));
                    }
                    if (!rabu_3.getString("session").isEmpty()) {
                        wedCb_3.setChecked(true);
                        wedTv_3.setText(rabu_3.getString("session"));
                    }

                    JSONArray kamis_j = schedule.getJSONArray("kamis");
                    JSONObject kamis_1 = kamis_j.getJSONObject(0);
                    JSONObject kamis_2 = kamis_j.getJSONObject(1);
                    JSONObject kamis_3 = kamis_j.getJSONObject(2);

                    if (!kamis_1.getString("session").isEmpty()) {
                        thuCb_1.setChecked(true);
                        thuTv_1.setText(kamis_1.getString("session"));
                    }
                    if (!kamis_2.getString("session").isEmpty()) {
                        thuCb_2.setChecked(true);
                        thuTv_2.setText(kamis_2.getString("session"));
                    }
                    if (!kamis_3.getString("session").isEmpty()) {
                        thuCb_3.setChecked(true);
                        thuTv_3.setText(kamis_3.getString("session"));
                    }

                    JSONArray jumat_j = schedule.getJSONArray("jumat");
                    JSONObject jumat_1 = jumat_j.getJSONObject(0);
                    JSONObject jumat_2 = jumat_j.getJSONObject(1);
                    JSONObject jumat_3 = jumat_j.getJSONObject(2);

                    if (!jumat_1.getString("session").isEmpty()) {
                        friCb_1.setChecked(true);
                        friTv_1.setText(jumat_1.getString("session"));
                    }
                    if (!jumat_2.getString("session").isEmpty()) {
                        friCb_2.setChecked(true);
                        friTv_2.setText(jumat_2.getString("session"));
                    }
                    if (!jumat_3.getString("session").isEmpty()) {
                        friCb_3.setChecked(true);
                        friTv_3.setText(jumat_3.getString("session"));
                    }

                    JSONArray sabtu_j = schedule.getJSONArray("sabtu");
                    JSONObject sabtu_1 = sabtu_j.getJSONObject(0);
                    JSONObject sabtu_2 = sabtu_j.getJSONObject(1);
                    JSONObject sabtu_3 = sabtu_j.getJSONObject(2);

                    if (!sabtu_1.getString("session").isEmpty()) {
                        satCb_1.setChecked(true);
                        satTv_1.setText(sabtu_1.getString("session"));
                    }
                    if (!sabtu_2.getString("session").isEmpty()) {
                        satCb_2.setChecked(true);
                        satTv_2.setText(sabtu_2.getString("session"));
                    }
                    if (!sabtu_3.getString("session").isEmpty()) {
                        satCb_3.setChecked(true);
                        satTv_3.setText(sabtu_3.getString("session"));
                    }

                    JSONArray minggu_j = schedule.getJSONArray("minggu");
                    JSONObject minggu_1 = minggu_j.getJSONObject(0);
                    JSONObject minggu_2 = minggu_j.getJSONObject(1);
                    JSONObject minggu_3 = minggu_j.getJSONObject(2);

                    if (!minggu_1.getString("session").isEmpty()) {
                        sunCb_1.setChecked(true);
                        sunTv_1.setText(minggu_1.getString("session"));
                    }
                    if (!minggu_2.getString("session").isEmpty()) {
                        sunCb_2.setChecked(true);
                        sunTv_2.setText(minggu_2.getString("session"));
                    }
                    if (!minggu_3.getString("session").isEmpty()) {
                        sunCb_3.setChecked(true);
                        sunTv_3.setText(minggu_3.getString("session"));
                    }

                } catch (JSONException e) {
                    // Days are processed in order, so an exception partway through leaves earlier
                    // days filled and later ones untouched. The toast is the only sign of this to
                    // the user.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            R.string.form_json, Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            // Network and HTTP failures land here. The dialog is hidden after the toast so it does
            // not stay blocking the screen.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        R.string.not_connected, Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            // Volley calls this when it builds the request body and sends the values form-encoded.
            // userModel is read at that moment, not when the request was created.
            @Override
            protected Map<String, String> getParams() {
                // Posting params
                HashMap<String, String> params = new HashMap<>();
                params.put("token", userModel.getToken());
                params.put("emp_id", userModel.getId());

                return params;
            }

        };

        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, "get");
    }

    /**
     * Saves the schedule: flattens the 21 slot texts into dataJson, shows the save dialog, and
     * posts it with token and emp_id. Only a parsed reply with error false counts as success, and
     * the response does not change any view.
     */
    private void submit() {
        // Slots within a day are joined with "," and days with "=", from Monday first to Sunday
        // last, giving 21 values in seven groups. For example, if Monday reads "08:00 - 12:00",
        // "OFF", "OFF" and every other day reads "OFF" three times, the string starts "08:00 -
        // 12:00,OFF,OFF=OFF,OFF,OFF=". Texts are sent exactly as displayed, so the groups only
        // split back cleanly if no slot text contains "," or "=".
        dataJson = monTv_1.getText().toString() + "," + monTv_2.getText().toString() + ","
                + monTv_3.getText().toString() + "=" + tueTv_1.getText().toString() + "," + tueTv_2.getText().toString() + ","
                + tueTv_3.getText().toString() + "=" + wedTv_1.getText().toString() + "," + wedTv_2.getText().toString() + ","
                + wedTv_3.getText().toString() + "=" + thuTv_1.getText().toString() + "," + thuTv_2.getText().toString() + ","
                + thuTv_3.getText().toString() + "=" + friTv_1.getText().toString() + "," + friTv_2.getText().toString() + ","
                + friTv_3.getText().toString() + "=" + satTv_1.getText().toString() + "," + satTv_2.getText().toString() + ","
                + satTv_3.getText().toString() + "=" + sunTv_1.getText().toString() + "," + sunTv_2.getText().toString() + ","
                + sunTv_3.getText().toString();

        //prepare the message for progress dialog
        pDialog.setMessage(getResources().getString(R.string.form_save));
        // The message is swapped to the save text; the same ProgressDialog instance serves both
        // requests.
        showDialog();

        // Unlike getData, this reply is a single JSON object rather than an array.
        StringRequest strReq = new StringRequest(Request.Method.POST, URLConfig.URL_EDIT_SCHEDULE_JSON, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());

                hideDialog();
                try {

                    // A missing error key throws, and the form_json toast is shown instead of
                    // either result message.
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    // error false means the server accepted the save. On true, the failure toast
                    // is shown and the edited slots stay on screen so the user can try again.
                    if (!error) {

                        Toast.makeText(getApplicationContext(),
                                R.string.form_edit_succ, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                R.string.form_edit_fail, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Handled as in getData: the stack trace is printed and a toast shown; the
                    // dialog was already hidden above.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            R.string.form_json, Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            // On a network failure the edits are not sent but remain on screen.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        R.string.not_connected, Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            // dataJson is read from the field when Volley builds the body, so it must be assigned
            // before the request is queued, as submit does first.
            @Override
            protected Map<String, String> getParams() {
                // Posting params
                HashMap<String, String> params = new HashMap<>();
                params.put("token", userModel.getToken());
                params.put("emp_id", userModel.getId());
                params.put("json", dataJson);

                return params;
            }

        };

        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, "get");
    }

    /**
     * Binds the 42 slot views from the layout. It must run after setContentView and before
     * anything reads these fields.
     */
    private void declaration() {
        monTv_1 = findViewById(R.id.monTv_1);
        monTv_2 = findViewById(R.id.monTv_2);
        monTv_3 = findViewById(R.id.monTv_3);

        monCb_1 = findViewById(R.id.monCb_1);
        monCb_2 = findViewById(R.id.monCb_2);
        monCb_3 = findViewById(R.id.monCb_3);

        tueTv_1 = findViewById(R.id.tueTv_1);
        tueTv_2 = findViewById(R.id.tueTv_2);
        tueTv_3 = findViewById(R.id.tueTv_3);

        tueCb_1 = findViewById(R.id.tueCb_1);
        tueCb_2 = findViewById(R.id.tueCb_2);
        tueCb_3 = findViewById(R.id.tueCb_3);

        wedTv_1 = findViewById(R.id.wedTv_1);
        wedTv_2 = findViewById(R.id.wedTv_2);
        wedTv_3 = findViewById(R.id.wedTv_3);

        wedCb_1 = findViewById(R.id.wedCb_1);
        wedCb_2 = findViewById(R.id.wedCb_2);
        wedCb_3 = findViewById(R.id.wedCb_3);

        thuTv_1 = findViewById(R.id.thuTv_1);
        thuTv_2 = findViewById(R.id.thuTv_2);
        thuTv_3 = findViewById(R.id.thuTv_3);

        thuCb_1 = findViewById(R.id.thuCb_1);
        thuCb_2 = findViewById(R.id.thuCb_2);
        thuCb_3 = findViewById(R.id.thuCb_3);

        friTv_1 = findViewById(R.id.friTv_1);
        friTv_2 = findViewById(R.id.friTv_2);
        friTv_3 = findViewById(R.id.friTv_3);

        friCb_1 = findViewById(R.id.friCb_1);
        friCb_2 = findViewById(R.id.friCb_2);
        friCb_3 = findViewById(R.id.friCb_3);

        satTv_1 = findViewById(R.id.satTv_1);
        satTv_2 = findViewById(R.id.satTv_2);
        satTv_3 = findViewById(R.id.satTv_3);

        satCb_1 = findViewById(R.id.satCb_1);
        satCb_2 = findViewById(R.id.satCb_2);
        satCb_3 = findViewById(R.id.satCb_3);

        sunTv_1 = findViewById(R.id.sunTv_1);
        sunTv_2 = findViewById(R.id.sunTv_2);
        sunTv_3 = findViewById(R.id.sunTv_3);

        sunCb_1 = findViewById(R.id.sunCb_1);
        sunCb_2 = findViewById(R.id.sunCb_2);
        sunCb_3 = findViewById(R.id.sunCb_3);
    }

    /**
     * Routes clicks on all 42 slot views to onClick, which tells them apart by view id.
     */
    private void onclicklisteners() {
        monCb_1.setOnClickListener(this);
        monTv_1.setOnClickListener(this);
        monCb_2.setOnClickListener(this);
        monTv_2.setOnClickListener(this);
        monCb_3.setOnClickListener(this);
        monTv_3.setOnClickListener(this);

        tueCb_1.setOnClickListener(this);
        tueTv_1.setOnClickListener(this);
        tueCb_2.setOnClickListener(this);
        tueTv_2.setOnClickListener(this);
        tueCb_3.setOnClickListener(this);
        tueTv_3.setOnClickListener(this);

        wedCb_1.setOnClickListener(this);
        wedTv_1.setOnClickListener(this);
        wedCb_2.setOnClickListener(this);
        wedTv_2.setOnClickListener(this);
        wedCb_3.setOnClickListener(this);
        wedTv_3.setOnClickListener(this);

        thuCb_1.setOnClickListener(this);
        thuTv_1.setOnClickListener(this);
        thuCb_2.setOnClickListener(this);
        thuTv_2.setOnClickListener(this);
        thuCb_3.setOnClickListener(this);
        thuTv_3.setOnClickListener(this);

        friCb_1.setOnClickListener(this);
        friTv_1.setOnClickListener(this);
        friCb_2.setOnClickListener(this);
        friTv_2.setOnClickListener(this);
        friCb_3.setOnClickListener(this);
        friTv_3.setOnClickListener(this);

        satCb_1.setOnClickListener(this);
        satTv_1.setOnClickListener(this);
        satCb_2.setOnClickListener(this);
        satTv_2.setOnClickListener(this);
        satCb_3.setOnClickListener(this);
        satTv_3.setOnClickListener(this);

        sunCb_1.setOnClickListener(this);
        sunTv_1.setOnClickListener(this);
        sunCb_2.setOnClickListener(this);
        sunTv_2.setOnClickListener(this);
        sunCb_3.setOnClickListener(this);
        sunTv_3.setOnClickListener(this);
    }

    /**
     * Checkbox clicks switch the paired text, and text clicks open the picker for that slot. A
     * CheckBox has already toggled when its click listener runs, so isChecked gives the new state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Ticking replaces any previous range with the placeholder, so an earlier time is lost
            // if the box is unticked and ticked again.
            case R.id.monCb_1:
                if (monCb_1.isChecked()) {
                    monTv_1.setText("00:00 - 00:00");
                } else {
                    monTv_1.setText("OFF");
                }
                break;
            case R.id.monCb_2:
                if (monCb_2.isChecked()) {
                    monTv_2.setText("00:00 - 00:00");
                } else {
                    monTv_2.setText("OFF");
                }
                break;
            case R.id.monCb_3:
                if (monCb_3.isChecked()) {
                    monTv_3.setText("00:00 - 00:00");
                } else {
                    monTv_3.setText("OFF");
                }
                break;
            // The picker opens only when the text is not exactly "OFF", the value the checkbox
            // cases write on untick. The tag passed here is what onTimeRangeSelected reads back to
            // choose the TextView.
            case R.id.monTv_1:
                if (!monTv_1.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "mon_1");
                }
                break;
            case R.id.monTv_2:
                if (!monTv_2.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "mon_2");
                }
                break;
            case R.id.monTv_3:
                if (!monTv_3.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "mon_3");
                }
                break;
            case R.id.tueCb_1:
                if (tueCb_1.isChecked()) {
                    tueTv_1.setText("00:00 - 00:00");
                } else {
                    tueTv_1.setText("OFF");
                }
                break;
            case R.id.tueCb_2:
                if (tueCb_2.isChecked()) {
                    tueTv_2.setText("00:00 - 00:00");
                } else {
                    tueTv_2.setText("OFF");
                }
                break;
            case R.id.tueCb_3:
                if (tueCb_3.isChecked()) {
                    tueTv_3.setText("00:00 - 00:00");
                } else {
                    tueTv_3.setText("OFF");
                }
                break;
            case R.id.tueTv_1:
                if (!tueTv_1.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "tue_1");
                }
                break;
            case R.id.tueTv_2:
                if (!tueTv_2.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "tue_2");
                }
                break;
            case R.id.tueTv_3:
                if (!tueTv_3.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "tue_3");
                }
                break;
            case R.id.wedCb_1:
                if (wedCb_1.isChecked()) {
                    wedTv_1.setText("00:00 - 00:00");
                } else {
                    wedTv_1.setText("OFF");
                }
                break;
            case R.id.wedCb_2:
                if (wedCb_2.isChecked()) {
                    wedTv_2.setText("00:00 - 00:00");
                } else {
                    wedTv_2.setText("OFF");
                }
                break;
            case R.id.wedCb_3:
                if (wedCb_3.isChecked()) {
                    wedTv_3.setText("00:00 - 00:00");
                } else {
                    wedTv_3.setText("OFF");
                }
                break;
            case R.id.wedTv_1:
                if (!wedTv_1.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "wed_1");
                }
                break;
            case R.id.wedTv_2:
                if (!wedTv_2.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "wed_2");
                }
                break;
            case R.id.wedTv_3:
                if (!wedTv_3.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "wed_3");
                }
                break;
            case R.id.thuCb_1:
                if (thuCb_1.isChecked()) {
                    thuTv_1.setText("00:00 - 00:00");
                } else {
                    thuTv_1.setText("OFF");
                }
                break;
            case R.id.thuCb_2:
                if (thuCb_2.isChecked()) {
                    thuTv_2.setText("00:00 - 00:00");
                } else {
                    thuTv_2.setText("OFF");
                }
                break;
            case R.id.thuCb_3:
                if (thuCb_3.isChecked()) {
                    thuTv_3.setText("00:00 - 00:00");
                } else {
                    thuTv_3.setText("OFF");
                }
                break;
            case R.id.thuTv_1:
                if (!thuTv_1.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "thu_1");
                }
                break;
            case R.id.thuTv_2:
                if (!thuTv_2.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "thu_2");
                }
                break;
            case R.id.thuTv_3:
                if (!thuTv_3.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "thu_3");
                }
                break;
            case R.id.friCb_1:
                if (friCb_1.isChecked()) {
                    friTv_1.setText("00:00 - 00:00");
                } else {
                    friTv_1.setText("OFF");
                }
                break;
            case R.id.friCb_2:
                if (friCb_2.isChecked()) {
                    friTv_2.setText("00:00 - 00:00");
                } else {
                    friTv_2.setText("OFF");
                }
                break;
            case R.id.friCb_3:
                if (friCb_3.isChecked()) {
                    friTv_3.setText("00:00 - 00:00");
                } else {
                    friTv_3.setText("OFF");
                }
                break;
            case R.id.friTv_1:
                if (!friTv_1.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "fri_1");
                }
                break;
            case R.id.friTv_2:
                if (!friTv_2.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "fri_2");
                }
                break;
            case R.id.friTv_3:
                if (!friTv_3.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "fri_3");
                }
                break;
            case R.id.satCb_1:
                if (satCb_1.isChecked()) {
                    satTv_1.setText("00:00 - 00:00");
                } else {
                    satTv_1.setText("OFF");
                }
                break;
            case R.id.satCb_2:
                if (satCb_2.isChecked()) {
                    satTv_2.setText("00:00 - 00:00");
                } else {
                    satTv_2.setText("OFF");
                }
                break;
            case R.id.satCb_3:
                if (satCb_3.isChecked()) {
                    satTv_3.setText("00:00 - 00:00");
                } else {
                    satTv_3.setText("OFF");
                }
                break;
            case R.id.satTv_1:
                if (!satTv_1.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "sat_1");
                }
                break;
            case R.id.satTv_2:
                if (!satTv_2.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "sat_2");
                }
                break;
            case R.id.satTv_3:
                if (!satTv_3.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "sat_3");
                }
                break;
            case R.id.sunCb_1:
                if (sunCb_1.isChecked()) {
                    sunTv_1.setText("00:00 - 00:00");
                } else {
                    sunTv_1.setText("OFF");
                }
                break;
            case R.id.sunCb_2:
                if (sunCb_2.isChecked()) {
                    sunTv_2.setText("00:00 - 00:00");
                } else {
                    sunTv_2.setText("OFF");
                }
                break;
            case R.id.sunCb_3:
                if (sunCb_3.isChecked()) {
                    sunTv_3.setText("00:00 - 00:00");
                } else {
                    sunTv_3.setText("OFF");
                }
                break;
            case R.id.sunTv_1:
                if (!sunTv_1.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "sun_1");
                }
                break;
            case R.id.sunTv_2:
                if (!sunTv_2.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "sun_2");
                }
                break;
            case R.id.sunTv_3:
                if (!sunTv_3.getText().toString().equals("OFF")) {
                    timePickerDialog.show(getSupportFragmentManager(), "sun_3");
                }
                break;
        }
    }

    /**
     * Calling this while the dialog is already up does nothing, so each request can call it
     * unconditionally.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Does nothing if the dialog is not showing, so every callback can call it without checking
     * first.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Resolves a color resource id to a color int through ContextCompat, using the application
     * context.
     */
    private int color(int id) {
        return ContextCompat.getColor(getApplicationContext(), id);
    }
}
