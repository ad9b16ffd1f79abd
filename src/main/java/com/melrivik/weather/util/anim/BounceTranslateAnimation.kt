package com.melrivik.weather.util.anim

import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.TranslateAnimation

/**
 * Drops a label onto its place and lets it bounce there (today's reward above the sign-in strip).
 */
class BounceTranslateAnimation : TranslateAnimation(
    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
    Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f
) {
    init {
        duration = 800
        interpolator = BounceInterpolator()
    }
}
