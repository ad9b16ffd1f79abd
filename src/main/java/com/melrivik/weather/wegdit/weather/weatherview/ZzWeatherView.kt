package com.melrivik.weather.wegdit.weather.weatherview

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/**
 * The days of the forecast side by side, one WeatherItemView each, scrolling sideways.
 */
class ZzWeatherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context)
    private var listener: OnWeatherItemClickListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    /** Shows one item per day of list, in order, replacing what was shown. */
    fun setList(list: List<WeatherDayInfo>) {
        row.removeAllViews()
        list.forEachIndexed { pos, info ->
            val item = WeatherItemView(context)
            item.setData(info)
            item.setOnClickListener { listener?.onWeatherItemClick(item, pos, info) }
            row.addView(item)
        }
    }

    fun setOnWeatherItemClickListener(listener: OnWeatherItemClickListener) {
        this.listener = listener
    }

    interface OnWeatherItemClickListener {
        fun onWeatherItemClick(weatherItemView: WeatherItemView, pos: Int, weatherDayInfo: WeatherDayInfo)
    }
}
