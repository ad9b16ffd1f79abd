/*
 * LinearLayoutManager whose smooth scrolls end with the target item centred in the RecyclerView
 * instead of merely brought into view; smoothScrollToPosition hands each request to a
 * CenterSmoothScroller, which replaces only the distance calculation.
 */
package com.melrivik.weather.wegdit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滚动到中间位置
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) { super(context);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }


    static final class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) { super(context); }

        /**
         * Returns the box centre minus the view centre and ignores snapPreference; e.g. box
         * 0..1000 and view 100..300 give 500 - 200 = 300, so the view moves 300 px and its centre
         * lands on 500.
         */
        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                          int snapPreference) {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
