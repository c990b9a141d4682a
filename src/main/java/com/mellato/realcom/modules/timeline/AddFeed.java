/*
 * Lets the signed-in user write a post, optionally attach one picked image, and send both to the
 * server. onCreate loads the user from GeneralPreference and wires the picker and post buttons.
 * onActivityResult decodes the picked image into bitmapSelectedImage and previews it. submit
 * checks the text, sends user id, role, text and the image as a Base64 string (empty when there is
 * none), and on success sets TempIntent.INTENT and closes the screen.
 */
package com.mellato.realcom.modules.timeline;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.UploadUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a new feed post, with an optional photo, and sends it to URL_ADD_FEED.
 */
public class AddFeed extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to tell the picker's answer from other results.
     */
    int PICK_IMAGE_REQUEST = 1;
    EditText contentEt;
    ImageView imagePreview;
    /**
     * Null means no image: it stays null until a pick decodes, and is reset to null when decoding
     * fails; submit reads it.
     */
    Bitmap bitmapSelectedImage;
    UserModel userModel;
    SimpleLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feed);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("New Post");

        // Read once; submit uses its id and role, so this screen expects a stored user.
        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        loading = new SimpleLoading(this);
        contentEt = findViewById(R.id.content_et);
        imagePreview = findViewById(R.id.image_preview);

        findViewById(R.id.select_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_REQUEST);
            }
        });
        findViewById(R.id.post_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri are ignored, leaving any
        // earlier image in place.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                bitmapSelectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                imagePreview.setImageBitmap(bitmapSelectedImage);
                imagePreview.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
                bitmapSelectedImage = null;
                imagePreview.setImageBitmap(null);
                imagePreview.setVisibility(View.GONE);
                Toast.makeText(this, "Failed loading image", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void submit() {
        String content = contentEt.getText().toString().trim();
        // Trimmed first, so text of only spaces counts as empty and is stopped with an inline
        // error; an image alone cannot be posted.
        if (content.isEmpty()) {
            contentEt.setError(getString(R.string.err_msg_temp));
            return;
        }
        loading.show();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userModel.getId());
        params.put("role", userModel.getRole());
        params.put("content", content);
        // With no image the key is still sent, holding an empty string.
        params.put("image_base64", bitmapSelectedImage == null ? "" : UploadUtil.getStringImage(bitmapSelectedImage, 30));
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_ADD_FEED, URLConfig.API_V2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                try {
                    // Only a JSON object whose error field is false counts as success; error true
                    // keeps the screen open with the text so the user can retry, and a reply
                    // without that field lands in the catch.
                    if (!new JSONObject(response).getBoolean("error")) {
                        // MainActivity reloads the feed when it resumes.
                        TempIntent.INTENT = TempIntent.ADD_FEED;
                        Toast.makeText(AddFeed.this, "Post added", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(AddFeed.this, "Failed adding post", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(AddFeed.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        }, params, loading));
    }
}
