package com.melrivik.weather.shell

import com.app.ui.base.BaseFragment
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The jobs a tab tracks (a class of its own: one start per process). */
@RunWith(RobolectricTestRunner::class)
class TabJobsTest : ShellTest() {

    /** Closing the main screen cancels every job its tabs still track. */
    @Test
    fun closingTheMainScreenCancelsEveryJobATabTracks() {
        val tab = startToMain().fragments[1] as BaseFragment<*>
        val jobs = listOf(Job(), Job())
        jobs.forEach { tab.showDialog(it) }

        main.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true, true), jobs.map { it.isCancelled })
    }
}
