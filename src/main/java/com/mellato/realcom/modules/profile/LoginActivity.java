/*
 * The app's entry after the splash. A member who is already logged in goes straight on to
 * MainActivity. Otherwise it shows the login form: e-mail and password (with the device's push
 * token) are posted to URL_LOGIN, and the member the server returns is stored as the UserModel,
 * with the logged-in flag, before MainActivity opens. Empty fields are marked on the form; a
 * refused login shows the server's message. It also offers registration (URL_REGISTER, or
 * URL_REGISTER_TEACHER for premium members), which signs the new member in the same way, and a
 * password reset (URL_FORGOT_PASSWORD). It reads the two values the splash took from a realcom
 * link: VERIFIED_WEB shows that the account was verified on the web, and NIK_WEB opens the
 * registration form with that NIK filled in.
 */
package com.mellato.realcom.modules.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.mellato.realcom.MainActivity;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.FormUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    EditText emailEt, passwordEt;
    TextInputLayout emailTil, passwordTil;
    Button loginBtn;
    TextView verifiedTv, forgotTv, registerTv;
    GeneralPreference generalPreference;
    GsonUtil gsonUtil;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gsonUtil = new GsonUtil();
        generalPreference = new GeneralPreference(this, gsonUtil);

        if (generalPreference.isLoggedIn()) {
            openMain();
            return;
        }

        setContentView(R.layout.activity_login);

        emailEt = findViewById(R.id.et_email);
        passwordEt = findViewById(R.id.et_password);
        emailTil = findViewById(R.id.til_email);
        passwordTil = findViewById(R.id.til_password);
        loginBtn = findViewById(R.id.btn_login);
        verifiedTv = findViewById(R.id.verified_tv);
        forgotTv = findViewById(R.id.forgot_tv);
        registerTv = findViewById(R.id.register_tv);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        loginBtn.setOnClickListener(v -> {
            if (FormUtil.validateEtLayoutEmpty(this, new EditText[]{emailEt, passwordEt},
                    new TextInputLayout[]{emailTil, passwordTil})) {
                login(emailEt.getText().toString().trim(), passwordEt.getText().toString());
            }
        });
        forgotTv.setOnClickListener(v -> showForgot());
        registerTv.setOnClickListener(v -> showRegister(""));

        // Both link values are one-shot: they are cleared once shown.
        if (TempIntent.VERIFIED_WEB) {
            TempIntent.VERIFIED_WEB = false;
            verifiedTv.setVisibility(View.VISIBLE);
        }
        if (TempIntent.NIK_WEB != null && !TempIntent.NIK_WEB.isEmpty()) {
            String nik = TempIntent.NIK_WEB;
            TempIntent.NIK_WEB = "";
            showRegister(nik);
        }
    }

    private void openMain() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    private void login(final String email, final String password) {
        pDialog.setMessage(getString(R.string.login_progress));
        pDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        // The device's push token, once it has one, becomes the account's device on the server.
        String token = generalPreference.getFirebaseToken();
        if (token != null) params.put("token", token);
        params.put("appversion", "2.0.9");

        post(URLConfig.URL_LOGIN, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                Log.d("Volley", "Response: " + response);
                signIn(response);
            }
        });
    }

    /**
     * Stores the member of a login or register answer and opens MainActivity; shows the server's
     * message when it refused. True when signed in.
     */
    private boolean signIn(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            if (!jObj.getBoolean("error")) {
                UserModel userModel = gsonUtil.getGson().fromJson(
                        jObj.getJSONObject("user").toString(), UserModel.class);
                generalPreference.setUserModel(userModel);
                // A fresh login is already in the preference store, so the old SQLite session
                // has nothing left to migrate.
                generalPreference.setNeedMigrationToPreference(false);
                generalPreference.setLoggedIn(true);
                openMain();
                return true;
            }
            Toast.makeText(getApplicationContext(), jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.form_json, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    private void showRegister(String nik) {
        final View form = getLayoutInflater().inflate(R.layout.dialog_register, null);
        final EditText nameEt = form.findViewById(R.id.register_name_et);
        final EditText regEmailEt = form.findViewById(R.id.register_email_et);
        final EditText regPasswordEt = form.findViewById(R.id.register_password_et);
        final EditText nikEt = form.findViewById(R.id.register_nik_et);
        final CheckBox teacherCb = form.findViewById(R.id.register_teacher_cb);
        nikEt.setText(nik);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.register_title)
                .setView(form)
                .setPositiveButton(R.string.register_button, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        // The positive button is wired after show() so an empty field keeps the form open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (!FormUtil.validateEmpty(this, new EditText[]{nameEt, regEmailEt, regPasswordEt})) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("name", nameEt.getText().toString().trim());
            params.put("email", regEmailEt.getText().toString().trim());
            params.put("password", regPasswordEt.getText().toString());
            params.put("nik", nikEt.getText().toString().trim());
            post(teacherCb.isChecked() ? URLConfig.URL_REGISTER_TEACHER : URLConfig.URL_REGISTER,
                    params, response -> {
                        if (signIn(response)) dialog.dismiss();
                    });
        });
    }

    private void showForgot() {
        final EditText forgotEmailEt = new EditText(this);
        forgotEmailEt.setHint(R.string.login_email);
        forgotEmailEt.setText(emailEt.getText());

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.forgot_title)
                .setView(forgotEmailEt)
                .setPositiveButton(R.string.forgot_button, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (!FormUtil.validateEmpty(this, forgotEmailEt)) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("email", forgotEmailEt.getText().toString().trim());
            post(URLConfig.URL_FORGOT_PASSWORD, params, response -> {
                if (showResult(response)) dialog.dismiss();
            });
        });
    }

    /**
     * Shows the server's message of a reset answer; true when it was not an error.
     */
    private boolean showResult(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            boolean error = jObj.getBoolean("error");
            Toast.makeText(getApplicationContext(), jObj.getString(error ? "error_msg" : "message"), Toast.LENGTH_LONG).show();
            return !error;
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.form_json, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        StringRequest strReq = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing()) pDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.form_conn, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        RealcomApplication.getInstance().addToRequestQueue(strReq, "login");
    }
}
