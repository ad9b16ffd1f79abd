/*
 * Implemented by types that accept an AdTouchListener for intercepted touches.
 */
package android.support.shadow.callback;

public interface TouchInterceptable {
    void setTouchInterceptor(AdTouchListener listener);
}
