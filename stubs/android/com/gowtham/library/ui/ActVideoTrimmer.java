// Stand-in for com.gowtham.library.ui.ActVideoTrimmer (Android video trimmer, not served): no
// trimming; copies the whole video (a content/file Uri or a path) into the destination folder (the
// app's cache folder when none is given) and returns that file's path as the trimmed video.
package com.gowtham.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gowtham.library.utils.TrimVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActVideoTrimmer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra(TrimVideo.TRIM_VIDEO_URI);
        String destination = getIntent().getStringExtra(TrimVideo.DESTINATION);
        File folder = destination != null ? new File(destination) : getCacheDir();
        File out = new File(folder, "trimmed_video_" + System.currentTimeMillis() + ".mp4");
        Uri uri = source == null ? null : Uri.parse(source);
        try {
            folder.mkdirs();
            try (InputStream in = uri != null && uri.getScheme() != null && !"file".equals(uri.getScheme())
                    ? getContentResolver().openInputStream(uri)
                    : new FileInputStream(uri != null && uri.getScheme() != null ? uri.getPath() : source);
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
            }
            setResult(RESULT_OK, new Intent().putExtra(TrimVideo.TRIMMED_VIDEO_PATH, out.getAbsolutePath()));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
