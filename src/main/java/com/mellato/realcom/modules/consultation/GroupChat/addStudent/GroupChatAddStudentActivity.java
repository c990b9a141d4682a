package com.mellato.realcom.modules.consultation.GroupChat.addStudent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.FormUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.modules.consultation.GroupChat.GroupChatActivity;
import com.mellato.realcom.modules.consultation.GroupChat.addMore.GroupChatAddMoreAdapter;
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
 * A teacher names a new group and picks its members among the learners consulting them; the
 * group opens once the server has made it.
 */
public class GroupChatAddStudentActivity extends AppCompatActivity {

    UserModel userModel;
    EditText nameEdit;
    RelativeLayout loading, empElement;
    GroupChatAddMoreAdapter mAdapter;
    List<GroupChatAddStudentModel> mDataset = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_add_student);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("New Group");

        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        TempIntent.SELECTED_MEMBER = null;
        nameEdit = findViewById(R.id.group_name);
        loading = findViewById(R.id.loadingElement);
        empElement = findViewById(R.id.emptyElement);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupChatAddMoreAdapter(this, mDataset);
        recyclerView.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        Response.Listener<String> listener = response -> {
            Log.d("Volley", "Response: " + response);
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GroupChatAddStudentModel model = new GroupChatAddStudentModel();
                    model.setIndex(jsonObject.getString("member_name").substring(0, 1).toUpperCase());
                    model.setId(jsonObject.getString("member_id"));
                    model.setName(jsonObject.getString("member_name"));
                    model.setAvatar(jsonObject.getString("member_pict"));
                    mDataset.add(model);
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.form_json, Toast.LENGTH_LONG).show();
            }
            mAdapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);
            empElement.setVisibility(mDataset.size() == 0 ? View.VISIBLE : View.GONE);
        };
        Map<String, String> params = new HashMap<>();
        params.put("token", userModel.getToken());
        params.put("emp_id", userModel.getId());
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_GET_MEMBER_GC, URLConfig.API_V1, listener, params));
    }

    private void createGroup() {
        if (!FormUtil.validateEmpty(this, nameEdit)) {
            return;
        }
        if (TempIntent.SELECTED_MEMBER == null || TempIntent.SELECTED_MEMBER.equals("[]")) {
            Toast.makeText(this, "Select at least one basic member", Toast.LENGTH_SHORT).show();
            return;
        }
        final String groupName = nameEdit.getText().toString();
        Response.Listener<String> listener = response -> {
            Log.d("Volley", "Response: " + response);
            try {
                JSONObject obj = new JSONObject(response);
                if (!obj.getBoolean("error")) {
                    Intent i = new Intent(this, GroupChatActivity.class);
                    i.putExtra("name", groupName);
                    i.putExtra("pict", "-");
                    i.putExtra("room", obj.getString("room"));
                    i.putExtra("chat_id", obj.getString("group_id"));
                    i.putExtra("from_add", true);
                    i.putExtra("from_notif", false);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(this, obj.getString("error_msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.form_json, Toast.LENGTH_LONG).show();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("token", userModel.getToken());
        params.put("emp_id", userModel.getId());
        params.put("group_name", groupName);
        params.put("member_id", TempIntent.SELECTED_MEMBER);
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_ADD_MEMBER_GC, URLConfig.API_V1, listener, params));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submit) {
            createGroup();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
