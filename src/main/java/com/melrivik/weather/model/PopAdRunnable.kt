/*
 * Runnable that loads one "popsy" pop-up ad sized to the full screen width and height. Each time
 * the ad shows, it records the show time, increments the show count in the shared SyncSplashBean
 * and saves that bean under AppConfig.splashSyncKey. The bean is held in a Ref.ObjectRef, so the
 * caller and this runnable work on the same instance.
 */
package com.melrivik.weather.model

import android.app.Activity
import android.support.shadow.AdDeviceInfo
import android.support.shadow.adloader.AdLoader
import android.support.shadow.adloader.AdProviderRegistry
import android.support.shadow.bean.NewsEntity
import android.support.shadow.dialog.AdDialogCallback
import android.support.shadow.dialog.HomeAdCallback
import android.support.shadow.news.AdSlot2
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.SyncSplashBean
import kotlin.jvm.internal.Ref

class PopAdRunnable(private val activity: Activity, private val ref: Ref.ObjectRef<SyncSplashBean?>) : Runnable {
    override fun run() {
        val adCallback = object : AdDialogCallback {
            override fun onRewardClosed() {

            }

            override fun onAdShow() {
                ref.element?.showMainPopTime = System.currentTimeMillis()
                // ref.element must be non-null when the ad shows, because the !! throws otherwise.
                ref.element?.showMainPopTimes = (ref.element!!.showMainPopTimes + 1)
                SpUtils2.saveObject(AppConfig.splashSyncKey, ref.element)
            }
        }
        val adLoader = AdProviderRegistry.getOrCreate("popsy")
        val width = AdDeviceInfo.getScreenWidth()
        val height = AdDeviceInfo.getScreenHeight()
        val adSlot = AdSlot2("popsy", "popsy", "", "", "${"popsy".toUpperCase()}", 125, 0)
        @Suppress("UNCHECKED_CAST")
        adLoader.load(1, adSlot, width, height, HomeAdCallback(activity, adSlot, adCallback) as AdLoader.AdFilter<NewsEntity>)
    }
}
