/*
 * Lets a click through only when more than 1000 ms have passed since the last click it allowed,
 * using one shared timestamp.
 */
package android.support.shadow.ads;

/**
 * 点击限频节流器，两次点击间隔需大于1000ms
 */
public final class ClickThrottle {
    private static long lastClickTime;

    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        //两次点击时间间隔不能小于1000ms
        if ((now - lastClickTime) >= 0 && (now - lastClickTime) <= 1000) {
            return false;
        } else {
            lastClickTime = now;
            return true;
        }
    }
}
