package com.melrivik.weather.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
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

    @Test
    fun detailPageShowsTheCitysLiveWeather() {
        val page = open(WeatherActivity::class.java)
        waitFor("the live detail") { page.findViewById<TextView>(R.id.temp).text.isNotEmpty() }

        assertEquals("杭州", page.findViewById<TextView>(R.id.location).text.toString())
        assertTrue(page.findViewById<TextView>(R.id.sunrise).text.matches(Regex("\\d\\d:\\d\\d")))
        assertEquals("实况天气 ${SimpleDateFormat("HH").format(Date())}:00发布", page.findViewById<TextView>(R.id.time).text.toString())
        assertEquals(8, page.findViewById<GridView>(R.id.gv_weather).adapter.count)

        // a reload from the error page shows the details once, not twice
        page.onError(404, "")
        val temp = page.findViewById<TextView>(R.id.temp).apply { text = "" }
        val frame = page.loadService!!.loadLayout
        tap(frame.getChildAt(frame.childCount - 1))
        waitFor("the reloaded detail") { temp.text.isNotEmpty() }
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

    @Test
    fun forecastShowsTheChosenDayAndSwitchesOnATab() {
        val page = open(FifWeatherActivity::class.java, Intent().putExtra("position", 1))
        val pager = page.findViewById<ViewPager>(R.id.vp)
        waitFor("the forecast") { pager.adapter != null }
        val days = pager.adapter!!.count
        assertTrue("$days days", days >= 15)
        assertEquals(1, pager.currentItem)

        val tabs = page.findViewById<RecyclerView>(R.id.recycler_view)
        tabs.measure(0, 0); tabs.layout(0, 0, 2000, 200)
        tap(tabs.findViewHolderForAdapterPosition(3)!!.itemView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(3, pager.currentItem)
        // the tapped day's page is shown and filled in; a day not chosen stays blank
        @Suppress("UNCHECKED_CAST")
        val dayViews = FifWeatherActivity::class.java.getDeclaredField("weatherViews").apply { isAccessible = true }.get(page) as List<View>
        assertEquals(pager, dayViews[3].parent)
        assertTrue(dayViews[3].findViewById<TextView>(R.id.temp).text.matches(Regex("-?\\d+~-?\\d+°C")))
        assertEquals("", dayViews[0].findViewById<TextView>(R.id.temp).text.toString())
    }
}
