package com.zalvabex.news.widget.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The passed view must be a ListView, because every method casts to it.
 */
public final class ListViewLoadMore implements LoadMoreDelegate {
    private ListView listView;
    View footerView;

    @Override
    public final boolean attachFooter(final View view, FooterProvider.FooterView footerView, View.OnClickListener listener) {
        final ListView listView = (ListView) view;
        this.listView = listView;
        if (footerView != null) {
            final Context context = listView.getContext().getApplicationContext();
            footerView.bind(new FooterProvider.FooterInflater() {
                @Override
                public final View inflate(int layout) {
                    // The view is inflated without attaching it, then added as a list footer and
                    // kept for later remove/add.
                    View v = LayoutInflater.from(context).inflate(layout, listView, false);
                    ListViewLoadMore.this.footerView = v;
                    listView.addFooterView(v);
                    return v;
                }
            }, listener);
            return true;
        }

        // Without a footer view nothing is attached and listView stays unused for the footer.
        return false;
    }

    @Override
    public final void bindScrollListener(View view, OnBottomReachedListener callback) {
        ListView listView = (ListView) view;
        listView.setOnScrollListener(new ScrollLoadMoreListener(callback));
        listView.setOnItemSelectedListener(new SelectionLoadMoreListener(callback));
    }

    @Override
    public final void removeFooter() {
        // listView is set only by attachFooter, so it must have run first.
        if (listView.getFooterViewsCount() > 0 && footerView != null) {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public final void addFooter() {
        // Counts all footers on the list, so any other footer also blocks re-adding this one.
        if (listView.getFooterViewsCount() <= 0 && footerView != null) {
            listView.addFooterView(footerView);
        }
    }


    static final class ScrollLoadMoreListener implements AbsListView.OnScrollListener {

        private OnBottomReachedListener loadMoreCallback;

        public ScrollLoadMoreListener(OnBottomReachedListener loadMoreCallback) {
            this.loadMoreCallback = loadMoreCallback;
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            // getCount includes header and footer rows. With 20 items plus a footer, count is 21,
            // and the callback fires once scrolling stops with position 20 visible.
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() + 1 == view.getCount()) {
                if (loadMoreCallback != null) {
                    loadMoreCallback.onBottomReached();
                }
            }
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * Handles bottom detection when an item is reached by selection rather than by scrolling.
     */
    final class SelectionLoadMoreListener implements AdapterView.OnItemSelectedListener {

        private OnBottomReachedListener loadMoreCallback;

        public SelectionLoadMoreListener(OnBottomReachedListener loadMoreCallback) {
            this.loadMoreCallback = loadMoreCallback;
        }

        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getLastVisiblePosition() + 1 == parent.getCount()) {
                if (loadMoreCallback != null) {
                    loadMoreCallback.onBottomReached();
                }
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
