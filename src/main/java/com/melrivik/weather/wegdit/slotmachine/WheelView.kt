package com.melrivik.weather.wegdit.slotmachine

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.melrivik.weather.wegdit.slotmachine.adapters.WheelAdapter

/**
 * A column of rows from a WheelAdapter with the current row in the middle. A cyclic wheel runs on
 * past its last row to its first; scroll turns it by a number of rows over a given time.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var visibleItems = 5
    private var drawShadows = true
    private val scrollingListeners = ArrayList<WheelScrollListener>()
    private var animator: ValueAnimator? = null
    private val topShadow = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.GRAY, Color.TRANSPARENT))
    private val bottomShadow = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(Color.GRAY, Color.TRANSPARENT))

    var viewAdapter: WheelAdapter? = null
        set(value) {
            field = value
            currentItem = currentItem
        }

    var isCyclic = false

    /** The middle row; on a cyclic wheel any number maps onto a row, else it is kept within the rows. */
    var currentItem = 0
        set(value) {
            field = rowOf(value)
            showRowsAround(field)
        }

    init {
        orientation = VERTICAL
        setWillNotDraw(false)
    }

    fun setVisibleItems(count: Int) {
        visibleItems = count
        showRowsAround(currentItem)
    }

    fun setDrawShadows(draw: Boolean) {
        drawShadows = draw
        invalidate()
    }

    fun addScrollingListener(listener: WheelScrollListener) {
        scrollingListeners.add(listener)
    }

    /** Turns the wheel by itemsToScroll rows over time milliseconds, then settles on the row reached. */
    fun scroll(itemsToScroll: Int, time: Int) {
        animator?.cancel()
        val start = currentItem
        scrollingListeners.forEach { it.onScrollingStarted(this) }
        animator = ValueAnimator.ofInt(0, itemsToScroll).apply {
            duration = time.toLong()
            addUpdateListener { showRowsAround(rowOf(start + it.animatedValue as Int)) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    currentItem = start + itemsToScroll
                    scrollingListeners.forEach { it.onScrollingFinished(this@WheelView) }
                }
            })
            start()
        }
    }

    private fun rowOf(index: Int): Int {
        val count = viewAdapter?.getItemsCount() ?: 0
        if (count == 0) return 0
        return if (isCyclic) ((index % count) + count) % count else index.coerceIn(0, count - 1)
    }

    private fun showRowsAround(middle: Int) {
        val adapter = viewAdapter ?: return
        val count = adapter.getItemsCount()
        val cached = (0 until childCount).map { getChildAt(it) }
        removeAllViews()
        if (count == 0) return
        for (offset in -(visibleItems / 2)..(visibleItems - 1) / 2) {
            var index = middle + offset
            if (isCyclic) index = rowOf(index) else if (index !in 0 until count) continue
            val row = adapter.getItemView(index, cached.getOrNull(childCount), this)
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!drawShadows) return
        val shadowHeight = height / (visibleItems.coerceAtLeast(1) * 2)
        topShadow.setBounds(0, 0, width, shadowHeight)
        topShadow.draw(canvas)
        bottomShadow.setBounds(0, height - shadowHeight, width, height)
        bottomShadow.draw(canvas)
    }
}
