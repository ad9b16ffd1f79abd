/*
 * Adapts a DialogCallback to the shadow library's DialogListener interface. Each listener event
 * calls one fixed callback method, and a null delegate makes every event a no-op. The pairing is
 * set by this code: for example, onAdExposed calls onDialogCancel and onDialogDismissed calls
 * onDialogNeutral.
 */
package com.melrivik.weather.ad;

import android.support.shadow.dialog.DialogListener;

final class DialogCallbackAdapter implements DialogListener {

    private DialogCallback delegate;

    public DialogCallbackAdapter(DialogCallback proxied) {
        this.delegate = proxied;
    }

    @Override
    public void onActionClicked() {
        if (delegate != null) {
            // The boolean from interceptClick is dropped, because onActionClicked returns nothing.
            delegate.interceptClick();
        }
    }

    @Override
    public void onDialogShown() {
        if (delegate != null) {
            delegate.onDialogShow();
        }
    }

    @Override
    public void onCloseClicked() {
        if (delegate != null) {
            delegate.onDialogDismiss();
        }
    }

    @Override
    public void onAdExposed() {
        if (delegate != null) {
            delegate.onDialogCancel();
        }
    }

    @Override
    public void onAdClicked() {
        if (delegate != null) {
            delegate.onDialogConfirm();
        }
    }

    @Override
    public void onDetailClicked() {
        if (delegate != null) {
            delegate.onDialogNegative();
        }
    }

    @Override
    public void onDialogDismissed() {
        if (delegate != null) {
            delegate.onDialogNeutral();
        }
    }
}
