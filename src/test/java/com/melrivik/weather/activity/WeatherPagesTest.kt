package com.melrivik.weather.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.SeekBar
import android.widget.TextView
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.weather.BackendTest
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.util.WeatherDisplayHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Date

/** The weather pages a city's weather page opens: live detail, 15-day forecast, rain map. */
@RunWith(RobolectricTestRunner::class)
class WeatherPagesTest : BackendTest() {

    @Before
    fun showHangzhou() {
        WeatherDisplayHelper.weatherData.value = WeatherBean().apply { regioncode = "330100"; regionname = "杭州" }
    }

    private fun <T : android.app.Activity> open(page: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(page, Intent(BaseApplication.context, page).apply(extras)).setup().get()

    @Test
    fun detailPageShowsTheCitysLiveWeather() {
        val page = open(WeatherActivity::class.java)
        waitFor("the live detail") { page.findViewById<TextView>(R.id.temp).text.isNotEmpty() }

        assertEquals("杭州", page.findViewById<TextView>(R.id.location).text.toString())
        assertTrue(page.findViewById<TextView>(R.id.sunrise).text.matches(Regex("\\d\\d:\\d\\d")))
        assertEquals("实况天气 ${SimpleDateFormat("HH").format(Date())}:00发布", page.findViewById<TextView>(R.id.time).text.toString())
        assertEquals(8, page.findViewById<GridView>(R.id.gv_weather).adapter.count)
    }

    @Test
    fun rainMapShowsTheLocatedPlacesRainAndPlaysTheRadar() {
        locate(30.2597, 120.13, "杭州市", "西湖区", "文三路")
        WeatherDisplayHelper.weatherData.value = WeatherBean().apply { regioncode = "330106"; regionname = "西湖"; isLocation = true }
        val page = open(WeatherMapActivity::class.java)
        waitFor("the weather, rain and radar") {
            page.findViewById<TextView>(R.id.weather_temp).text.isNotEmpty() && page.findViewById<TextView>(R.id.des).text.isNotEmpty() &&
                page.findViewById<TextView>(R.id.time4).text.isNotEmpty()
        }

        assertEquals("西湖 文三路", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(page.findViewById<TextView>(R.id.weight).text.startsWith("湿度 "))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.chart).visibility)
        val seek = page.findViewById<SeekBar>(R.id.seek_bar)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        assertEquals("a frame every 100 ms", 3, seek.progress)
    }
}
