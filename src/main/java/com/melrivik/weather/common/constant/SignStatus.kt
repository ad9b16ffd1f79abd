package com.melrivik.weather.common.constant

/** Today's sign-in (SignBean's todaysign). */
object SignStatus {
    const val NOT_SIGNED = 0
    const val SIGNED = 1
}
