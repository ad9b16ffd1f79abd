/*
 * Receives an intercepted touch event together with the view it hit.
 */
package android.support.shadow.callback;

import android.view.MotionEvent;
import android.view.View;

public interface AdTouchListener {
    void onTouchIntercepted(View view, MotionEvent event);
}
