/*
 * Single callback reporting that something has closed.
 */
package android.support.shadow.splash.callback;

public interface CloseListener {
    void onClose();
}
