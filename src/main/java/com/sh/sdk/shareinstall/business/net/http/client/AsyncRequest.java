package com.sh.sdk.shareinstall.business.net.http.client;

import java.util.Map;

/**
 * A POST of a JSON body (the parameters in the query) that starts as it is made.
 */
public final class AsyncRequest {

    public AsyncRequest(String url, String body, Map params, ResponseListener.Callback callback) {
        HttpClient.execute(url, true, params, body, null, callback);
    }
}
