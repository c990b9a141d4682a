// Stand-in for com.gowtham.library.utils.TrimVideo (Android video trimmer, not served): opens
// ActVideoTrimmer for VIDEO_TRIMMER_REQ_CODE. The stand-in does not trim: it hands back a copy of the
// whole video in the destination folder, whose path getTrimmedVideoPath reads.
package com.gowtham.library.utils;

import android.app.Activity;
import android.content.Intent;

import com.gowtham.library.ui.ActVideoTrimmer;

public class TrimVideo {
    public static final int VIDEO_TRIMMER_REQ_CODE = 324;
    public static final String TRIMMED_VIDEO_PATH = "trimmed_video_path";
    public static final String TRIM_VIDEO_URI = "trim_video_uri";
    public static final String DESTINATION = "destination";

    public static ActivityBuilder activity(String uri) {
        return new ActivityBuilder(uri);
    }

    public static String getTrimmedVideoPath(Intent intent) {
        return intent.getStringExtra(TRIMMED_VIDEO_PATH);
    }

    public static final class ActivityBuilder {
        private final String uri;
        private String destination;

        ActivityBuilder(String uri) {
            this.uri = uri;
        }

        public ActivityBuilder setDestination(String destination) {
            this.destination = destination;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, ActVideoTrimmer.class)
                    .putExtra(TRIM_VIDEO_URI, uri)
                    .putExtra(DESTINATION, destination);
            activity.startActivityForResult(intent, VIDEO_TRIMMER_REQ_CODE);
        }
    }
}
