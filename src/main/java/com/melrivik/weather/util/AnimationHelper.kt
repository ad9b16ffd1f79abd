package com.melrivik.weather.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

/**
 * The app's view animations.
 */
object AnimationHelper {

    /** Shakes [view] sideways a few times, to point at what needs mending. */
    fun shake(view: View) = view.startAnimation(TranslateAnimation(0f, 10f, 0f, 0f).apply {
        duration = 500
        interpolator = CycleInterpolator(4f)
    })

    /** Ends the loading animation running on [view]. */
    fun hide(view: View) = view.clearAnimation()

    /** Starts the animation running on [view] again from its beginning. */
    fun restartAnim(view: View) {
        view.animation?.let {
            it.reset()
            view.startAnimation(it)
        }
    }

    /** Keeps [view] shaking: a shake that ends starts over. */
    class ShakeListener(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) = view.startAnimation(animation)
    }
}
