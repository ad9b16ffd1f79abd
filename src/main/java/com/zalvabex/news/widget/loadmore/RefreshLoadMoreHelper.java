package com.zalvabex.news.widget.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sh.sdk.shareinstall.business.util.LogUtil;

import java.lang.reflect.Field;

/**
 * Requires the SwipeRefreshLayout to have at least one child, or the constructor throws.
 */
public final class RefreshLoadMoreHelper {

    // 是否正在加载中
    public boolean loading = false;

    public FooterProvider.FooterView footerView;

    boolean autoLoad = true;

    boolean loadMoreEnabled = false;

    private View mContentView;

    private boolean footerAttached = false;

    public SwipeRefreshLayout refreshLayout;

    public OnPullRefreshListener refreshListener;

    public OnLoadMoreListener loadMoreListener;

    private LoadMoreDelegate delegate;

    private FooterProvider footerFactory = new DefaultFooterFactory();



    public RefreshLoadMoreHelper(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        if (this.refreshLayout.getChildCount() <= 0) {
            throw new RuntimeException("SwipRefreshLayout has no child view");
        }
        try {
            // Reads the layout's private target view. Any reflection failure or null target falls
            // back to the first ListView child.
            Field field = this.refreshLayout.getClass().getDeclaredField("mTarget");
            field.setAccessible(true);
            mContentView = (View) field.get(this.refreshLayout);
        } catch (Exception e) {
            LogUtil.log(e.getMessage());
        }
        findContentView();

    }

    private void findContentView() {
        int childCount = refreshLayout.getChildCount();
        if (childCount <= 0) {
            return;
        }
        if (mContentView != null) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = refreshLayout.getChildAt(i);
            // 使用第一个 ListView 子视图
            if (child instanceof ListView
                    ) {
                mContentView = child;
                return;
            }
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshCallback = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public final void onRefresh() {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    };

    private OnBottomReachedListener bottomListener = new OnBottomReachedListener() {
        @Override
        public final void onBottomReached() {
            // Automatic loading also needs autoLoad; a footer tap ignores it.
            if (autoLoad && loadMoreEnabled && !loading) {
                // loading is set before the callback so re-entrant triggers are blocked. Only
                // finishLoadMore clears it.
                loading = true;
                footerView.showLoading();
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    };

    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (loadMoreEnabled && !loading) {
                loading = true;
                footerView.showLoading();
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    };

    public final void setRefreshListener(OnPullRefreshListener listener) {
        refreshListener = listener;
        refreshLayout.setOnRefreshListener(refreshCallback);
    }

    public final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public final void setLoadMoreEnabled(boolean enable) {
        // Repeating the same value does nothing.
        if (loadMoreEnabled == enable) {
            return;
        }
        loadMoreEnabled = enable;
        // The first enable creates the footer and binds it. Later toggles only add or remove that
        // same footer.
        if (!footerAttached && loadMoreEnabled) {
            footerView = footerFactory.createFooter();
            if (delegate == null) {
                if (mContentView instanceof ListView) {
                    delegate = new ListViewLoadMore();
                }
            }

            if (delegate == null) {
                // Thrown when the content view is not a ListView or could not be found.
                throw new IllegalStateException("unSupported contentView !");
            }
            // If attaching returns false, the next enable tries again with a new footer.
            footerAttached = delegate.attachFooter(mContentView, footerView, footerClickListener);
            delegate.bindScrollListener(mContentView, bottomListener);
        } else if (footerAttached) {
            if (loadMoreEnabled) {
                delegate.addFooter();
            } else {
                delegate.removeFooter();
            }
        }
    }

    /**
     * true returns to idle for further loads; false shows no more data. Load-more must have been
     * enabled so that footerView exists.
     */
    public final void finishLoadMore(boolean result) {
        loading = false;
        if (result) {
            footerView.showIdle();
        } else {
            showNoMoreData();
        }
    }

    // 设置没有更多数据
    private void showNoMoreData() {
        loading = false;
        footerView.showNoMore();
    }

    // 下拉刷新
    public interface OnPullRefreshListener {
        void onRefresh();
    }

    // 加载更多
    public interface OnLoadMoreListener {
        void onLoadMore();
    }


}
