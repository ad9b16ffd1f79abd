/*
 * Takes the updated ad times from the view model and shows the reward-video dialog on the slot
 * machine activity with the new count.
 */
package com.melrivik.weather.activity

import com.melrivik.weather.data.bean.AdLottreyTimes
import com.melrivik.weather.util.WeatherDialogs

class AdTimesCallback(val adRewardHandler: AdRewardHandler) : (AdLottreyTimes) -> Unit {
    override fun invoke(p1: AdLottreyTimes) {
        WeatherDialogs.showRewardVideo(
            adRewardHandler.drawAction.drawStarter.activity,
            "poplhjcj",
            (p1.info ?: AdLottreyTimes.InfoBean::class.java.newInstance()).numbers.toInt()
        )
    }
}
