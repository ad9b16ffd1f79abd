/*
 * Runnable posted by AnimationRepeatListener that starts the cancelled animation again on the
 * listener's view.
 */
package com.melrivik.weather.activity

import android.view.animation.Animation

class AnimationRestartTask(private val listener: AnimationRepeatListener, private val animation: Animation) :
    Runnable {
    override fun run() {
        listener.view.startAnimation(animation)
    }

}
