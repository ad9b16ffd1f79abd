package com.melrivik.weather.util.anim

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * The weather tab's coin bubbles float up and down.
 */
object CoinAnimUtil {

    /** Floats [view] up by a fifth of its height and back, once per [periodMs]. */
    fun start(view: View, periodMs: Long) {
        val float = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.2f
        )
        float.duration = periodMs / 2
        float.repeatMode = Animation.REVERSE
        float.repeatCount = Animation.INFINITE
        view.startAnimation(float)
    }
}
