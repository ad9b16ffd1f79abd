package com.melrivik.weather.sdk

import android.content.ClipData
import android.content.ClipboardManager
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.sh.sdk.shareinstall.ShareInstallSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Install attribution at the first start, as the Application starts it: it runs only with the app key its
 * maker hands out, which this project doesn't have, so it stops there.
 */
@RunWith(RobolectricTestRunner::class)
class InstallAttributionTest : SdkTest() {

    @Test
    fun withoutTheAppKeyTheSdkReportsItAndNoInstallParamsReachTheApp() {
        val params = """{"from":"share","investCode":"K7Q2M9"}"""
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("invite", params))
        val answers = mutableListOf<String>()
        ShareInstallSdk.getInstance().registerCallback { answers += it }
        waitFor("the SDK's answer") { answers.isNotEmpty() }

        assertEquals(listOf("请在AndroidManifest.xml中配置ShareInstall提供的AppKey"), ShadowLog.getLogsForTag("ShareInstall").map { it.msg })
        assertEquals(listOf(""), answers)
        assertEquals("", SpUtils2.getString(AppConfig.shareInstallKey))
    }
}
