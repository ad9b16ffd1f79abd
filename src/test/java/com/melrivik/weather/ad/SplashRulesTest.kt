package com.melrivik.weather.ad

import android.app.Activity
import android.os.Looper
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.bean.NewsEntity
import android.support.shadow.splash.controller.SplashController
import com.melrivik.weather.emulateDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A splash that shows no ad ends without one: at its deadline (3.6 s cold, 2.4 s warm), or at once when off. */
@RunWith(RobolectricTestRunner::class)
class SplashRulesTest {
    init {
        emulateDevice()
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ready = mutableListOf<NewsEntity?>()
    private val callback = object : SplashController.SplashControllerCallback {
        override fun onAllFailed() {}
        override fun onAdReady(newsEntity: NewsEntity?) { ready.add(newsEntity) }
    }

    private fun start(adType: Int) = SplashController(activity, callback, adType).apply {
        activity.setContentView(createView())
        startLoad()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun withoutAnAdTheSplashEndsAtItsDeadlineOrAtOnceWhenSwitchedOff() {
        // a plan whose SDK this app has no source for: nothing ever shows, and the deadline ends the splash
        NewsAdUtils.saveAdConfig("""{"open":{"onoff":true,"plan":[
            {"adtype":"I","numbers":"1","appid":"app","advid":"open","child_adtype":"SDK","weights":"1"}]}}""")
        start(0)
        idle(3500)
        assertEquals(0, ready.size)
        idle(200)
        assertEquals(listOf<NewsEntity?>(null), ready)

        start(1)
        idle(2300)
        assertEquals(1, ready.size)
        idle(200)
        assertEquals(listOf<NewsEntity?>(null, null), ready)

        // switched off: at once
        NewsAdUtils.saveAdConfig("""{"open":{"onoff":false,"plan":[]}}""")
        start(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, ready.size)
        idle(4000)
        assertEquals(3, ready.size)
    }
}
