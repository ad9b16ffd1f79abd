package android.support.shadow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A dialog's close button that first counts down the given seconds (shown as a number, not clickable) and then
 * shows the close mark and takes taps; a count of 0 makes it closable at once.
 */
public class CountCloseView extends TextView {
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            show();
        }
    };

    public CountCloseView(Context context) {
        super(context);
    }

    public CountCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCount(int seconds) {
        removeCallbacks(tick);
        left = Math.max(0, seconds);
        show();
    }

    private void show() {
        setEnabled(left <= 0);
        setText(left <= 0 ? "\u00d7" : String.valueOf(left));
        if (left > 0) {
            postDelayed(tick, 1000);
        }
    }
}
