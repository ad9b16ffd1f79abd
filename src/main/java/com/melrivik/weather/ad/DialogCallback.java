package com.melrivik.weather.ad;

/**
 * Dialog Callback
 */
public class DialogCallback {

    /**
     * Every hook defaults to a no-op; subclasses override only what they need.
     */
    public void onDialogShow() {
        // Do nothing
    }

    public void onDialogDismiss() {
        // Do nothing
    }

    public void onDialogCancel() {
        // Do nothing
    }

    public void onDialogConfirm() {
        // Do nothing
    }

    public void onDialogNegative() {
        // Do nothing
    }

    public void onDialogNeutral() {
        // Do nothing
    }

    /**
     * False by default, meaning the click is not intercepted.
     */
    public boolean interceptClick() {
        return false;
    }
}
