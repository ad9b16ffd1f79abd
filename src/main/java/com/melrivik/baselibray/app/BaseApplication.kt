/*
 * Base Application that installs MultiDex when the base context is attached. In onCreate it sets
 * the debug flag from the package name, stores itself for the static context accessor, then
 * initialises and starts the security manager.
 */
package com.melrivik.baselibray.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import com.melrivik.baselibray.common.AppConfig
import com.melrivik.baselibray.utils.Utils
import com.melrivik.weather.util.AppInfo
import com.cyralin.security.SecurityInfoManager

/**
 * baseApplication 基类
 */
abstract class BaseApplication : MultiDexApplication() {

    companion object {

        private var currentApp: Application? = null

        /**
         * Because of !!, reading context before onCreate assigns currentApp throws
         * NullPointerException.
         */
        val context: Context
            get() = currentApp!!
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()

        val application = Utils.getApp()

        //检测是否支持debug 模式
        AppConfig.DEBUG = AppInfo.isDebugPackage(application.packageName)

        currentApp = this

        SecurityInfoManager.init(this, 87)
        SecurityInfoManager.start()
    }

    @JvmName("getCurrentProcessName")
    protected fun getProcessName(): String? {
        val pid = android.os.Process.myPid()
        val mActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches running processes against this pid and returns the first name found, or null
        // when no entry matches.
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return null
    }

}
