package com.melrivik.weather.ad

import android.app.Activity
import android.support.shadow.ads.NewsAdUtils
import android.view.MotionEvent
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A page's feed ad: loaded through the ad config and bound into the page's views, with its reports. */
@RunWith(RobolectricTestRunner::class)
class FeedAdLoaderTest {
    private val backend = AdBackend()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = backend.stop()

    @Test
    fun ownServerAdFromTheSavedConfigIsBoundAndReported() {
        backend.saveServerAdConfig()
        val holder = pageAdHolder(activity)

        FeedAdLoader.loadFeedAd("bigweather", holder)
        backend.await("the ad's title") { holder.titleView.text.isNotEmpty() }

        assertEquals(View.VISIBLE, holder.adRoot.visibility)
        assertEquals("bigweather", backend.server.reports("adv_request").single().name)
        backend.await("insert and show reports") { backend.server.reports("adv_rep").size >= 2 }
        assertEquals(setOf("showrep", "inviewrep"), backend.server.reports("adv_rep").map { it.name }.toSet())
    }

    @Test
    fun unionAdReportsEachEventToItsReportUrlAndOpensItsClickUrlFilledWithTheTap() {
        NewsAdUtils.saveAdConfig("""{"smallhomepage":{"onoff":true,"plan":[
            {"adtype":"1","numbers":"1","appid":"own","advid":"smallhomepage","child_adtype":"SERVER_API","weights":"1000"}]}}""")
        val holder = pageAdHolder(activity)
        fun union() = backend.server.reports("adv_rep").filter { it.name == "union" }

        FeedAdLoader.loadFeedAd("smallhomepage", holder)
        backend.await("insert and show reports") { union().size == 2 }
        assertEquals("smallhomepage", backend.server.reports("adv_request").single().name)

        // a tap on the title, 12 px from the ad's left and 7 px from its top
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            holder.adRoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 12f, 7f, 0))
        }
        backend.await("the click report and its tracking fetch") {
            union().size == 3 && backend.server.reports("adv_rep").any { it.name == "clickrep" && it.method == "GET" }
        }
        val page = shadowOf(activity).nextStartedActivity.dataString!!
        assertTrue(page, page.contains("dx=12&dy=7&ux=12&uy=7"))
    }

    @Test
    fun positionSwitchedOffHidesTheAdRoot() {
        NewsAdUtils.saveAdConfig("""{"bighome":{"onoff":false,"plan":[]}}""")
        val holder = pageAdHolder(activity)

        FeedAdLoader.loadFeedAd("bighome", holder)

        assertEquals(View.GONE, holder.adRoot.visibility)
        assertTrue(backend.server.reports().none { it.kind.startsWith("adv") })
    }
}
