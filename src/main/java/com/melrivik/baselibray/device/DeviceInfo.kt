/*
 * Builds a process-wide profile of the device and the signed-in user as strings ready to drop into
 * requests. When the object is first touched, it loads the login fields and two stored identifiers
 * from SpUtils2 and evaluates the lock-screen flag. Other values are either recomputed on each
 * call or cached in fields after the first one. Many getters report absence as the text "null" and
 * yes/no as "1"/"0", so callers can concatenate them or put them into JSON directly.
 */
package com.melrivik.baselibray.device

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.ishumei.smantifraud.SmAntiFraud
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.valueOrDefault
import com.melrivik.baselibray.common.valueOrElse
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.DeviceUtils
import com.melrivik.baselibray.utils.DeviceUtils2
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.data.bean.LoginBean
import com.melrivik.weather.util.AppInfo
import com.melrivik.weather.util.LocationHelper
import com.cyralin.security.SecurityInfoManager
import com.cyralin.security.station.BaseStationManager
import org.json.JSONObject
import java.io.File

object DeviceInfo {
    var accid: String = "null"
    var mid: String = "null"
    var token: String = ""
    var appCode: String = "100009"
    var cachedSettingA: String = ""
    var cachedSettingB: String = ""
    var gyroscopeCache: String = "null|null|null"
    /**
     * Evaluated once during object initialization, so a lock-screen change made later in the
     * process is not seen unless the field is reassigned. API 16 and above ask KeyguardManager;
     * older versions use the reflection helper below.
     */
    var lockScreenSecure: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        val keyguardManager = BaseApplication.context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (keyguardManager.isKeyguardSecure) "1" else "0"
    } else {
        if (isKeyguardSecureLegacy(BaseApplication.context)) "1" else "0"
    }
    private var cachedLocationInfo: String = "null"
    private var cachedUniqueId: String = ""
    private var cachedSimInfo: String = "null"
    private var cachedPhoneInfo: String = "null"
    private var cachedExtra: String = ""
    private var cachedUserAgent: String = ""
    var userType: Int = Constants.Tab.tabFive

    /**
     * Each login field re-reads the stored LoginBean and falls back to a fresh LoginBean's value
     * when none is stored, wrapped in valueOrElse with "null" or "" as the fallback.
     */
    init {
        accid = valueOrElse("null") {
            (SpUtils2.getObject(AppConfig.loginInfoKey, LoginBean::class.java)
                    ?: LoginBean::class.java.newInstance()).accid
        }
        mid = valueOrElse("null") {
            (SpUtils2.getObject(AppConfig.loginInfoKey, LoginBean::class.java)
                    ?: LoginBean::class.java.newInstance()).mid
        }
        token = valueOrElse("") {
            (SpUtils2.getObject(AppConfig.loginInfoKey, LoginBean::class.java)
                    ?: LoginBean::class.java.newInstance()).token
        }
        cachedSettingB = valueOrElse("") {
            SpUtils2.getString(com.melrivik.baselibray.common.AppConfig.aaidKey)
        }
        cachedSettingA = valueOrElse("") {
            SpUtils2.getString(com.melrivik.baselibray.common.AppConfig.oaidKey)
        }
    }

    fun getStoredUserType(): String {
        // -1 marks a type that was never stored and is returned as the text "null".
        val type = SpUtils2.getInt(AppConfig.userTypeKey, -1)
        return if (type != -1) type.toString() else "null"
    }

    fun isTourist(): String {
        val userType = getStoredUserType()
        // Compares string forms, so only a stored int equal to Constants.Tab.tabHome yields "1";
        // an unset type ("null") gives "0".
        if (userType == Constants.Tab.tabHome.toString()) {
            return "1"
        }
        return "0"
    }

    fun getOsVersion(): String {
        // AppInfo.version is nullable (see the ?: below), and toString on null gives the text
        // "null".
        return AppInfo.version.toString()
    }

    /**
     * Pads one-character segments to two digits and joins all segments, e.g. "5.2.10" gives "05",
     * "02", "10" and so "050210". A null or empty version splits to one empty segment and returns
     * "0".
     */
    fun getFormattedOsVersion(): String {
        val os = AppInfo.version ?: ""
        val array = os.split(".")
        val sb = StringBuilder()
        for (i in array) {
            if (i.length > 1) {
                sb.append(i)
            } else {
                sb.append("0$i")
            }
        }
        return sb.toString()
    }

    fun getScreenSize(): String {
        return "${DeviceUtils2.getScreenWidth(BaseApplication.context)}*" +
                "${DeviceUtils2.getScreenHeight(BaseApplication.context)}"
    }

    fun getChannel(): String {
        // The computed channel is written back to preferences. If the lookup yields nothing, "" is
        // stored, so the next call tries the lookup again; the caller then gets AppConfig.appCode
        // through valueOrDefault.
        var channel = SpUtils2.getString(AppConfig.channelKey, "")
        if (channel.isNullOrEmpty()) {
            channel = com.b.a.a.g.K(BaseApplication.context, null) ?: ""
            SpUtils2.putString(AppConfig.channelKey, channel)
        }
        return channel.valueOrDefault(AppConfig.appCode)
    }

    fun getChannelWithDate(): String {
        val firstInstallTime = DeviceUtils.firstInstallTime
        // Appends the first-install date formatted as yy-MM-dd with the dashes removed, i.e. six
        // digits after the channel.
        return "${this.getChannel()}${DateUtils2.formatMillis(firstInstallTime, "yy-MM-dd").replace("-", "")}"
    }

    fun getDeviceInfoJson(): String {
        val deviceJson = JSONObject()
        // One try wraps every put, so an exception from any collector skips the remaining keys,
        // and the partly filled JSON is still returned.
        try {
            deviceJson.put("mac", SecurityInfoManager.getMacAddress())
            deviceJson.put("ssid", SecurityInfoManager.getWifiSSID())
            deviceJson.put("bssid", SecurityInfoManager.getWifiBSSID())
            deviceJson.put("ipAddress", SecurityInfoManager.getWifiIpAddress())
            deviceJson.put("locationType", "gaode")
            deviceJson.put("lat", LocationHelper.getLocation().lat.valueOrDefault("null"))
            deviceJson.put("lng", LocationHelper.getLocation().lng.valueOrDefault("null"))
            deviceJson.put("ele", SecurityInfoManager.getBatteryLevel())
            deviceJson.put("state", SecurityInfoManager.getBatteryStatus())
            deviceJson.put("temperature", SecurityInfoManager.getBatteryTemper())
            deviceJson.put("insertsim", SecurityInfoManager.hasSimCard())
            deviceJson.put("operatortype", SecurityInfoManager.getOperatorType())
            deviceJson.put("brightness", SecurityInfoManager.getScreenBrightness())
            deviceJson.put("volume", SecurityInfoManager.getAllVolume())
            deviceJson.put("usb", SecurityInfoManager.isAdbEnabled())
            deviceJson.put("cpu", com.melrivik.weather.util.DeviceUtils.getCpuName())
            deviceJson.put("lockscreen", SecurityInfoManager.getScreenOffTime())
            deviceJson.put("basestation", getBaseStationInfo())

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return deviceJson.toString()
    }

    fun getGyroscope(): String {
        // Refreshes the public cache on every call; until the first call it holds
        // "null|null|null".
        gyroscopeCache = SecurityInfoManager.getGyroscopeXYZ()
        return gyroscopeCache
    }

    fun getSmDeviceId(): String {
        return SmAntiFraud.getDeviceId()
    }

    fun getAndroidId(): String {
        return Settings.System.getString(BaseApplication.context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getBaseStationInfo(): String {
        val baseStationManager = BaseStationManager.getInstance(BaseApplication.context)
        // Reports the text "null" when the manager has no cell info.
        return baseStationManager.cellInfo?.toString() ?: "null"
    }

    /**
     * Legacy (API 15 及以下) 用反射判断当前设备是否有锁屏密码保护
     *
     * @param context 上下文
     * @return 是否有锁屏密码保护, 返回 true 为设置了锁屏密码, false 为未设置
     */
    private fun isKeyguardSecureLegacy(context: Context): Boolean {
        var result = false
        try {
            val utilClass = Class.forName("com.android.internal.widget.LockPatternUtils")
            val lockPatternUtilInstance = utilClass.getConstructor(Context::class.java).newInstance(context.applicationContext)
            val isKeyguardSecureMethod = utilClass.getMethod("isSecure")
            // Any reflection failure, such as a missing class or method, is swallowed and leaves
            // result false, so an unknown state reads as no lock-screen password.
            result = isKeyguardSecureMethod.invoke(lockPatternUtilInstance) as Boolean
        } catch (e: Exception) {
        }

        return result
    }

    fun isRoot(): String {
        // The first directory holding an existing, executable "su" returns "1". An exception while
        // checking stops the loop and yields "0".
        val paths = arrayOf("/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/")
        try {
            for (path in paths) {
                val suPath = File(path + "su")
                if (suPath.exists() && suPath.canExecute()) {
                    return "1"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "0"
    }

    fun getUniqueId(): String {
        // The key starts with the current time, so each new process builds a different id. It is
        // cached only in this field, not persisted.
        if (TextUtils.isEmpty(cachedUniqueId)) {
            val uniqueKey = StringBuilder().append(System.currentTimeMillis())
                    .append(DeviceUtils.getImei(BaseApplication.context)).append(getAndroidId()).toString()
            cachedUniqueId = RequestLauncher.encrypt(uniqueKey)
        }
        return cachedUniqueId
    }

    fun getImei(): String {
        // A non-empty stored value is returned as-is without isValidImei, so only the first
        // successful lookup reaches the telephony service.
        var imei = SpUtils2.getString(com.melrivik.baselibray.common.AppConfig.meiKey, "")
        if (imei.isEmpty()) {
            imei = SpUtils2.getString(com.melrivik.baselibray.common.AppConfig.meiKey, "")
            if (!DeviceUtils.isValidImei(imei)) {
                return try {
                    // Without READ_PHONE_STATE the stored empty value is what gets validated, so
                    // the method returns "null".
                    if (ContextCompat.checkSelfPermission(BaseApplication.context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        val sim = BaseApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        imei = sim.deviceId
                    }
                    if (!DeviceUtils.isValidImei(imei)) {
                        "null"
                    } else {
                        // Only a value that passes isValidImei is persisted, so a later call
                        // returns it from preferences at the top of the method.
                        SpUtils2.putString(com.melrivik.baselibray.common.AppConfig.meiKey, imei)
                        imei
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    "null"
                }
            } else {
                return imei
            }
        } else {
            return imei
        }
    }
}
