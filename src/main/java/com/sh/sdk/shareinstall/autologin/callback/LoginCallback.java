/*
 * Internal callback that reports either a result message or a cancellation.
 */
package com.sh.sdk.shareinstall.autologin.callback;

/**
 * 内部回调
 */
public interface LoginCallback {
    void onResult(String message);

    void onCancel();
}
