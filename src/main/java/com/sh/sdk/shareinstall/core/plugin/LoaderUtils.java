package com.sh.sdk.shareinstall.core.plugin;

import android.content.Context;

/**
 * The plugin checks.
 */
public final class LoaderUtils {

    private LoaderUtils() {
    }

    /** True when the context's class loader holds the shared protocol at the path. */
    public static boolean checkProtocol(Context context, String path, String packageName) {
        return context != null && packageName != null && context.getClassLoader().getResource(path) != null;
    }
}
