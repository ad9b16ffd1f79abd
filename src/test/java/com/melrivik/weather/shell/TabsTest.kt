package com.melrivik.weather.shell

import android.widget.TextView
import com.e.task.MineFragment
import com.e.task.TaskFragment
import com.e.task.WeatherFragment
import com.melrivik.weather.R
import com.melrivik.weather.active.ActiveFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabsTest : ShellTest() {

    @Test
    fun tabsSwitchTheirPagesAndReportTheStayOnTheOneLeft() {
        val main = startToMain()
        val pages = main.fragments
        fun shown() = pages.filter { it.isVisible }.map { it.javaClass }

        assertEquals(listOf(WeatherFragment::class.java), shown())
        for ((tab, page) in listOf(R.id.tab2 to ActiveFragment::class.java, R.id.tab3 to TaskFragment::class.java,
                R.id.tab4 to MineFragment::class.java, R.id.tab1 to WeatherFragment::class.java)) {
            tap(main.findViewById(tab))
            assertEquals(listOf(page), shown())
            assertTrue(main.findViewById<TextView>(tab).currentTextColor != main.findViewById<TextView>(
                if (tab == R.id.tab1) R.id.tab2 else R.id.tab1).currentTextColor)
        }
        assertEquals(0, main.currentTab)
        waitFor("the stay reports") { backend.reports("applog").count { it.name == "ontime" } >= 4 }
    }
}
