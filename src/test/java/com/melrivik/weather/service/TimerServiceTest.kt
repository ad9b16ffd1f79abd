package com.melrivik.weather.service

import android.support.shadow.AdDeviceInfo
import android.support.shadow.adloader.AdProviderRegistry
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.BackendTest
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.SyncSplashBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimerServiceTest : BackendTest() {

    @Test
    fun pollingSyncsAppInfoAndSavesTheAdConfigForTheAdLayer() {
        Robolectric.buildService(TimerService::class.java).create()
        waitFor("the sync and the ad config") {
            UserState.syscLiveData.value != null && AdDeviceInfo.getConfigLong("adv_polling_update_time", 0L) != 0L
        }

        val stored = SpUtils2.getObject(AppConfig.splashSyncKey, SyncSplashBean::class.java)!!
        assertEquals(3, stored.no_task_days)
        assertEquals(2, stored.adv_index_popup!!.no_task_user!!.launch_times)
        // the server's plan for this position (one own-server plan), not the built-in default
        val feed = AdProviderRegistry.getOrCreate("popfl").strategy
        assertTrue(feed.onoff)
        assertEquals(listOf(1000), feed.weights)
    }
}
