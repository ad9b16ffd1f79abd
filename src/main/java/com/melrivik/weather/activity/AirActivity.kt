package com.melrivik.weather.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.data.bean.AirBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.WeatherDisplayHelper

/**
 * 空气质量 (the weather page's air row): the city's air now, its pollutants and the days ahead. The page gets the
 * city's code, title and whether it is the located city; a located city is asked for by its coordinates, as the
 * forecast page does.
 */
class AirActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_air

    override fun initData(savedInstanceState: Bundle?) {
        initTitle(intent.getStringExtra("name") ?: "")
        val code = intent.getStringExtra("code") ?: ""
        RequestLauncher.request({
            if (intent.getBooleanExtra("location", false)) {
                val weather = WeatherDisplayHelper.weatherData.value ?: WeatherBean()
                RetrofitFactory.create().按地理位置获取空气质量数据(weather.lng, weather.lat, weather.regionname)
            } else {
                RetrofitFactory.create().空气质量数据(code, DateUtils2.formatMillis(System.currentTimeMillis(), "yyyyMMddHH"))
            }
        }, this, object : CallResult<AirBean>() {
            override fun ok(result: AirBean?) {
                super.ok(result)
                if (result != null) showAir(result)
            }
        })
    }

    private fun showAir(air: AirBean) {
        findViewById<TextView>(R.id.aqi).text = air.aqi.toString()
        findViewById<TextView>(R.id.aqi_level).text = air.aqiLevel
        findViewById<TextView>(R.id.aqi_desc).text = air.aqiDesc
        findViewById<TextView>(R.id.pollutants).text =
            "PM2.5 ${air.pm25}  PM10 ${air.pm10}  SO₂ ${air.so2}  NO₂ ${air.no2}  O₃ ${air.o3}  CO ${air.co}"
        val days = findViewById<LinearLayout>(R.id.days)
        days.removeAllViews()
        air.aqd.orEmpty().forEach { day ->
            days.addView(TextView(this).apply { text = "${day.time}  ${day.aqi} ${day.aqiLevel}" })
        }
    }

    override fun initViews() {
    }
}
