package com.zalvabex.news.core;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.zalvabex.news.bean.SdkConfig;
import com.zalvabex.news.util.Utils2;
import com.sh.sdk.shareinstall.business.util.LogUtil;

/**
 * The lock-screen news' settings for the process: the SDK config, the host's app key and the
 * device id sent as "ime".
 */
public final class DeviceIdProvider {
    private static DeviceIdProvider instance;

    public SdkConfig config;
    public String appKey;
    /** The host's device id; read from the phone when the host gave none. */
    public String ime;

    public static synchronized DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    /** Forgets the device id, so that the next screen gives or reads it anew. */
    public static void refresh() {
        getInstance().ime = null;
    }

    public String getIme(Context context) {
        if (Utils2.isBlankString(ime) && Utils2.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                ime = phone == null ? null : phone.getDeviceId();
            } catch (RuntimeException e) {
                LogUtil.log(e.getMessage());
            }
        }
        return Utils2.isBlankString(ime) ? "" : ime;
    }
}
