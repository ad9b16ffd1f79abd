package com.sh.sdk.shareinstall.autologin.business.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the module's work on the main thread, where the carrier SDKs are called.
 */
public final class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        MAIN.post(task);
    }
}
