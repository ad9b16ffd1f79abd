package com.melrivik.weather.wegdit.slotmachine.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The rows of a WheelView: how many there are and the view of each.
 */
public abstract class WheelAdapter {
    public abstract int getItemsCount();

    /** The view of row index; cachedView, when given, is a view this adapter made before and may be reused. */
    public abstract View getItemView(int index, View cachedView, ViewGroup parent);
}
