/*
 * Click listeners for AlertDialog buttons reach the dialog through a Ref.ObjectRef, so they can be
 * built before the dialog exists; the ref's element must be set before any click.
 */
package com.melrivik.baselibray.utils

import android.app.AlertDialog
import android.view.View
import kotlin.jvm.internal.Ref

object DialogUtils {

    private class ConfirmClickListener(private val callback: () -> Any?,
                                       private val dismissOnClick: Boolean,
                                       private val dialogRef: Ref.ObjectRef<out AlertDialog>) : View.OnClickListener {

        /**
         * The callback runs first, and the dialog is dismissed only when dismissOnClick is set.
         */
        override fun onClick(view: View) {
            callback.invoke()
            if (dismissOnClick) {
                dialogRef!!.element!!.dismiss()
            }
        }
    }

    private class DismissClickListener(private val dialogRef: Ref.ObjectRef<out AlertDialog>) : View.OnClickListener {

        override fun onClick(view: View) {
            dialogRef.element!!.dismiss()
        }
    }
}
