package com.mellato.realcom.modules.others;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mellato.realcom.R;

/**
 * Shows one image full screen. The "path" extra is the full image URL; a tap closes it.
 */
public class ImageViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        ImageView image = findViewById(R.id.image);
        Glide.with(this)
                .load(getIntent().getStringExtra("path"))
                .error(R.drawable.no_image)
                .into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
