/*
 * Forwards every value to callback. A value of 0 first stamps the current time as finishTaskTime
 * on the stored SyncSplashBean, creating an empty bean when none is saved.
 */
package com.melrivik.weather.util

import android.support.shadow.dialog.ValueListener
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.SyncSplashBean

class SplashTaskCallback(private val callback:(Int)->Unit):ValueListener{
    override fun onValueChanged(value: Int) {
        if (value == 0){
            val splashBean = SpUtils2.getObject(AppConfig.splashSyncKey, SyncSplashBean::class.java)
                ?: SyncSplashBean::class.java.newInstance()
            splashBean.finishTaskTime = System.currentTimeMillis()
            SpUtils2.saveObject(AppConfig.splashSyncKey, splashBean)
        }
        callback(value)
    }
}
