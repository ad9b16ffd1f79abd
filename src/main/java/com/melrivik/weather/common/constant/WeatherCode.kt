package com.melrivik.weather.common.constant

import com.melrivik.weather.config.Constants.StatusValues

/** The weather codes (wtid) by name; the values are the ones Constants.StatusValues holds. */
object WeatherCode {
    val SUNNY get() = StatusValues.stateIdle
    val CLOUDY get() = StatusValues.stateRunning
    val OVERCAST get() = StatusValues.stateDone
    val THUNDERSHOWER get() = StatusValues.type4
    val HAIL get() = StatusValues.type5
    val SLEET get() = StatusValues.type6
    val RAIN_LIGHT get() = StatusValues.type7
    val RAIN_MODERATE get() = StatusValues.type8
    val RAIN_HEAVY get() = StatusValues.type9
    val RAINSTORM get() = StatusValues.type10
    val SNOW_LIGHT get() = StatusValues.type14
    val SNOW_MODERATE get() = StatusValues.type15
    val SNOW_HEAVY get() = StatusValues.type16
    val SNOWSTORM get() = StatusValues.type17
    val FOG get() = StatusValues.type18
    val DUST get() = StatusValues.type29
    val SANDSTORM get() = StatusValues.type30
    val HAZE get() = StatusValues.type53
    val HAZE_MODERATE get() = StatusValues.type54
    val HAZE_HEAVY get() = StatusValues.type55
    val WIND get() = StatusValues.type100
}
