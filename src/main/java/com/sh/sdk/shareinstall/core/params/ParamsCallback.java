package com.sh.sdk.shareinstall.core.params;

/**
 * What the host tells the core about the install channel and the configuration.
 */
public interface ParamsCallback {
    void onEmpty();

    void onResult(String channel);

    /** The configuration was loaded; the text is its report timeout in milliseconds. */
    void onError(String timeoutMs);

    void onSuccess();

    void onFail();

    void onFinish();
}
