// Stand-in for the ShapeView of the mango core UI library (com.whxxcy.mango.core), which no registry serves:
// a TextView with a configurable shape background, one compound drawable and a countdown.
package com.whxxcy.mango.core.ui.shapeview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.whxxcy.mango.core.wegdit.shapeview.listener.CountDownListener;
import com.whxxcy.mango.core.wegdit.shapeview.listener.CountdownListener;
import com.whxxcy.mango.core.wegdit.shapeview.listener.OnCountDownListener;
import com.whxxcy.mango.core.wegdit.shapeview.listener.OnCountdownFinishListener;
import com.whxxcy.mango.core.wegdit.shapeview.listener.OnCountdownListener;

public class ShapeView extends TextView {
    /** Positions for setDrawable, in the order of TextView's compound drawables. */
    public final int LEFT_DRAWABLE = 0;
    public final int TOP_DRAWABLE = 1;
    public final int RIGHT_DRAWABLE = 2;
    public final int BOTTOM_DRAWABLE = 3;

    private ShapeConfig config = new ShapeConfig();
    private CountDownTimer timer;
    private CountDownListener tickListener;
    private OnCountDownListener onTickListener;
    private OnCountdownListener countdownListener;
    private CountdownListener finishCallback;
    private OnCountdownFinishListener finishListener;

    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeConfig getConfig() {
        return config;
    }

    /** Takes config as the view's shape and redraws the background from it. */
    public void setConfig(ShapeConfig config) {
        this.config = config;
        GradientDrawable shape = new GradientDrawable();
        if (config.startColor != config.endColor) {
            shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            shape.setColors(new int[]{config.startColor, config.endColor});
        } else {
            shape.setColor(config.bgColor);
        }
        shape.setCornerRadius(config.radius);
        if (config.strokeWidth > 0) {
            shape.setStroke(config.strokeWidth, config.strokeColor);
        }
        setBackground(shape);
    }

    public void applyConfig(ShapeConfig config) {
        setConfig(config);
    }

    public void apply(ShapeConfig config) {
        setConfig(config);
    }

    /** Back to a blank shape. */
    public void resetStyle() {
        setConfig(new ShapeConfig());
    }

    public void setShapeColor(int color) {
        config.bgColor = color;
        config.startColor = color;
        config.endColor = color;
        setConfig(config);
    }

    /** Shows the drawable resId at position (LEFT_DRAWABLE ... BOTTOM_DRAWABLE) and clears the other slots. */
    public void setDrawable(Integer resId, int position) {
        Drawable[] drawables = new Drawable[4];
        drawables[position] = getContext().getResources().getDrawable(resId);
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public void clearDrawable() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /** Counts down from total milliseconds, telling the listeners the time left every step, and 0 at the end. */
    public void startCountDown(long total, long step) {
        stopCountdown();
        timer = new CountDownTimer(total, step) {
            @Override
            public void onTick(long millisUntilFinished) {
                tick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                tick(0L);
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }.start();
    }

    private void tick(long left) {
        if (tickListener != null) {
            tickListener.onTick(left);
        }
        if (onTickListener != null) {
            onTickListener.onTick(left);
        }
        if (countdownListener != null) {
            countdownListener.onTick(left);
        }
    }

    public void startCountdown(long total, long step) {
        startCountDown(total, step);
    }

    /** Ends a running countdown without telling the listeners. */
    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void cancelCountdown() {
        stopCountdown();
    }

    public void cancelCountDown() {
        stopCountdown();
    }

    public void cancel() {
        stopCountdown();
    }

    public void setCountDownListener(CountDownListener listener) {
        tickListener = listener;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        onTickListener = listener;
    }

    public void setCountdownListener(OnCountdownListener listener) {
        countdownListener = listener;
    }

    public void setCountdownCallback(CountdownListener listener) {
        finishCallback = listener;
    }

    public void setOnCountdownFinishListener(OnCountdownFinishListener listener) {
        finishListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountdown();
        super.onDetachedFromWindow();
    }
}
