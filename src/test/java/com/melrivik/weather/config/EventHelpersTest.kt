package com.melrivik.weather.config

import android.os.SystemClock
import android.view.View
import com.melrivik.weather.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventHelpersTest : BackendTest() {

    @Test
    fun aClickCountsOnceWithinTheIntervalAndReportsItsEvent() {
        val view = View(screen)
        var runs = 0
        view.clickWithEvent("tq_3050006") { runs++ }

        view.performClick()
        view.performClick()
        assertEquals(1, runs)
        SystemClock.sleep(CLICK_INTERVAL)
        view.performClick()
        assertEquals(2, runs)
        waitFor("the event reports") { backend.reports("uplog").count { it.name == "tq_3050006" } == 2 }
    }
}
