package com.sh.sdk.shareinstall.business.util;

import android.util.Log;

/**
 * The SDK's log.
 */
public final class LogUtil {
    private static final String TAG = "ShareInstall";

    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
