package com.melrivik.weather.ad

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.bean.NewsEntity
import android.support.shadow.splash.SplashManager
import android.support.shadow.splash.activity.WarmSplashActivity
import android.support.shadow.splash.controller.SplashController
import android.support.shadow.splash.view.SplashView
import android.view.View
import android.widget.FrameLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The splash ad: cold start as the launcher screen drives it, warm start as the lifecycle tracker does. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    private val backend = AdBackend()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ready = mutableListOf<NewsEntity?>()
    private val callback = object : SplashController.SplashControllerCallback {
        override fun onAllFailed() {}
        override fun onAdReady(newsEntity: NewsEntity?) { ready.add(newsEntity) }
    }

    @After
    fun stop() = backend.stop()

    /** What WelcomeActivity.initData does: the controller's view into the page's ad container, then the load. */
    private fun coldStart(): SplashView {
        val controller = SplashController(activity, callback, 0)
        val view = controller.createView() as SplashView
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        controller.startLoad()
        return view
    }

    @Test
    fun coldStartShowsTheServersSplashAndATapHandsItsAdOn() {
        backend.saveServerAdConfig()
        val view = coldStart()
        backend.await("the splash's skip button") { skip(view).visibility == View.VISIBLE }
        assertTrue(skip(view).text.startsWith("跳过广告"))
        assertEquals(listOf("open"), backend.server.reports("adv_request").map { it.name })

        (view.infoView.getChildAt(0)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ready.size)
        assertNotNull(ready[0])
        backend.await("the click report") { backend.server.reports("adv_rep").any { it.name == "clickrep" } }
    }

    private fun skip(view: SplashView) = (view.skipLayout.getChildAt(0) as android.widget.TextView)

    @Test
    fun warmStartAfterBackgroundShowsTheSdkSplashUntilItIsDismissed() {
        NewsAdUtils.saveAdConfig("""{"open":{"onoff":true,"plan":[
            {"adtype":"A","numbers":"1","appid":"app","advid":"open-slot","child_adtype":"SDK","weights":"1"}]}}""")
        SplashManager.onActivityResume(activity)
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        SplashManager.markBackground(activity)
        SplashManager.onActivityResume(activity)
        val intent: Intent = shadowOf(activity).nextStartedActivity
        val warm = Robolectric.buildActivity(WarmSplashActivity::class.java, intent).setup().get()
        backend.await("the GDT splash") { warm.window.decorView.findViewWithText("GDT splash for open-slot") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(warm.isFinishing)
        backend.await("the SDK's request, result and show reports") {
            backend.server.reports("adv_topic").map { it.name }.containsAll(listOf("request", "sdk", "finish", "show"))
        }
    }
}

private fun View.findViewWithText(text: String): Boolean {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.isNotEmpty()
}
