/*
 * Populates a reward dialog from an ActiveInfoBean: the title, today's date, the activity period,
 * the reward line and the award on the OK button. Pressing that button dismisses the dialog, then
 * calls WeatherDialogs.showGoldRewardVideo for the host activity with the dkActPopup placement and
 * the award. When info is null, a default InfoBean supplies every field that is read.
 */
package com.melrivik.weather.util

import android.app.AlertDialog
import android.support.v4.app.FragmentActivity
import android.view.Window
import android.widget.TextView
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.Constants.AdPlacements
import com.melrivik.weather.config.accessEntrance
import com.melrivik.weather.data.bean.ActiveInfoBean
import com.whxxcy.mango.core.ui.shapeview.ShapeView

class ActiveRewardDialog(private val bean: ActiveInfoBean, private val activity: FragmentActivity) :
    (AlertDialog, Window) -> Unit {
    override fun invoke(dialog: AlertDialog, window: Window) {
        val info = bean.info ?: ActiveInfoBean.InfoBean()
        val title = info.active_date.replace("-", "")
        if (title.length > 2) {
            window.findViewById<TextView>(R.id.title).text = "${title.substring(2)}"
        }
        // currentTime is multiplied by 1000 before formatMillis gets it, so a value of 2 is passed
        // as 2000.
        window.findViewById<TextView>(com.xulaoshi.weatherapp.R.id.today).text =
            "${DateUtils2.formatMillis(bean.currentTime * 1000, "")}"
        // Shows active_date converted from yyyy-MM-dd to MM-dd, then, on a new line, the start and
        // end times in parentheses.
        window.findViewById<TextView>(R.id.during).text =
            "${DateUtils2.convertDateFormat(
                info.active_date,
                "yyyy-MM-dd",
                "MM-dd"
            )}" +
                    "\n(${info.start_time}-${info.end_time})"
        window.findViewById<TextView>(R.id.reward).text =
            "${DateUtils2.convertDateFormat(
                info.active_date,
                "yyyy-MM-dd",
                "MM-dd"
            )}" +
                    "(${
                        DateUtils2.convertDateFormat(
                            info.process_deadline,
                            "yyyy-MM-dd HH:mm:ss",
                            ""
                        )
                    })"
        window.findViewById<ShapeView>(R.id.tv_ok).text = "${info.award}"
        window.findViewById<ShapeView>(R.id.tv_ok)
            .accessEntrance("") {
                dialog.dismiss()
                // The award is read again from bean here rather than reused from info, with the
                // same fallback to a default InfoBean when info is null.
                WeatherDialogs.showGoldRewardVideo(
                    activity,
                    AdPlacements.dkActPopup,
                    (bean.info ?: ActiveInfoBean.InfoBean()).award
                )
            }
    }
}
