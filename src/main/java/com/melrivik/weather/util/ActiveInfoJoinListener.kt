package com.melrivik.weather.util

import android.app.AlertDialog
import android.view.View

/** The clock-in dialog's join button: closes the dialog and answers yes. */
class ActiveInfoJoinListener(private val dialog: ActiveInfoDialog, private val alert: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        alert.dismiss()
        dialog.callback(true)
    }
}
