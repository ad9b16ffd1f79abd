// Stand-in for the mango core UI library (com.whxxcy.mango.core), which no registry serves: told when a ShapeView countdown ends.
package com.whxxcy.mango.core.wegdit.shapeview.listener;

public interface CountdownListener {
    void onFinish();
}
