package com.melrivik.baselibray.utils

import android.content.Context

/**
 * Screen sizes and unit conversions.
 */
object DeviceUtils2 {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
