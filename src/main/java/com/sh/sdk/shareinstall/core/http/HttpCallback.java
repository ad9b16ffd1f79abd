package com.sh.sdk.shareinstall.core.http;

/**
 * The answer to one of the core's requests.
 */
public interface HttpCallback {
    void onSuccess(String result);

    void onError(int code, String error);
}
