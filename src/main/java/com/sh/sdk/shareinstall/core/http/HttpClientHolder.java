package com.sh.sdk.shareinstall.core.http;

/**
 * The sender the host gives the core.
 */
public final class HttpClientHolder {
    private static final HttpClientHolder INSTANCE = new HttpClientHolder();
    public HttpSender sender;

    private HttpClientHolder() {
    }

    public static HttpClientHolder getInstance() {
        return INSTANCE;
    }
}
