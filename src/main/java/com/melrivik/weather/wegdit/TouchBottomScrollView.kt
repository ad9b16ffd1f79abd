/*
 * A ScrollView that forwards every scroll change and signals once per arrival at the bottom.
 * bottomHitCount counts consecutive changes at the bottom and resets at any other offset, so
 * onReachBottom fires only on the first of them.
 */
package com.melrivik.weather.wegdit

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class TouchBottomScrollView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private var bottomListener: BottomReachedListener? = null
    private var bottomHitCount = 0

    var onScrollistener: ScrollListener? = null

    fun setOnScrollViewScrollToBottom(bottomListener: BottomReachedListener) {
        this.bottomListener = bottomListener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        onScrollistener?.onScrolled(t, oldt)

        val childAt = getChildAt(0)
        // At the bottom, the view's height plus the offset equals the first child's height; for
        // example, 800 + 1200 = 2000.
        if (height + t == childAt.height) {
            bottomHitCount++
            if (bottomHitCount == 1) {
                if (bottomListener != null) {
                    bottomListener!!.onReachBottom()
                }
            }
        } else {
            bottomHitCount = 0
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }

    interface BottomReachedListener {
        fun onReachBottom()
    }

    interface ScrollListener {
        fun onScrolled(y: Int, oldY: Int)
    }
}
