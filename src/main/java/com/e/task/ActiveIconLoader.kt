/*
 * Shows the activity icon on the weather screen and sets its close and tap handlers on each call.
 * The icon is loaded only while the fragment's isScrolling flag is false, the icon was not closed
 * today, and shouldHideActive() is false. A successful load sets the flag so later calls skip
 * loading, while the handlers are set every time.
 */
package com.e.task

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.startActivityNewTask
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.activity.ClockInActivity
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.setOnClick
import com.melrivik.weather.config.shouldHideActive

/**
 *
 * 处理界面中活动小图标的相关操作
 *
 */
class ActiveIconLoader(private val fragment: WeatherFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isScrolling) {
            // With no stored close time the default 0 is compared, which is never today.
            if (!DateUtils2.isSameDay(SpUtils2.getLong(AppConfig.activeCloseKey,0), System.currentTimeMillis())&&!shouldHideActive()){
                runSafely { fragment.adjustActiveMargin() }

                val llActive = fragment.findCachedView(R.id.ll_active) as LinearLayout?
                llActive?.setVisible(UserState.syscLiveData.value?.weather_icon?.active_1?.img?.length?:0>0)

                // An empty or missing image URL leaves the layout hidden and the flag unset, so
                // the next call checks again.
                if (UserState.syscLiveData.value?.weather_icon?.active_1?.img?.length?:0>0){
                    // Only a URL whose text after its last dot is exactly gif loads as an animated
                    // GIF: a.gif does, while a.GIF takes the static branch.
                    if (UserState.syscLiveData.value?.weather_icon?.active_1?.img?.split(".")?.last()?.equals("gif") == true){
                        Glide.with(fragment.activity ?: FragmentActivity::class.java.newInstance()).asGif().load(UserState.syscLiveData.value?.weather_icon?.active_1?.img).into(fragment.findCachedView(R.id.active) as ImageView)
                    }else{
                        Glide.with(fragment.activity ?: FragmentActivity::class.java.newInstance()).load(UserState.syscLiveData.value?.weather_icon?.active_1?.img).into(fragment.findCachedView(R.id.active) as ImageView)
                    }
                    fragment.isScrolling = true
                }
            }
        }
        (fragment.findCachedView(R.id.active_close) as ImageView?)?.setOnClick("") {
            (fragment.findCachedView(R.id.ll_active) as LinearLayout).clearAnimation()
            (fragment.findCachedView(R.id.ll_active) as LinearLayout).setVisible(false)
            // Storing the current time keeps the icon hidden until the day changes.
            SpUtils2.putLong(AppConfig.activeCloseKey,System.currentTimeMillis())
        }
        (fragment.findCachedView(R.id.active) as ImageView?)?.setOnClick("") {
            startActivityNewTask(ClockInActivity::class.java,Intent())
        }
    }
}
