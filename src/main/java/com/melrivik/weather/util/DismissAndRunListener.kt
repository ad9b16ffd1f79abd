/*
 * Click listener that dismisses the dialog first, then runs the supplied action, on every click.
 */
package com.melrivik.weather.util

import android.app.AlertDialog
import android.view.View

class DismissAndRunListener(private val dialog: AlertDialog, private val action: () -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        action()
    }

}
