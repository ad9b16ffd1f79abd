package com.melrivik.weather.shell

import android.view.View
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.util.WeatherDisplayHelper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The weather tab's speak button (a class of its own: one start per process). */
@RunWith(RobolectricTestRunner::class)
class WeatherSpeakTest : ShellTest() {

    /** With a one-day forecast (no entry for today) the speak button leaves the tab as it is. */
    @Test
    fun speakButtonWithAOneDayForecastLeavesTheTabAsItIs() {
        SpUtils2.saveList(AppConfig.weatherDataKey, arrayListOf(WeatherBean().apply { regioncode = "110000"; regionname = "北京" }))
        val main = startToMain()
        // the city's weather as the tab shows it, its forecast holding a single day
        WeatherDisplayHelper.weatherData.value = WeatherBean().apply {
            regioncode = "110000"; regionname = "北京"; ybds = listOf(WeatherBean.YbdsBean())
        }
        tap(main.findViewById(R.id.speak))
        assertTrue(main.findViewById<View>(R.id.speak).isShown)
    }
}
