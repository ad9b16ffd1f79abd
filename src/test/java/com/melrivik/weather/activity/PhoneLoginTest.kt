package com.melrivik.weather.activity

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.loginBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest : AccountTest() {

    private fun ViewGroup.input(): EditText = (0 until childCount).map { getChildAt(it) }
        .firstNotNullOf { it as? EditText ?: (it as? ViewGroup)?.input() }

    @Test
    fun phoneLoginWithTheSmsCodeAfterAWrongOne() {
        val guest = loginAsGuest()
        val page = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        val tip = page.findViewById<TextView>(R.id.tip)
        val code = page.findViewById<ViewGroup>(R.id.icv).input()
        page.findViewById<EditText>(R.id.et_phone).setText("13800138006")
        page.findViewById<View>(R.id.send_msg).performClick()
        val sms = smsCode("13800138006")
        waitFor("the countdown") { !page.findViewById<View>(R.id.send_msg).isEnabled }

        code.setText(if (sms == "0000") "1111" else "0000")
        pause()
        page.findViewById<View>(R.id.login).performClick()
        waitFor("the wrong code's message") { tip.text.isNotEmpty() }
        assertEquals("验证码错误", tip.text.toString())
        assertFalse(page.isFinishing)
        assertEquals(guest, DeviceInfo.token)

        repeat(4) { code.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) }
        code.setText(sms)
        pause()
        page.findViewById<View>(R.id.login).performClick()
        waitFor("the login") { page.isFinishing }
        assertEquals(200, shadowOf(page).resultCode)
        assertNotEquals(guest, DeviceInfo.token)
        assertEquals("13800138006", loginBean().mobile)
        assertEquals(1, SpUtils2.getInt(AppConfig.userTypeKey))
    }
}
