package com.melrivik.weather.util

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.melrivik.baselibray.app.BaseApplication
import java.io.File

/**
 * Hardware facts reported with the device parameters.
 */
object DeviceUtils {

    /** The CPU's hardware name from /proc/cpuinfo, else Build.HARDWARE. */
    @JvmStatic
    fun getCpuName(): String {
        val hardware = try {
            File("/proc/cpuinfo").readLines().firstOrNull { it.startsWith("Hardware") }
        } catch (e: Exception) {
            null
        }
        return hardware?.substringAfter(':')?.trim() ?: Build.HARDWARE
    }

    /** The SIM's subscriber id (IMSI); "null" without a SIM or without the phone-state permission. */
    @JvmStatic
    fun getImsi(): String {
        return try {
            val tm = BaseApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.subscriberId ?: "null"
        } catch (e: Exception) {
            "null"
        }
    }
}
