package com.melrivik.weather.ad

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.shadow.AdDeviceInfo
import android.support.shadow.adloader.ClickLimitConfig
import com.melrivik.weather.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** A click on an own-server (direct) ad: click report, then its landing page, within the daily click cap. */
@RunWith(RobolectricTestRunner::class)
class AdClickTest {
    private val backend = AdBackend()
    private val capKey = "cash_strategy_dsp_feed_click_count_maximum"

    @After
    fun stop() = backend.stop()

    private fun today() = Calendar.getInstance().let { "${it.get(Calendar.YEAR)}-${it.get(Calendar.MONTH) + 1}-${it.get(Calendar.DAY_OF_MONTH)}" }

    private fun clickReports() = backend.server.reports("adv_rep").count { it.name == "clickrep" }

    @Test
    fun clickIsReportedAndOpensTheLandingPageUntilTheDailyCap() {
        backend.saveServerAdConfig()
        AdDeviceInfo.putString(capKey, "${today()},9,10")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = pageAdHolder(activity)
        FeedAdLoader.loadFeedAd("popweather", holder)
        backend.await("the ad") { holder.titleView.text.isNotEmpty() }

        holder.titleView.performClick()
        backend.await("the click report") { clickReports() == 1 }
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString, page.dataString!!.startsWith(backend.server.baseUrl() + "adv/landing/"))
        assertEquals("${today()},10,10", AdDeviceInfo.getConfigString(capKey, null))

        // the tenth click of the day was the last one
        holder.titleView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.dsp_click_forbid_hint), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // a new day starts a new count; the ad asks for its clicks to be reported once
        ClickLimitConfig.InstanceHolder.getInstance().date = "2000-1-1"
        holder.titleView.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertEquals("${today()},1,10", AdDeviceInfo.getConfigString(capKey, null))
        Thread.sleep(500)
        assertEquals(1, clickReports())
    }
}
