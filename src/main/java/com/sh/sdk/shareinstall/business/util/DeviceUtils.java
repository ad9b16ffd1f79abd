package com.sh.sdk.shareinstall.business.util;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the install report may tell of the device.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Brand and model; without the limit also the manufacturer and hardware. */
    public static JSONObject getLimitedInfo(boolean limited) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND).put("model", Build.MODEL);
            if (!limited) {
                info.put("manufacturer", Build.MANUFACTURER).put("hardware", Build.HARDWARE);
            }
        } catch (JSONException e) {
            LogUtil.logError(e.getMessage());
        }
        return info;
    }
}
