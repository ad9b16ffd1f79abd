/*
 * Layout container for the 24-hour weather item, inflated from item_weather_24_hours through
 * BaseViewGroup; its constructor looks up only itemRelativeLayout and leaves the other public
 * child-view fields null.
 */
package com.melrivik.weather.wegdit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrivik.weather.R;

public class TwentyFourHourWeatherView extends BaseViewGroup {
    public TwentyFourHourWeatherLineChartView lineChartView;
    public IndexHorizontalScrollView scrollView;
    public TextView hourLabel1;
    public TextView hourLabel2;
    public TextView hourLabel3;
    public TextView hourLabel4;
    public TextView sunriseView;
    public TextView sunsetView;
    public TextView minTempView;
    public TextView maxTempView;
    public LinearLayout contentLayout;
    public RelativeLayout itemRelativeLayout;

    public TwentyFourHourWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // findViewById finds the child because BaseViewGroup's constructor has already inflated
        // the layout into this view.
        itemRelativeLayout = (RelativeLayout) findViewById(R.id.item_weather_24hour_rlyt);
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_weather_24_hours;
    }
}
