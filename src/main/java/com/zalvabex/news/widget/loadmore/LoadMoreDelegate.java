package com.zalvabex.news.widget.loadmore;

import android.view.View;

public interface LoadMoreDelegate {

    /**
     * Returns whether a footer was attached. addFooter and removeFooter act only on that footer.
     */
    boolean attachFooter(View contentView, FooterProvider.FooterView footerView, View.OnClickListener listener);

    void bindScrollListener(View contentView, OnBottomReachedListener callback);

    void removeFooter();

    void addFooter();
}
