/*
 * Hosts the screen for picking basic members to broadcast to. The list itself is shown by
 * BroadcastMessageSelectStudentFragment, while this activity owns the toolbar, the select-all and
 * unselect-all buttons and the submit action. The selection lives in static TempIntent
 * collections: the member id list, the room list and the id-to-room map. The adapter edits them
 * row by row, and this activity clears or refills them in bulk. After each bulk change a new
 * fragment replaces the shown one so rows are bound again, submit hands the id list back to the
 * caller as text, and back or up clears all three collections.
 */
package com.mellato.realcom.modules.broadcastMessage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastMessageSelectStudentActivity extends AppCompatActivity {

    /**
     * Read from GeneralPreference in onCreate. Both requests send its token and id, so it must be
     * set before selectAll or countData runs.
     */
    UserModel userModel;
    ProgressDialog pDialog;
    FrameLayout frameLayout;
    LinearLayout selectAllBtn, unselectAllBtn;
    TextView selectAllTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View
        setContentView(R.layout.activity_broadcast_selectstudent);
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Select Basic Memberss");
        // Session
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        // tool
        pDialog = new ProgressDialog(this);
                // Non-cancelable, so once shown the dialog stays up until hideDialog dismisses it.
                pDialog.setCancelable(false);
        // Id
        frameLayout = findViewById(R.id.content_frame);
        selectAllBtn = findViewById(R.id.select_all);
        unselectAllBtn = findViewById(R.id.unselect_all);
        selectAllTv = findViewById(R.id.select_all_tv);
        // Fragment
        Bundle bundle = new Bundle();
        // The fragment gets an empty argument bundle. Because replace drops any fragment already
        // in content_frame, this call and the later ones leave a single list instead of stacking
        // them.
        Fragment fragment = new BroadcastMessageSelectStudentFragment();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
                .commit();
        // Button
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label stays "Loading..." until a fully parsed response resets it. A network
                // or JSON error leaves it as it is.
                selectAllTv.setText("Loading...");
                selectAll();
            }
        });

        unselectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() empties the existing objects instead of creating new ones. This matters
                // because the adapter holds ARR_SELECTED_MEMBER_BC by reference as regIndex.
                TempIntent.ARR_SELECTED_MEMBER_BC.clear();
                TempIntent.ARR_SELECTED_MEMBER_ROOM.clear();
                TempIntent.HM_SELECTED_MEMBER_ROOM.clear();
                // Fragment
                Bundle bundle = new Bundle();
                // A fresh fragment makes the rows bind again, so rows that showed a check go back
                // to the unselected look.
                Fragment fragment = new BroadcastMessageSelectStudentFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });
    }

    // Action Bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_user, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if ((id  == R.id.submit)){
            // An empty list's toString is "[]", so this branch catches the case where nothing is
            // selected.
            if (TempIntent.ARR_SELECTED_MEMBER_BC.toString().trim().equals("[]") || TempIntent.ARR_SELECTED_MEMBER_BC.toString().trim().length() == 0){
                Toast.makeText(getApplicationContext(),"Select at least one basic member", Toast.LENGTH_SHORT).show();
            } else {
                Intent returnIntent = new Intent();
                    // The ids go back as the list's text form, so the extra is a String, not a
                    // list; for example, ids 7 and 12 become "[7, 12]". The shared collections
                    // stay filled on this path.
                    returnIntent.putExtra("result",TempIntent.ARR_SELECTED_MEMBER_BC.toString());
                    setResult(RESULT_OK,returnIntent);
                finish();
            }
            return true;
        }

        if (id == android.R.id.home) {
            // Up behaves like back: super.onBackPressed finishes the activity, and the clears
            // below still run once it returns.
            super.onBackPressed();
            TempIntent.ARR_SELECTED_MEMBER_BC.clear();
            TempIntent.ARR_SELECTED_MEMBER_ROOM.clear();
            TempIntent.HM_SELECTED_MEMBER_ROOM.clear();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Clearing here means the next opening of this screen starts with nothing selected.
        super.onBackPressed();
        TempIntent.ARR_SELECTED_MEMBER_BC.clear();
        TempIntent.ARR_SELECTED_MEMBER_ROOM.clear();
        TempIntent.HM_SELECTED_MEMBER_ROOM.clear();
    }

    // Http-Method
    public void selectAll() {
        // POSTs the token and employee id to URL_GET_MEMBER_GC, then replaces the whole selection
        // with every member in the returned array.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLConfig.URL_GET_MEMBER_GC, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                // A screen left before the answer keeps the selection that back cleared.
                if (isFinishing() || isDestroyed()) return;
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The three collections are cleared before the loop so the result matches the
                    // server's list. If a later item lacks a key, getString throws: the items read
                    // before it stay added, and the label stays "Loading...".
                    TempIntent.ARR_SELECTED_MEMBER_BC.clear();
                    TempIntent.ARR_SELECTED_MEMBER_ROOM.clear();
                    TempIntent.HM_SELECTED_MEMBER_ROOM.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // For example, an item {"member_id":"7","consultdoc_room":"r1"} adds "7"
                        // to the id list, "r1" to the room list and 7→r1 to the map. Position i
                        // therefore lines up across both lists.
                        TempIntent.ARR_SELECTED_MEMBER_BC.add(jsonObject.getString("member_id"));
                        TempIntent.ARR_SELECTED_MEMBER_ROOM.add(jsonObject.getString("consultdoc_room"));
                        TempIntent.HM_SELECTED_MEMBER_ROOM.put(jsonObject.getString("member_id"), jsonObject.getString("consultdoc_room"));
                    }
                    // Reached only when the whole array parsed. The label is reset and a new
                    // fragment rebinds the rows against the refilled selection.
                    selectAllTv.setText("Select All");
                    // Fragment
                    Bundle bundle = new Bundle();
                    Fragment fragment = new BroadcastMessageSelectStudentFragment();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();


                } catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(BroadcastMessageSelectStudentActivity.this,
                            R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the current selection untouched.
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(BroadcastMessageSelectStudentActivity.this,
                        R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", userModel.getToken());
                params.put("emp_id", userModel.getId());
                return params;
            }

        };
        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, "get");
    }

    /**
     * Fetches the same member list as selectAll. arrCount is the number of members returned, and
     * regCount is the character length of the selection's text; for example, "[7, 12]" gives 7.
     */
    public void countData() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLConfig.URL_GET_MEMBER_GC, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int arrCount = jsonArray.length();
                    int regCount = TempIntent.ARR_SELECTED_MEMBER_BC.toString().trim().length();


                } catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(BroadcastMessageSelectStudentActivity.this,
                            R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(BroadcastMessageSelectStudentActivity.this,
                        R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", userModel.getToken());
                params.put("emp_id", userModel.getId());
                return params;
            }

        };
        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, "get");
    }

    // Set Visibility
    private void showDialog() {
        // The isShowing checks turn a repeated show or hide into a no-op.
        if (!pDialog.isShowing())
            pDialog.show();
    }
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
