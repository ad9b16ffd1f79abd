/*
 * After a reward video, asks the view model to add ad-earned draw times and passes the reply to
 * AdTimesCallback.
 */
package com.melrivik.weather.activity

import com.melrivik.weather.config.launcherCanHelp

class AdRewardHandler(val drawAction: DrawAction) :
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        launcherCanHelp("")
        drawAction.drawStarter.activity.viewModel.addAdTimes(
            AdTimesCallback(this)
        )
    }
}
