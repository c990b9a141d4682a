/*
 * Full-screen signature pad that passes the drawn bitmap back to the activity that started it,
 * through the shared TempIntent.bitmapSign field, and returns RESULT_OK.
 */
package com.mellato.realcom.modules.attendance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.mellato.realcom.R;
import com.mellato.realcom.databinding.ActivityDrawSignBinding;
import com.mellato.realcom.databinding.ContentDrawSignBinding;
import com.mellato.realcom.handler.sessiondb.TempIntent;

public class DrawSignActivity extends AppCompatActivity {

    ActivityDrawSignBinding binding;
    ContentDrawSignBinding content;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_draw_sign);
        content = binding.content;
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Draw Your Signature");

        extras = getIntent().getExtras();

        // Clear and submit stay hidden until the pad is touched, so an empty canvas can't be
        // submitted from a fresh screen.
        content.clearBtn.setVisibility(View.GONE);
        content.submitBtn.setVisibility(View.GONE);
        content.clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.signatureView.clearCanvas();
                // After clearing, both buttons hide again, so the user must draw again before
                // submitting.
                content.clearBtn.setVisibility(View.GONE);
                content.submitBtn.setVisibility(View.GONE);
            }
        });
        content.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        content.signatureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the signature view still get the touch and draw the stroke.
                content.submitBtn.setVisibility(View.VISIBLE);
                content.clearBtn.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Leaving this way sets no RESULT_OK, so the caller keeps any earlier signature.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        Bitmap bitmap = content.signatureView.getSignatureBitmap();
        // The bitmap is put in the static field rather than the intent; the caller reads it in
        // onActivityResult, and any incoming extras are passed back unchanged.
        TempIntent.bitmapSign = bitmap;
        Intent intent = new Intent();
        if (extras != null)
            intent.putExtras(extras);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
