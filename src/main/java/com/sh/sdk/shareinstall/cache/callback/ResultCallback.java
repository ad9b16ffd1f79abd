/*
 * Extends ErrorCallback's failure path with success delivery of a T.
 */
package com.sh.sdk.shareinstall.cache.callback;

public interface ResultCallback<T> extends ErrorCallback {
    void onSuccess(T result);
}
