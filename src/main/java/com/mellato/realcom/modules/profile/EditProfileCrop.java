package com.mellato.realcom.modules.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.UploadUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks a new profile picture, crops it square and uploads it to URL_UPDATE_AVATAR. The "avatar"
 * extra is the current picture's file name, sent so the server can replace it.
 */
public class EditProfileCrop extends AppCompatActivity {

    int PICK_IMAGE_REQUEST = 1;
    CropImageView cropImageView;
    boolean isImageSelected = false;
    GeneralPreference generalPreference;
    UserModel userModel;
    SimpleLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_crop);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Profile Picture");

        generalPreference = new GeneralPreference(this, new GsonUtil());
        userModel = generalPreference.getUserModel();
        loading = new SimpleLoading(this);

        cropImageView = findViewById(R.id.crop_image_view);
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setFixedAspectRatio(true);

        findViewById(R.id.select_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_REQUEST);
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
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
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                if (bitmap == null) {
                    throw new IOException("Cannot decode image");
                }
                cropImageView.setImageBitmap(bitmap);
                isImageSelected = true;
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed to load image", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void upload() {
        if (!isImageSelected) {
            Toast.makeText(this, "Please select image", Toast.LENGTH_LONG).show();
            return;
        }
        Bitmap cropped = cropImageView.getCroppedImage();
        loading.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", userModel.getId());
        params.put("type", userModel.getRole());
        params.put("current_image", getIntent().getStringExtra("avatar"));
        params.put("image_base64", UploadUtil.getStringImage(cropped, 30));
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_UPDATE_AVATAR, URLConfig.API_V1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (!obj.getBoolean("error")) {
                        generalPreference.updateUserModel(null, null, obj.getString("picture"), null, null);
                        finish();
                    } else {
                        Toast.makeText(EditProfileCrop.this, "Failed update picture", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(EditProfileCrop.this, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        }, params, loading));
    }
}
