package com.melrivik.weather.shell

import android.Manifest
import com.melrivik.baselibray.wegdit.SwitchButton
import com.melrivik.weather.MainActivity
import com.melrivik.weather.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The task tab's calendar reminder (a class of its own: one start per process, see ShellTest's users). */
@RunWith(RobolectricTestRunner::class)
class CalendarReminderTest : ShellTest() {

    /** The reminder switched on is on again when the task tab opens on a new main screen. */
    @Test
    fun switchedOnCalendarReminderIsOnWhenTheTaskTabOpensAnew() {
        val main = startToMain()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        tap(main.findViewById(R.id.tab3))
        val switch = main.fragments[2].view!!.findViewById<SwitchButton>(R.id.btn_switch)
        waitFor("the task tab's content") { switch.isShown }
        tap(switch)
        assertTrue(switch.isChecked)

        this.main.pause().stop().destroy()
        val again = Robolectric.buildActivity(MainActivity::class.java, main.intent).setup().get()
        tap(again.findViewById(R.id.tab3))
        assertTrue("the reminder is on again", again.fragments[2].view!!.findViewById<SwitchButton>(R.id.btn_switch).isChecked)
    }
}
