/*
 * Lets the user replace a group's picture. The current picture loads from the group image URL, and
 * Replace opens a chooser. The picked image goes into a square crop view with rotate and submit
 * buttons. Submit takes the cropped bitmap and sends it under a new file name to the update
 * endpoint. On a reply of exactly 1, the activity shows the cropped image as the new picture. The
 * Up button then returns the new file name as result with RESULT_OK, or RESULT_CANCELED if no
 * upload succeeded.
 */
package com.mellato.realcom.modules.consultation.GroupChat.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityGroupChatUpdateImageBinding;
import com.mellato.realcom.databinding.ContentGroupChatUpdateImageBinding;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.UploadUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GroupChatUpdateImageActivity extends AppCompatActivity {
    /**
     * Request code passed to the chooser and checked in onActivityResult to tell that result
     * apart.
     */
    int PICK_IMAGE_REQUEST = 1099;
    String imageUploadName, groupID, groupOldPict;
    /**
     * Holds the picked image. Each rotation replaces it in place, and on submit it becomes the
     * cropped image.
     */
    Bitmap bitmap;
    Bundle extras;
    /**
     * Set only after the server accepts an upload, and decides which result the Up button returns.
     */
    boolean isUploadedImage = false;

    SimpleLoading loading;

    ActivityGroupChatUpdateImageBinding binding;
    ContentGroupChatUpdateImageBinding content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_chat_update_image);
        content = binding.content;

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Change Group Picture");
        // Must come after content is taken from the binding, because it configures the crop view
        // inside it.
        cropSettings();
        loading = new SimpleLoading(GroupChatUpdateImageActivity.this);

        extras = getIntent().getExtras();

        // The intent must carry extras, or this line throws. group_id names the group and
        // group_pict its current file name.
        groupID = extras.getString("group_id");
        groupOldPict = extras.getString("group_pict");

        // The signature ties Glide's cache entry to the picture name, so a different name loads
        // afresh instead of reusing a cached image.
        Glide.with(this)
                .load(URLConfig.URL_IMG_GROUP + groupOldPict)
                .placeholder(R.drawable.group)
                .error(R.drawable.group)
                .signature(new ObjectKey(groupOldPict))
                .into(content.avatar);

        content.crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImage();
            }
        });

        content.rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the whole bitmap by 90 degrees per tap. This works on the full picked
                // bitmap, so any crop frame already set is lost.
                bitmap = UploadUtil.rotateImage(bitmap, 90);
                content.cropImageView.setImageBitmap(bitmap);
            }
        });

        content.replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image comes back in onActivityResult under PICK_IMAGE_REQUEST.
                UploadUtil.showFileChooser(GroupChatUpdateImageActivity.this, "Select Photo", PICK_IMAGE_REQUEST);
            }
        });

        content.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Only a successful upload reports the new name to the caller. Otherwise
                // RESULT_CANCELED is set with an empty intent.
                if (isUploadedImage) {
                    Intent i = new Intent();
                    i.putExtra("result", imageUploadName);
                    setResult(RESULT_OK, i);
                } else {
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                }
                // Closes the activity once the result is set.
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Override onActivityResult method to take the image you selected
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other request codes, a cancelled pick and a pick with no URI.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            //Uri object that describes the content location of the image
            Uri filePath = data.getData();

            //getting the image to Bitmap
            try
            {
                // Decodes the whole picked image. If reading fails, the stack trace is printed and
                // the screen stays as it was.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                content.cropImageView.setImageBitmap(bitmap);

                // Switches to crop mode: the crop view, rotate and submit are shown, while the old
                // picture and the crop and replace buttons are hidden.
                content.cropImageView.setVisibility(View.VISIBLE);
                content.crop.setVisibility(View.GONE);
                content.submit.setVisibility(View.VISIBLE);
                content.rotate.setVisibility(View.VISIBLE);
                content.avatar.setVisibility(View.GONE);
                content.replace.setVisibility(View.GONE);

            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void cropSettings() {
        // A fixed 1:1 frame keeps the cropped picture square.
        content.cropImageView.setAspectRatio(1, 1);
        content.cropImageView.setFixedAspectRatio(true);
        content.cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        content.cropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);

    }

    // Shows the current bitmap as the avatar and hides the crop controls.
    private void cropImage() {
        // After a successful upload this shows the cropped bitmap and returns to the state where
        // Replace is offered.
        content.avatar.setImageBitmap(bitmap);

        content.avatar.setVisibility(View.VISIBLE);
        content.cropImageView.setVisibility(View.GONE);
        content.replace.setVisibility(View.VISIBLE);
        content.submit.setVisibility(View.GONE);
        content.rotate.setVisibility(View.GONE);
    }

    private void uploadImage() {
        String milis = UploadUtil.getMilis();

        // The new name is the group id, an underscore, the value from getMilis and .jpg, so group
        // 12 with 1700 gives 12_1700.jpg.
        imageUploadName = groupID + "_" + milis + ".jpg";
        // From here on, bitmap is the cropped square. If the upload fails and the user rotates,
        // the cropped image is what turns, not the full picked one.
        bitmap = content.cropImageView.getCroppedImage();

        // The success listener below hides this, and the same loading object is also handed to
        // ReqUtil.
        loading.show("Uploading ...");

        String url = URLConfig.URL_UPDATE_GROUP_PICT;

        Response.Listener<String> successListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                loading.hide();

                // Only the exact text 1 counts as success. Any other reply keeps crop mode, so the
                // user can submit again.
                if (response.equals("1")) {
                    cropImage();
                    isUploadedImage = true;
                } else {
                    Toast.makeText(getApplicationContext(), "Failed upload picture", Toast.LENGTH_SHORT).show();
                }

            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("name", imageUploadName);
        params.put("id", groupID);
        // UploadUtil turns the cropped bitmap into a string for the form field.
        params.put("image", UploadUtil.getStringImage(bitmap, 70));
        params.put("milis", milis);
        params.put("pictold", groupOldPict);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(GroupChatUpdateImageActivity.this, url, URLConfig.API_V1, successListener, params, loading));
    }
}
