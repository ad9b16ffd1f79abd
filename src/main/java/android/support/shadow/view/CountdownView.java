package android.support.shadow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left (mm:ss) of totalTime seconds counted from startTime (ms), ticking every second while
 * attached; the dialog that owns it sets both and restarts the tick through handler.
 */
public class CountdownView extends TextView {
    public long startTime;
    public long totalTime;
    public boolean attached;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            long left = Math.max(0, totalTime - (System.currentTimeMillis() - startTime) / 1000);
            setText(String.format(Locale.CHINA, "%02d:%02d", left / 60, left % 60));
            if (left > 0 && attached) {
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
