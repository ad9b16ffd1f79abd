/*
 * Passes loaded weather data to the page fragment at the index returned by getJobs, which must be
 * a WeatherPageFragment for the cast.
 */
package com.e.task

import com.melrivik.weather.fragment.WeatherPageFragment
import com.melrivik.weather.data.bean.WeatherBean

/**
 *
 * 将天气数据设置到当前天气页
 *
 */
class RefreshStateWeatherAction(private val fragment: WeatherFragment) : (WeatherBean)->Unit {
    override fun invoke(weatherBean: WeatherBean) {
        (WeatherFragment.getFragments(fragment)[WeatherFragment.getJobs(fragment)] as WeatherPageFragment).setWeatherData(weatherBean)
    }
}
