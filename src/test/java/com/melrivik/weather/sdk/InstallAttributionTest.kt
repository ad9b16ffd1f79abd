package com.melrivik.weather.sdk

import android.content.ClipData
import android.content.ClipboardManager
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Install attribution at the first start, as the Application starts it. */
@RunWith(RobolectricTestRunner::class)
class InstallAttributionTest : SdkTest() {

    @Test
    fun paramsCopiedByTheSharePageReachTheAppAndAreReportedOnce() {
        val params = """{"from":"share","investCode":"K7Q2M9"}"""
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", params))

        waitFor("the install params") { SpUtils2.getString(AppConfig.shareInstallKey) == params }
        waitFor("the install report") { backend.reports("si_report").isNotEmpty() }

        val reports = backend.reports("si_report")
        assertEquals(1, reports.size)
        assertEquals("clipboard", reports[0].params["type"])
        assertEquals(params, reports[0].params["cus"])
        assertEquals("wthr6b1f0c", reports[0].params["appkey"])
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
