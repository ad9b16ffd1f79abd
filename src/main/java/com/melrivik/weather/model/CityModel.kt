/*
 * Fetches city weather over Retrofit through the shared launch helper and keeps the
 * push-notification city in step with the cached weather list. Each fetch wraps the caller's
 * callback in a nested CallResult subclass, whose ok casts the untyped response and passes it on.
 * The location path also writes the response's tcmax and tcmin into the first entry of
 * WeatherDisplayHelper.weatherList, so that list must already hold an entry. updatePushTags reads
 * the stored push city from SpUtils2; when it changes the city, it saves a new one through
 * UserState and resends the push tags.
 */
package com.melrivik.weather.model

import android.app.Activity
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.launch
import com.melrivik.weather.data.bean.CityWeatherSearchBean
import com.melrivik.weather.data.bean.MapCityWeatherBean
import com.melrivik.weather.data.bean.PushCityBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.WeatherDisplayHelper
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.Tag

class CityModel(view: ActivityNavigator) : BaseViewModel(view) {

    /**
     * Kept so every launch call can hand the navigator to the request helper.
     */
    private val view3 = view

    /**
     * 按城市编码查询城市天气
     */
    fun fetchCityWeather(cityCode: String, func: (List<CityWeatherSearchBean>) -> Unit) {
        launch({ RetrofitFactory.create().城市天气(cityCode) }, view3, CityWeatherCallback(func), false)
    }

    /**
     * 请求位置 天气数据
     */
    fun fetchWeatherByLocation(lat: String, lng: String, func: () -> Unit) {
        launch({ RetrofitFactory.create().按地理位置获取城市天气数据(lng, lat) }, view3, LocationWeatherCallback(func), false)
    }

    /**
     * 更新推送标签
     */
    fun updatePushTags(context: Activity, bean: WeatherBean? = null) {
        // The city to push for is the given bean, else the first cached weather entry, else null,
        // in which case neither branch below runs and nothing changes.
        val nf = if (bean != null) {
            bean
        } else {
            if (WeatherDisplayHelper.weatherList.isNotEmpty()) {
                WeatherDisplayHelper.weatherList[0]
            } else null
        }
        // With nothing stored, a reflectively built PushCityBean stands in, and which branch runs
        // then depends on its code.
        val pushCity = SpUtils2.getObject(AppConfig.pushCodeKey, PushCityBean::class.java)
            ?: PushCityBean::class.java.newInstance()

        // 若无推送城市数据，更新数据为当前城市
        if (pushCity.code.isEmpty() && nf != null) {
            val tmp = PushCityBean()
            tmp.code = "${nf.regioncode}"
            tmp.isLocation = nf.isLocation
            tmp.dayTime = "7:00"
            tmp.nightTime = "18:30"
            UserState.setPushCity(tmp)
            // Tags carry the day time, the night time, the OS version and the region code, in that
            // order, matching the record just saved.
            STPushManager.getInstance().setTag(
                context, arrayOf(
                    Tag("7:00"), Tag("18:30"), Tag(DeviceInfo.getOsVersion()), Tag("${nf.regioncode}")
                )
            )
        } else if (pushCity.code.isNotEmpty() && nf != null) {
            // 若推送城市不在城市列表中则更新
            val code = WeatherDisplayHelper.weatherList.find { it.regioncode == pushCity.code }
            // Only a push city missing from the cached list is replaced; for example, stored code
            // A with cached cities B and C becomes the chosen city's region code, while A's day
            // and night times are kept.
            if (code == null) {
                val tmp = PushCityBean()
                tmp.code = "${nf.regioncode}"
                tmp.isLocation = nf.isLocation
                tmp.dayTime = pushCity.dayTime
                tmp.nightTime = pushCity.nightTime
                UserState.setPushCity(tmp)
                STPushManager.getInstance().setTag(
                    context,
                    arrayOf(
                        Tag(pushCity.dayTime),
                        Tag(pushCity.nightTime),
                        Tag(DeviceInfo.getOsVersion()),
                        Tag("${nf.regioncode}")
                    )
                )
            }
        }
    }

    /**
     * Hands the response, cast to a nullable city list and passed through runIfNull, to the
     * caller's callback.
     */
    class CityWeatherCallback(private val func: (List<CityWeatherSearchBean>) -> Unit) :
        CallResult<Any?>() {
        override fun ok(o: Any?) {
            super.ok(o)
            (o as List<CityWeatherSearchBean>?).apply {
                func(runIfNull())
            }
        }
    }

    class LocationWeatherCallback(private val func: () -> Unit) :
        CallResult<Any?>() {
        override fun ok(o: Any?) {
            super.ok(o)
            (o as MapCityWeatherBean?).apply {
                WeatherDisplayHelper.weatherList[0].run {
                    // A null response falls back to a fresh MapCityWeatherBean, so the first
                    // cached entry's tcmax and tcmin are then overwritten from that default before
                    // func runs.
                    val tmp = this@apply ?: MapCityWeatherBean::class.java.newInstance()
                    tcmax = tmp.tcmax
                    tcmin = tmp.tcmin
                    func()
                }
            }
        }
    }
}
