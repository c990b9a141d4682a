// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper, not served): shows
// the bitmap with a crop window of the set aspect ratio (the largest that fits, centred; dragging moves
// it) and getCroppedImage cuts that part out of the bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {

    public enum CropShape { RECTANGLE }

    public enum ScaleType { FIT_CENTER }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixedAspectRatio;
    /** The crop window's centre in bitmap pixels. */
    private float centerX = -1;
    private float centerY = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        centerX = -1;
        centerY = -1;
        super.setImageBitmap(bm);
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    /**
     * The shape is ignored in this stub, so the crop is always rectangular; the library can also
     * crop an oval.
     */
    public void setCropShape(CropShape cropShape) {
    }

    /**
     * Every scale type becomes FIT_CENTER in this stub; the library honours the other scale types
     * it defines.
     */
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        RectF r = cropRect();
        return Bitmap.createBitmap(bitmap, Math.round(r.left), Math.round(r.top),
                Math.max(1, Math.round(r.width())), Math.max(1, Math.round(r.height())));
    }

    /** The crop window in bitmap pixels. Without a fixed ratio the window is the whole bitmap. */
    private RectF cropRect() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (!fixedAspectRatio) return new RectF(0, 0, w, h);
        float cw = w;
        float ch = w * (float) aspectY / aspectX;
        if (ch > h) {
            ch = h;
            cw = h * (float) aspectX / aspectY;
        }
        if (centerX < 0) {
            centerX = w / 2f;
            centerY = h / 2f;
        }
        centerX = Math.min(Math.max(centerX, cw / 2), w - cw / 2);
        centerY = Math.min(Math.max(centerY, ch / 2), h - ch / 2);
        return new RectF(centerX - cw / 2, centerY - ch / 2, centerX + cw / 2, centerY + ch / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF crop = cropRect();
        Matrix m = getImageMatrix();
        m.mapRect(image);
        m.mapRect(crop);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(image.left, image.top, image.right, crop.top, shadePaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shadePaint);
        canvas.drawRect(crop, framePaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return super.onTouchEvent(event);
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        float scale = values[Matrix.MSCALE_X] == 0 ? 1 : values[Matrix.MSCALE_X];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            // Dragging only moves the window in this stub; the library also lets the user resize
            // it by dragging its edges and corners.
            case MotionEvent.ACTION_MOVE:
                cropRect();
                centerX += (event.getX() - lastX) / scale;
                centerY += (event.getY() - lastY) / scale;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
