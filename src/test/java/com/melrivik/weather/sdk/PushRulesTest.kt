package com.melrivik.weather.sdk

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Intent
import android.os.Process
import android.webkit.WebView
import com.my.sdk.stpush.R
import com.my.sdk.stpush.business.STPushActivity
import com.my.sdk.stpush.business.STPushH5Activity
import com.my.sdk.stpush.business.STPushService
import com.my.sdk.stpush.cloud.PushCloud
import com.my.sdk.stpush.common.inner.Commands
import com.my.sdk.stpush.common.utils.CommandUtils
import com.my.sdk.stpush.init.SdkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The rules push rests on: when a message may wake the app, the product id it registers with, a message's page. */
@RunWith(RobolectricTestRunner::class)
class PushRulesTest : SdkTest() {

    private fun appIn(importance: Int) {
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), arrayOf(app.packageName))
                .also { it.importance = importance }))
    }

    private fun messageWakes(): Boolean {
        app.sendBroadcast(Intent(PushCloud.ACTION_MESSAGE).setPackage(app.packageName))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        return shadowOf(app).nextStartedActivity?.component?.className == STPushActivity::class.java.name
    }

    @Test
    fun aMessageWakesTheAppOnlyInTheBackgroundAndUnlocked() {
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        assertTrue(!messageWakes())
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        assertTrue(!messageWakes())
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(false)
        assertTrue(messageWakes())
    }

    @Test
    fun theProductIdCarriesTheFirstInstallDayAndKeepsIt() {
        val today = SimpleDateFormat("yyMMdd", Locale.US).format(Date())
        assertEquals("gf$today", SdkConfig.getInstance().qid)
        assertEquals("gf$today", SdkConfig.getInstance().resolveQid("other"))
        assertEquals("other", app.getSharedPreferences("com_my_sdk_stpush", 0).getString("com_my_sdk_stpush_app_qid_origin", null))
    }

    @Test
    fun aTappedMessageWithAPageOpensIt() {
        val start = shadowOf(app).nextStartedService
        Robolectric.buildService(STPushService::class.java, start).create().startCommand(0, 1)
        val tap = Intent(app, STPushActivity::class.java)
        CommandUtils.putCommand(tap, Commands.click("""{"title":"暴雨预警","content":"","url":"https://weather.example/alert/1"}"""))
        Robolectric.buildActivity(STPushActivity::class.java, tap).setup()
        val click = shadowOf(app).nextStartedService
        Robolectric.buildService(STPushService::class.java, click).create().startCommand(0, 2)
        val page = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == STPushH5Activity::class.java.name }
        val h5 = Robolectric.buildActivity(STPushH5Activity::class.java, page).setup().get()
        assertEquals("https://weather.example/alert/1", shadowOf(h5.findViewById<WebView>(R.id.st_push_web)).lastLoadedUrl)
        h5.findViewById<android.view.View>(R.id.st_push_iv_back).performClick()
        assertTrue(h5.isFinishing)
    }
}
