package android.support.shadow.view;

import android.content.Context;
import android.support.shadow.callback.AdTouchListener;
import android.support.shadow.callback.TouchInterceptable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** A dialog's ad container that shows every touch on it or its children to the ad's touch listener first. */
public class TouchInterceptRelativeLayout extends RelativeLayout implements TouchInterceptable {
    private AdTouchListener interceptor;

    public TouchInterceptRelativeLayout(Context context) {
        super(context);
    }

    public TouchInterceptRelativeLayout(Context context, AttributeSet attrs) {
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
