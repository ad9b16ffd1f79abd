package android.support.shadow.view;

import android.content.Context;
import android.support.shadow.callback.AdTouchListener;
import android.support.shadow.callback.TouchInterceptable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** An ad's root that shows every touch on it or its children to the ad's touch listener first. */
public class TouchInterceptLinearLayout extends LinearLayout implements TouchInterceptable {
    private AdTouchListener interceptor;

    public TouchInterceptLinearLayout(Context context) {
        super(context);
    }

    public TouchInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTouchInterceptor(AdTouchListener listener) {
        interceptor = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (interceptor != null) {
            interceptor.onTouchIntercepted(this, event);
        }
        return super.dispatchTouchEvent(event);
    }
}
