/*
 * Advances the shared pop-coin control to the next bubble image, wrapping to zero, and loads that
 * image as the coin_one background. In the load callback, a task with missionstatus 0 and resttime
 * 0 gets the task-pop background and its reward count, and the coin is marked as set. Any other
 * task hides coin_one.
 */
package com.e.task

import android.widget.FrameLayout
import android.widget.TextView
import com.melrivik.baselibray.common.orDefault
import com.melrivik.baselibray.utils.ViewStyler
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.data.bean.TaskBean

/**
 *
 * 处理界面中金币泡泡弹出的相关操作
 *
 */
class CoinPopupRunner(private val fragment: WeatherFragment,private val clo: TaskBean.DataBean) : ()->Unit {
    override fun invoke() {
        WeatherFragment.getPopCoinControl(fragment).position++
        if (WeatherFragment.getPopCoinControl(fragment).position >= WeatherFragment.getPopCoinControl(fragment).bubble_popup.orDefault().size) {
            // Wraparound example: with three bubbles and position 2, the increment gives 3, which
            // is reset to 0.
            WeatherFragment.getPopCoinControl(fragment).position = 0
        }
        val coinLayout = fragment.findCachedViewById(R.id.coin_one) as FrameLayout
        var imgurl = WeatherFragment.getPopCoinControl(fragment).bubble_popup.orDefault()[WeatherFragment.getPopCoinControl(fragment).position] as ControlBean.BubblePop
        ViewStyler.loadBackground(coinLayout, imgurl.img) {
            if (clo.missionstatus == 0 && clo.resttime == 0L) {
                ViewStyler.setBackgroundRes(fragment.findCachedViewById(R.id.coin_one) as FrameLayout, R.mipmap.icon_weather_task_pop)
                (fragment.findCachedViewById(R.id.tv_coin_one) as TextView).text = clo.currewardnum.toString()
                WeatherFragment.getPopCoinControl(fragment).setCoin(true)
            } else {
                WeatherFragment.hideViewOf(fragment, fragment.findCachedViewById(R.id.coin_one) as FrameLayout)
            }
        }
    }
}
