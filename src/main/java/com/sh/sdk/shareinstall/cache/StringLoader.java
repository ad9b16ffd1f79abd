/*
 * Implements Loader<String> on top of HttpClient.request. It passes the header map as the request
 * parameters, forwards force unchanged, and relays success as a String or failure to the callback
 * only when the callback is not null.
 */
package com.sh.sdk.shareinstall.cache;

import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.business.net.http.client.HttpClient;
import com.sh.sdk.shareinstall.business.net.http.client.ResponseListener;
import com.sh.sdk.shareinstall.cache.callback.Loader;
import com.sh.sdk.shareinstall.cache.callback.ResultCallback;

import java.util.Map;

final class StringLoader implements Loader<String> {

    @Override
    public final void load(String url, Map<String, String> header, final ResultCallback<String> callback, boolean force) {
        HttpClient.request(url, header, new ResponseListener.Callback() {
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
}
