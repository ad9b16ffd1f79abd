package com.melrivik.weather.activity

import android.view.View
import android.widget.CheckBox
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.loginBean
import com.melrivik.weather.net.RetrofitFactory
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest : AccountTest() {

    @Test
    fun weChatAnswerSignsThePersonIn() {
        WeChatApp.install()
        val guest = loginAsGuest()
        val page = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        page.findViewById<CheckBox>(R.id.login_check).isChecked = true
        page.findViewById<View>(R.id.login_wechat).performClick()
        assertNotNull("the WeChat sign-in request", WeChatApp.lastRequest()?.getString("_wxapi_sendauth_req_scope"))

        WeChatApp.answer(SendAuth.Resp().apply { code = "alice" })
        waitFor("the WeChat login") { page.isFinishing }
        assertEquals(200, shadowOf(page).resultCode)
        assertNotEquals(guest, DeviceInfo.token)
        assertEquals(DeviceInfo.token, loginBean().token)
        assertEquals(2, SpUtils2.getInt(AppConfig.userTypeKey))
        val info = runBlocking { RetrofitFactory.create().获取用户简略信息().await() }.data!![0].info!![0]
        assertEquals("微信用户alice", info.nickname)
    }
}
