/*
 * Shows a video post's detail by overriding how the parent loads its image. The video's thumbnail
 * is loaded with Glide into the image view, and a fallback drawable is shown if that load fails.
 * Tapping the image sends an ACTION_VIEW intent for the video's watch page.
 */
package com.mellato.realcom.modules.timeline;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mellato.realcom.R;

/**
 * A video post: "img" is a YouTube video id; its thumbnail opens the video.
 */
public class PostDetailVideoActivity extends PostDetailActivity {

    @Override
    protected void loadImage(ImageView image) {
        Glide.with(this).load("https://i.ytimg.com/vi/" + img + "/hqdefault.jpg").error(R.drawable.wesolve).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // img is read when the tap happens, so the intent uses whatever id the field holds
                // at that moment.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + img)));
            }
        });
    }
}
