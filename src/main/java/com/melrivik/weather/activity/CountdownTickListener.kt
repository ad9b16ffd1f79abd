/*
 * Handles each countdown tick on the activity's time view. A tick of zero asks the view model to
 * reload the activity info. Any other tick writes either the closing message or the formatted
 * remaining time, depending on the bean captured when the listener was built.
 */
package com.melrivik.weather.activity

import com.melrivik.weather.R
import com.melrivik.weather.data.bean.SlotMachineInfoBean
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import com.whxxcy.mango.core.wegdit.shapeview.listener.CountDownListener

class CountdownTickListener(private val observer: InfoObserver, private val bean: SlotMachineInfoBean?) : CountDownListener {
    override fun onTick(l: Long) {
        // Zero means the countdown has run out, so no text is written and the info is reloaded
        // through the observer's activity.
        if (l == 0L) {
            observer.activity.viewModel.loadActivityInfo()
        } else {
            val info = bean ?: SlotMachineInfoBean()
            // The check uses the bean passed in at construction, not fresh data, and a null bean
            // is replaced by a default SlotMachineInfoBean. The closing message is shown when
            // status is not "0", or when advbonus is not "0", numbers is "0" and term equals
            // max_trem.
            if (info.status != "0" || (info.advbonus != "0" && info.numbers == "0" && info.term == info.max_trem)) {
                observer.activity.findViewById<ShapeView>(R.id.time).text = "今日活动已结束，请明日再来"
            } else {
                // Remaining time as zero-padded hours, minutes and seconds; hours are left out when zero
                val builder = StringBuilder()
                // Example: l = 3,725,000 gives hours 1, which is written as "01".
                val hours = l / 3600000L
                if (hours >= 10) {
                    builder.append(hours)
                    builder.append("小时 ")
                } else if (hours > 0L) {
                    builder.append("0" + hours)
                    builder.append("小时 ")
                } else {
                    builder.append("")
                }
                // Continuing the example, rest is 125,000, so minutes is 2 and is written as "02".
                // Minutes and seconds always appear, as "00" when zero.
                val rest = l % 3600000L
                val minutes = rest / 60000L
                if (minutes >= 10) {
                    builder.append(minutes)
                    builder.append("分钟 ")
                } else if (minutes > 0L) {
                    builder.append("0" + minutes)
                    builder.append("分钟 ")
                } else {
                    builder.append("00")
                    builder.append("分钟 ")
                }
                // Continuing the example, 125,000 % 60,000 = 5,000 gives 5 seconds, so the line
                // ends "01小时 02分钟 05秒".
                val seconds = rest % 60000L / 1000L
                if (seconds >= 10) {
                    builder.append(seconds)
                    builder.append("秒")
                } else if (seconds > 0L) {
                    builder.append("0" + seconds)
                    builder.append("秒")
                } else {
                    builder.append("00")
                    builder.append("秒")
                }
                observer.activity.findViewById<ShapeView>(R.id.time).text = "离本期结束还有 " + builder.toString()
            }
        }
    }
}
