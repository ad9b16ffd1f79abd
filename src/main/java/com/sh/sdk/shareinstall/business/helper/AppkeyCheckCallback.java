/*
 * Turns the appkey check reply into a ResultCallback outcome: success only when the decoded JSON
 * has appkey true and status "0", otherwise a failure message chosen by status and sent through
 * CallbackNotifier.
 */
package com.sh.sdk.shareinstall.business.helper;

import com.sh.sdk.shareinstall.business.network.http.client.HttpCallback;
import com.sh.sdk.shareinstall.business.util.ValueUtils;
import com.sh.sdk.shareinstall.callback.ResultCallback;

import org.json.JSONObject;

/**
 * appkey 校验回调
 */
public final class AppkeyCheckCallback extends HttpCallback.Callback {
    final CallbackNotifier notifier;
    final ResultCallback callback;

    public AppkeyCheckCallback(CallbackNotifier notifier, ResultCallback callback) {
        super();
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        String str = (String) result;
        try {
            String json = ValueUtils.transform(str);
            JSONObject jo = new JSONObject(json);
            String status = jo.optString("status");
            boolean appkey = jo.optBoolean("appkey");
            // Both conditions are required; status "0" with appkey false or missing matches none
            // of the branches below and ends in the generic failure message.
            if (appkey && "0".equals(status)) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if ("1".equals(status)) {
                notifier.reportMessage(callback, "包名与appkey不一致");
            } else if ("-1".equals(status)) {
                notifier.reportMessage(callback, "系统错误");
            } else if ("-2".equals(status)) {
                notifier.reportMessage(callback, "没有上传apk包到官网控制台");
            } else if ("-3".equals(status)) {
                notifier.reportMessage(callback, "apk包中没有填写appkey");
            } else if ("-4".equals(status)) {
                notifier.reportMessage(callback, "appkey已过期");
            } else {
                notifier.reportMessage(callback, "appkey校验失败");
            }
        } catch (Exception e) {
            // Covers a reply that ValueUtils.transform or the JSON parser rejects; the exception
            // message becomes the failure text.
            notifier.reportMessage(callback, e.getMessage());
        }
    }

    @Override
    public final void onFailure(int statusCode, String error) {
        // The HTTP status code is dropped; only the error text, prefixed with "onFailure:",
        // reaches the callback.
        notifier.reportMessage(callback, "onFailure:" + error);
    }
}
