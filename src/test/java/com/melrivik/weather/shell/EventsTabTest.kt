package com.melrivik.weather.shell

import android.widget.GridView
import com.melrivik.weather.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The events tab (a class of its own: one start per process). */
@RunWith(RobolectricTestRunner::class)
class EventsTabTest : ShellTest() {

    /** The tab's grids show the events again in a view made anew. */
    @Test
    fun eventsTabShowsItsEventsAgainInARecreatedView() {
        val main = startToMain()
        tap(main.findViewById(R.id.tab2))
        val events = main.fragments[1]
        waitFor("the events") { events.view!!.findViewById<GridView>(R.id.gv).adapter?.count == 2 }

        main.supportFragmentManager.beginTransaction().detach(events).commitNow()
        main.supportFragmentManager.beginTransaction().attach(events).commitNow()
        ShadowLooper.idleMainLooper()
        assertEquals(2, events.view!!.findViewById<GridView>(R.id.gv).adapter?.count)
        assertEquals(1, events.view!!.findViewById<GridView>(R.id.gv_hot).adapter?.count)
    }
}
