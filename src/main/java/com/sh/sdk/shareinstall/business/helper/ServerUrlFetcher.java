/*
 * Asks a fixed endpoint for the report server addresses of an appkey and gives them to a
 * ServerUrlListener. The post carries ctype 2 and the appkey; a reply with Code "200" and
 * non-blank Url1 and Url2 becomes an AppCredential passed to onSuccess. Any other reply, bad JSON
 * or HTTP failure calls onFailed, and a null listener is skipped.
 */
package com.sh.sdk.shareinstall.business.helper;

import com.sh.sdk.shareinstall.business.network.http.client.HttpCallback;
import com.sh.sdk.shareinstall.business.network.http.client.HttpClient;
import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.model.AppCredential;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 解析上报数据服务地址
 */
public final class ServerUrlFetcher {

    public final void requestUrls(String appKey, final ServerUrlListener listener) {
        String url = "https://check.sdk-service.example/wwwroot";
        HashMap<String, String> postData = new HashMap<>();
        postData.put("ctype", "2");
        postData.put("appkey", appKey);
        HttpClient.post(url, postData, new HttpCallback.Callback() {

            @Override
            public final void onSuccess(Object result) {
                String str = (String) result;
                try {
                    // Parsed as it arrives, without the ValueUtils.transform step the other reply
                    // handlers use.
                    JSONObject js = new JSONObject(str);
                    String code = js.optString("Code");
                    // optString turns a numeric 200 into "200", so either JSON form matches.
                    if ("200".equals(code)) {
                        String url1 = js.optString("Url1");
                        String url2 = js.optString("Url2");
                        if (CheckUtil.isBlankString(url1) || CheckUtil.isBlankString(url2)) {
                            if (listener != null) {
                                listener.onFailed();
                            }
                        } else {
                            AppCredential txbean = new AppCredential();
                            // Url1 goes into appId and Url2 into appKey; Report, read as an int,
                            // goes into timeoutMs and is 0 when missing or not a number.
                            txbean.appId = url1;
                            txbean.appKey = url2;
                            txbean.timeoutMs = js.optInt("Report");
                            if (listener != null) {
                                listener.onSuccess(txbean);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public final void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }, true);
    }

    /**
     * onSuccess only receives a credential whose two addresses are non-blank.
     */
    public interface ServerUrlListener {
        void onSuccess(AppCredential bean);

        void onFailed();
    }
}
