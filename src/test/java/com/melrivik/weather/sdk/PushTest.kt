package com.melrivik.weather.sdk

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Process
import com.melrivik.weather.config.UserState
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.business.STPushActivity
import com.my.sdk.stpush.business.STPushService
import com.my.sdk.stpush.cloud.PushCloud
import com.my.sdk.stpush.open.Tag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push as the app uses it: registration at the start, the weather reminder's tags, a message while in the background. */
@RunWith(RobolectricTestRunner::class)
class PushTest : SdkTest() {
    private var startId = 0

    /** The system runs the push service for each command the app's parts sent it. */
    private fun runPushService() {
        while (true) {
            val command = shadowOf(app).nextStartedService ?: return
            assertEquals(STPushService::class.java.name, command.component!!.className)
            Robolectric.buildService(STPushService::class.java, command).create().startCommand(0, ++startId)
        }
    }

    private fun nextActivity(): Intent {
        waitFor("an activity start") { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theDeviceRegistersKeepsItsTagsAndAMessageOpensTheApp() {
        runPushService()
        waitFor("the client id") { !UserState.pushClientId.value.isNullOrEmpty() }

        STPushManager.getInstance().setTag(app, Tag("7:00"), Tag("18:30"), Tag("15"), Tag("101010100"))
        runPushService()
        waitFor("the tags set") { UserState.tokenLiveData.value == "0" }
        STPushManager.getInstance().queryTag(app)
        runPushService()
        waitFor("the tags queried") { UserState.pushLiveData.value?.tags != null }
        assertEquals(listOf("7:00", "18:30", "15", "101010100"), UserState.pushLiveData.value!!.tags)
        assertEquals("0", UserState.pushLiveData.value!!.code)

        // In the background the morning reminder, sent to the devices tagged 7:00, wakes the push service
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), arrayOf(app.packageName))
                .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        assertEquals(1, PushCloud.sendToTag("7:00", "早间天气", "今天晴，18℃~25℃", ""))
        val wake = nextActivity()
        assertEquals(STPushActivity::class.java.name, wake.component!!.className)
        Robolectric.buildActivity(STPushActivity::class.java, wake).setup()
        runPushService()

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("早间天气", shadowOf(shown).contentTitle.toString())
        assertEquals("今天晴，18℃~25℃", shadowOf(shown).contentText.toString())

        // Tapping it starts the app's launcher screen
        val tap = shadowOf(shown.contentIntent).savedIntent
        Robolectric.buildActivity(STPushActivity::class.java, tap).setup()
        assertEquals("com.melrivik.weather.activity.WelcomeActivity", nextActivity().component!!.className)
    }
}
