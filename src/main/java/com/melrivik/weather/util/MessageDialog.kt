/*
 * Handles the action button of an ad-loader dialog. When message is non-empty, it requests a
 * reward video for that message. callback runs on every click, whether or not a video was
 * requested.
 */
package com.melrivik.weather.util

import android.support.shadow.dialog.DialogAdLoader
import android.support.shadow.dialog.EmptyDialogListener
import android.support.v4.app.FragmentActivity
import com.melrivik.weather.ad.AdHelper

class MessageDialog(private val message: String, private val activity: FragmentActivity?, private val callback: () -> Unit) : EmptyDialogListener() {

    override fun onActionClicked() {
        super.onActionClicked()
        if (message.isNotEmpty()) {
            AdHelper.showRewardVideoWithFunc(activity ?: FragmentActivity::class.java.newInstance(), message) {
                // Inside the block passed to showRewardVideoWithFunc, the dialog held by
                // animalDialogRef is dismissed and the reference cleared, but only if that dialog
                // is still showing.
                DialogAdLoader.animalDialogRef?.let {
                    (it.get())?.run {
                        if (isShowing) {
                            dismiss()
                            DialogAdLoader.animalDialogRef = null
                        }
                    }
                }
            }
        }
        callback()
    }
}
