package com.sh.sdk.shareinstall.business.net.http.client;

/**
 * The answer to a request of HttpClient: the response text, or an error code (the HTTP status, or -1
 * when no answer came) with its text.
 */
public final class ResponseListener {

    private ResponseListener() {
    }

    public interface Callback {
        void onSuccess(Object result);

        void onError(int code, String error);
    }
}
