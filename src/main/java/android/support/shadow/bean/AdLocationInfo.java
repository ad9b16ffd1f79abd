package android.support.shadow.bean;

import android.view.MotionEvent;
import android.view.View;

/** Where a touch on an ad went down and up, and the ad view's size, for the click reports. */
public class AdLocationInfo {
    private int width;
    private int height;
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    public void handleTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                width = view.getWidth();
                height = view.getHeight();
                downX = (int) event.getX();
                downY = (int) event.getY();
                upX = 0;
                upY = 0;
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
            default:
                break;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }

    public int getUpX() {
        return upX;
    }

    public int getUpY() {
        return upY;
    }
}
