/*
 * A ViewPager that reports its measured height after each measure pass; the superclass measures
 * first, so the listener gets the final height, or nothing when no listener is set.
 */
package com.melrivik.weather.wegdit

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

class CustomViewPager : ViewPager {
    @JvmField
    var heightListener: OnMeasureListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        heightListener?.onMeasured(measuredHeight)
    }

    interface OnMeasureListener {
        fun onMeasured(height: Int)
    }
}
