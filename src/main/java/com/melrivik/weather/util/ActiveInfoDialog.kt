/*
 * Populates an activity sign-up dialog's views and click handlers when invoked with the dialog and
 * its window. The close icon dismisses the dialog and reports false through callback. The join
 * button is handed to an ActiveInfoJoinListener built from this object and the dialog.
 */
package com.melrivik.weather.util

import android.app.AlertDialog
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.ActiveInfoBean
import com.whxxcy.mango.core.ui.shapeview.ShapeView

class ActiveInfoDialog(private val bean: ActiveInfoBean, internal val callback: (Boolean) -> Unit, private val day: String) :
    (AlertDialog, Window) -> Unit {
    override fun invoke(dialog: AlertDialog, window: Window) {
        val info = bean.info ?: ActiveInfoBean.InfoBean()
        val title = info.active_date.replace("-", "")
        // For example, "ab-cd-ef" becomes "abcdef" and is shown as "cdef" plus the suffix. A title
        // of two or fewer characters leaves the layout's title text untouched.
        if (title.length > 2) {
            window.findViewById<TextView>(R.id.title).text = "${title.substring(2)}期"
        }
        window.findViewById<ShapeView>(com.xulaoshi.weatherapp.R.id.join_btn).setOnClickListener(ActiveInfoJoinListener(this, dialog))
        window.findViewById<ImageView>(com.xulaoshi.weatherapp.R.id.cancel).setOnClickListener {
            dialog.dismiss()
            callback(false)
        }
        window.findViewById<TextView>(R.id.day).text = day
    }
}
