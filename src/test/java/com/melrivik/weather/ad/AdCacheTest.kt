package com.melrivik.weather.ad

import android.os.Looper
import android.support.shadow.adloader.AdLoader
import android.support.shadow.adloader.AdProviderRegistry
import android.support.shadow.bean.NewsEntity
import android.support.shadow.news.AdSlot2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Ads a page loaded but didn't show wait in the position's cache, and are handed out only while fresh. */
@RunWith(RobolectricTestRunner::class)
class AdCacheTest {
    private val backend = AdBackend()
    private val loader = AdProviderRegistry.getOrCreate("popfl")
    private val slot = AdSlot2("popfl", "popfl", "null", "null", "APOPFL", 0, 1)

    @After
    fun stop() = backend.stop()

    private fun requests() = backend.server.reports("adv_request").size

    /** Loads with a filter that takes the ad or leaves it, and returns what it was offered. */
    private fun load(mode: Int, take: Boolean): NewsEntity? {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        var offered: NewsEntity? = null
        var called = false
        loader.load(mode, slot, 360, 275, object : AdLoader.AdFilter<NewsEntity>() {
            override fun accept(t: NewsEntity?): Boolean {
                offered = t
                called = true
                return take
            }
        })
        backend.await("the ad") { called }
        shadowOf(Looper.getMainLooper()).idle()
        return offered
    }

    @Test
    fun cachedAdIsHandedOutWhileFreshAndReplacedOnceExpired() {
        backend.saveServerAdConfig()

        val left = load(1, take = false)!!
        val fromCache = load(2, take = true)
        assertSame(left, fromCache)
        assertTrue(fromCache!!.isFromQueue)
        assertEquals(1, requests())

        val stale = load(1, take = false)!!
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31))
        val fresh = load(2, take = true)!!
        assertNotSame(stale, fresh)
        assertFalse(fresh.isFromQueue)
        assertEquals(3, requests())
    }
}
