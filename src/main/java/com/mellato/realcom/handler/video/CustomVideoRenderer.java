package com.mellato.realcom.handler.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.view.View;

import com.opentok.android.BaseVideoRenderer;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * A video renderer that draws each frame into a plain view and can hand out what it shows as a
 * JPEG (the live broadcast's thumbnail).
 */
public class CustomVideoRenderer extends BaseVideoRenderer {

    private final FrameView view;
    private boolean fill = true;
    private boolean videoEnabled = true;

    public CustomVideoRenderer(Context context) {
        view = new FrameView(context);
    }

    /** What the view shows now, as a JPEG; null while the view has no size yet. */
    public ByteArrayOutputStream getScreenshot() {
        if (view.getWidth() == 0 || view.getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out;
    }

    @Override
    public void onFrame(Frame frame) {
        // The frame is I420 (Y plane, then U, then V); YuvImage reads NV21 (Y, then V and U
        // interleaved).
        int w = frame.getWidth(), h = frame.getHeight(), ySize = w * h, cSize = ySize / 4;
        ByteBuffer buffer = frame.getBuffer();
        byte[] i420 = new byte[ySize + 2 * cSize];
        buffer.rewind();
        buffer.get(i420, 0, Math.min(i420.length, buffer.remaining()));
        byte[] nv21 = new byte[i420.length];
        System.arraycopy(i420, 0, nv21, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            nv21[ySize + 2 * i] = i420[ySize + cSize + i];
            nv21[ySize + 2 * i + 1] = i420[ySize + i];
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, w, h, null).compressToJpeg(new Rect(0, 0, w, h), 90, jpeg);
        view.frame = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        view.postInvalidate();
    }

    @Override
    public void setStyle(String key, String value) {
        if (STYLE_VIDEO_SCALE.equals(key)) {
            fill = STYLE_VIDEO_FILL.equals(value);
            view.postInvalidate();
        }
    }

    @Override
    public void onVideoPropertiesChanged(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
        view.postInvalidate();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    private class FrameView extends View {
        Bitmap frame;

        FrameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            if (frame == null || !videoEnabled) return;
            // Fill crops the frame to cover the view; scale fits it whole inside the view.
            float sx = (float) getWidth() / frame.getWidth(), sy = (float) getHeight() / frame.getHeight();
            float s = fill ? Math.max(sx, sy) : Math.min(sx, sy);
            canvas.save();
            canvas.translate((getWidth() - frame.getWidth() * s) / 2, (getHeight() - frame.getHeight() * s) / 2);
            canvas.scale(s, s);
            canvas.drawBitmap(frame, 0, 0, null);
            canvas.restore();
        }
    }
}
