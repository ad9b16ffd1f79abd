/*
 * Receives AMap location results and publishes them through LocationHelper.locationData. A result
 * with errorCode 0 is copied field by field into a Location marked STATE_SUCCESS, saved under
 * AppConfig.locationKey and posted. Any other code posts a Location that carries only
 * STATE_FAILED.
 */
package com.melrivik.weather.util

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.melrivik.baselibray.common.showToast
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.Location

object LocationChangeListener : AMapLocationListener {
    override fun onLocationChanged(res: AMapLocation?) {
        // A null result is ignored: nothing is saved, shown or posted.
        res?.also {
            if (it.errorCode == 0) {
                val location = Location()
                location.state = LocationHelper.STATE_SUCCESS
                location.province = res.province
                location.country = res.country
                location.lat = res.latitude.toString()
                location.lng = res.longitude.toString()
                location.city = res.city
                location.district = res.district
                location.street = res.street
                location.address = res.address

                // The fix is saved before it is posted, so LocationHelper.getLocation, which
                // prefers the stored copy, returns this fix.
                SpUtils2.saveObject(AppConfig.locationKey, location)
                showToast("定位成功 ：$location")
                LocationHelper.locationData.postValue(location)
            } else {
                showToast("定位失败")
                // The failure Location has no coordinates or address, and the copy stored by an
                // earlier success is left untouched.
                val location = Location()
                location.state = LocationHelper.STATE_FAILED
                LocationHelper.locationData.postValue(location)
            }
        }
    }
}
