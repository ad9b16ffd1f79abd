/*
 * HorizontalScrollView that, on each of its own draws, passes its scroll offset and maximum scroll
 * range to the linked TwentyFourHourWeatherLineChartView, asks that chart for its scroll-bar x,
 * finds which fixed-width item that x falls in, stores it as the chart's selectedIndex and
 * invalidates the chart. Until setTwentyFourHourWeatherLineChartView supplies a chart, only normal
 * scrolling and drawing happen.
 */
package com.melrivik.weather.wegdit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

// 获取HorizontalScrollView滚动的位置
public class IndexHorizontalScrollView extends HorizontalScrollView {
    private TwentyFourHourWeatherLineChartView lineChartView;

    public IndexHorizontalScrollView(Context context) {
        this(context, null);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int scrollOffset = this.computeHorizontalScrollOffset();
        // Content width minus visible width, i.e. the largest offset the view can scroll to.
        int scrollRange = this.computeHorizontalScrollRange()- this.getWidth();
        TwentyFourHourWeatherLineChartView lineChartView = this.lineChartView;
        if (lineChartView != null) {
            lineChartView.scrollRange = scrollRange;
            lineChartView.scrollOffset = scrollOffset;
            int scrollBarX = lineChartView.getScrollBarX();
            int itemRight = lineChartView.paddingLeft;
            int index = 0;
            boolean found = false;
            int nextRight;
            //找到滚动条位置所在的条目，找不到时取最后一个
            do {
                // Items start at the chart's paddingLeft and are itemWidth wide; e.g. paddingLeft
                // 20, itemWidth 50, scrollBarX 130: right edges 70 and 120 are passed, 170 exceeds
                // 130, so index 2 is chosen.
                if (index < lineChartView.itemCount) {
                    nextRight = itemRight + lineChartView.itemWidth;
                    if (scrollBarX < nextRight) {
                        found = true;
                        break;
                    }
                } else {
                    found = false;
                    break;
                }
                ++index;
                itemRight = nextRight;
            } while (!found);

            // When no right edge exceeds scrollBarX the last item is chosen; with itemCount 0 this
            // gives -1.
            index = found ? index : lineChartView.itemCount - 1;
            lineChartView.selectedIndex = index;
            lineChartView.invalidate();
        }
    }

    public void setTwentyFourHourWeatherLineChartView(TwentyFourHourWeatherLineChartView lineChartView){
        this.lineChartView = lineChartView;
    }
}
