/*
 * Resume and pause hooks that an owner relays from its own lifecycle.
 */
package android.support.shadow.splash.callback;

public interface Lifecycle {
    void onResume();
    void onPause();
}
