/*
 * Callback with a single, argument-free notification that a click happened.
 */
package android.support.shadow.callback;

public interface AdClickListener {
    void onAdClicked();
}
