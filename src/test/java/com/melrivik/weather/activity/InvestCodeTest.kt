package com.melrivik.weather.activity

import android.view.View
import android.widget.EditText
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.net.RetrofitFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InvestCodeTest : AccountTest() {

    @Test
    fun friendsInviteCodeBindsTheInvitation() {
        loginByPhone("13800138003")
        val inviterCode = UserState.userInfo!!.inviteid
        loginByPhone("13800138004")
        val page = Robolectric.buildActivity(InvestCodeActivity::class.java).setup().get()
        val confirm = page.findViewById<View>(R.id.invest)

        confirm.performClick()
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)

        page.findViewById<EditText>(R.id.et_invest).setText("ZZZZZZ")
        pause()
        confirm.performClick()
        waitFor("the server's answer") { ShadowToast.getTextOfLatestToast() == "邀请码不存在" }
        assertFalse(page.isFinishing)

        page.findViewById<EditText>(R.id.et_invest).setText(inviterCode)
        pause()
        confirm.performClick()
        waitFor("the binding") { page.isFinishing }
        assertEquals(1, SpUtils2.getInt(AppConfig.bindTypeKey))
        val bind = runBlocking { RetrofitFactory.create().查询绑定关系().await() }.data!!
        assertEquals(1, bind["isbind"].asInt)
    }
}
