/*
 * Shows one category post built from intent extras, its promo image and its comments, and lets the
 * user add a comment. It follows the same flow as CommentsActivity but addresses comments by
 * post_id and the post-comment URLs. It reuses CommentsActivity.listListener and CommentAdapter
 * over its own mDataset. After a successful add it sets TempIntent.INTENT and fetches the comments
 * again.
 */
package com.mellato.realcom.modules.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A category post (news card of the feed) with its comments. Extras: title, img, short_desc,
 * post_id, totcom, category, from_notif.
 */
public class PostDetailActivity extends AppCompatActivity {

    /**
     * img is the promo image file name from the extras, kept for loadImage.
     */
    String postID, fromNotif, img;
    UserModel userModel;
    SimpleLoading loading;
    EditText commentEt;
    TextView totalTv;
    List<JSONObject> mDataset = new ArrayList<>();
    CommentsActivity.CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        postID = extras.getString("post_id");
        fromNotif = extras.getString("from_notif");
        img = extras.getString("img");
        // The toolbar title comes from the category extra rather than being a fixed text.
        setTitle(extras.getString("category"));
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        loading = new SimpleLoading(this);

        ((TextView) findViewById(R.id.title)).setText(extras.getString("title"));
        ((TextView) findViewById(R.id.subject)).setText(extras.getString("short_desc"));
        totalTv = findViewById(R.id.text_comment);
        // Count from the extras, shown until the fetch answers and listListener sets the number
        // received.
        totalTv.setText(extras.getString("totcom") + " Comments");
        // Runs after img is set above, since loadImage reads that field.
        loadImage((ImageView) findViewById(R.id.image));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentsActivity.CommentAdapter(mDataset);
        recyclerView.setAdapter(commentAdapter);

        commentEt = findViewById(R.id.comment_et);
        findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        getComments();
    }

    /**
     * Protected, so a subclass can override it; this version joins URLPromoImageFolder with img
     * and shows wesolve when loading fails.
     */
    protected void loadImage(ImageView image) {
        Glide.with(this).load(URLConfig.URLPromoImageFolder + img).error(R.drawable.wesolve).into(image);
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
        // Opened from a notification ("1"), MainActivity is started first so going back leads to
        // the main screen.
        if ("1".equals(fromNotif)) startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
    }

    private void getComments() {
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postID);
        // Shares CommentsActivity's listener, so the reply must be a JSON array of comment objects
        // with the same fields.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_GET_POST_COMMENT, URLConfig.API_V1,
                CommentsActivity.listListener(mDataset, commentAdapter, totalTv), params));
    }

    private void addComment() {
        String text = commentEt.getText().toString().trim();
        // Trimmed first, so whitespace-only input is refused with a toast and nothing is sent.
        if (text.isEmpty()) {
            Toast.makeText(this, "Please write a comment", Toast.LENGTH_SHORT).show();
            return;
        }
        loading.show();
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postID);
        params.put("member_id", userModel.getId());
        params.put("role", userModel.getRole());
        params.put("comment", text);
        // Sent with post_id instead of feed_id; the other fields match the add in
        // CommentsActivity.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_ADD_POST_COMMENT, URLConfig.API_V1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                try {
                    // On success the list is fetched again rather than the comment being inserted
                    // locally, so the count comes from the server.
                    if (!new JSONObject(response).getBoolean("error")) {
                        commentEt.setText("");
                        // The feed behind reloads when MainActivity resumes.
                        TempIntent.INTENT = TempIntent.FEED_COMENT;
                        getComments();
                    } else {
                        Toast.makeText(PostDetailActivity.this, "Failed adding comment", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(PostDetailActivity.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        }, params, loading));
    }
}
