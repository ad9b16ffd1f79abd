/*
 * Plays AnimationHelper.play0 on the refresh bar with its measured height, which stays 0 until the
 * view is measured; a missing view makes the !! access throw.
 */
package com.e.task

import android.widget.LinearLayout
import com.melrivik.weather.R
import com.melrivik.weather.util.AnimationHelper

/**
 *
 * 按刷新栏的测量高度执行动画
 *
 */
class RefreshStateLayoutAction(private val fragment: WeatherFragment) : ()->Unit{
    override fun invoke() {
        AnimationHelper.play0(
            fragment.findCachedViewById(R.id.refresh) as LinearLayout?,
            (fragment.findCachedViewById(R.id.refresh) as LinearLayout?)!!.measuredHeight
        )
    }
}
