/*
 * A ValueListener whose onValueChanged ignores every value it receives.
 */
package com.melrivik.weather.util

import android.support.shadow.dialog.ValueListener

object EmptyDialogCallback : ValueListener {
    override fun onValueChanged(value: Int) {

    }
}
