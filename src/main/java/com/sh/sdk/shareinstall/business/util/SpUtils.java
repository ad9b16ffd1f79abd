package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences: its own file, or a named one.
 */
public final class SpUtils {
    private static final String FILE = "sp_shareinstall";

    private SpUtils() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean(context, FILE, key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, FILE, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getString(context, FILE, key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, FILE, key, value);
    }

    /** Stores a value that is there (not null); false when there is none or no context. */
    public static boolean putStringIfPresent(Context context, String key, String value) {
        return value != null && putString(context, FILE, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getLong(context, FILE, key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        putLong(context, FILE, key, value);
    }

    public static boolean hasKey(Context context, String key) {
        return containsKey(context, FILE, key);
    }

    /** Clears the time the daily task last ran, so that it runs again. */
    public static void resetTaskSaveTime(Context context) {
        putLong(context, "sp_task_save_time", 0L);
    }

    public static boolean containsKey(Context context, String name, String key) {
        return context != null && prefs(context, name).contains(key);
    }

    public static boolean putBoolean(Context context, String name, String key, boolean value) {
        return context != null && prefs(context, name).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
        return context == null ? defaultValue : prefs(context, name).getBoolean(key, defaultValue);
    }

    public static boolean putString(Context context, String name, String key, String value) {
        return context != null && prefs(context, name).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        return context == null ? defaultValue : prefs(context, name).getString(key, defaultValue);
    }

    public static boolean putLong(Context context, String name, String key, long value) {
        return context != null && prefs(context, name).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String name, String key, long defaultValue) {
        return context == null ? defaultValue : prefs(context, name).getLong(key, defaultValue);
    }
}
