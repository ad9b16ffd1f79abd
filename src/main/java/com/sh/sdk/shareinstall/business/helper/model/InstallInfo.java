package com.sh.sdk.shareinstall.business.helper.model;

import java.util.Map;

/**
 * Install data written into the APK when it was packed for a share (key shareInstallCode).
 */
public final class InstallInfo {
    public Map<String, String> params;
}
