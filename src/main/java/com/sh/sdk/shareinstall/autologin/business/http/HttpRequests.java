/*
 * Forwards HTTP requests to the Loader held by AutoLoginRequester. When none is set, it reports
 * error -1001 to the callback instead of sending anything.
 */
package com.sh.sdk.shareinstall.autologin.business.http;

import com.sh.sdk.shareinstall.autologin.business.AutoLoginRequester;
import com.sh.sdk.shareinstall.cache.callback.Loader;
import com.sh.sdk.shareinstall.cache.callback.ResultCallback;

import java.util.Map;

/**
 * 自登入模块的 http 请求便捷工具类,负责转发到 {@link Loader} 实现。
 */
public final class HttpRequests {

    public static void request(String baseUrl, Map<String, String> param, ResultCallback<String> callback, final boolean isPost) {
        Loader client = AutoLoginRequester.getInstance().httpClient;
        if (client == null) {
            notifyNotConfigured(callback);
            return;
        }
        client.load(baseUrl, param, callback, isPost);
    }

    private static void notifyNotConfigured(ResultCallback<String> callback) {
        // A null callback is allowed; in that case the missing-client path simply returns with no
        // notice.
        if (null != callback) {
            callback.onError(-1001, "未设置Ihttp实现类");
        }
    }
}
