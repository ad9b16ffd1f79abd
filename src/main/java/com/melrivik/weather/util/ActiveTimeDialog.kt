/*
 * Fills an activity timing dialog with two lines of fixed text: one built from start_time and
 * end_time, the other from prize. The OK button only dismisses the dialog. A null info falls back
 * to a default InfoBean.
 */
package com.melrivik.weather.util

import android.app.AlertDialog
import android.view.Window
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.ActiveInfoBean
import com.whxxcy.mango.core.ui.shapeview.ShapeView

class ActiveTimeDialog(private val bean: ActiveInfoBean) :
    (AlertDialog, Window) -> Unit {
    override fun invoke(dialog: AlertDialog, window: Window) {
        val info = bean.info ?: ActiveInfoBean.InfoBean()
        window.findViewById<TextView>(com.airbnb.lottie.R.id.time).text = "次日打卡时间 ${info.start_time}-${info.end_time}"
        window.findViewById<TextView>(com.xulaoshi.weatherapp.R.id.coin).text = "奖金池=参与人数x${info.prize}"
        window.findViewById<ShapeView>(R.id.tv_ok).setOnClickListener {
            dialog.dismiss()
        }
    }
}
