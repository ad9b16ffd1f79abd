package com.melrivik.weather.shell

import com.melrivik.baselibray.common.AppConfig
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start report (a class of its own: a cold start's report is the process's first). */
@RunWith(RobolectricTestRunner::class)
class StartReportTest : ShellTest() {

    /** A cold start's first start report, once answered, records whether the cached AAID is empty. */
    @Test
    fun answeredFirstStartReportOfAColdStartRecordsWhetherTheAaidIsEmpty() {
        launch()
        waitFor("the start report's answer") { SpUtils2.getBoolean("OPEN_LOG_SUCCESS", false) }
        // before the request the flag was written the other way round (whether the AAID is not empty)
        assertEquals(DeviceInfo.cachedSettingB.isEmpty(), SpUtils2.getBoolean(AppConfig.openLogOaidEmptyKey, false))
    }
}
