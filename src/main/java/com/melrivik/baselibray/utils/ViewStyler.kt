/*
 * Tints an image view's drawable or a view's background with a parsed color string, and loads a
 * view background from a URL or resource id through Glide. Tinting wraps the current drawable with
 * DrawableCompat and puts the wrapped copy back on the view. Loading runs inside runSafely, hands
 * the result to a CustomTarget that sets it as the background, and calls the caller's failed
 * callback when Glide reports failure.
 */
package com.melrivik.baselibray.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melrivik.baselibray.common.runSafely

object ViewStyler {
    fun tintImage(imageView: ImageView, color: String) {
        // With no drawable nothing happens, and the color string is never parsed.
        val drawable = imageView.drawable
        if (drawable != null) {
            val newDrawable = DrawableCompat.wrap(drawable)
            // Color.parseColor needs a form like "#FF0000" or "#80FF0000"; other strings make it
            // throw.
            DrawableCompat.setTint(newDrawable, Color.parseColor(color))
            // Setting the wrapper back is needed so the view draws the tinted drawable.
            imageView.setImageDrawable(newDrawable)
        }
    }

    fun tintBackground(view: View, color: String) {
        val drawable = view.background
        if (drawable != null) {

            val newDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(newDrawable, Color.parseColor(color))
            // The background setter maps to setBackground, which exists only from API 16; older
            // devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                view.background = newDrawable
            else
                view.setBackgroundDrawable(newDrawable)
        }

    }


    fun loadBackground(view: View, url: String, failed: () -> Unit) {
        runSafely {
            view.context.apply {
                // Glide.with takes the view's context, so the request follows that context's
                // lifecycle.
                Glide.with(this)
                    .asDrawable()
                    .load(url)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable, transition: Transition<in Drawable>?
                        ) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                view.background = resource
                            else
                                view.setBackgroundDrawable(resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // The failed callback runs after the default failure handling.
                            failed()
                        }

                        // Nothing is done when the load is cleared, so the view keeps whatever
                        // background it was given.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
        }
    }

    /**
     * Unlike loadBackground, failed defaults to a no-op.
     */
    fun loadBackgroundRes(view: View, resId: Int, failed: () -> Unit = {}) {
        runSafely {
            view.context.apply {
                Glide.with(this)
                    .asDrawable()
                    .load(resId)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable, transition: Transition<in Drawable>?
                        ) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                view.background = resource
                            else
                                view.setBackgroundDrawable(resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            failed()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
        }
    }
}
