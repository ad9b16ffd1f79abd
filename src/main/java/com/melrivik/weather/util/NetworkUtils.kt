package com.melrivik.weather.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /** Whether the device has a network it is connected to. */
    fun isNetworkConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
