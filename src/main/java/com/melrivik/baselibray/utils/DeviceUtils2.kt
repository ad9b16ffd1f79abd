package com.melrivik.baselibray.utils

import android.content.Context

/**
 * Screen sizes and unit conversions.
 */
object DeviceUtils2 {

    /** The object itself, for callers that reach it through an instance field. */
    @JvmField
    val instance = this

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun screenWidth(context: Context): Int = getScreenWidth(context)

    fun screenHeight(context: Context): Int = getScreenHeight(context)

    /** Pixels per dp. */
    fun getScreenScale(context: Context): Float = context.resources.displayMetrics.density

    fun dp2px(context: Context, dp: Float): Int = (dp * getScreenScale(context) + 0.5f).toInt()

    fun dp(context: Context, dp: Float): Int = dp2px(context, dp)

    fun sp2px(context: Context, sp: Float): Float = sp * context.resources.displayMetrics.scaledDensity

    /** Text size in sp to pixels. */
    fun toPx(context: Context, sp: Float): Float = sp2px(context, sp)
}
