package com.sh.sdk.shareinstall.business.network.http.client;

/**
 * The answer to HttpClient.post.
 */
public final class HttpCallback {

    private HttpCallback() {
    }

    public abstract static class Callback {

        public abstract void onSuccess(Object result);

        public abstract void onFailure(int statusCode, String error);
    }
}
