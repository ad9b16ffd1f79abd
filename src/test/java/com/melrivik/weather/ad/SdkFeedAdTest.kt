package com.melrivik.weather.ad

import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * With no saved config a page's feed ad comes from AdSlotConfigProvider's default plans (the Pangle and GDT SDK
 * stand-ins), and the SDK request, its result, the show and the click are reported to the stats server.
 */
@RunWith(RobolectricTestRunner::class)
class SdkFeedAdTest {
    private val backend = AdBackend()

    @After
    fun stop() = backend.stop()

    private fun topics() = backend.server.reports("adv_topic").map { it.name }

    @Test
    fun sdkAdIsBoundAndItsRequestShowAndClickReachTheServer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = pageAdHolder(activity)

        FeedAdLoader.loadFeedAd("bigweather", holder)
        backend.await("the ad's title") { holder.titleView.text.isNotEmpty() }
        assertTrue(holder.titleView.text.toString(),
            holder.titleView.text.contains(Regex("YOUR_(JINRI|GDT)_SLOT_ID_BIGWEATHER")))
        backend.await("request, finish, SDK and show reports") { topics().containsAll(listOf("request", "finish", "sdk", "show")) }

        holder.titleView.performClick()
        backend.await("the click report") { "click" in topics() }
        val sdk = backend.server.reports("adv_topic").first { it.name == "sdk" }.params
        assertEquals("bigweather", sdk["pagetype"])
        assertEquals("1", sdk["adreturn"])
    }
}
