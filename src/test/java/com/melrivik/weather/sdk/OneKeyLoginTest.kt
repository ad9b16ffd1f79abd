package com.melrivik.weather.sdk

import android.Manifest
import android.telephony.TelephonyManager
import android.view.View
import com.melrivik.weather.R
import com.melrivik.weather.activity.LoginActivity
import com.sh.sdk.shareinstall.autologin.AutoLoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Carrier one-key login, on a phone with a China Unicom SIM: it runs only with the install SDK's app key,
 * which this project doesn't have, so the login screen offers the other logins alone.
 */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginTest : SdkTest() {

    @Test
    fun withoutTheAppKeyTheLoginScreenOffersNoOneKeyLogin() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply {
            setNetworkOperatorName("中国联通")
            setLine1Number("13012345678")
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val page = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        assertFalse(AutoLoginManager.getInstance().business.isShowing)
        assertEquals(View.GONE, page.findViewById<View>(R.id.login_onkey).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.login_wechat).visibility)
    }
}
