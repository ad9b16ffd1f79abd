/*
 * Asks the user to confirm a date and sends the result to callback. The title shows the date with
 * its dashes removed and its first two characters dropped. Join reports true and close reports
 * false, each after dismissing the dialog. Closing the dialog any other way invokes no callback
 * here.
 */
package com.melrivik.weather.util

import android.app.AlertDialog
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.melrivik.weather.R
import com.whxxcy.mango.core.ui.shapeview.ShapeView

class ConfirmDateDialog(private val date: String, private val callback: (Boolean) -> Unit) : (AlertDialog, Window) -> Unit {
    override fun invoke(dialog: AlertDialog, window: Window) {
        val title = date.replace("-", "")
        if (title.length > 2) {
            window.findViewById<TextView>(R.id.title).text = "${title.substring(2)}"
        }
        window.findViewById<ShapeView>(com.xulaoshi.weatherapp.R.id.join_btn).setOnClickListener {
            dialog.dismiss()
        }
        window.findViewById<ImageView>(com.xulaoshi.weatherapp.R.id.cancel).setOnClickListener {
            dialog.dismiss()
            callback(false)
        }
        // replaces the join listener set above
        window.findViewById<ShapeView>(com.xulaoshi.weatherapp.R.id.join_btn).setOnClickListener {
            dialog.dismiss()
            callback(true)
        }
    }
}
