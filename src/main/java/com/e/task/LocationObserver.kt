/*
 * Reacts to location updates for the weather fragment. On success, a city name chosen by
 * valueOrDefault from district and city is passed to resolveCity. On failure with no stored
 * weather entries, it opens city selection with request code 666, clearing the page-enabled flag
 * first so later failures skip it. With stored entries, it reloads the first entry when that entry
 * is the current page and a location entry.
 */
package com.e.task

import android.arch.lifecycle.Observer
import android.content.Intent
import com.melrivik.baselibray.common.valueOrDefault
import com.melrivik.weather.activity.CitySelectActivity
import com.melrivik.weather.data.bean.Location
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.fragment.WeatherPageFragment
import com.melrivik.weather.util.LocationHelper
import com.melrivik.weather.util.WeatherDisplayHelper

/**
 *
 * 根据定位结果加载城市，定位失败且无城市时跳转城市选择页
 *
 */
class LocationObserver(private val fragment: WeatherFragment) : Observer<Location> {
    override fun onChanged(t: Location?) {
        // A null update becomes a fresh Location, and a state matching neither branch does
        // nothing.
        val location = t ?: Location::class.java.newInstance()
        when (location.state) {
            LocationHelper.STATE_SUCCESS -> {
                val city: String = valueOrDefault(location.district, location.city)
                WeatherFragment.resolveCity(fragment, city)
            }
            LocationHelper.STATE_FAILED -> {
                if (WeatherDisplayHelper.weatherList.size == 0) {
                    if (WeatherFragment.isPageEnabled(fragment)) {
                        WeatherFragment.setPageEnabled(fragment, false)
                        val intent = Intent()
                        intent.putExtra("back", false)
                        intent.setClass(WeatherFragment.getHostContext(fragment), CitySelectActivity::class.java)
                        fragment.startActivityForResult(intent, 666)
                    }
                } else {
                    // getJobs must be 0, so index 0 serves both as the stored entry and as the
                    // page fragment that receives the data.
                    if (WeatherDisplayHelper.weatherList.size != 0&&WeatherFragment.getJobs(fragment)==0&&WeatherDisplayHelper.getWeatherAt(WeatherFragment.getJobs(fragment)).isLocation()) {
                        fragment.getViewModel4().loadWeather(WeatherDisplayHelper.getWeatherAt(WeatherFragment.getJobs(fragment)), WeatherFragment.getJobs(fragment)) { weatherBean: WeatherBean ->
                            (WeatherFragment.getFragments(fragment)[0] as WeatherPageFragment).setWeatherData(weatherBean)
                        }
                    }
                }
            }
        }

    }
}
