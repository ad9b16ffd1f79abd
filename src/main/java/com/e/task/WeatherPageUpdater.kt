/*
 * Passes loaded weather data to the page fragment at index 0, which must be a WeatherPageFragment
 * for the cast to succeed.
 */
package com.e.task

import com.melrivik.weather.fragment.WeatherPageFragment
import com.melrivik.weather.data.bean.WeatherBean

/**
 *
 * 将天气数据设置到第一个天气页
 *
 */
class WeatherPageUpdater(private val fragment: WeatherFragment ) : (WeatherBean)->Unit {
    override fun invoke(weatherBean: WeatherBean) {
        (WeatherFragment.getFragments(fragment)[0] as WeatherPageFragment).setWeatherData(weatherBean)
    }
}
