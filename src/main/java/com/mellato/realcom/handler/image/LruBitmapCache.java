/*
 * Lets Volley's ImageLoader look up bitmaps by URL in an LruCache that evicts the least recently
 * used entries.
 */
package com.mellato.realcom.handler.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley's in-memory image cache: an eighth of the app's memory, sized in kilobytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageCache {

    public LruBitmapCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Weight is in kilobytes to match the limit: a 100×100 ARGB_8888 bitmap has 400 × 100 =
        // 40000 bytes, and 40000/1024 gives 39.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
