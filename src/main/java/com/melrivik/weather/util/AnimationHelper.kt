package com.melrivik.weather.util

import android.view.View

/**
 * The app's view animations.
 */
object AnimationHelper {

    /** Ends the loading animation running on [view]. */
    fun hide(view: View) = view.clearAnimation()
}
