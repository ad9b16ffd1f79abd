package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's channel and install parameters, and the values sent with every request.
 */
public final class AppInfoUtils {
    private static final String KEY_PARAMS = "sp_si_install_params";
    private static volatile String channel = "";

    private AppInfoUtils() {
    }

    public static void setChannel(String value) {
        channel = value == null ? "" : value;
    }

    /** Keeps the install parameters the app was installed with. */
    public static void saveParams(Context context, String params) {
        SpUtils.saveString(context, KEY_PARAMS, params);
    }

    /** The values that go with each request to the SDK's servers. */
    public static Map<String, String> getAppParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        return params;
    }

    public static String getAndroidId(Context context) {
        return AppUtil.getDeviceId(context);
    }

    public static String getAppKey(Context context) {
        return context == null ? "" : AppUtil.getAppKey(context);
    }

    public static String getBuildTag() {
        return Build.TAGS;
    }
}
