package com.melrivik.weather.common.constant

import com.melrivik.weather.config.Constants.AdIds

/**
 * The task centre's missions by what they ask of the user; the ids are the ones Constants.AdIds holds.
 */
object MissionIds {
    val LOGIN_REWARD get() = AdIds.adIdSplash
    val HOME_TAB get() = AdIds.adIdHome
    val SECOND_TAB get() = AdIds.adIdDetail
    val INVITE get() = AdIds.adIdFeed
    val BIND_PHONE get() = AdIds.adIdBanner
    val WATCH_VIDEO get() = AdIds.adIdReward
    val GUEST_TASK get() = AdIds.adIdNative
    val INVITE_CODE get() = AdIds.adIdCalendar
    val OPEN_CALENDAR get() = AdIds.adIdExit
    val INSTANT_TASK get() = AdIds.adIdTask
    val FIFTEEN_DAY_WEATHER get() = AdIds.adIdVip
    val WEATHER_DETAIL get() = AdIds.adIdPay
    val BIND_WECHAT get() = AdIds.adIdInterstitial
}
