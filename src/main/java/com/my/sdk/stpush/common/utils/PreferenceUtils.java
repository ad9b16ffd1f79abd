package com.my.sdk.stpush.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push SDK's own preferences file.
 */
public final class PreferenceUtils {
    private static final String FILE = "com_my_sdk_stpush";
    private static final String KEY_NEED_WAKE_UP = "com_my_sdk_stpush_need_wake_up";
    /** The id the push server knows this device by. */
    public static final String KEY_CLIENT_ID = "com_my_sdk_stpush_client_id";
    /** A vendor channel's token, followed by the channel's number. */
    public static final String KEY_THIRD_TOKEN = "com_my_sdk_stpush_third_token_";

    private PreferenceUtils() {
    }

    /** Whether tapping a message starts the app's launcher screen when it is not in front; on unless set off. */
    public static boolean needWakeUp(Context context) {
        return !"0".equals(getString(context, KEY_NEED_WAKE_UP));
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    /** The stored text, or "" when there is none. */
    public static String getString(Context context, String key) {
        return context == null ? "" : prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
