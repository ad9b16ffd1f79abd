package com.melrivik.weather.util

import android.graphics.drawable.Drawable
import android.widget.FrameLayout

import com.bumptech.glide.d.a.c
import com.bumptech.glide.d.b.b

class WeatherBackgroundTarget(
    private val hideLoading: Boolean,
    private val taskLayout: FrameLayout
) : c<Drawable>() {
    override fun k(placeholder: Drawable?) {
    }

    /**
     * The loading state is hidden only when the caller asked for it. The background is replaced
     * either way.
     */
    override fun a(resource: Drawable, transition: b<in Drawable>?) {
        if (hideLoading) {
            AnimationHelper.instance.hide(taskLayout)
        }
        taskLayout.background = resource
    }

}
