/*
 * Click listener that closes the given AlertDialog on any click and does nothing else.
 */
package com.melrivik.weather.util

import android.app.AlertDialog
import android.view.View

class DismissDialogListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
