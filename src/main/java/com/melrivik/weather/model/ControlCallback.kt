/*
 * Handles the control-info response: it publishes the bean, saves a "false" audit switch to
 * preferences, and then either starts guest login or posts result 0 to the welcome view.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.net.CallResult

/**
 * 运控信息
 */
class ControlCallback(private val model: WelcomeModel): CallResult<Any?>() {
    override fun ok(data: Any?) {
        data as ControlBean?
        super.ok(data)
        UserState.controlLiveData.value =
            data ?: ControlBean::class.java.newInstance()
        // A null body or a missing app_audit falls back to a fresh instance, so this check never
        // throws. Only an onoff whose text is exactly "false" is saved, and this code never writes
        // any other value.
        if (((data
                ?: ControlBean::class.java.newInstance()).app_audit
                ?: ControlBean.AppAuditBean::class.java.newInstance()).onoff.toString() == "false"
        ) {
            SpUtils2.putString(
                AppConfig.controlStateKey,
                "false"
            )
        }
        // Result 0 is posted here only when a login already exists; otherwise guest login posts
        // it.
        if (!RequestLauncher.isLoggedIn()) {
            WelcomeModel.loginAsGuest(model)
        } else {
            model.view.postResult(0, null)
        }
    }
}
