package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.helper.model.InstallInfo;
import com.sh.sdk.shareinstall.business.util.LogUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the install data that a share packed into the installed APK (META-INF/shareinstall, in
 * properties form).
 */
public final class InstallInfoManager {
    static final String ENTRY = "META-INF/shareinstall";
    private static final InstallInfoManager INSTANCE = new InstallInfoManager();

    private InstallInfoManager() {
    }

    public static InstallInfoManager getInstance() {
        return INSTANCE;
    }

    /** The APK's install data, or null when it has none or can't be read. */
    public InstallInfo findInstallInfo(Context context) {
        if (context == null) {
            return null;
        }
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry(ENTRY);
            if (entry == null) {
                return null;
            }
            Properties properties = new Properties();
            try (InputStream in = apk.getInputStream(entry)) {
                properties.load(in);
            }
            Map<String, String> params = new HashMap<>();
            for (String name : properties.stringPropertyNames()) {
                params.put(name, properties.getProperty(name));
            }
            InstallInfo info = new InstallInfo();
            info.params = params;
            return info;
        } catch (Exception e) {
            LogUtil.log("no install data in the APK: " + e.getMessage());
            return null;
        }
    }
}
