/*
 * Callback contract with two notifications: an ad shown and a reward closed.
 */
package android.support.shadow.dialog;

public interface AdDialogCallback {
    void onAdShow();
    void onRewardClosed();
}
