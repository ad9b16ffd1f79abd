package com.cyralin.security;

import android.content.Context;
import android.os.Bundle;

import java.io.File;

/**
 * Checks the environment for root and for hooking frameworks.
 */
class AntiGhostHelper {

    static final int TYPE_NONE = 0;
    static final int TYPE_HOOK = 1;
    static final int TYPE_ROOT = 2;

    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};

    /**
     * @return "1" when an executable su lies in one of the usual directories, else "0"
     */
    static String isRoot() {
        for (String dir : SU_DIRS) {
            File su = new File(dir + "su");
            if (su.exists() && su.canExecute()) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * A hook found by AntiXposedHelper wins over root; the crash bundle is not read here.
     */
    static AntiTrickResult checkTrick(Context context, Bundle crashBundle) {
        int mode = AntiXposedHelper.getEnvironmentMode();
        if (mode == 1) {
            return new AntiTrickResult(TYPE_HOOK, mode, 100, "hook framework loaded");
        }
        if (mode > 1) {
            return new AntiTrickResult(TYPE_HOOK, mode, 60, "extra frames below zygote");
        }
        if ("1".equals(isRoot())) {
            return new AntiTrickResult(TYPE_ROOT, 1, 80, "su found");
        }
        return new AntiTrickResult(TYPE_NONE, 0, 100, "");
    }
}
