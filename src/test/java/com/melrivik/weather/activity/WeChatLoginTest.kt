package com.melrivik.weather.activity

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.loginBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest : AccountTest() {

    @Test
    fun weChatAnswerSignsThePersonIn() {
        val info = loginByWeChat("alice")
        assertEquals("微信用户alice", info.nickname)
        assertTrue(DeviceInfo.token.isNotEmpty())
        assertEquals(DeviceInfo.token, loginBean().token)
        assertEquals(2, SpUtils2.getInt(AppConfig.userTypeKey))
    }
}
