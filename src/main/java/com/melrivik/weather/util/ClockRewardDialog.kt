/*
 * Shows a clock-in reward dialog from a ClockRewardBean by writing its title and bonus into the
 * window; the button only dismisses the dialog.
 */
package com.melrivik.weather.util

import android.app.AlertDialog
import android.view.Window
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.ClockRewardBean
import com.whxxcy.mango.core.ui.shapeview.ShapeView

class ClockRewardDialog(private val bean: ClockRewardBean) : (AlertDialog, Window) -> Unit {
    override fun invoke(dialog: AlertDialog, window: Window) {
        // A title of two or fewer characters leaves the layout's text unchanged. A longer one
        // loses its first two characters and gains a suffix.
        if (bean.title.length > 2) {
            window.findViewById<TextView>(R.id.title).text = "${bean.title.substring(2)}期"
        }
        window.findViewById<ShapeView>(com.xulaoshi.weatherapp.R.id.btn).setOnClickListener {
            dialog.dismiss()
        }
        window.findViewById<TextView>(com.xulaoshi.weatherapp.R.id.coin).text = "${bean.bonus}"
    }
}
