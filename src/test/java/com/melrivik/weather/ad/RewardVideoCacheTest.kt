package com.melrivik.weather.ad

import android.os.Looper
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.bean.NewsEntity
import android.support.shadow.model.AdInfo
import android.support.shadow.news.AdRequestParams
import android.support.shadow.rewardvideo.cache.CacheEntry
import android.support.shadow.rewardvideo.controller.RewardVideoController
import android.support.shadow.rewardvideo.loader.AdLoaderRegistry
import android.support.shadow.rewardvideo.request.RequestManager
import android.support.shadow.rewardvideo.view.activity.RewardVideoAdActivity
import android.support.v4.app.FragmentActivity
import com.qq.e.ads.rewardvideo.RewardVideoAD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A video that arrived after another was shown waits in its position's cache (as the loader files it) and
 * serves the next call without a request, for half an hour.
 */
@RunWith(RobolectricTestRunner::class)
class RewardVideoCacheTest {
    private val backend = AdBackend()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val slot = "rewardvideotaskfl"

    @After
    fun stop() = backend.stop()

    private fun cacheOwnServerVideo(ageMillis: Long) {
        NewsAdUtils.saveAdConfig("""{"$slot":{"onoff":true,"plan":[
            {"adtype":"dsp","numbers":"1","appid":"own","advid":"$slot","child_adtype":"SERVER_API","weights":"1"}]}}""")
        val controller = RewardVideoController(AdRequestParams()).apply { adData = AdInfo().apply { entity = NewsEntity() } }
        AdLoaderRegistry.getLoader(slot).cache.entries.add(CacheEntry<RewardVideoController>().apply {
            ad = controller
            requestType = "dsp"
            cachedAt = System.currentTimeMillis() - ageMillis
        })
    }

    private fun playerStarted() =
        shadowOf(activity).nextStartedActivity?.component?.className == RewardVideoAdActivity::class.java.name

    @Test
    fun aCachedVideoServesTheNextCallUntilItIsHalfAnHourOld() {
        cacheOwnServerVideo(29 * 60_000L)
        AdHelper.showRewardVideoWithFunc(activity, slot) { }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(playerStarted())
        assertEquals(0, backend.server.reports("adv_request").size)
        assertTrue(AdLoaderRegistry.getLoader(slot).cache.entries.isEmpty())

        // too old: dropped, and the position's sources are asked
        cacheOwnServerVideo(31 * 60_000L)
        AdHelper.showRewardVideoWithFunc(activity, slot) { }
        backend.await("a new request") { backend.server.reports("adv_request").size == 1 }
        assertTrue(AdLoaderRegistry.getLoader(slot).cache.entries.isEmpty())
    }

    /** A GDT video loaded as RequestManager loads it, filed in the position's cache. */
    private fun cacheGdtVideo(): RewardVideoAD {
        lateinit var loaded: CacheEntry<*>
        RequestManager.load(AdRequestParams().apply { type = "gdtsdk" }, object : RequestManager.RewardListener {
            override fun onLoadResult(entry: CacheEntry<*>) { loaded = entry }
            override fun onRewardResult(rewarded: Boolean) {}
            override fun onLoadFailed() {}
        })
        AdLoaderRegistry.getLoader(slot).cache.entries.add(loaded)
        return loaded.ad as RewardVideoAD
    }

    @Test
    fun aShownGdtVideoAheadInTheCacheLeavesTheValidOneBehindItToServe() {
        NewsAdUtils.saveAdConfig("""{"$slot":{"onoff":true,"plan":[
            {"adtype":"dsp","numbers":"1","appid":"own","advid":"$slot","child_adtype":"SERVER_API","weights":"1"}]}}""")
        cacheGdtVideo().showAD()
        shadowOf(Looper.getMainLooper()).idle()
        val valid = cacheGdtVideo()
        AdHelper.showRewardVideoWithFunc(activity, slot) { }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the cached valid video is shown", valid.hasShown())
        assertEquals(0, backend.server.reports("adv_request").size)
    }
}
