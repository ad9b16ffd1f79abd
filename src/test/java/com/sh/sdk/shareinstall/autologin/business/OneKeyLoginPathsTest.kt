package com.sh.sdk.shareinstall.autologin.business

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.telephony.TelephonyManager
import com.melrivik.weather.sdk.SdkTest
import com.sh.sdk.shareinstall.R
import com.sh.sdk.shareinstall.autologin.AutoLoginManager
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomLoginAuthActivity
import com.sh.sdk.shareinstall.autologin.callback.AuthCallback
import com.sh.sdk.shareinstall.autologin.callback.LoginResultCallback
import cn.com.chinatelecom.account.sdk.ui.AuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One-key login's other endings: the user backs out or picks another login, or the number can't be read. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginPathsTest : SdkTest() {
    private val events = mutableListOf<String>()
    private val record = object : AuthCallback {
        override fun onAuthSuccess(operator: String, token: String, mobile: String) {
            events += "success $operator"
        }

        override fun onAuthFailure(operator: String, code: String, msg: String) {
            events += "failure $operator $code"
        }

        override fun onClose() {
            events += "close"
        }
    }

    /** The carriers' app ids, which the Application's start asked for, have come. */
    @Before
    fun configured() {
        waitFor("the carriers' app ids") { AutoLoginCoordinator.getInstance().configLoaded.get() }
    }

    @After
    fun closeScreens() {
        AutoLoginManager.getInstance().reset()
    }

    private fun sim(operator: String, number: String?) {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply {
            setNetworkOperatorName(operator)
            setLine1Number(number)
        }
        if (number != null) shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    /** Fetches the number ahead as the settings screen does; returns what the callback heard. */
    private fun prefetch(): String {
        var answer = ""
        AutoLoginManager.getInstance().requestLogin(object : LoginResultCallback {
            override fun onSuccess(phone: String) {
                answer = "ok"
            }

            override fun onFailure(message: String) {
                answer = message
            }
        })
        waitFor("the pre-fetch") { answer.isNotEmpty() }
        return answer
    }

    private fun openAuthScreen(): Intent {
        AutoLoginManager.getInstance().business.initAuthPage(Robolectric.buildActivity(Activity::class.java).setup().get(), record)
        waitFor("the authorization screen") { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun backingOutOfTheTelecomScreenIsACancel() {
        sim("中国电信", "13312345678")
        assertEquals("ok", prefetch())
        val page = Robolectric.buildActivity(AuthActivity::class.java, openAuthScreen()).setup().get()
        page.onBackPressed()
        waitFor("the result") { events.isNotEmpty() }
        assertEquals(listOf("failure 1 1001"), events)
        assertTrue(page.isFinishing)
    }

    @Test
    fun otherLoginOnTheUnicomScreenClosesIt() {
        sim("中国联通", "13012345678")
        assertEquals("ok", prefetch())
        val page = Robolectric.buildActivity(UnicomLoginAuthActivity::class.java, openAuthScreen()).setup().get()
        page.findViewById<android.view.View>(R.id.unicom_text_other).performClick()
        waitFor("the result") { events.isNotEmpty() }
        assertEquals(listOf("close"), events)
    }

    @Test
    fun aNumberThatCantBeReadFailsThePrefetchAndTheLogin() {
        sim("中国联通", null)
        assertTrue(prefetch().startsWith("unicom prelogin faild"))
        assertTrue(!AutoLoginManager.getInstance().business.isShowing)
        AutoLoginManager.getInstance().business.initAuthPage(Robolectric.buildActivity(Activity::class.java).setup().get(), record)
        waitFor("the result") { events.isNotEmpty() }
        assertEquals(listOf("failure 3 2"), events)
    }
}
