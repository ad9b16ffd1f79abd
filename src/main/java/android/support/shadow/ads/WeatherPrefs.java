/*
 * Opens the private "simple-weather" SharedPreferences on first use, through the context from
 * AdDeviceInfo, and reads string values from it.
 */
package android.support.shadow.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.shadow.AdDeviceInfo;

/**
 * 获取Weather Preferences中数据的Helper类
 */
public final class WeatherPrefs {
    public static final String SIMPLE_WEATHER = "simple-weather";
    private static SharedPreferences prefs;

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static SharedPreferences getPreferences() {
        // The first call creates and caches the preferences object, so AdDeviceInfo.getContext()
        // must already return a context by then.
        if (prefs == null) {
            prefs = AdDeviceInfo.getContext().getSharedPreferences(SIMPLE_WEATHER, Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
