/*
 * Implements HttpSender by adapting its three send variants to HttpClient.send, HttpClient.request
 * and AsyncRequest. Each variant wraps the caller's HttpCallback in a ResponseListener.Callback
 * that casts the result to String and forwards both outcomes. The forward is skipped when the
 * callback is null.
 */
package com.sh.sdk.shareinstall.cache;

import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.business.net.http.client.AsyncRequest;
import com.sh.sdk.shareinstall.business.net.http.client.HttpClient;
import com.sh.sdk.shareinstall.business.net.http.client.ResponseListener;
import com.sh.sdk.shareinstall.core.http.HttpCallback;
import com.sh.sdk.shareinstall.core.http.HttpSender;

import java.util.Map;

final class ReportSender implements HttpSender {
    @Override
    public final void send(String method, Map params, final HttpCallback callback) {
        // Passes null as the third argument; the other two methods use different client entry
        // points.
        HttpClient.send(method, params, null, new ResponseListener.Callback() {
            @Override
            public final void onSuccess(Object out) {
                // A response object that is not a String throws ClassCastException here, before
                // the callback is reached.
                String result = (String) out;
                if (!CheckUtil.isNull(callback)) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public final void onError(int code, String description) {
                if (!CheckUtil.isNull(callback)) {
                    callback.onError(code, description);
                }
            }
        });
    }

    @Override
    public final void sendWithOption(String method, Map params, final HttpCallback callback, boolean force) {
        // force is handed straight to HttpClient.request, unchanged.
        HttpClient.request(method, params, new ResponseListener.Callback() {
            @Override
            public final void onSuccess(Object out) {
                String result = (String) out;
                if (!CheckUtil.isNull(callback)) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public final void onError(int code, String description) {
                if (!CheckUtil.isNull(callback)) {
                    callback.onError(code, description);
                }
            }
        }, force);
    }

    @Override
    public final void sendWithExtra(String method, String extra, Map params, final HttpCallback callback) {
        final ResponseListener.Callback l = new ResponseListener.Callback() {
            @Override
            public final void onSuccess(Object out) {
                String result = (String) out;
                if (!CheckUtil.isNull(callback)) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public final void onError(int code, String description) {
                if (!CheckUtil.isNull(callback)) {
                    callback.onError(code, description);
                }
            }
        };
        // Only constructs the AsyncRequest with the wrapped listener. Nothing here keeps a
        // reference to it or calls further methods on it.
        new AsyncRequest(method, extra, params, l);
    }
}
