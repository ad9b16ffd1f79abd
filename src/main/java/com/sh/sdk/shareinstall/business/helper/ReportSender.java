package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.install.ConfigManager;
import com.sh.sdk.shareinstall.business.network.http.client.HttpCallback;
import com.sh.sdk.shareinstall.business.network.http.client.HttpClient;
import com.sh.sdk.shareinstall.business.util.AppUtil;
import com.sh.sdk.shareinstall.business.util.LogUtil;
import com.sh.sdk.shareinstall.model.AppCredential;

import java.util.HashMap;

/**
 * Reports the install parameters found, and where they came from ("apk", "clipboard" or
 * "collision"), to the report address that the server gave with the configuration.
 */
public final class ReportSender {

    public void send(Context context, String appKey, String cus, String type) {
        AppCredential credential = ConfigManager.getInstance().getCredential();
        if (credential == null) {
            LogUtil.logError("install report: no report address");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("appkey", appKey);
        params.put("cus", cus);
        params.put("type", type);
        params.put("os", "android");
        params.put("osver", AppUtil.getOsVersion());
        params.put("deviceid", AppUtil.getDeviceId(context));
        HttpClient.post(credential.appKey, params, new HttpCallback.Callback() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.log("install report sent: " + result);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                LogUtil.logError("install report failed: " + statusCode + " " + error);
            }
        }, true);
    }
}
