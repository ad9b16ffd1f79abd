package com.melrivik.weather.util

import android.app.Activity

/**
 * What the running app is doing: whether this process started cold, the activity in front, and whether a
 * splash is on screen.
 */
object AppRuntime {

    /** The process started to show the app (it is the first start log of the process that tells). */
    var coldStart = true

    /** Set by the lifecycle tracker while an activity is started, null while none is. */
    var currentActivity: Activity? = null

    /** While a splash shows, reopening the app doesn't count as an open. */
    var splashShowing = false
}
