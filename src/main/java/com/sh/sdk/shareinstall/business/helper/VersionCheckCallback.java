/*
 * Turns the version check reply into accept or reject: onAccepted only when the decoded JSON has a
 * data object whose vs_flag is true, onRejected for everything else.
 */
package com.sh.sdk.shareinstall.business.helper;

import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.business.network.http.client.HttpCallback;
import com.sh.sdk.shareinstall.business.util.ValueUtils;

import org.json.JSONObject;

public final class VersionCheckCallback extends HttpCallback.Callback {

    final VersionCheck versionCheck;
    final VersionCheck.VersionCheckListener listener;

    public VersionCheckCallback(VersionCheck versionCheck, VersionCheck.VersionCheckListener listener) {
        super();
        this.versionCheck = versionCheck;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object result) {
        String str = (String) result;
        try {
            // Decoded inside the try, so a failure here also ends in onRejected.
            str = ValueUtils.transform(str);
            boolean isAllow = false;
            JSONObject jsonObject = new JSONObject(str);
            JSONObject jsonData = jsonObject.optJSONObject("data");
            if (jsonData != null) {
                // optBoolean gives false when vs_flag is absent: {"data":{"vs_flag":true}}
                // accepts, while {"data":{}} or no data object rejects.
                isAllow = jsonData.optBoolean("vs_flag");
            }
            if (isAllow) {
                if (!CheckUtil.isNull(listener)) {
                    listener.onAccepted();
                }
            } else {
                if (!CheckUtil.isNull(listener)) {
                    listener.onRejected();
                }
            }
        } catch (Exception e) {
            // A reply that cannot be parsed counts as a rejection, as does an HTTP failure below.
            if (!CheckUtil.isNull(listener)) {
                listener.onRejected();
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, String error) {
        if (!CheckUtil.isNull(listener)) {
            listener.onRejected();
        }
    }
}
