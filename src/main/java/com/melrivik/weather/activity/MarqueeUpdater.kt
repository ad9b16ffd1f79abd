/*
 * Fills the marquee text view with the scroll messages loaded through ResetAndLoad and shows the
 * first one.
 */
package com.melrivik.weather.activity

import com.melrivik.weather.R
import com.melrivik.weather.wegdit.ScrollTextView

//更新跑马灯
class MarqueeUpdater(val resetAndLoad: ResetAndLoad) : (List<Any?>) -> Unit {
    override fun invoke(p1: List<Any?>) {
        // An empty list leaves the marquee's current content untouched.
        if (p1.isNotEmpty()) {
            resetAndLoad.activity.findViewById<ScrollTextView>(R.id.marq_tv).setList(p1)
            resetAndLoad.activity.findViewById<ScrollTextView>(R.id.marq_tv).showFirstItem()
        }
    }

}
