package com.melrivik.weather.shell

import android.app.Dialog
import android.view.View
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.SyncSplashBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import android.support.shadow.R as AdR

/**
 * The home pop-up as the main screen runs it under the synced rules: this device has done no task lately, so
 * the server's no-task rules hold (from the 2nd open of the day, at least 20 minutes apart, twice a day).
 */
@RunWith(RobolectricTestRunner::class)
class PopupRulesTest : ShellTest() {

    private fun popup(): Dialog? =
        ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(AdR.id.ad_title_view) != null }

    private fun popupsAsked() = backend.reports("adv_request").count { it.name == "popsy" }

    /**
     * The user leaves the app for the home screen and opens it again; true when the pop-up's ad was asked for
     * or a pop-up shows (the ad layer may serve it from the ads it keeps).
     */
    private fun leaveAndReturn(after: Duration = Duration.ofMinutes(1)): Boolean {
        val asked = popupsAsked()
        main.pause().stop()
        // the app reads the wall clock, which a test can't move: the show times it saved move back instead
        SpUtils2.saveObject(AppConfig.splashSyncKey, stored().apply {
            showMainPopTime -= after.toMillis()
            showSplashTime -= after.toMillis()
        })
        ShadowSystemClock.advanceBy(after)
        main.restart().resume()
        val end = System.currentTimeMillis() + 2000
        while (popupsAsked() == asked && popup() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return popupsAsked() > asked || popup() != null
    }

    private fun stored() = SpUtils2.getObject(AppConfig.splashSyncKey, SyncSplashBean::class.java)!!

    @Test
    fun homePopUpShowsFromTheSecondOpenAtMostTwiceADayTwentyMinutesApart() {
        startToMain()
        // the sync brought the server's rules
        assertEquals(2, stored().adv_index_popup!!.no_task_user!!.launch_times)
        assertNull(popup())

        assertFalse("the first open", leaveAndReturn())
        assertEquals(1L, stored().openTimes)

        assertTrue("the second open", leaveAndReturn())
        waitFor("the pop-up") { popup() != null }
        assertEquals(1, stored().showMainPopTimes)
        popup()!!.findViewById<View>(AdR.id.close_image_view).performClick()

        assertFalse("within 20 minutes", leaveAndReturn(Duration.ofMinutes(10)))

        assertTrue("20 minutes on", leaveAndReturn(Duration.ofMinutes(11)))
        waitFor("the second pop-up") { popup() != null }
        popup()!!.findViewById<View>(AdR.id.close_image_view).performClick()
        assertEquals(2, stored().showMainPopTimes)

        assertFalse("twice a day", leaveAndReturn(Duration.ofMinutes(21)))
        assertEquals(5L, stored().openTimes)
    }
}
