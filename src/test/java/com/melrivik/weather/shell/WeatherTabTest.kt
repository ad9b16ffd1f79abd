package com.melrivik.weather.shell

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.active.WeatherPageFragment
import com.melrivik.weather.activity.AirActivity
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.util.WeatherDisplayHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeatherTabTest : ShellTest() {

    @Test
    fun weatherTabShowsTheSavedCitysWeatherFromTheServer() {
        // the city the user picked on an earlier run, as the city list keeps it
        SpUtils2.saveList(AppConfig.weatherDataKey, arrayListOf(WeatherBean().apply { regioncode = "110000"; regionname = "北京" }))
        val main = startToMain()

        waitFor("the city's weather") { WeatherDisplayHelper.weatherList.firstOrNull()?.wt?.isNotEmpty() == true }
        val beijing = WeatherDisplayHelper.weatherList[0]
        val page = main.fragments[0].childFragmentManager.fragments.filterIsInstance<WeatherPageFragment>().first()
        waitFor("the page to show it") { page.view?.findViewById<TextView>(R.id.temp)?.text?.toString() == beijing.tc }

        val view = page.view!!
        assertEquals(beijing.wt, view.findViewById<TextView>(R.id.weather).text.toString())
        assertEquals("${beijing.rh}%", view.findViewById<TextView>(R.id.weight).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.today_temp).text.endsWith("°C"))
        assertNotNull(view.findViewById<ImageView>(R.id.today_weather_icon).drawable)
        assertFalse(beijing.isLocation)
        assertTrue(beijing.refreshTime > 0)
        // the tab's top bar names the city
        assertEquals("北京", main.findViewById<TextView>(R.id.tv_location).text.toString())

        // the air row opens the city's air quality
        tap(view.findViewById(R.id.air))
        val started = shadowOf(main).nextStartedActivity
        assertEquals("110000", started.getStringExtra("code"))
        val air = Robolectric.buildActivity(AirActivity::class.java, started).setup().get()
        waitFor("the air quality") { air.findViewById<TextView>(R.id.aqi).text.isNotEmpty() }
        assertTrue(air.findViewById<TextView>(R.id.aqi_level).text.isNotEmpty())
        assertTrue(air.findViewById<LinearLayout>(R.id.days).childCount >= 5)
    }
}
