package com.melrivik.weather.activity

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.weather.BackendTest
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.model.LoginModel
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.UserInfoRepository
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Signs a person in before their account screens are opened, as the login screens do. */
abstract class AccountTest : BackendTest() {

    /** The SMS code the backend sent to [mobile] (what the person reads on the phone), once it is sent. */
    fun smsCode(mobile: String): String {
        waitFor("the SMS code") { backend.lastSmsCode(mobile) != null }
        return backend.lastSmsCode(mobile)!!
    }

    fun loginByPhone(mobile: String): String {
        RequestLauncher.request({ RetrofitFactory.create().发送短息验证码(mobile, "login") }, screen)
        loginModel().loginByPhone(mobile, smsCode(mobile))
        waitFor("the phone login") { "finish 200" in screen.events }
        screen.events.clear()
        return DeviceInfo.token
    }

    /** WeChat answers with [person]'s code; the user info it brings signs them in. */
    fun loginByWeChat(person: String): WXUserInfo {
        WeChatApp.install()
        WeChatApp.answer(SendAuth.Resp().apply { code = person })
        waitFor("the WeChat user info") { UserInfoRepository.userInfoLiveData.value?.code == 0 }
        val info = UserInfoRepository.userInfoLiveData.value!!
        loginModel().loginByWeChat(info)
        waitFor("the WeChat login") { "finish 200" in screen.events }
        screen.events.clear()
        return info
    }

    /** The person pauses before the next tap (taps closer together count as one). */
    fun pause() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun loginModel() = screen.getViewModel(LoginModel::class) { parametersOf(screen) }
}
