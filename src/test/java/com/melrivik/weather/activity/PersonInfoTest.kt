package com.melrivik.weather.activity

import android.view.View
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState
import com.melrivik.weather.net.RetrofitFactory
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonInfoTest : AccountTest() {

    @Test
    fun profileShowsThePhoneUserAndBindsWeChat() {
        WeChatApp.install()
        loginByPhone("13800138001")
        val page = Robolectric.buildActivity(PersonInfoActivity::class.java).setup().get()
        val name = page.findViewById<TextView>(R.id.tv_name)
        waitFor("the user info") { name.text.isNotEmpty() }
        assertEquals("138****8001", name.text.toString())
        assertEquals(UserState.userInfo!!.inviteid, page.findViewById<TextView>(R.id.tv_invest_code).text.toString())
        val phone = page.findViewById<TextView>(R.id.bind_phone)
        assertEquals("138****8001", phone.text.toString())
        assertFalse(phone.isEnabled)

        val weChat = page.findViewById<View>(R.id.bind_wechat)
        weChat.performClick()
        assertNotNull("the WeChat sign-in request", WeChatApp.lastRequest()?.getString("_wxapi_sendauth_req_scope"))
        WeChatApp.answer(SendAuth.Resp().apply { code = "bob" })
        waitFor("the WeChat binding") { !weChat.isEnabled }
        val info = runBlocking { RetrofitFactory.create().获取用户简略信息().await() }.data!![0].info!!
        assertEquals(listOf(1, 2), info.map { it.usertype })
    }
}
