package com.melrivik.weather.model

import android.app.Activity
import android.support.shadow.b_2
import android.support.shadow.dialog.c
import android.support.shadow.dialog.`f$2`
import android.support.shadow.news.h
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.SyncSplashBean
import kotlin.jvm.internal.Ref

/**
 * ref is a shared box, so changes to its element are seen by the code that created it.
 */
class PopAdRunnable(private val activity: Activity, private val ref: Ref.ObjectRef<SyncSplashBean?>) : Runnable {
    override fun run() {
        val adCallback = object : c {
            override fun ci() {

            }

            override fun onAdShow() {
                // Time and count are saved only when the ad actually shows.
                ref.element?.showMainPopTime = System.currentTimeMillis()
                ref.element?.showMainPopTimes = (ref.element!!.showMainPopTimes + 1)
                SpUtils2.saveObject(AppConfig.splashSyncKey, ref.element)
            }
        }
        val adLoader = android.support.shadow.f.c.Y("popsy")
        val width = b_2.bN()
        val height = b_2.bO()
        val adSlot = h("popsy", "popsy", "", "", "${"popsy".toUpperCase()}", 125, 0)
        adLoader.a(1, adSlot, width, height, `f$2`(activity, adSlot, adCallback))
    }
}
