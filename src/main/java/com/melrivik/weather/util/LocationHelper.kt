/*
 * Wraps one AMap location client and exposes its results through locationData. init must run
 * before start. It seeds locationData with an empty Location, creates the client and the default
 * option once, and attaches LocationChangeListener, which fills both locationData and the stored
 * copy. getLocation reads the stored Location first, then falls back to locationData, then to a
 * new empty instance.
 */
package com.melrivik.weather.util

import android.text.TextUtils
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol
import com.amap.api.location.AMapLocationClientOption.GeoLanguage
import com.amap.api.location.AMapLocationListener
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.Location
import com.melrivik.weather.util.livedata.SingleLiveData

object LocationHelper {
    private var locationClient: AMapLocationClient? = null
    var STATE_SUCCESS = 1
    var STATE_FAILED = 2
    private var locationOption: AMapLocationClientOption? = null
    private var started = true
    /**
     * The reflective newInstance fallback is reached only when nothing is stored and locationData
     * holds no value, such as before init.
     */
    fun getLocation(): Location {
        return SpUtils2.getObject(AppConfig.locationKey, Location::class.java)
            ?: locationData.value ?: Location::class.java.newInstance()
    }

    // 省份简称：内蒙古、黑龙江取前三个字，其余取前两个字
    fun shortenProvince(province:String):String?{
        // Empty input yields null rather than an empty string; non-empty names of two characters
        // or fewer reach the else branch unchanged.
        if(!TextUtils.isEmpty(province)){
            return when {
                province.startsWith("内蒙古") -> {
                    province.substring(0,3)
                }
                province.startsWith("黑龙江") -> {
                    province.substring(0,3)
                }
                province.length > 2 ->{
                    province.substring(0,2)
                } else -> {
                    province
                }
            }
        }else{
            return null
        }
    }

    val locationData = SingleLiveData<Location>()
    private var locationListener: AMapLocationListener = LocationChangeListener

    fun init(): LocationHelper {
        // Each init resets the live value to an empty Location, replacing any earlier fix.
        locationData.value = Location()
        // The client and option are created only on the first init; later calls reuse them but
        // still re-apply the option and the listener.
        locationClient.runIfNull {
            locationClient = AMapLocationClient(BaseApplication.context)
        }
        locationOption.runIfNull {
            locationOption = createDefaultOption()
        }
        locationClient?.setLocationOption(locationOption)
        locationClient?.setLocationListener(locationListener)

        return this
    }


    /**
     * If init has not run, the client is null and the safe calls make start do nothing.
     */
    fun start() {
        started = true
        locationClient?.setLocationOption(locationOption)
        locationClient?.startLocation()
    }

    private fun createDefaultOption(): AMapLocationClientOption {
        return AMapLocationClientOption().also {
            // 设置定位模式为高精度模式
            it.setLocationMode(AMapLocationMode.Hight_Accuracy)
            // 设置是否gps优先
            it.setGpsFirst(false)
            //可选，设置网络请求超时时间
            it.setHttpTimeOut(5000)
            it.setInterval(2000)
            //可选，设置是否返回逆地址信息
            it.setNeedAddress(true)
            //可选，设置是否单次定位
            it.setOnceLocation(true)
            //可选，设置是否等待wifi刷新
            it.setOnceLocationLatest(false)
            // This is a static setter on AMapLocationClientOption, so it applies to every option
            // instance, not only this one.
            AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP)
            it.setSensorEnable(false)
            it.setWifiScan(true)
            it.setMockEnable(false)
            // 可选，设置定位缓存机制
            it.setLocationCacheEnable(true)

            it.setGeoLanguage(GeoLanguage.DEFAULT)
        }
    }

}
