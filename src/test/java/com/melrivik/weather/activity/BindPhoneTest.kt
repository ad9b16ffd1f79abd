package com.melrivik.weather.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindPhoneTest : AccountTest() {

    @Test
    fun weChatUserBindsAPhoneWithTheSmsCode() {
        loginByWeChat("carol")
        val page = Robolectric.buildActivity(BindPhoneActivity::class.java, Intent().putExtra("from", "person")).setup().get()
        val button = page.findViewById<View>(R.id.btn)
        page.findViewById<EditText>(R.id.et_phone).setText("13800138002")
        assertTrue(button.isEnabled)
        button.performClick()
        val code = smsCode("13800138002")
        waitFor("the code page") { page.findViewById<TextView>(R.id.tv_phone).text.toString() == "13800138002" }

        page.findViewById<EditText>(R.id.et_phone_code).setText(code)
        pause()
        button.performClick()
        waitFor("the binding") { page.isFinishing }
        assertEquals(200, shadowOf(page).resultCode)
        assertEquals("138****8002", UserState.userInfo!!.mobile)
    }
}
