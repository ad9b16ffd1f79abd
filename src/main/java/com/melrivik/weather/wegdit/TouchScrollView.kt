/*
 * A ScrollView that passes each new and previous vertical offset to onScrollistener before the
 * default handling; horizontal offsets are not forwarded.
 */
package com.melrivik.weather.wegdit

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class TouchScrollView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var onScrollistener: ScrollListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        onScrollistener?.onScrolled(t, oldt)
        super.onScrollChanged(l, t, oldl, oldt)
    }

    interface ScrollListener {
        fun onScrolled(y: Int, oldY: Int)
    }
}
