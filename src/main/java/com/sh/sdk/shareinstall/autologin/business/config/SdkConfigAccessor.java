/*
 * Reads headers and tokens from the ParamProvider registered in ProviderFactory under key "2".
 * When no usable provider is found, it returns an empty map or an empty string.
 */
package com.sh.sdk.shareinstall.autologin.business.config;

import android.content.Context;

import com.sh.sdk.shareinstall.autologin.business.util.CheckUtils;
import com.sh.sdk.shareinstall.config.provider.ProviderFactory;
import com.sh.sdk.shareinstall.params.ParamProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 从 SDK 主模块读取配置的工具类。
 */
public final class SdkConfigAccessor {

    public static Map<String, String> getHeaders() {
        ParamProvider provider = getProvider();
        // The same getExtraParams null check guards all three methods, so without extra params the
        // token methods also return an empty string.
        if (provider == null || provider.getExtraParams() == null) {
            return new HashMap<>();
        }
        return provider.getExtraParams();
    }

    public static String getDeviceInfo(Context mContext) {
        ParamProvider provider = getProvider();
        if (provider == null || provider.getExtraParams() == null) {
            return "";
        }
        // getDeviceInfo returns getUserToken, and getSessionInfo below returns getDeviceToken;
        // callers receive whatever those provider methods give.
        return provider.getUserToken(mContext);
    }

    public static String getSessionInfo(Context mContext) {
        ParamProvider provider = getProvider();
        if (provider == null || provider.getExtraParams() == null) {
            return "";
        }
        return provider.getDeviceToken(mContext);
    }

    private static ParamProvider getProvider() {
        Object object = ProviderFactory.getInstance().get("2");
        if (CheckUtils.isEmpty(object)) {
            return null;
        }
        // A missing or differently typed entry yields null instead of throwing a
        // ClassCastException.
        if (!(object instanceof ParamProvider)) {
            return null;
        }
        return (ParamProvider) object;
    }
}
