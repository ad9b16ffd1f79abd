package com.sh.sdk.shareinstall.business.network.http.client;

import com.sh.sdk.shareinstall.business.net.http.client.ResponseListener;

import java.util.HashMap;

/**
 * The install-attribution requests, through the SDK's HTTP (business.net.http.client.HttpClient).
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static void post(String url, HashMap<String, String> params, final HttpCallback.Callback callback, boolean isPost) {
        com.sh.sdk.shareinstall.business.net.http.client.HttpClient.request(url, params, new ResponseListener.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }
        }, isPost);
    }
}
