package com.sh.sdk.shareinstall.core.check;

import android.content.Context;

/**
 * Contexts exempt from the plugin checks: none.
 */
public final class ContextGuard {

    private ContextGuard() {
    }

    public static boolean isGuarded(Context context) {
        return false;
    }
}
