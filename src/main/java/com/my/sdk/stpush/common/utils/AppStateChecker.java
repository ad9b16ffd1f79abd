package com.my.sdk.stpush.common.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Reads whether the screen is locked and whether the app's main process is in the foreground.
 */
public final class AppStateChecker {

    public interface Callback {
        void onResult(boolean isLocked, boolean isMainForeground);
    }

    private AppStateChecker() {
    }

    public static void check(Context context, Callback callback) {
        if (context == null || callback == null) {
            return;
        }
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean locked = keyguard != null && keyguard.isKeyguardLocked();
        boolean foreground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pid == Process.myPid() && context.getPackageName().equals(p.processName)) {
                    foreground = p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        callback.onResult(locked, foreground);
    }
}
