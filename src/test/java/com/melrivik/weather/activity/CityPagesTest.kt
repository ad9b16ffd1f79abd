package com.melrivik.weather.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.GridView
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.weather.BackendTest
import com.melrivik.weather.R
import com.melrivik.baselibray.wegdit.SwitchButton
import com.melrivik.weather.config.UserState
import com.my.sdk.stpush.cloud.PushCloud
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.util.WeatherDisplayHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Adding cities (search and the province drill-down), the city list with each city's weather, push settings. */
@RunWith(RobolectricTestRunner::class)
class CityPagesTest : BackendTest() {

    private fun cities(vararg codes: Pair<String, String>) {
        WeatherDisplayHelper.weatherList.clear()
        codes.forEach { (code, name) -> WeatherDisplayHelper.weatherList.add(WeatherBean().apply { regioncode = code; regionname = name }) }
    }

    @Test
    fun searchByChineseEnglishAndProvinceAndAddFromTheDrillDown() {
        cities("110000" to "北京")
        val select = open(CitySelectActivity::class.java)
        val et = select.findViewById<TextView>(R.id.et)
        val results = select.findViewById<ListView>(R.id.search_list)

        et.setText("杭")
        assertEquals(listOf("杭州-浙江-中国", "余杭-杭州-浙江-中国"),
            (0 until results.adapter.count).map { results.item(it).findViewById<TextView>(R.id.tv_search).text.toString() })
        et.setText("nan")
        assertEquals(listOf("南山-深圳-广东-中国", "南京-江苏-中国"),
            (0 until results.adapter.count).map { results.item(it).findViewById<TextView>(R.id.tv_search).text.toString() })
        results.performItemClick(results.item(1), 1, 1)
        assertEquals("320100", WeatherDisplayHelper.weatherList.last().regioncode)
        assertEquals(200, shadowOf(select).resultCode)

        // the provinces: 广东 has two districts, so its districts come first, then a district's cities
        val again = open(CitySelectActivity::class.java)
        val provinces = again.findViewById<GridView>(R.id.gv2)
        tap(provinces.item((0 until provinces.adapter.count).first { provinces.adapter.getItem(it) == "广东" }).findViewById(R.id.name))
        val districts = next(again, City2ndActivity::class.java)
        val districtGrid = districts.findViewById<GridView>(R.id.gv)
        assertEquals(listOf("广州", "深圳"), (0 until districtGrid.adapter.count).map { districtGrid.item(it).findViewById<TextView>(R.id.name).text.toString() })
        tap(districtGrid.item(1).findViewById(R.id.name))
        val names = next(districts, City2ndActivity::class.java)
        val nameGrid = names.findViewById<GridView>(R.id.gv)
        assertEquals(listOf("深圳", "南山"), (0 until nameGrid.adapter.count).map { nameGrid.item(it).findViewById<TextView>(R.id.name).text.toString() })
        tap(nameGrid.item(1).findViewById(R.id.name))
        assertEquals("440305", WeatherDisplayHelper.weatherList.last().regioncode)
        assertTrue(names.isFinishing)
        shadowOf(districts).receiveResult(shadowOf(districts).nextStartedActivityForResult.intent, 200, Intent())
        assertTrue(districts.isFinishing)
        shadowOf(again).receiveResult(shadowOf(again).nextStartedActivityForResult.intent, 200, Intent())
        assertEquals(200, shadowOf(again).resultCode)
        assertEquals(WeatherDisplayHelper.weatherList.size - 1, shadowOf(again).resultIntent.getIntExtra("position", -1))
    }

    @Test
    fun cityListShowsEachCitysWeatherAndRemovesACity() {
        cities("110000" to "北京", "330100" to "杭州", "440300" to "深圳")
        val list = open(CityListActivity::class.java, Intent(BaseApplication.context, CityListActivity::class.java).putExtra("position", 2))
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the cities' weather") { WeatherDisplayHelper.weatherList.all { it.tcmax != 0 } }
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        val temps = (0 until 3).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_temp).text.toString() }
        assertTrue(temps.toString(), temps.all { it.matches(Regex("-?\\d+°/-?\\d+°")) })

        tap(list.findViewById(R.id.edit))
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        val delete = rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.icon_delete)
        assertEquals(View.VISIBLE, delete.visibility)
        tap(delete)
        assertEquals(listOf("110000", "440300"), WeatherDisplayHelper.weatherList.map { it.regioncode })
        // the highlight stays on 深圳, now one row up
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        val highlight = rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_bg).background as ColorDrawable
        assertEquals(Color.parseColor("#FFF9FAFD"), highlight.color)
    }

    @Test
    fun cityListOpensBeforeAnyCityIsAdded() {
        cities()
        val list = open(CityListActivity::class.java)
        assertTrue("the locate button", list.findViewById<View>(R.id.location).isShown)
    }

    @Test
    fun pushSettingsOpenFromTheSettingsOnceACityIsSetAndSetTheTagsThroughThePushSdk() {
        cities("330100" to "杭州")
        runPushService()
        waitFor("the push client id") { !UserState.pushClientId.value.isNullOrEmpty() }
        // the city list makes the first city the push city, at 7:00 and 18:30
        open(CityListActivity::class.java)

        val settings = open(SettingActivity::class.java)
        assertTrue("the push row", settings.findViewById<View>(R.id.notify).isShown)
        tap(settings.findViewById(R.id.notify))
        val page = next(settings, PushSettingActivity::class.java)
        runPushService()
        val night = page.findViewById<SwitchButton>(R.id.cb_night)
        assertTrue(page.findViewById<SwitchButton>(R.id.cb_day).isChecked && night.isChecked)
        assertEquals("7:00", page.findViewById<TextView>(R.id.day_time).text.toString())

        tap(night)
        runPushService()
        waitFor("the tags set") { UserState.tokenLiveData.value == "0" }
        assertEquals("the app's version tag", listOf("7:00", "1.0.0", "330100"), PushCloud.queryTags(UserState.pushClientId.value))

        // a time picked for the morning push is taken on OK
        tap(page.findViewById(R.id.ll_day_time))
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<NumberPicker>(R.id.timepicker_hour).value = 8
        picker.findViewById<NumberPicker>(R.id.timepicker_minute).value = 30
        tap(picker.findViewById(R.id.tv_ok))
        assertEquals("8:30", page.findViewById<TextView>(R.id.day_time).text.toString())
        assertFalse(picker.isShowing)
    }
}
