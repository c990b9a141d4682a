package com.mellato.realcom.modules.consultation.GroupChat.info;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.modules.consultation.GroupChat.addMore.GroupChatAddMoreFragment;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A group's picture, name and members (GroupChatInfoFragment). The teacher changes the picture
 * (GroupChatUpdateImageActivity) and adds members chosen in GroupChatAddMoreFragment. Hands the
 * new picture name back as "result".
 */
public class GroupChatInfo extends AppCompatActivity {

    final int REQUEST_PICT = 100;
    String group_id, group_name, group_pict;
    boolean pictChanged = false;
    boolean adding = false;
    UserModel userModel;
    ImageView avatarIv;
    Button addBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Group Info");

        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        group_id = getIntent().getStringExtra("group_id");
        group_name = getIntent().getStringExtra("group_name");
        group_pict = getIntent().getStringExtra("group_pict");

        avatarIv = findViewById(R.id.avatar);
        ((TextView) findViewById(R.id.name)).setText(group_name);
        Button pictBtn = findViewById(R.id.change_pict);
        addBtn = findViewById(R.id.add_member);
        showPict();

        if (userModel.isTeacher()) {
            pictBtn.setOnClickListener(v -> {
                Intent i = new Intent(this, GroupChatUpdateImageActivity.class);
                i.putExtra("group_id", group_id);
                i.putExtra("group_pict", group_pict);
                startActivityForResult(i, REQUEST_PICT);
            });
            addBtn.setOnClickListener(v -> {
                if (adding) {
                    addMembers();
                } else {
                    showFragment(new GroupChatAddMoreFragment());
                    addBtn.setText("Save Members");
                    adding = true;
                }
            });
        } else {
            pictBtn.setVisibility(View.GONE);
            addBtn.setVisibility(View.GONE);
        }
        showFragment(new GroupChatInfoFragment());
    }

    private void showPict() {
        Glide.with(this)
                .load(URLConfig.URL_IMG_GROUP + group_pict)
                .placeholder(R.drawable.group)
                .error(R.drawable.group)
                .signature(new ObjectKey(String.valueOf(group_pict)))
                .transform(new CircleCrop())
                .into(avatarIv);
    }

    private void showFragment(Fragment fragment) {
        TempIntent.SELECTED_MEMBER = null;
        Bundle args = new Bundle();
        args.putString("group_id", group_id);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    private void addMembers() {
        if (TempIntent.SELECTED_MEMBER == null || TempIntent.SELECTED_MEMBER.equals("[]")) {
            Toast.makeText(this, "Select at least one basic member", Toast.LENGTH_SHORT).show();
            return;
        }
        Response.Listener<String> listener = response -> {
            Log.d("Volley", "Response: " + response);
            try {
                if (!new JSONObject(response).getBoolean("error")) {
                    Toast.makeText(this, "Members added", Toast.LENGTH_SHORT).show();
                    adding = false;
                    addBtn.setText("Add Members");
                    showFragment(new GroupChatInfoFragment());
                } else {
                    Toast.makeText(this, R.string.form_fail, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.form_json, Toast.LENGTH_LONG).show();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("token", userModel.getToken());
        params.put("emp_id", userModel.getId());
        params.put("group_id", group_id);
        params.put("member_id", TempIntent.SELECTED_MEMBER);
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_UPDATE_MEMBER_GC, URLConfig.API_V1, listener, params));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICT && resultCode == RESULT_OK && data != null) {
            group_pict = data.getStringExtra("result");
            pictChanged = true;
            showPict();
        }
    }

    @Override
    public void onBackPressed() {
        if (pictChanged) {
            Intent i = new Intent();
            i.putExtra("result", group_pict);
            setResult(RESULT_OK, i);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
