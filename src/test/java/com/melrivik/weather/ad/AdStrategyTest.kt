package com.melrivik.weather.ad

import android.support.shadow.adloader.AdProviderRegistry
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.news.AdPosition
import android.support.shadow.news.AdPositionConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The ad config a position's plans come from, and the weighted order the plans are tried in. */
@RunWith(RobolectricTestRunner::class)
class AdStrategyTest {

    @Test
    fun planOrderIsWeightedAndLeavesOutUnroutableAndWeightlessPlans() {
        val config = AdPositionConfig("popfl")
        fun plan(channel: String, mode: String, weight: Int) {
            config.positions.add(AdPosition(channel, "app", "slot-$channel", mode, 1))
            config.weights.add(weight)
        }
        plan("jinrisdk", "SDK", 3000)
        plan("dsp2", "SERVER_API", 1000)
        plan("gdtsdk", "SDK", 0)
        plan("baidusdkopen", "SDK", 5000)
        plan("union", "JS", 5000)

        val runs = 4000
        var jinriFirst = 0
        repeat(runs) {
            @Suppress("UNCHECKED_CAST")
            val order = (config.buildAds(false, false) as List<AdPosition>).map { it.channel }
            assertTrue(order.toString(), order == listOf("jinrisdk", "dsp2") || order == listOf("dsp2", "jinrisdk"))
            if (order[0] == "jinrisdk") jinriFirst++
        }
        assertEquals(0.75, jinriFirst.toDouble() / runs, 0.05)
    }

    @Test
    fun savedServerConfigIsParsedAndPositionsWithoutOneKeepTheDefaults() {
        // as TimerService saves advpolling.config's adv_position
        NewsAdUtils.saveAdConfig("""{"popfl":{"onoff":true,"interval":"2","intervalnumber":"3","plan":[
            {"adtype":"E","numbers":"2","appid":"tt","advid":"tt-slot","child_adtype":"SDK","weights":"4000","style":"2"},
            {"adtype":"0","numbers":1,"appid":"own","advid":"own-slot","child_adtype":"SERVER_API","weights":1000},
            {"adtype":"P","numbers":"1","appid":"js","advid":"js-slot","child_adtype":"JSSDK","weights":"x"}]},
            "popmp":{"onoff":false,"plan":[]}}""")

        val popfl = AdProviderRegistry.getOrCreate("popfl").strategy
        assertTrue(popfl.onoff)
        assertEquals(listOf("jinrisdk", "dsp2", "YINGNA_JS"), popfl.positions.map { it.channel })
        assertEquals(listOf("SDK", "SERVER_API", "JS_SDK"), popfl.positions.map { it.mode })
        assertEquals(listOf(2, 1, 1), popfl.positions.map { it.adCount })
        assertEquals("tt-slot", popfl.positions[0].positionId)
        assertEquals(listOf(4000, 1000, 0), popfl.weights)
        assertFalse(AdProviderRegistry.getOrCreate("popmp").strategy.onoff)

        val poptask = AdProviderRegistry.getOrCreate("poptask").strategy
        assertEquals(listOf("jinrisdk", "gdtsdk"), poptask.positions.map { it.channel })
        assertEquals(listOf(4000, 3000), poptask.weights)
        assertNull(AdProviderRegistry.getOrCreate("nosuchpage").strategy)

        // the next poll's answer replaces the config of positions already loaded
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30))
        NewsAdUtils.saveAdConfig("""{"popfl":{"onoff":false,"plan":[]}}""")
        assertFalse(AdProviderRegistry.getOrCreate("popfl").strategy.onoff)
    }
}
