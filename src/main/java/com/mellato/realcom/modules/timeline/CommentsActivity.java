/*
 * Shows one feed post, taken wholly from the intent extras, above its comments, which are fetched
 * from the server, and lets the user add a comment. onCreate fills the header, builds the list
 * around mDataset and calls getComments. addComment sends the text with the user's id and role,
 * then on success clears the box, sets TempIntent.INTENT and calls getComments again so the list
 * and count come from the server. listListener and CommentAdapter are static helpers that
 * PostDetailActivity reuses, each working only on the list, adapter and TextView handed to it.
 */
package com.mellato.realcom.modules.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.mellato.realcom.MainActivity;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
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
 * A feed post with its comments, and a box to add one. Extras: feed_id, member_name, avatar,
 * comment (the post text), totcom, owner_member_id, user_type (the owner's role), from_notif.
 */
public class CommentsActivity extends AppCompatActivity {

    /**
     * fromNotif holds the from_notif extra, which onBackPressed compares with "1".
     */
    String feedID, fromNotif;
    UserModel userModel;
    SimpleLoading loading;
    EditText commentEt;
    TextView totalTv;
    /**
     * Comments are kept as raw JSON objects; the adapter reads them with optString, so a missing
     * field shows as an empty string instead of failing.
     */
    List<JSONObject> mDataset = new ArrayList<>();
    CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Comments");

        Bundle extras = getIntent().getExtras();
        // Precondition: the intent carries extras; if getExtras() returns null this line throws.
        feedID = extras.getString("feed_id");
        fromNotif = extras.getString("from_notif");
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        loading = new SimpleLoading(this);

        ((TextView) findViewById(R.id.fromuser)).setText(extras.getString("member_name"));
        ((TextView) findViewById(R.id.subject)).setText(extras.getString("comment"));
        totalTv = findViewById(R.id.text_comment);
        // Shows the count passed in until getComments answers, then listListener replaces it with
        // the number received, e.g. "5 Comments".
        totalTv.setText(extras.getString("totcom") + " Comments");
        // Role "0" picks the member image folder; any other value, including a missing one, picks
        // the URL_IMG_DOCTOR folder, and the avatar file name is appended to it.
        Glide.with(this)
                .load(("0".equals(extras.getString("user_type")) ? URLConfig.URL_IMG_MEMBER : URLConfig.URL_IMG_DOCTOR) + extras.getString("avatar"))
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into((ImageView) findViewById(R.id.feeds_profile));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds mDataset itself, so listListener's clear and refill of that list plus
        // notifyDataSetChanged updates the screen.
        commentAdapter = new CommentAdapter(mDataset);
        recyclerView.setAdapter(commentAdapter);

        commentEt = findViewById(R.id.comment_et);
        findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        // Called only after commentAdapter and totalTv are set, because getComments hands both to
        // listListener when it builds the request.
        getComments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification there is no feed behind this screen, so the main screen opens.
        if ("1".equals(fromNotif)) startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
    }

    private void getComments() {
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", feedID);
        // Only a success listener is passed here, unlike the error listener StudyFragment
        // supplies.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_GET_COMMENT, URLConfig.API_V1, listListener(mDataset, commentAdapter, totalTv), params));
    }

    private void addComment() {
        String text = commentEt.getText().toString().trim();
        // Trimmed first, so whitespace-only input is refused with a toast and nothing is sent.
        if (text.isEmpty()) {
            Toast.makeText(this, "Please write a comment", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before sending and hidden first thing in the listener; the same dialog is also
        // handed to ReqUtil.
        loading.show();
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", feedID);
        params.put("member_id", userModel.getId());
        params.put("role", userModel.getRole());
        params.put("comment", text);
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_ADD_COMMENT, URLConfig.API_V1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                try {
                    // On success the list is fetched again rather than the new comment being added
                    // locally, so its date and the count come from the server.
                    if (!new JSONObject(response).getBoolean("error")) {
                        commentEt.setText("");
                        // The feed behind reloads when MainActivity resumes.
                        TempIntent.INTENT = TempIntent.FEED_COMENT;
                        getComments();
                    } else {
                        Toast.makeText(CommentsActivity.this, "Failed adding comment", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(CommentsActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        }, params, loading));
    }

    /**
     * Fills the list from a JSON array of comments {name, role, avatar, comment, date} and shows
     * the count; shared with PostDetailActivity, whose post comments have the same shape.
     */
    static Response.Listener<String> listListener(final List<JSONObject> dataset, final CommentAdapter adapter, final TextView totalTv) {
        // Captures the given list, adapter and TextView, so it updates whichever screen built it.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    // Cleared only after the reply parses as an array, so a reply that is not an
                    // array keeps the old comments; a bad element at index 3 leaves elements 0 to
                    // 2 of the new reply.
                    dataset.clear();
                    for (int i = 0; i < array.length(); i++) dataset.add(array.getJSONObject(i));
                    adapter.notifyDataSetChanged();
                    // The count is the number received, not the totcom extra, e.g. an array of 3
                    // shows "3 Comments".
                    totalTv.setText(dataset.size() + " Comments");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Notified here too, because the list may already be cleared or partly
                    // refilled when the error is thrown.
                    adapter.notifyDataSetChanged();
                    // The toast takes its Context from totalTv, since this static listener holds
                    // no Activity.
                    Toast.makeText(totalTv.getContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Static and package-visible so PostDetailActivity can build one over its own list of comment
     * objects.
     */
    static class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
        private final List<JSONObject> mDataSet;

        static class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView Avatar;
            final TextView Name, Text, Date;

            ViewHolder(View v) {
                super(v);
                Avatar = v.findViewById(R.id.avatar);
                Name = v.findViewById(R.id.name);
                Text = v.findViewById(R.id.text);
                Date = v.findViewById(R.id.date);
            }
        }

        CommentAdapter(List<JSONObject> dataSet) {
            // Keeps the caller's list by reference, not a copy; the caller changes that list and
            // then calls notifyDataSetChanged.
            mDataSet = dataSet;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_comments, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JSONObject model = mDataSet.get(position);
            holder.Name.setText(model.optString("name"));
            holder.Text.setText(model.optString("comment"));
            holder.Date.setText(model.optString("date"));
            Glide.with(holder.Avatar.getContext())
                    .load(("0".equals(model.optString("role")) ? URLConfig.URL_IMG_MEMBER : URLConfig.URL_IMG_DOCTOR) + model.optString("avatar"))
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.def_avatar)
                    .error(R.drawable.def_avatar)
                    .into(holder.Avatar);
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }
    }
}
