package com.melrivik.weather.activity

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.JsonParser
import com.melrivik.weather.BackendTest
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.net.RetrofitFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's web page screen: the pages it opens, and the JS bridge its activity pages call. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest : BackendTest() {

    private fun H5ActiveActivity.web() = shadowOf(findViewById<WebView>(R.id.webView))

    @Test
    fun aboutPageOpensThePrivacyPolicy() {
        val settings = open(SettingActivity::class.java)
        tap(settings.findViewById(R.id.about))
        val about = next(settings, AboutUsActivity::class.java)
        tap(about.findViewById(R.id.privacy))
        val page = next(about, H5ActiveActivity::class.java)

        assertEquals(AppConfig.privacyAgreementUrl, page.web().lastLoadedUrl)
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun pagesRequestIsAnsweredToItsCallbackAndItsLinkOpensAnotherPage() {
        loginAsGuest()
        runBlocking { RetrofitFactory.create().完成任务("200000411", "0").await() }
        val url = backend.baseUrl() + "h5/event/lottery.html"
        val page = open(H5ActiveActivity::class.java, Intent().putExtra("url", url).putExtra("title", "幸运抽奖"))
        assertEquals(url, page.web().lastLoadedUrl)

        val bridge = page.web().getJavascriptInterface("xyWeather") as H5ActiveActivity.JsBridge
        bridge.callApp("""{"action":"request","callBack":"onCoins","params":{"service":"Sdk.Score.QueryScore","bonustypestr":"balance"}}""")
        val call = "javascript:window.NativeH5Cb.cb.onCoins("
        waitFor("the answer to the page") { page.web().lastLoadedUrl.startsWith(call) }
        val answer = JsonParser.parseString(page.web().lastLoadedUrl.removePrefix(call).removeSuffix(")")).asJsonObject
        assertEquals(50, answer["data"].asJsonObject["balance"].asInt)

        // a page the page opens: another web page screen over it
        val next = backend.baseUrl() + "h5/event/clockin.html"
        bridge.callApp("""{"action":"openUrl","params":{"url":"$next"}}""")
        assertEquals(next, next(page, H5ActiveActivity::class.java).web().lastLoadedUrl)

        bridge.backApp()
        assertTrue(page.isFinishing)
    }

    @Test
    fun onlyPagesOfTheOriginItWasOpenedForUseTheBridge() {
        val url = backend.baseUrl() + "h5/event/lottery.html"
        val page = open(H5ActiveActivity::class.java, Intent().putExtra("url", url))
        val bridge = page.web().getJavascriptInterface("xyWeather") as H5ActiveActivity.JsBridge
        val openOwnPage = """{"action":"openUrl","params":{"url":"$url"}}"""

        // a link on the page leads elsewhere: that page gets no answer
        page.web().webViewClient.onPageStarted(page.findViewById(R.id.webView), "http://elsewhere.example/", null)
        bridge.callApp(openOwnPage)
        assertNull(shadowOf(page).nextStartedActivity)

        // nor does a page elsewhere that the page opens
        page.web().webViewClient.onPageStarted(page.findViewById(R.id.webView), url, null)
        bridge.callApp("""{"action":"openUrl","params":{"url":"http://elsewhere.example/"}}""")
        val elsewhere = next(page, H5ActiveActivity::class.java)
        (elsewhere.web().getJavascriptInterface("xyWeather") as H5ActiveActivity.JsBridge).callApp(openOwnPage)
        assertNull(shadowOf(elsewhere).nextStartedActivity)
    }
}
