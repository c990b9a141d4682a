/*
 * Loads images into views through one Glide request manager built from the given context. It has
 * separate paths for round profile avatars, for plain image views and for zoomable PhotoView
 * views, and it can also rotate bitmaps by a quarter turn. The public overloads take either a URL
 * string or a Bitmap and pass it to two private loaders that build the Glide request.
 */
package com.mellato.realcom.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mellato.realcom.R
import com.github.chrisbanes.photoview.PhotoView

class ImageUtil(private val context: Context) {
    /**
     * Created on first use, so Glide is set up only when an image is actually loaded.
     */
    private val glide: RequestManager by lazy { Glide.with(context) }

    /**
     * A null URL is replaced with an empty string. The default avatar shows while loading and also
     * when the load fails, and CircleCrop clips the result to a circle.
     */
    fun loadProfileImage(imageUrl: String?, imageView: ImageView) {
        glide
            .load(imageUrl ?: "")
            .placeholder(R.drawable.def_avatar)
            .error(R.drawable.def_avatar)
            .transform(CircleCrop())
            .into(imageView)
    }

    fun loadImage(imageUrl: String?, imageView: ImageView, withPlaceholder: Boolean = true) {
        loadImageView(imageUrl, imageView, withPlaceholder)
    }

    fun loadImage(bitmap: Bitmap?, imageView: ImageView, withPlaceholder: Boolean = true) {
        loadImageView(bitmap, imageView, withPlaceholder)
    }

    /**
     * asBitmap decodes the source to a still bitmap, and DiskCacheStrategy.ALL keeps both the
     * fetched data and the decoded result on disk. When withPlaceholder is false, neither a
     * placeholder nor an error drawable is set.
     */
    @SuppressLint("CheckResult")
    private fun loadImageView(image: Any?, imageView: ImageView, withPlaceholder: Boolean) {
        glide
            .asBitmap()
            .load(image)
            .apply {
                // placeholder and error change the request builder in place, so their return
                // values are not needed inside apply.
                if (withPlaceholder) placeholder(R.drawable.img_placeholder)
                if (withPlaceholder) error(R.drawable.img_placeholder)
            }
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * Chosen over the ImageView overloads when the argument's static type is PhotoView; these
     * overloads always set the placeholder drawable.
     */
    fun loadImage(imageUrl: String?, imageView: PhotoView) {
        loadScaleImage(imageUrl, imageView)
    }

    fun loadImage(bitmap: Bitmap?, imageView: PhotoView) {
        loadScaleImage(bitmap, imageView)
    }

    @SuppressLint("CheckResult")
    private fun loadScaleImage(image: Any?, imageView: PhotoView) {
        glide
            .asBitmap()
            .load(image)
            .placeholder(R.drawable.img_placeholder)
            .error(R.drawable.img_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * Returns a new bitmap turned 90 degrees, so width and height swap: 400 by 300 becomes 300 by
     * 400. The input bitmap is left as it is, and a null input or any exception during creation
     * gives null.
     */
    fun rotateImage(bitmap: Bitmap?): Bitmap? {
        return bitmap?.let {
            try {
                val matrix = Matrix()
                matrix.postRotate(90f)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } catch (exception: Exception) {
                exception.printStackTrace()
                null
            }
        }
    }
}
