/*
 * A WheelScrollListener whose start and finish callbacks both do nothing, for wheels that need no
 * reaction to scrolling.
 */
package com.melrivik.weather.activity

import com.melrivik.weather.wegdit.slotmachine.WheelScrollListener
import com.melrivik.weather.wegdit.slotmachine.WheelView

class EmptyWheelListener : WheelScrollListener {
    override fun onScrollingStarted(wheel: WheelView?) {

    }

    override fun onScrollingFinished(wheel: WheelView?) {

    }
}
