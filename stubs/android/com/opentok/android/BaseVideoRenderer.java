// Stand-in for com.opentok.android.BaseVideoRenderer (OpenTok Android SDK): the renderer a publisher
// or subscriber draws its video through. The stand-in has no camera, so no frames are delivered.
package com.opentok.android;

import android.view.View;

import java.nio.ByteBuffer;

public abstract class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";

    /** One I420 video frame. */
    public static class Frame {
        private final ByteBuffer buffer;
        private final int width;
        private final int height;

        Frame(ByteBuffer buffer, int width, int height) {
            this.buffer = buffer;
            this.width = width;
            this.height = height;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public abstract void onFrame(Frame frame);

    public abstract void setStyle(String key, String value);

    public abstract void onVideoPropertiesChanged(boolean videoEnabled);

    public abstract View getView();

    public abstract void onPause();

    public abstract void onResume();
}
