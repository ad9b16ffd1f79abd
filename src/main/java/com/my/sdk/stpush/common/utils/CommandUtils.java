package com.my.sdk.stpush.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.business.STPushService;

import java.util.List;

/**
 * Commands (see Commands) travel as intent extras to STPushService.
 */
public final class CommandUtils {

    private CommandUtils() {
    }

    public static void sendCommand(Context context, Bundle command) {
        if (context == null || command == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, STPushService.class);
            intent.putExtras(command);
            context.startService(intent);
        } catch (RuntimeException e) {
            LogUtils.e(e);
        }
    }

    public static Bundle getCommand(Intent intent) {
        return getExtras(intent);
    }

    public static void putCommand(Intent intent, Bundle command) {
        if (intent != null && command != null) {
            intent.putExtras(command);
        }
    }

    public static Bundle getExtras(Intent intent) {
        return intent == null ? null : intent.getExtras();
    }

    /** True in the app's main process (the one named after the package). */
    public static boolean checkProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.pid == Process.myPid()) {
                return context.getPackageName().equals(p.processName);
            }
        }
        return true;
    }
}
