package com.sh.sdk.shareinstall.core.info;

import android.content.Context;

import java.util.Map;

/**
 * What the host tells the core: device and app values, and its preference storage.
 */
public interface InfoProvider {
    Map<String, String> getAppParams();

    String getDeviceIdOf(Context context);

    String getAndroidIdOf(Context context);

    String getNotifyKey();

    String getAppKey(Context context);

    String getOaid(Context context);

    String getBuildTag();

    boolean putStringIfPresent(Context context, String nameOfSp, String key, String value);

    String getStringIfPresent(Context context, String nameOfSp, String key, String defaultValue);

    String getSdkVersion();

    int getSdkVersionCode();

    String getChannelKey();

    boolean putBoolean(Context context, String spName, String key, boolean value);

    boolean getBoolean(Context context, String spName, String key, boolean defaultValue);

    boolean putString(Context context, String spName, String key, String value);

    String getString(Context context, String spName, String key, String defaultValue);

    boolean putLong(Context context, String spName, String key, long value);

    long getLong(Context context, String spName, String key, long defaultValue);

    boolean hasKey(Context context, String key);
}
