/*
 * Mutable holder for one chart entry: anchor point, text bounds, value and display strings, with
 * pointIndex starting at -1, offset at 0 and a separate empty Path per instance.
 */
package com.melrivik.weather.wegdit;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

public final class ChartItem {
    public Point anchor;
    public Rect timeBounds;
    public Rect labelBounds;
    public int value;
    public String time;
    public String label;
    public String timeLabel;
    public String description;
    public int pointIndex = -1;
    public int offset = 0;
    public Path curvePath = new Path();
}
