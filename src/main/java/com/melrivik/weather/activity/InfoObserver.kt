/*
 * Reacts to each new SlotMachineInfoBean by refreshing the activity's screen. It shows the
 * remaining count and may open one reward-video dialog. It then rebinds the treasure boxes, starts
 * the countdown when time remains, and picks the main button's background. The countdown's tick
 * listener gets this observer and the raw bean, so later ticks can reach the activity and its view
 * model.
 */
package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import android.widget.ImageButton
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.SlotMachineInfoBean
import com.melrivik.weather.util.WeatherDialogs
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import java.util.Calendar
import java.util.TimeZone

class InfoObserver(val activity: SlotMachineActivity) : Observer<SlotMachineInfoBean> {
    override fun onChanged(bean: SlotMachineInfoBean?) {
        // A null bean is replaced by a default one, so all the branches below still run.
        val info = bean ?: SlotMachineInfoBean()
        activity.findViewById<TextView>(R.id.times).setText(info.numbers)
        when {
            info.isnew == "1" -> WeatherDialogs.showRewardVideo(activity, "poplhjcj", info.numbers.toInt())
            // Only the first matching branch runs. The first branch is taken when isnew is "1".
            // The else branch is taken when status is "1", or when advbonus is not "0", numbers is
            // "0" and term equals max_trem.
            info.status != "1" && (info.advbonus == "0" || info.numbers != "0" || info.term != info.max_trem) -> {
                if (info.advbonus != "0" && info.numbers == "0") {
                    WeatherDialogs.showCoinRewardVideo(activity, "poplhjcj", info.resttime.toInt())
                }
            }
            else -> {
                // Seconds from the server time until the next midnight in GMT+8
                val current = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
                // server_time is in seconds, so it is scaled to milliseconds.
                current.timeInMillis = info.server_time * 1000
                // Hour 24 rolls over to 00:00 of the next day. For example, a server time of 23:00
                // gives 3,600 seconds.
                current.set(Calendar.HOUR_OF_DAY, 24)
                current.set(Calendar.MINUTE, 0)
                current.set(Calendar.SECOND, 0)
                current.set(Calendar.MILLISECOND, 0)
                WeatherDialogs.showCoinRewardVideo(activity, "poplhjcj", ((current.timeInMillis - info.server_time * 1000) / 1000).toInt())
            }
        }
        activity.bindTreasure(info)
        // The countdown only starts when resttime is non-zero. resttime is given in seconds and is
        // converted to milliseconds, with a tick every 1000 ms.
        if (info.resttime != 0L) {
            activity.findViewById<ShapeView>(R.id.time).startCountDown(info.resttime * 1000, 1000L)
            // The listener receives the original, possibly null, bean rather than the defaulted
            // info.
            activity.findViewById<ShapeView>(R.id.time).setCountDownListener(CountdownTickListener(this, bean))
        }
        // The button background depends on four fields. With no remaining count and status "0",
        // advbonus and then term decide the background. A remaining count gives the lottery
        // background. Anything else shows the closing state.
        if (info.numbers == "0" && info.status == "0") {
            if (info.advbonus == "0") {
                activity.findViewById<ImageButton>(R.id.btn).setBackgroundResource(R.drawable.bg_slotmachine_more_lottrey)
            } else if (info.term != info.max_trem) {
                activity.findViewById<ImageButton>(R.id.btn).setBackgroundResource(R.mipmap.icon_slotmachine_next)
            } else {
                activity.findViewById<ShapeView>(R.id.time).text = "今日活动已结束，请明日再来"
                activity.findViewById<ImageButton>(R.id.btn).setBackgroundResource(R.mipmap.icon_slotmachine_finish)
            }
        } else if (info.numbers != "0") {
            activity.findViewById<ImageButton>(R.id.btn).setBackgroundResource(R.drawable.bg_slotmachine_lottrey)
        } else {
            activity.findViewById<ShapeView>(R.id.time).text = "今日活动已结束，请明日再来"
            activity.findViewById<ImageButton>(R.id.btn).setBackgroundResource(R.mipmap.icon_slotmachine_finish)
        }
    }
}
