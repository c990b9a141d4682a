/*
 * Lets a learner send a written complaint about one teacher. onCreate reads the teacher's id, name
 * and avatar from the launching intent's extras, and shows the name with a round avatar. The
 * submit button calls submit, which checks that the text field is filled and posts the learner id,
 * teacher id and trimmed text. The screen closes only when the server reports success.
 */
package com.mellato.realcom.modules.teacher;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityComplaintBinding;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.FormUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintActivity extends AppCompatActivity {

    ActivityComplaintBinding binding;
    Bundle extras;
    Context context;

    String teacherName;
    String teacherID;
    String teacherAvatar;

    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_complaint);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Complaint");

        GsonUtil gsonUtil = new GsonUtil();
        GeneralPreference pref = new GeneralPreference(this, gsonUtil);
        userModel = pref.getUserModel();

        // The launching intent must carry extras with "id", "name" and "avatar"; the id is later
        // sent as teacher_id.
        extras = getIntent().getExtras();
        context = this;

        teacherID = extras.getString("id");
        teacherName = extras.getString("name");
        teacherAvatar = extras.getString("avatar");

        FormUtil.defaultTouchFocus(this, binding.content.complaintEt, 32);
        binding.content.name.setText(teacherName);
        // The avatar URL is the doctor image base URL followed by the avatar value; def_avatar
        // shows while loading and on failure.
        Glide.with(context)
                .load(URLConfig.URL_IMG_DOCTOR + teacherAvatar)
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(binding.content.avatar);

        binding.content.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

    }

    public void submit() {
        // No request is made when validateEmpty returns false.
        if (!FormUtil.validateEmpty(this, binding.content.complaintEt)) {
            return;
        }

        String url = URLConfig.URL_DO_COMPLAINT;

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The boolean "error" field decides the outcome: false closes the screen after
                    // a success toast, and true keeps it open with the text still entered. A
                    // response without that key, or text that is not JSON, falls to the catch and
                    // shows the form_json message.
                    if (!jsonObject.getBoolean("error")) {
                        Toast.makeText(context, "Successfully add complaint to " + teacherName, Toast.LENGTH_LONG).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(context, "Failed add complaint to " + teacherName, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> mapParams = new HashMap<String, String>();
        // learner_id is the id of the user model loaded from preferences in onCreate.
        mapParams.put("learner_id", userModel.getId());
        mapParams.put("teacher_id", teacherID);
        mapParams.put("text", binding.content.complaintEt.getText().toString().trim());

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, responseListener, mapParams));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
