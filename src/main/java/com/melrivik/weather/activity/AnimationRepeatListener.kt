/*
 * Makes a repeating animation pause between rounds: each repeat cancels it and posts a restart on
 * the same view 800 ms later.
 */
package com.melrivik.weather.activity

import android.view.View
import android.view.animation.Animation

class AnimationRepeatListener(val activity: SlotMachineActivity, val view: View) :
    Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {
        animation.cancel()
        // Only one restart task is cached per view in the activity's map, so later repeats post
        // the same runnable again.
        if (activity.pendingAnimations[view] == null) {
           val  task = AnimationRestartTask(this, animation)
            activity.pendingAnimations[view] = task
        }
        view.postDelayed(
            activity.pendingAnimations[view], 800L
        )
    }

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
    }

}
