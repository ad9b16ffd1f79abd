package com.my.sdk.core_framework.log;

import android.util.Log;

/**
 * The push SDK's log, under one tag.
 */
public final class LogUtils {
    private static final String TAG = "STLOG";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
