package com.melrivik.weather.config

import com.melrivik.encrypt.util.NativeUtils

/**
 * Runs the app's requests and holds the checks they rest on.
 */
object RequestLauncher {

    fun encrypt(key: String): String = NativeUtils.encrypt(key)

    /** Whether the ad layer reports ad events (AdSdkProvider.bQ); they are always reported. */
    @JvmStatic
    fun isEnabled(): Boolean = true
}
