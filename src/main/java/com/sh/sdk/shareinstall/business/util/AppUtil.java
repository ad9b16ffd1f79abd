package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The app's key for the SDK (manifest meta-data) and the device values the SDK reports.
 */
public final class AppUtil {
    /** The manifest meta-data that holds the app's key. */
    public static final String APP_KEY = "SHAREINSTALL_APPKEY";

    private AppUtil() {
    }

    /** The app key from the manifest, or "" when it has none. */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object key = info.metaData == null ? null : info.metaData.get(APP_KEY);
            return key == null ? "" : String.valueOf(key).trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** The key the app is known by at the SDK's servers: its app key. */
    public static String getDeviceToken(Context context) {
        return context == null ? "" : getAppKey(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The broadcast action of the SDK's notifications (see ReceiverRegistrar). */
    public static String getNotifyKey(Context context) {
        return "shareinstall_notification";
    }

    /** The advertising id: this build has no provider for it. */
    public static String getOaid(Context context) {
        return "";
    }
}
