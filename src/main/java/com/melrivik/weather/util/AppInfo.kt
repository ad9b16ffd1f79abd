package com.melrivik.weather.util

import android.content.pm.ApplicationInfo
import com.melrivik.baselibray.utils.Utils

/**
 * The app's package facts, read from the PackageManager.
 */
object AppInfo {

    /** The app's version name, e.g. "1.0.0". */
    val version: String?
        get() = getVersionName()

    fun getAppPackageName(): String = Utils.getApp().packageName

    /** This app's version name (the manifest's versionName), or null when the package manager has none. */
    fun getVersionName(): String? = try {
        Utils.getApp().packageManager.getPackageInfo(getAppPackageName(), 0).versionName
    } catch (e: Exception) {
        null
    }

    /** The label of an installed package, or null when it is not installed. */
    fun getAppName(packageName: String): String? = try {
        val pm = Utils.getApp().packageManager
        pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
    } catch (e: Exception) {
        null
    }

    /** Whether the package was built debuggable. */
    fun isDebugPackage(packageName: String): Boolean = try {
        val info = Utils.getApp().packageManager.getApplicationInfo(packageName, 0)
        info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    } catch (e: Exception) {
        false
    }
}
