package com.melrivik.weather.wegdit

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import com.melrivik.baselibray.wegdit.ClearEditText
import com.melrivik.baselibray.wegdit.IdentifyingCodeView
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.DrawLottreyPersonBean
import com.melrivik.weather.wegdit.weather.weatherview.WeatherDayInfo
import com.melrivik.weather.wegdit.slotmachine.WheelScrollListener
import com.melrivik.weather.wegdit.slotmachine.WheelView
import com.melrivik.weather.wegdit.slotmachine.adapters.WheelAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Code boxes as a layout would inflate them, which is when they build their boxes. */
class CodeBoxes(context: Context, attrs: AttributeSet) : IdentifyingCodeView(context, attrs) {
    fun inflated() = onFinishInflate()
}

/** The rules in the widgets that screens rely on. */
@RunWith(RobolectricTestRunner::class)
class WidgetRulesTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun layOut(view: View, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    @Test
    fun rainChartPlacesValuesInItsBands() {
        val chart = LineChartView(context)
        layOut(chart, 1000, 400)
        chart.dataList.clear()
        chart.dataList.addAll(listOf(0, 344, 1133, 5130, 6000))
        val points = chart.computePoints()
        val base = points[0].y
        // each threshold sits one band (50 px) above the last; band 0 counts from 0, so 344 is 51 up
        assertEquals(listOf(base, base - 51, base - 101, base - 151, 4), points.map { it.y })
        val step = points[1].x - points[0].x
        assertTrue(step > 0)
        assertEquals(points[0].x + 4 * step, points[4].x)
    }

    @Test
    fun codeInputFillsBoxesInOrderAndDeletesFromTheEnd() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.icv_et_number, "4").build()
        val boxes = CodeBoxes(context, attrs)
        boxes.inflated()
        var added = 0
        var deleted = 0
        boxes.setInputCompleteListener(object : IdentifyingCodeView.InputCompleteListener {
            override fun onTextAdded() { added++ }
            override fun onTextDeleted() { deleted++ }
        })
        val input = boxes.findViewById<TextView>(R.id.et)
        input.text = "12"
        input.text = "345"
        // the field is emptied after each entry and the fourth box takes the last digit that fits
        assertEquals("", input.text.toString())
        assertEquals("1234", boxes.textContent)
        assertEquals(4, added)

        val del = android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL)
        input.dispatchKeyEvent(del)
        assertEquals("123", boxes.textContent)
        assertEquals(1, deleted)
        input.text = "9"
        assertEquals("1239", boxes.textContent)
    }

    @Test
    fun clearIconShowsWhileFocusedWithTextAndATapOnItClears() {
        val edit = ClearEditText(context)
        android.widget.FrameLayout(context).addView(edit, ViewGroup.LayoutParams(300, 100))
        layOut(edit, 300, 100)
        edit.setText("abc")
        assertNull(edit.compoundDrawables[2])
        edit.onFocusChangeListener.onFocusChange(edit, true)
        assertNotNull(edit.compoundDrawables[2])

        val now = SystemClock.uptimeMillis()
        // a tap left of the icon keeps the text
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20f, 50f, 0))
        assertEquals("abc", edit.text.toString())
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 295f, 50f, 0))
        assertEquals("", edit.text.toString())
        assertNull(edit.compoundDrawables[2])

        edit.setText("x")
        edit.onFocusChangeListener.onFocusChange(edit, false)
        assertNull(edit.compoundDrawables[2])
    }

    @Test
    fun slotWheelWrapsRowsAndLandsOnTheDrawnRow() {
        val wheel = WheelView(context)
        wheel.viewAdapter = object : WheelAdapter() {
            override fun getItemsCount() = 6
            override fun getItemView(index: Int, cachedView: View?, parent: ViewGroup?): View =
                ((cachedView ?: TextView(context)) as TextView).apply { text = "$index" }
        }
        wheel.setVisibleItems(3)
        wheel.currentItem = 9
        assertEquals(5, wheel.currentItem)
        wheel.isCyclic = true
        wheel.currentItem = 7
        assertEquals(1, wheel.currentItem)
        wheel.currentItem = -1
        assertEquals(5, wheel.currentItem)
        // the rows around the middle run on across the end
        assertEquals(listOf("4", "5", "0"), (0 until wheel.childCount).map { (wheel.getChildAt(it) as TextView).text.toString() })

        val events = mutableListOf<String>()
        wheel.addScrollingListener(object : WheelScrollListener {
            override fun onScrollingStarted(w: WheelView) { events += "start" }
            override fun onScrollingFinished(w: WheelView) { events += "end ${w.currentItem}" }
        })
        // the slot machine turns 54 rows plus what brings the drawn row (2) to the middle
        wheel.scroll(54 + (6 - (wheel.currentItem - 2)), 3000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("start", "end 2"), events)
        assertEquals(2, wheel.currentItem)
    }

    @Test
    fun listAsksForOneMorePageAtTheBottomUntilTheLoadEnds() {
        val list = LoadMoreListView(context)
        val rows = ArrayList((1..5).map { "row $it" })
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, rows)
        list.adapter = adapter
        var pages = 0
        list.setOnLoadMoreListener(object : LoadMoreListView.LoadMoreListener {
            override fun onLoadMore() { pages++ }
        })
        layOut(list, 480, 2000)
        list.onScroll(list, 0, rows.size, rows.size)
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        assertEquals(1, pages)
        assertTrue(list.loading)
        assertEquals(1, list.footerViewsCount)
        // no second request while the first is loading
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        assertEquals(1, pages)

        // the page arrives: the screen ends the load as the record screen does
        list.loading = false
        list.removeFooterView(list.footerView)
        rows.addAll(listOf("row 6", "row 7"))
        adapter.notifyDataSetChanged()
        layOut(list, 480, 2000)
        list.onScroll(list, 0, rows.size, rows.size)
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        assertEquals(1, pages)
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        assertEquals(2, pages)
        assertFalse(rows.isEmpty())
    }

    @Test
    fun winnerTickerCyclesThroughTheListItWasGiven() {
        val ticker = ScrollTextView(context)
        val winners = listOf("A" to 5, "B" to 8).map { (n, b) -> DrawLottreyPersonBean().apply { nickname = n; bonus = b } }
        val given = ArrayList<Any?>(winners)
        ticker.setList(given)
        ticker.setList(given)
        // the caller's list is left as it was, and a second call adds nothing more
        assertEquals(2, given.size)
        assertEquals(3, ticker.list.size)

        ticker.showFirstItem()
        val first = ticker.findViewById<TextView>(R.id.banner_1_tv2)
        val second = ticker.findViewById<TextView>(R.id.banner_2_tv2)
        assertEquals("5金币", first.text.toString())
        assertTrue(ticker.isScrolling)
        val shown = mutableListOf<String>()
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            shown += "${first.text}/${second.text}"
        }
        assertEquals(listOf("5金币/8金币", "5金币/8金币", "5金币/8金币"), shown)
    }

    @Test
    fun hourChartTakesItsRangeFromTheHoursAndSelectsTheHourUnderTheScrollBar() {
        val chart = TwentyFourHourWeatherLineChartView(context)
        chart.setData(ArrayList((0 until 24).map { h ->
            WeatherDayInfo().apply { highTemp = 10 + h % 7; date = "%02d:00".format(h); tip = "良"; aqi = "60" }
        }))
        assertEquals(10, chart.getMinTemp())
        assertEquals(16, chart.getMaxTemp())

        val scroll = IndexHorizontalScrollView(context, null)
        scroll.setTwentyFourHourWeatherLineChartView(chart)
        scroll.addView(chart)
        layOut(scroll, 300, 600)
        val canvas = Canvas(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888))
        scroll.draw(canvas)
        assertEquals(0, chart.selectedIndex)
        scroll.scrollTo(chart.measuredWidth, 0)
        scroll.draw(canvas)
        assertEquals(23, chart.selectedIndex)
    }
}
