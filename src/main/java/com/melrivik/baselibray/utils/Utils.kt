package com.melrivik.baselibray.utils

import android.app.Application

/**
 * Holds the running Application for code that has no Context of its own.
 */
object Utils {

    private var app: Application? = null

    /** Called by the Application before anything asks for it. */
    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApp(): Application = app ?: throw IllegalStateException("Utils.init has not been called")
}
