package com.melrivik.weather.shell

import android.os.Looper
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.util.WeatherDisplayHelper
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The weather tab's timed refresh (a class of its own: one start per process). */
@RunWith(RobolectricTestRunner::class)
class WeatherRefreshTest : ShellTest() {

    /** Once the main screen is closed, the weather tab's five-minute refresh loads no more weather. */
    @Test
    fun closingTheMainScreenStopsTheWeatherTabsTimedRefresh() {
        // a city saved on an earlier run, its weather older than the refresh interval
        SpUtils2.saveList(AppConfig.weatherDataKey, arrayListOf(WeatherBean().apply { regioncode = "110000"; regionname = "北京" }))
        startToMain()
        waitFor("the city's weather") { WeatherDisplayHelper.weatherData.value?.wt?.isNotEmpty() == true }

        main.pause().stop().destroy()
        val shown = WeatherDisplayHelper.weatherData.value
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
        // the backend stand-in answers a load well within this second
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        assertSame(shown, WeatherDisplayHelper.weatherData.value)
    }
}
