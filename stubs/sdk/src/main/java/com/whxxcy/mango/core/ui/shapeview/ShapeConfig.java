// Stand-in for the mango core UI library (com.whxxcy.mango.core), which no registry serves: the shape a ShapeView draws.
package com.whxxcy.mango.core.ui.shapeview;

public class ShapeConfig {
    /** Fill color; used when startColor and endColor are equal. */
    public int bgColor;
    /** A left-to-right gradient from startColor to endColor when they differ. */
    public int startColor;
    public int endColor;
    public float radius;
    public int strokeColor;
    public int strokeWidth;
}
