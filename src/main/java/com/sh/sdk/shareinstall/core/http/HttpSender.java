package com.sh.sdk.shareinstall.core.http;

import java.util.Map;

/**
 * How the core sends its requests: to the URL, with the parameters.
 */
public interface HttpSender {
    void send(String url, Map params, HttpCallback callback);

    /** isPost false sends a GET. */
    void sendWithOption(String url, Map params, HttpCallback callback, boolean isPost);

    /** With a JSON body. */
    void sendWithExtra(String url, String body, Map params, HttpCallback callback);
}
