/*
 * Supplies a fixed-size load-more footer for a SmartRefreshLayout: the init block inflates
 * foot_view into a centered 50 dp row, and the RefreshFooter callbacks answer without changing
 * that view, so the footer looks the same in every drag and loading state.
 */
package com.melrivik.weather.wegdit.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.melrivik.baselibray.utils.DeviceUtils2
import com.melrivik.weather.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class LoadMoreFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), RefreshFooter {
    override fun getView(): View = this

    /**
     * Translate makes the footer slide up together with the content instead of staying fixed
     * behind it.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    /**
     * Returning a 0 ms delay lets the layout hide the footer at once when loading finishes.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 0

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

    override fun setNoMoreData(noMoreData: Boolean): Boolean = TODO("not implemented")

    init {

        gravity = Gravity.CENTER
        // Inflating with a null parent drops the root's own layout params, so the explicit
        // wrap-content width and 50 dp height given here apply, with dp2px converting for screen
        // density.
        addView(LayoutInflater.from(context).inflate(R.layout.foot_view, null), LayoutParams.WRAP_CONTENT, DeviceUtils2.dp2px(context, 50f))
        minimumHeight = DeviceUtils2.dp2px(context, 50f)
    }
}
