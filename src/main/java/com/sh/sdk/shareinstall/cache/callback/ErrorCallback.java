/*
 * Receives a failure as an integer code and a description string.
 */
package com.sh.sdk.shareinstall.cache.callback;

public interface ErrorCallback {
    void onError(int code, String error);
}
