package com.melrivik.weather.config

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.data.bean.LoginBean
import com.melrivik.weather.net.RetrofitFactory

/** The QQ group row shows when the control config names a group. */
fun isQqVisible() = !UserState.controlLiveData.value?.set_qq.isNullOrEmpty()

/** Whether a session (a guest's or an account's) is stored. */
fun hasLoginInfo() = SpUtils2.getObject(AppConfig.loginInfoKey, LoginBean::class.java) != null

/** Forgets the stored session. */
fun clearLoginInfo() {
    SpUtils2.remove(AppConfig.loginInfoKey)
    SpUtils2.remove(AppConfig.userTypeKey)
    DeviceInfo.token = ""
}

/** Forgets the session and the signed-in user (logout). */
fun clearUserInfo() {
    clearLoginInfo()
    UserState.userInfo = null
}

/** Reports a web page's click on an event entry ([actentryid]) and its material to the activity log. */
fun report(actentryid: String, materialid: String) =
    requestSilently { RetrofitFactory.create().活动activity(actentryid, "", "", "", materialid, "") }
