package com.melrivik.weather.common.constant

import com.melrivik.weather.config.Constants.AdPlacements

/**
 * The ad slots of the task centre's rewards: the pop-up shown with a task's coins (AD_TYPE_*), the reward
 * video that doubles them (VIDEO_TYPE_*), and the video of the watch-video task (VIDEO_CODE).
 */
object AdCodes {
    val AD_TYPE_TASK get() = AdPlacements.poptask
    val AD_TYPE_HOME get() = AdPlacements.popweather
    val AD_TYPE_SECOND_TAB get() = AdPlacements.poptask
    val AD_TYPE_INSTANT get() = AdPlacements.poprealtime
    val AD_TYPE_FIFTEEN_DAY get() = AdPlacements.popweather
    val AD_TYPE_WEATHER_DETAIL get() = AdPlacements.popweather
    val VIDEO_TYPE_HOME get() = AdPlacements.rewardvideowea
    val VIDEO_TYPE_INSTANT get() = AdPlacements.rewardvideorealt
    val VIDEO_TYPE_FIFTEEN_DAY get() = AdPlacements.rewardvideowea
    val VIDEO_TYPE_WEATHER_DETAIL get() = AdPlacements.rewardvideowea
    val VIDEO_CODE get() = AdPlacements.rewardTaskFl
}
