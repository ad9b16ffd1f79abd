package com.zalvabex.news.widget.loadmore;

public interface OnBottomReachedListener {
    /**
     * May fire repeatedly at the bottom; callers guard against overlapping loads.
     */
    void onBottomReached();
}
