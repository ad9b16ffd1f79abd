package com.sh.sdk.shareinstall.core.params;

/**
 * The host's lookup of the install channel, started by the core.
 */
public interface ParamsRequester {
    void setParamsCallback(ParamsCallback callback);

    void start();
}
