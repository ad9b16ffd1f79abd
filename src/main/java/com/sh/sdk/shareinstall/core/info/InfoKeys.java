package com.sh.sdk.shareinstall.core.info;

/**
 * The core's preference files.
 */
public final class InfoKeys {
    public static final String infoSpFile = "si_info";
    public static final String reportSpFile = "si_report";

    private InfoKeys() {
    }
}
