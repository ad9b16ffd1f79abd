package com.melrivik.weather.shell

import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.splash.view.SplashView
import android.widget.FrameLayout
import android.widget.TextView
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.MainActivity
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.SyncSplashBean
import com.melrivik.weather.data.bean.SyscBean
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupTest : ShellTest() {

    @Test
    fun coldStartReachesTheMainScreenWithAGuestSession() {
        val launcher = launch()
        allowPermissions(launcher)
        val main = mainScreen(launcher)

        assertTrue(launcher.isFinishing)
        assertTrue(DeviceInfo.token.isNotEmpty())
        assertTrue(UserState.controlLiveData.value != null)
        assertTrue(main.findViewById<android.view.View>(com.melrivik.weather.R.id.ll_bottom_tabs).isShown)
    }

    /** With splash rules saved, the launcher shows the loaded splash ad, and goes on to the main screen only after it. */
    @Test
    fun coldStartWithSplashRulesShowsTheSplashAdBeforeTheMainScreen() {
        // a splash on every open, an hour apart (so the next start in this process shows none)
        SpUtils2.saveObject(AppConfig.splashSyncKey, SyncSplashBean().apply { no_task_user = SyscBean.SplashTask().apply { open_inerval = 3_600_000 } })
        // the server's plan for the splash position
        NewsAdUtils.saveAdConfig("""{"open":{"onoff":true,"plan":[
            {"adtype":"0","numbers":"1","appid":"local","advid":"open","child_adtype":"SERVER_API","weights":"1000"}]}}""")
        val launcher = launch()
        val skip = (launcher.findViewById<FrameLayout>(R.id.adContainer).getChildAt(0) as SplashView).skipLayout.getChildAt(0) as TextView
        waitFor("the splash's skip button") { skip.isShown }
        val started = mutableListOf<String?>()
        fun mainStarted(): Boolean {
            generateSequence { shadowOf(app).nextStartedActivity }.mapTo(started) { it.component?.className }
            return MainActivity::class.java.name in started
        }
        assertFalse("the main screen started while the splash ad shows", mainStarted())

        tap(skip)
        waitFor("the main screen") { mainStarted() }
    }
}
