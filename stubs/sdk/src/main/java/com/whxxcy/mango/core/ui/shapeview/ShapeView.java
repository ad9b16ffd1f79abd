// Stand-in for the ShapeView of the mango core UI library (com.whxxcy.mango.core), which no registry serves:
// a TextView that the app's layouts and code use as a button.
package com.whxxcy.mango.core.ui.shapeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShapeView extends TextView {

    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
