package com.melrivik.weather.ad

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.news.AdTouchListener
import android.support.shadow.view.TouchInterceptLinearLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.ots.flavor.gdt.MediationContainer
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.stub.server.BackendServer
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * The backend stand-in as the ad layer's server (the weather.backend setting points the layer at it), and the
 * emulated device's Android id and wall clock, which Robolectric leaves unset and at the epoch.
 */
class AdBackend {
    val server: BackendServer = BackendServer.start(0)

    init {
        System.setProperty("weather.backend", server.baseUrl())
        Settings.System.putString(BaseApplication.context.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    /** Polls the ad config as TimerService does and saves its positions the way it does. */
    fun saveServerAdConfig() {
        val conn = URL(server.baseUrl() + "app-adcontrol/advpolling.config").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        val answer = JsonParser.parseString(conn.inputStream.bufferedReader().readText()).asJsonObject
        NewsAdUtils.saveAdConfig(Gson().toJson(answer.getAsJsonObject("advs").getAsJsonObject("adv_position")))
    }

    /** Runs the main looper until the condition holds (the ad layer answers from its worker threads). */
    fun await(what: String, condition: () -> Boolean) {
        val end = System.nanoTime() + 40_000_000_000L
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out waiting for $what; server saw ${server.reports()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun stop() {
        server.stop()
        System.clearProperty("weather.backend")
    }
}

/**
 * The feed-ad views of a page, as the screens hand them to FeedAdLoader: a touch-intercepting root whose touch
 * listener records where the ad is tapped, and the title as the click view.
 */
fun pageAdHolder(page: Activity) = FeedAdLoader.AdViewHolder().apply {
    activity = page
    adRoot = TouchInterceptLinearLayout(page)
    adSlot = AdTouchListener(adRoot)
    container = MediationContainer(page)
    titleView = TextView(page)
    descView = TextView(page)
    iconImage = ImageView(page)
    coverContainer = FrameLayout(page)
    coverImage = ImageView(page)
    coverContainer.addView(coverImage)
    container.addView(titleView)
    container.addView(coverContainer)
    adRoot.addView(container)
    clickViews.add(titleView)
    page.setContentView(adRoot)
}
