package com.sh.sdk.shareinstall.core.info;

/**
 * The core's version.
 */
public final class Prefs {

    private Prefs() {
    }

    public static int getVersionCode() {
        return 126;
    }
}
