/*
 * Hooks a dialog calls just after it is shown and just before it is dismissed.
 */
package android.support.shadow.rewardvideo.callback;

public interface DialogLifecycleCallback {

    void onShow();

    void onDismiss();
}
