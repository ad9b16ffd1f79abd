/*
 * Touch listener tied to a TwentyFourHourWeatherView that reads the event's action but always
 * returns false, leaving the event unconsumed.
 */
package com.melrivik.weather.wegdit;

import android.view.MotionEvent;
import android.view.View;

public final class TwentyFourHourWeatherTouchListener implements View.OnTouchListener {
    final TwentyFourHourWeatherView view;

    public TwentyFourHourWeatherTouchListener(TwentyFourHourWeatherView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent event) {
        event.getAction();
        return false;
    }
}
