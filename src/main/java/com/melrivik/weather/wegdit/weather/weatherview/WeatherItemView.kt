package com.melrivik.weather.wegdit.weather.weatherview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melrivik.weather.R

/**
 * One day of ZzWeatherView: day name and date, day weather and icon, high and low temperature,
 * night icon and weather, wind, and air quality.
 */
class WeatherItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.item_weather_day, this)
    }

    /** Shows info; windPower and humidity hold the day and night icons' drawable ids (0 for none). */
    fun setData(info: WeatherDayInfo) {
        text(R.id.tv_week, info.windDirection)
        text(R.id.tv_date, info.date)
        text(R.id.tv_day_weather, info.dayWeather)
        text(R.id.tv_day_temp, "${info.highTemp}°")
        text(R.id.tv_night_temp, "${info.lowTemp}°")
        text(R.id.tv_night_weather, info.nightWeather)
        text(R.id.tv_wind, listOfNotNull(info.sunrise, info.sunset).joinToString(" "))
        text(R.id.tv_air, info.tip)
        icon(R.id.iv_day_weather, info.windPower)
        icon(R.id.iv_night_weather, info.humidity)
    }

    private fun text(id: Int, value: String?) {
        findViewById<TextView>(id).text = value ?: ""
    }

    private fun icon(id: Int, resId: Int) {
        val view = findViewById<ImageView>(id)
        if (resId > 0) view.setImageResource(resId) else view.setImageDrawable(null)
    }
}
