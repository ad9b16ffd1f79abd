/*
 * Answers device-state questions for the running app: a network label from the active connection,
 * the app's first install time, an IMEI, and whether any location provider is on. getImei first
 * reads a stored value through SpUtils2 under AppConfig.meiKey. It writes back only a value that
 * passes isValidImei, and the screen-height check is delegated to DeviceUtils2.
 */
package com.melrivik.baselibray.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.AppConfig
import com.melrivik.weather.util.AppInfo

object DeviceUtils {

    fun getNetWorkType(context: Context): String {
        var type = ""
        val cm = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkInfo = cm.activeNetworkInfo

        // No active network yields an empty string, and a connection that is neither Wi-Fi nor
        // mobile also leaves it empty.
        if (networkInfo == null) {
            type = ""
        } else {
            val nType = networkInfo.type
            if (nType == ConnectivityManager.TYPE_WIFI) {
                type = "wifi"
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                val nSubType = networkInfo.subtype
                val mTelephony = context
                        .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // && binds tighter than ||, so the roaming check limits only LTE and EVDO_0 in the
                // 3g group and CDMA in the 2g group; any other mobile subtype becomes "other".
                type = if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephony.isNetworkRoaming || nSubType == TelephonyManager.NETWORK_TYPE_UMTS || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony.isNetworkRoaming) {
                    "3g"
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS || nSubType == TelephonyManager.NETWORK_TYPE_EDGE || nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony.isNetworkRoaming) {
                    "2g"
                } else {
                    "other"
                }
            }
        }
        return type
    }


    val firstInstallTime: Long
        get() = BaseApplication.context.getPackageManager().getPackageInfo(AppInfo.getAppPackageName(), 0).firstInstallTime


    fun getImei(context: Context): String {
        var phoneIMEI = SpUtils2.getString(AppConfig.meiKey, "")

        if (isValidImei(phoneIMEI)) {
            return phoneIMEI
        }
        try {
            // Without READ_PHONE_STATE the telephony service is not queried, so an invalid stored
            // value leads to "null".
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) //判断是否已经赋予权限
                    == PackageManager.PERMISSION_GRANTED) {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                phoneIMEI = tm.deviceId
            }

            if (isValidImei(phoneIMEI)) {
                SpUtils2.putString(AppConfig.meiKey, phoneIMEI)
                return phoneIMEI
            }
            // The literal "null" is returned on failure; isValidImei rejects it, so it is never
            // stored.
            return "null"
        } catch (e: Exception) {
            // An exception thrown by the telephony call also ends in "null".
            e.printStackTrace()
            return "null"
        }

    }

    /**
     * 判断 imei 是否有效：非空、不为 "null"、长度不少于 3，且字符不全相同
     */
    fun isValidImei(ime: String): Boolean {
        if (TextUtils.isEmpty(ime) || "null" == ime) {
            return false
        }
        if (ime.length < 3) {
            return false
        }
        var sameByte = 0
        // Counts adjacent equal pairs; a count of length − 1 means every character is the same.
        // "1111" gives 3 of 3 and is rejected, while "1121" gives 2 and passes.
        for (i in 0..ime.length - 2) {
            val cha = ime[i]
            if (cha == ime[i + 1]) {
                sameByte++
            }
        }
        return sameByte != ime.length - 1

    }


    fun isGpsEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getProviders(true) lists only enabled providers, so any enabled provider, GPS or not,
        // gives true.
        val accessibleProviders = lm.getProviders(true)
        return accessibleProviders != null && accessibleProviders.size > 0
    }

    /** A small screen (under 1280 px high), where the time pickers offer a shorter range of hours. */
    fun isCompactPicker(): Boolean = DeviceUtils2.getScreenHeight(BaseApplication.context) < 1280

}
