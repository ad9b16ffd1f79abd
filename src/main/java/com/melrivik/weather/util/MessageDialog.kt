package com.melrivik.weather.util

import android.support.shadow.dialog.f
import android.support.shadow.dialog.g
import android.support.v4.app.FragmentActivity
import com.melrivik.weather.ad.AdHelper

class MessageDialog(private val message: String, private val activity: FragmentActivity?, private val callback: () -> Unit) : g() {

    override fun ck() {
        super.ck()
        if (message.isNotEmpty()) {
            AdHelper.instance.showRewardVideoWithFunc(activity ?: FragmentActivity::class.java.newInstance(), message) {
                f.ol?.let {
                    (it.get())?.run {
                        if (isShowing) {
                            dismiss()
                            f.ol = null
                        }
                    }
                }
            }
        }
        callback()
    }
}
