/*
 * Weather map view model. Each load method launches one request through RequestLauncher against
 * the view and, on success, pushes the cast result into its SingleLiveData for observers. The
 * three requests are independent and share no state. The service calls take longitude before
 * latitude, the reverse of these methods' parameter order.
 */
package com.melrivik.weather.model

import com.google.gson.JsonObject
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.common.showToast
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.data.bean.MapCityWeatherBean
import com.melrivik.weather.data.bean.WeatherRainBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.livedata.SingleLiveData

/**
 * @Description 天气地图
 */
class WeatherMapModel(private val view: ActivityNavigator) : BaseViewModel(view) {
    /**
     * 降雨量数据
     */
    val rainData = SingleLiveData<WeatherRainBean>()
    /**
     * 雷达图数据
     */
    val radarData = SingleLiveData<JsonObject>()
    /**
     * 气象类别
     */
    val cityWeather = SingleLiveData<MapCityWeatherBean>()

    /**
     * 获取雷达图数据
     */
    fun loadRadar(lat: String, lng: String, level: String) {
        RequestLauncher.request({
            RetrofitFactory.create().雷达图数据(lng, lat, level)
        }, view, object :
            CallResult<Any?>() {
            override fun ok(data: Any?) {
                data as JsonObject?
                super.ok(data)
                // A null body is published here as null, unlike in loadRain.
                radarData.value = data
            }
        }, false)
    }

    /**
     * 获取当前位置气象类别
     */
    fun loadCityWeather(lat: String, lng: String) {
        RequestLauncher.request({
            RetrofitFactory.create().按地理位置获取城市天气数据(lng, lat)
        }, view, object :
            CallResult<Any?>() {
            override fun ok(data: Any?) {
                data as MapCityWeatherBean?
                super.ok(data)
                // A null body is published here as null as well.
                cityWeather.value = data
            }
        }, false)
    }

    /**
     * 获取当天降雨数据
     */
    fun loadRain(lat: String, lng: String, regionname: String) {
        RequestLauncher.request({
            RetrofitFactory.create().按地理位置获取降雨(lng, lat, regionname)
        }, view, object : CallResult<Any?>() {
            override fun ok(data: Any?) {
                data as WeatherRainBean?
                super.ok(data)
                // A null body becomes an empty instance, so rainData observers never receive null
                // from this path.
                rainData.value = data ?: WeatherRainBean::class.java.newInstance()
            }

            // Only the rain request adds a user-facing toast on failure; the other two keep
            // CallResult's default handling.
            override fun failed(code: Int, msg: String) {
                super.failed(code, msg)
                showToast("抱歉，暂时观测不了该处气象数据")
            }
        }, false)
    }
}
