package com.meltelor.hanniusupplier.utils

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.meltelor.hanniusupplier.http.UriConstant

/** Image loading with Glide. Static for the Java adapters. */
object XImage {

    /** Loads a URL, or a server path joined onto [UriConstant.PHOTO_URL], into the view; null or "" clears it. */
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        if (!canLoad(imageView)) return
        if (url.isNullOrEmpty()) {
            // Clearing cancels any pending load, so a recycled view does not later show an old
            // image.
            Glide.with(imageView).clear(imageView)
            imageView.setImageDrawable(null)
            return
        }
        Glide.with(imageView).load(address(url)).into(imageView)
    }

    /** Loads a head portrait; the view (a CircleImageView) does the round crop, so no animation. */
    @JvmStatic
    fun loadHeadImage(imageView: ImageView, url: String?) {
        // Null or "" leaves the current image in place, unlike loadImage.
        if (!canLoad(imageView) || url.isNullOrEmpty()) return
        Glide.with(imageView).load(address(url)).dontAnimate().into(imageView)
    }

    /** A full address stays as it is; a relative path is joined onto [UriConstant.PHOTO_URL]. */
    private fun address(url: String) = if (url.contains("://")) url else UriConstant.PHOTO_URL + url.trimStart('/')

    /** Glide refuses loads for a destroyed activity. */
    private fun canLoad(imageView: ImageView): Boolean {
        val context = imageView.context
        // A context that is not an Activity always passes this check.
        return !(context is Activity && (context.isDestroyed || context.isFinishing))
    }
}
