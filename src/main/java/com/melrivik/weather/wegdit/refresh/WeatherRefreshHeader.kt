/*
 * Supplies a pull-to-refresh header for a SmartRefreshLayout as a LinearLayout that adds no child
 * views itself and translates along with the content, while its drag, state and color callbacks
 * leave it unchanged.
 */
package com.melrivik.weather.wegdit.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class WeatherRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {
    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    /**
     * The 100 returned is a delay in milliseconds that the layout waits after the refresh ends
     * before retracting the header, whether or not the refresh succeeded.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 100

    override fun onReleased(refreshLayout: RefreshLayout, havaDraw: Int, allHight: Int) {

    }

    override fun onMoving(isDragging: Boolean, dragedPercent: Float, easedRate: Int, allHight: Int, dragallHight: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    override fun onInitialized(kernel: RefreshKernel, havaDraw: Int, allHight: Int) {

    }

    override fun onHorizontalDrag(dragedPercent: Float, easedRate: Int, allHight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, allHight: Int, easedRate: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean = false
}
