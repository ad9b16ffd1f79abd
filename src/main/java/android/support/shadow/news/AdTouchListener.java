/*
 * Feeds touches on an ad's parent view into one AdLocationInfo, by whichever route the view
 * offers.
 */
package android.support.shadow.news;

import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.callback.TouchInterceptable;
import android.view.MotionEvent;
import android.view.View;

public final class AdTouchListener implements android.support.shadow.callback.AdTouchListener, View.OnTouchListener {

    public final AdLocationInfo locationInfo = new AdLocationInfo();

    public AdTouchListener(View parent) {
        if (parent != null) {
            // A TouchInterceptable view gets this object as its interceptor, and any other view
            // gets it as its OnTouchListener. Both routes end in handleTouchEvent, and a null
            // parent registers nothing.
            if (parent instanceof TouchInterceptable) {
                ((TouchInterceptable) parent).setTouchInterceptor(this);
            } else {
                parent.setOnTouchListener(this);
            }
        }
    }

    @Override public final void onTouchIntercepted(View v, MotionEvent event) {
        locationInfo.handleTouchEvent(v, event);
    }

    @Override public final boolean onTouch(View v, MotionEvent event) {
        locationInfo.handleTouchEvent(v, event);
        // Returning false leaves the event unconsumed, so the view still handles it as usual.
        return false;
    }

}
