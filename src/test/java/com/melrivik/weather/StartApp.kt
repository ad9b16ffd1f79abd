package com.melrivik.weather

import com.cyralin.security.SecurityInfoManager
import com.melrivik.weather.util.AppInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * README's start command: starts the backend stand-in and the app under Robolectric from the manifest,
 * and prints what it shows.
 * Left out of `mvn verify` (surefire excludes it); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : BackendTest() {

    @Test
    fun start() {
        println("Backend stand-in: ${backend.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name} (${app.packageName}, debuggable ${AppInfo.isDebugPackage(app.packageName)})")
        println("Security info: battery ${SecurityInfoManager.getBatteryLevel()}%, Wi-Fi ${SecurityInfoManager.getWifiSSID()}, " +
                "gyroscope ${SecurityInfoManager.getGyroscopeXYZ()}, adb ${SecurityInfoManager.isAdbEnabled()}")
    }
}
