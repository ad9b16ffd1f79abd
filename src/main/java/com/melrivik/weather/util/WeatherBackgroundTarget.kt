/*
 * Glide target that, once a drawable finishes loading, passes the layout to AnimationHelper.hide
 * when hideLoading is set and then sets the drawable as that layout's background; clearing the
 * load does nothing.
 */
package com.melrivik.weather.util

import android.graphics.drawable.Drawable
import android.widget.FrameLayout

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class WeatherBackgroundTarget(
    private val hideLoading: Boolean,
    private val taskLayout: FrameLayout
) : CustomTarget<Drawable>() {
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (hideLoading) {
            AnimationHelper.hide(taskLayout)
        }
        taskLayout.background = resource
    }

}
