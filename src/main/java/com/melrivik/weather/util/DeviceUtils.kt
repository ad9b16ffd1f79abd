package com.melrivik.weather.util

import android.os.Build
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
}
