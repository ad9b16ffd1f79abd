package com.melrivik.weather.model

import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.BackendTest
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.SyncSplashBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncTest : BackendTest() {

    @Test
    fun appSyncPublishesAndMergesTheBootPageRulesIntoTheStoredSplashSettings() {
        screen // open (its start counts an open of the app)
        SpUtils2.saveObject(AppConfig.splashSyncKey, SyncSplashBean().apply { openTimes = 7 })

        // as the main screen runs it
        RequestLauncher.request(SyncAppInfoCall(), screen, BootPageResult(), false)
        waitFor("the sync") { UserState.syscLiveData.value != null }

        val stored = SpUtils2.getObject(AppConfig.splashSyncKey, SyncSplashBean::class.java)!!
        assertEquals(3, stored.no_task_days)
        assertEquals(300000L, stored.task_user!!.open_inerval.toLong())
        assertEquals(7L, stored.openTimes.toLong())
    }
}
