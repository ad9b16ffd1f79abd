package com.my.sdk.stpush.support.utils;

import android.util.Log;

public final class PLogger {

    private PLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
