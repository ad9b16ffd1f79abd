// Stand-in for the mango core UI library (com.whxxcy.mango.core), which no registry serves: told the time left of a ShapeView countdown.
package com.whxxcy.mango.core.wegdit.shapeview.listener;

public interface OnCountdownListener {
    void onTick(long millisLeft);
}
