// Stand-in for com.opentok.android.Publisher (OpenTok Android SDK): a camera publisher built with
// Publisher.Builder. There is no camera here, so capture settings are kept but nothing is captured.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public enum CameraCaptureResolution { MEDIUM }

    public enum CameraCaptureFrameRate { FPS_15 }

    public static class Builder {
        private final Context context;
        private String name;
        private BaseVideoRenderer renderer;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder renderer(BaseVideoRenderer renderer) {
            this.renderer = renderer;
            return this;
        }

        public Builder resolution(CameraCaptureResolution resolution) {
            return this;
        }

        public Builder frameRate(CameraCaptureFrameRate frameRate) {
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name, renderer);
        }
    }

    private Publisher(Context context, String name, BaseVideoRenderer renderer) {
        super(context, name, renderer);
    }

    /** No camera to switch to. */
    public void cycleCamera() {
    }
}
