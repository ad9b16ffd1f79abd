package com.melrivik.weather.model

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.BackendTest
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.loginBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeModelTest : BackendTest() {

    @Test
    fun startFetchesControlConfigAndLogsInAsGuest() {
        val model = screen.getViewModel(WelcomeModel::class) { parametersOf(screen) }
        assertTrue(!RequestLauncher.isLoggedIn())

        // as WelcomeActivity asks for the control config
        RequestLauncher.request(ControlInfoLambda(), model.view, ControlCallback(model))
        waitFor("the guest login") { "result 0" in screen.events }

        assertNotNull(UserState.controlLiveData.value?.android_software_update)
        assertTrue(screen.events.toString(), RequestLauncher.isLoggedIn())
        assertEquals(DeviceInfo.token, loginBean().token)
        assertEquals(0, SpUtils2.getInt(AppConfig.userTypeKey))
        waitFor("the risk report") { backend.reports("rcreport").isNotEmpty() }
        assertEquals("6", backend.reports("rcreport")[0].params["loginmethod"])
    }
}
