// Stand-in for the mango core UI library (com.whxxcy.mango.core), which no registry serves: a RelativeLayout the app's layouts use as a shaped button.
package com.whxxcy.mango.core.wegdit.shapeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShapeRelativeLayout extends RelativeLayout {
    public ShapeRelativeLayout(Context context) {
        super(context);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
