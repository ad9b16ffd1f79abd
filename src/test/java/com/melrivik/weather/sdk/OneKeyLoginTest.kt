package com.melrivik.weather.sdk

import android.Manifest
import android.app.Activity
import android.telephony.TelephonyManager
import android.widget.CheckBox
import android.widget.TextView
import com.sh.sdk.shareinstall.R
import com.sh.sdk.shareinstall.autologin.AutoLoginManager
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomLoginAuthActivity
import com.sh.sdk.shareinstall.autologin.callback.AuthCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Carrier one-key login as the login screen runs it, on a phone with a China Unicom SIM. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginTest : SdkTest() {

    @Test
    fun theSimsNumberIsFetchedAheadAndALoginTapHandsTheAppAToken() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply {
            setNetworkOperatorName("中国联通")
            setLine1Number("13012345678")
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val login = AutoLoginManager.getInstance().business
        waitFor("the number fetched ahead") { login.isShowing }

        val events = mutableListOf<String>()
        val loginScreen = Robolectric.buildActivity(Activity::class.java).setup().get()
        login.initAuthPage(loginScreen, object : AuthCallback {
            override fun onAuthSuccess(operator: String, token: String, mobile: String) {
                events += "success $operator $mobile ${token.isNotEmpty()}"
            }

            override fun onAuthFailure(operator: String, code: String, msg: String) {
                events += "failure $operator $code"
            }

            override fun onClose() {
                events += "close"
            }
        })
        waitFor("the authorization screen") { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(UnicomLoginAuthActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(UnicomLoginAuthActivity::class.java, started).setup().get()
        assertEquals("130****5678", page.findViewById<TextView>(R.id.unicom_mobile_text).text.toString())

        page.findViewById<CheckBox>(R.id.unicom_auth_privacy_checkbox).isChecked = true
        page.findViewById<TextView>(R.id.unicom_btn_login).performClick()
        waitFor("the login result") { events.isNotEmpty() }
        assertEquals(listOf("success 3 130****5678 true"), events)

        AutoLoginManager.getInstance().reset()
        assertTrue(page.isFinishing)
    }
}
