package com.zalvabex.news.receiver

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.melrivik.weather.emulateDevice
import com.zalvabex.news.bean.LockTaskBean
import com.zalvabex.news.ui.LockScreenNewsActivity
import com.zalvabex.news.ui.LockScreenNewsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** When a screen-off opens the lock-screen news. */
@RunWith(RobolectricTestRunner::class)
class ScreenOffRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUpDevice() = emulateDevice()

    /** The screen goes off with these time points (none: no config); the name of the screen it opened, if any. */
    private fun screenOff(vararg points: Long, config: Boolean = true): String? {
        val receiver = ScreenOffReceiver()
        if (config) receiver.config = LockTaskBean().also { it.timePoints = points.map { p -> p.toString() } }
        receiver.onReceive(app, Intent(Intent.ACTION_SCREEN_OFF))
        ShadowLooper.idleMainLooper()
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun theNewsShowsOnlyInsideAWindowOnlineAndWithThePhoneIdle() {
        val news = LockScreenNewsActivity::class.java.name
        assertEquals(news, screenOff(now - 100, now + 100))
        assertEquals(news, screenOff(now - 300, now - 200, now + 100))
        assertNull("a window ends before its end point", screenOff(now - 100, now))
        assertNull("not yet", screenOff(now + 10, now + 100))
        assertNull("one point makes no window", screenOff(now - 100))
        assertNull("no time points", screenOff())
        assertNull("no config", screenOff(config = false))

        val phone = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING)
        assertNull("a call", screenOff(now - 100, now + 100))
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE)

        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertNull("offline", screenOff(now - 100, now + 100))
    }

    @Test
    fun screenOffClosesAnOpenNewsPage() {
        val page = Robolectric.buildActivity(LockScreenNewsDetailActivity::class.java, Intent().putExtra("url", "about:blank")).setup().get()
        assertEquals(page, LockScreenNewsDetailActivity.getInstance())
        screenOff(now - 100, now + 100)
        assertTrue(page.isFinishing)
        assertNull(LockScreenNewsDetailActivity.instance)
    }
}
