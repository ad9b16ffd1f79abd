/*
 * Callback that reports success with no data, or an error described by a string.
 */
package com.sh.sdk.shareinstall.callback;

public interface SuccessErrorCallback {
    void onSuccess();
    void onError(String error);
}
