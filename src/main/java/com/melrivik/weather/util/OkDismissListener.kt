/*
 * Click listener that dismisses its given dialog on every click.
 */
package com.melrivik.weather.util

import android.app.AlertDialog
import android.view.View

class OkDismissListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
