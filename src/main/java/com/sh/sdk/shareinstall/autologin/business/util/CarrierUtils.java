/*
 * Returns the network operator's display name from TelephonyManager.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 与运营商相关的工具类。
 */
public final class CarrierUtils {

    public static String getOperatorName(Context mContext) {
        // Stays null when the telephony service is unavailable, so callers must handle a null
        // result.
        String operatorName = null;
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            operatorName = telephonyManager.getNetworkOperatorName();
        }
        return operatorName;
    }
}
