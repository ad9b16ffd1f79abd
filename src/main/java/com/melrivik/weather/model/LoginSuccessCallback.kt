/*
 * Handles a successful LoginBean response the way loginByPhone does: it marks the user TabTwo in
 * DeviceInfo and SpUtils2 and copies accid, mid and token. It then persists the bean and seeds
 * UserState.userInfo with the invite id. After that it runs the caller's onSuccess and finishes
 * the model's view with 200, with no visitor-account removal.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.LoginBean
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.net.CallResult

class LoginSuccessCallback(
    private val model: LoginModel,
    private val onSuccess: () -> Unit
) : CallResult<LoginBean>() {
    override fun ok(response: LoginBean?) {
        super.ok(response)
        DeviceInfo.userType = Constants.UserType.TabTwo
        // A null response is read through a fresh reflectively built LoginBean, so every field
        // gets that bean's default.
        DeviceInfo.accid = (response ?: LoginBean::class.java.newInstance()).accid
        DeviceInfo.mid = (response ?: LoginBean::class.java.newInstance()).mid
        DeviceInfo.token = (response ?: LoginBean::class.java.newInstance()).token
        SpUtils2.putInt2(AppConfig.userTypeKey, Constants.UserType.TabTwo)
        SpUtils2.saveObject(
            AppConfig.loginInfoKey,
            response ?: LoginBean::class.java.newInstance()
        )
        UserState.userInfo = UserInfoBean().apply {
            inviteid = (response ?: LoginBean::class.java.newInstance()).inviteid
        }
        // onSuccess runs before finishActivity, while the activity is still open.
        onSuccess()
        model.view.finishActivity(200)
    }
}
