package com.melrivik.weather.shell

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.weather.config.UserState
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
