package com.melrivik.weather.ad

import android.app.Activity
import android.content.Context
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.bean.NewsEntity
import android.view.View
import android.widget.FrameLayout
import com.android.ots.flavor.gdt.GdtNativeAdBinder
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * SDK feed ads (the Pangle and GDT stand-ins): bound into the page, and the SDK request, its result, the show
 * and the click reported to the stats server. With no saved config a page's plans are AdSlotConfigProvider's.
 */
@RunWith(RobolectricTestRunner::class)
class SdkFeedAdTest {
    private val backend = AdBackend()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = backend.stop()

    private fun count(topic: String) = backend.server.reports("adv_topic").count { it.name == topic }

    /** Shows the page's feed ad, taps it, and returns its title once the show and the click are reported. */
    private fun showAndClick(page: String): String {
        val shows = count("show")
        val clicks = count("click")
        val holder = pageAdHolder(activity)
        FeedAdLoader.loadFeedAd(page, holder)
        backend.await("the ad's show report") { count("show") == shows + 1 }
        holder.titleView.performClick()
        backend.await("the click report") { count("click") == clicks + 1 }
        return holder.titleView.text.toString()
    }

    @Test
    fun sdkAdsAreBoundAndTheirRequestShowAndClickReachTheServer() {
        val first = showAndClick("bigweather")
        val pangle = first.contains("YOUR_JINRI_SLOT_ID_BIGWEATHER")
        assertTrue(first, pangle || first.contains("YOUR_GDT_SLOT_ID_BIGWEATHER"))

        // the other SDK, from a saved config
        NewsAdUtils.saveAdConfig("""{"bighome":{"onoff":true,"plan":[
            {"adtype":"${if (pangle) "A" else "E"}","numbers":"1","appid":"app","advid":"other-slot","child_adtype":"SDK","weights":"1"}]}}""")
        assertTrue(showAndClick("bighome").contains("other-slot"))

        backend.await("request, finish and SDK reports") { listOf("request", "finish", "sdk").all { count(it) == 2 } }
        val sdk = backend.server.reports("adv_topic").filter { it.name == "sdk" }.map { it.params }
        assertEquals(setOf("toutiaosdk", "gdtsdk"), sdk.map { it["platform"] }.toSet())
        assertEquals(listOf("bigweather", "bighome"), sdk.map { it["pagetype"] })
        assertEquals(listOf("1", "1"), sdk.map { it["adreturn"] })
    }

    /** A bound GDT app ad whose app status goes 4 (activated), then 8: the server hears 1003 once and 1002 once. */
    @Test
    fun gdtAppAdFromActivatedTo8ReportsFinishOnce() {
        var current = 0
        var events: NativeADEventListener? = null
        val appAd = object : NativeUnifiedADData {
            override fun getTitle() = "app"; override fun getDesc() = ""; override fun getImgUrl() = ""
            override fun getImgList() = emptyList<String>(); override fun getIconUrl() = ""; override fun getAdPatternType() = 1
            override fun isAppAd() = true
            override fun getAppStatus() = current
            override fun bindAdToView(c: Context?, v: NativeAdContainer?, p: FrameLayout.LayoutParams?, views: List<View>?) {}
            override fun setNativeAdEventListener(listener: NativeADEventListener?) { events = listener }
        }
        val holder = pageAdHolder(activity)
        GdtNativeAdBinder.bindNativeAd(activity, NewsEntity().apply { localThirdPartyAdEntity = appAd }, holder.clickViews, holder.container, null, null)
        for (status in listOf(4, 8)) { current = status; events!!.onADStatusChanged() }
        fun sent(code: String) = backend.server.reports("adv_topic").count { it.name == "download" && it.params["followpath"] == code }
        backend.await("the 1001, 1002 and 1003 reports") { listOf("1001", "1002", "1003").all { sent(it) > 0 } }
        Thread.sleep(500)
        assertEquals(listOf(1, 1, 1), listOf("1001", "1002", "1003").map { sent(it) })
    }
}
