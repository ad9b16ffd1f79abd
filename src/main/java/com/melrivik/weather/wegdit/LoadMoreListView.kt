/*
 * A ListView that asks a listener for more rows once scrolling stops on the last item. onScroll
 * keeps the latest total item count, and onScrollStateChanged compares the last visible position
 * with that count when the list goes idle. On a match it sets isLoading, adds the inflated footer
 * and calls onLoadMore. Nothing here clears isLoading or removes the footer, so no further request
 * fires until the owner does both.
 */
package com.melrivik.weather.wegdit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import com.melrivik.weather.R

/**
 * ListView实现加载更多
 *
 */
class LoadMoreListView : ListView, AbsListView.OnScrollListener {
    /** 底部的脚布局  */
    @JvmField
    var footView: View? = null

    /** listview的总数  */
    private var currentTotalCount = 0

    /** 是否正在加载更多  */
    @JvmField
    var isLoading = false

    /** isLoading and footView under the names the record screens use. */
    var loading: Boolean
        get() = isLoading
        set(value) {
            isLoading = value
        }

    val footerView: View?
        get() = footView

    private var mContext: Context? = null
    /** 自定监听器  */
    @JvmField
    var loadMoreListener: LoadMoreListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * 初始化
     */
    private fun init(context: Context) {
        // All three constructors route through here, so the footer is always inflated without a
        // parent. Making the list its own scroll listener means another setOnScrollListener call
        // would end load-more detection.
        mContext = context
        //将布局转为view
        footView = LayoutInflater.from(context).inflate(R.layout.foot_view, null)
        //设置滚动监听器，本类实现了AbsListView.OnScrollListener
        this.setOnScrollListener(this)
    }

    /**
     * 滑动状态改变时调用
     */
    override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
        //获取最后一个可以看见的item
        val lastVisiblePosition = absListView.lastVisiblePosition

        //到底部时,scrollState==SCROLL_STATE_IDLE ,且可见的item是最后一个item
        if (!isLoading && scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisiblePosition == currentTotalCount - 1) {
            // Example: with 20 items counted, the request fires when the idle list's last visible
            // position is 19. With no listener, nothing changes, so isLoading stays false and no
            // footer is added.
            if (loadMoreListener != null) {
                isLoading = true
                addFooterView(footView)

                //回调加载更多方法
                loadMoreListener!!.onLoadMore()
            }
        }
    }

    /**
     * 滑动时调用
     */
    override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // This count comes from the adapter ListView uses, so headers and footers are included, as
        // they are in lastVisiblePosition.
        this.currentTotalCount = totalItemCount
    }

    /**
     * 设置监听器
     */
    fun setOnLoadMoreListener(loadMoreListener: LoadMoreListener?) {
        this.loadMoreListener = loadMoreListener
    }

    interface LoadMoreListener {
        fun onLoadMore()
    }

}
