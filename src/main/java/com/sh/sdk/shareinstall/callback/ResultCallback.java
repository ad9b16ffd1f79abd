/*
 * Callback that reports success with no data, or failure with a message string.
 */
package com.sh.sdk.shareinstall.callback;

public interface ResultCallback {
    void onSuccess();
    void onFailure(String message);
}
