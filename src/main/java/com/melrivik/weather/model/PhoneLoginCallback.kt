/*
 * Handles results of the bind requests. On success it marks the user TabThree in DeviceInfo and
 * SpUtils2 and finishes the activity with 200. A failure with code 11 or 12 also passes the
 * current DeviceInfo.token to onFailure.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.bean.None

class PhoneLoginCallback(
    private val model: LoginModel,
    private val onFailure: (Any) -> Unit
) : CallResult<None>() {
    override fun ok(response: None?) {
        super.ok(response)
        DeviceInfo.userType = Constants.UserType.TabThree
        SpUtils2.putInt2(AppConfig.userTypeKey, Constants.UserType.TabThree)
        model.view.finishActivity(200)
    }

    override fun failed(code: Int, msg: String) {
        super.failed(code, msg)
        // Any other code is handled only by the base class's failed.
        if (code == 11 || code == 12) {
            onFailure(DeviceInfo.token)
        }
    }
}
