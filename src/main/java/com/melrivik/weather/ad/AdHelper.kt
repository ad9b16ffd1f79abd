/*
 * Shows ads through DialogAdLoader according to the ad's type and starts rewarded videos through
 * RewardVideoLoader. Types 1, 4 and 5 pass the caller's dialog callback straight into a
 * DialogCallbackAdapter. Types 2 and 3 first wrap that callback in an ActivityDialogCallback
 * together with the activity, page tag and value listener. A null ad or any other type shows
 * nothing. Rewarded-video values reach the caller's function through RewardVideoCallback.
 */
package com.melrivik.weather.ad

import android.support.shadow.RewardInfo
import android.support.shadow.dialog.DialogAdLoader
import android.support.shadow.dialog.ValueListener
import android.support.shadow.rewardvideo.controller.RewardVideoLoader
import android.support.v4.app.FragmentActivity
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.SyncSplashBean

object AdHelper {

    fun showAdByType(activity: FragmentActivity, ad: RewardInfo?, valueListener: ValueListener?, dialogCallback: DialogCallback?) {
        if (ad == null) return
        if (ad.type == 1)
            DialogAdLoader.showAd(activity, ad, DialogCallbackAdapter(dialogCallback))
        else if (ad.type == 4)
            DialogAdLoader.showAd(activity, ad, DialogCallbackAdapter(dialogCallback))
        else if (ad.type == 5)
            DialogAdLoader.showAd(activity, ad, DialogCallbackAdapter(dialogCallback))
        else if (ad.type == 2)
            DialogAdLoader.showAd(activity, ad, DialogCallbackAdapter(
                    ActivityDialogCallback(activity, ad.pageTag, valueListener, dialogCallback)))
        else if (ad.type == 3)
            DialogAdLoader.showAd(activity, ad, DialogCallbackAdapter(
                    ActivityDialogCallback(activity, ad.pageTag, valueListener, dialogCallback)))
    }

    fun showRewardVideo(activity: FragmentActivity, slot: String, rewardVideoShowCallback: ValueListener?) {
        RewardVideoLoader.loadRewardAd(activity, slot, rewardVideoShowCallback)
    }

    fun showRewardVideoWithFunc(activity: FragmentActivity, slot: String, vedioFunc: (value: Int) -> Unit) {
        showRewardVideo(activity, slot, RewardVideoCallback(vedioFunc))
    }

    private class RewardVideoCallback(private val vedioFunc: (value: Int) -> Unit): ValueListener {
        override fun onValueChanged(value: Int) {
            // Only 0 records the finish time; every value, including 0, is then forwarded to
            // vedioFunc.
            if (value == 0) {
                // remember when the task was finished
                val o = SpUtils2.getObject(AppConfig.splashSyncKey, SyncSplashBean::class.java) ?: SyncSplashBean::class.java.newInstance()
                o.finishTaskTime = System.currentTimeMillis()
                SpUtils2.saveObject(AppConfig.splashSyncKey, o)
            }
            vedioFunc(value)
        }
    }

}
