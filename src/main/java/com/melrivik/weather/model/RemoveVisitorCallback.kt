/*
 * Handles a successful visitor-account deletion by marking the user TabTwo in DeviceInfo and
 * SpUtils2, then finishing the model's view with 200.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.bean.None

/**
 * LoginModel.removeVisitor uses its own inline callback, which finishes the activity without
 * touching the user type.
 */
class RemoveVisitorCallback(private val model: LoginModel) : CallResult<None>() {
    override fun ok(response: None?) {
        super.ok(response)
        DeviceInfo.userType = Constants.UserType.TabTwo
        SpUtils2.putInt2(AppConfig.userTypeKey, Constants.UserType.TabTwo)
        model.view.finishActivity(200)
    }
}
