package com.melrivik.weather.util

import com.melrivik.baselibray.device.DeviceInfo
import org.json.JSONObject

/**
 * The device parameters that logins and risk reports send, Base64 encoded, as `rc`: the device's
 * security facts and its Shumei device id.
 */
object AppPararmsUtils {

    fun getShumeiParams(): JSONObject =
            JSONObject(DeviceInfo.getDeviceInfoJson()).put("smid", DeviceInfo.getSmDeviceId())
}
