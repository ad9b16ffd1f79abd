package com.melrivik.weather.sdk

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.sh.sdk.shareinstall.R
import com.sh.sdk.shareinstall.ShareInstallSdk
import com.sh.sdk.shareinstall.business.helper.ClipboardInstallFlow
import com.sh.sdk.shareinstall.business.helper.GetWebGLInfo
import com.sh.sdk.shareinstall.business.install.ConfigManager
import com.sh.sdk.shareinstall.cache.ParamCache
import com.sh.sdk.shareinstall.cache.callback.Loader
import com.sh.sdk.shareinstall.config.provider.ProviderFactory
import com.sh.sdk.shareinstall.params.ParamProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The rules install attribution rests on: the WebGL match, the clipboard cache's age, the cached senders. */
@RunWith(RobolectricTestRunner::class)
class InstallRulesTest : SdkTest() {

    private val webgl = """{"context":"webgl","version":" WebGL 1.0 ","vendor":"WebKit","sl_version":"WebGL GLSL ES 1.0",""" +
            """"max_texture_size":"4096","renderer":"Adreno (TM) 640"}"""

    /** The share page's record of a visit from this device, with the params the app should get. */
    private fun shareVisit(cus: String) {
        val dm = app.resources.displayMetrics
        val w = (dm.widthPixels / dm.density).toInt()
        val h = (dm.heightPixels / dm.density).toInt()
        val form = mapOf("appkey" to "wthr6b1f0c", "cus" to cus, "sw" to "${minOf(w, h)}", "sh" to "${maxOf(w, h)}",
            "osver" to Build.VERSION.RELEASE, "gv" to "WebGL 1.0", "gr" to "Adreno (TM) 640")
            .entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
        val conn = URL(backend.baseUrl() + "si/visit").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(form.toByteArray()) }
        assertEquals(200, conn.responseCode)
    }

    /** The WebGL page of the latest lookup reports the device's values, as its script does. */
    private fun webGlPageAnswers() {
        val page = ShadowToast.getLatestToast().view as GetWebGLInfo
        val webView = page.findViewById<WebView>(R.id.web_view)
        (shadowOf(webView).getJavascriptInterface("android") as GetWebGLInfo.WebGlJsInterface).jsToApp(webgl)
    }

    /** The SDK's configuration, which the Application's start asked for, has come. */
    @Before
    fun configured() {
        waitFor("the configuration") { ConfigManager.getInstance().credential != null }
    }

    @Test
    fun withoutClipboardTheDeviceIsMatchedToTheSharePageVisitOnce() {
        val cus = """{"from":"share","investCode":"W3B9GL"}"""
        waitFor("the WebGL page") { ShadowToast.getLatestToast()?.view is GetWebGLInfo }
        shareVisit(cus)
        webGlPageAnswers()
        waitFor("the matched params") { SpUtils2.getString(AppConfig.shareInstallKey) == cus }
        waitFor("the install report") { backend.reports("si_report").isNotEmpty() }
        assertEquals("collision", backend.reports("si_report").single().params["type"])

        // A later lookup finds no visit left: the app gets nothing and nothing more is reported
        val later = mutableListOf<String>()
        ShareInstallSdk.getInstance().registerCallback { later += it }
        webGlPageAnswers()
        waitFor("the second answer") { later.isNotEmpty() }
        assertEquals(listOf(""), later)
        assertEquals(2, backend.reports("si_collision").size)
        assertEquals(1, backend.reports("si_report").size)
    }

    @Test
    fun clipboardParamsSeenEarlierCountForTwoHours() {
        val prefs = app.getSharedPreferences("sp_shareinstall", Context.MODE_PRIVATE)
        val seen = mutableListOf<Pair<String, String>>()
        prefs.edit().putString("clip_params", "{\"investCode\":\"EARLY1\"}")
            .putLong("clip_time", System.currentTimeMillis() - 60 * 60 * 1000L).commit()
        ClipboardInstallFlow().checkClipboard(app) { cus, type -> seen += cus to type }
        prefs.edit().putLong("clip_time", System.currentTimeMillis() - 3 * 60 * 60 * 1000L).commit()
        ClipboardInstallFlow().checkClipboard(app) { cus, type -> seen += cus to type }
        assertEquals(listOf("{\"investCode\":\"EARLY1\"}" to "clipboard", "" to "clipboard"), seen)
    }

    @Test
    fun sendersAndProvidersAreMadeOncePerKnownKey() {
        val cache = ParamCache.getInstance()
        assertSame(cache.getOrCreate<Any>("2"), cache.getOrCreate<Any>("2"))
        assertTrue(cache.getOrCreate<Any>("2") is Loader<*>)
        assertNull(cache.getOrCreate<Any>("3"))
        assertTrue(!cache.hasValue("") && !cache.hasValue("3") && cache.hasValue("1"))

        val provider = ProviderFactory.getInstance().get<ParamProvider>("2")
        assertSame(provider, ProviderFactory.getInstance().get<ParamProvider>("2"))
        assertEquals("wthr6b1f0c", provider.getDeviceToken(null))
        assertNull(ProviderFactory.getInstance().get<Any>("9"))
    }
}
