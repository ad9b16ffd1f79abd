package com.melrivik.weather.wegdit.slotmachine;

/**
 * Told when a WheelView starts and ends a scroll.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
