package com.melrivik.weather.activity

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.hasLoginInfo
import com.melrivik.weather.config.loginBean
import com.melrivik.weather.net.RetrofitFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AccountTest() {

    /** The person agrees in the confirm dialog the screen showed. */
    private fun confirm() = tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_default_ct))

    @Test
    fun logoutEndsTheSessionOnTheServerAndForgetsIt() {
        loginByPhone("13800138010")
        val settings = open(SettingActivity::class.java)
        tap(settings.findViewById(R.id.exit))
        confirm()
        waitFor("the logout") { settings.isFinishing }

        assertFalse(hasLoginInfo())
        assertEquals("", DeviceInfo.token)
        assertEquals(406, runBlocking { RetrofitFactory.create().积分查询().await() }.ret)
    }

    @Test
    fun closingTheAccountFromSettingsDeletesItOnTheServer() {
        loginByPhone("13800138011")
        val closed = loginBean().accid
        UserState.addCoins(300) // the coins the tabs show, as a task's reward adds them
        val settings = open(SettingActivity::class.java)
        tap(settings.findViewById(R.id.account_safe))
        val safe = next(settings, AccountSafeActivity::class.java)
        tap(safe.findViewById(R.id.cancel_account))
        confirm()
        waitFor("the closing") { safe.isFinishing }
        assertFalse(hasLoginInfo())
        assertEquals("the tabs' coins", 0, UserState.coinLiveData.value!!.balance)

        // the phone's next login (a minute later, when a new code may be sent) opens a new account
        backend.setClock(java.time.LocalDateTime.now().plusMinutes(2))
        loginByPhone("13800138011")
        assertNotEquals(closed, loginBean().accid)
    }
}
