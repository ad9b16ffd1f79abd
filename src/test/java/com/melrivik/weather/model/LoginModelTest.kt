package com.melrivik.weather.model

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.BackendTest
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.loginBean
import com.melrivik.weather.net.RetrofitFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginModelTest : BackendTest() {

    @Test
    fun phoneLoginWithSmsCodeReplacesTheGuest() {
        val guest = loginAsGuest()
        val model = screen.getViewModel(LoginModel::class) { parametersOf(screen) }
        val mobile = "13800138000"
        RequestLauncher.request({ RetrofitFactory.create().发送短息验证码(mobile, "login") }, screen)
        waitFor("the SMS code") { backend.lastSmsCode(mobile) != null }
        val code = backend.lastSmsCode(mobile)!!

        model.loginByPhone(mobile, if (code == "0000") "1111" else "0000", guest)
        waitFor("the wrong code's answer") { screen.events.any { it.startsWith("error") } }
        assertTrue(screen.events.toString(), "error 401 验证码错误" in screen.events)
        assertEquals(guest, DeviceInfo.token)

        model.loginByPhone(mobile, code, guest)
        waitFor("the login") { "finish 200" in screen.events }
        assertNotEquals(guest, DeviceInfo.token)
        assertEquals(mobile, loginBean().mobile)
        assertEquals(1, SpUtils2.getInt(AppConfig.userTypeKey))
    }
}
