package com.melrivik.weather.app

import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.utils.Utils

/**
 * The app's Application: hands itself to Utils before BaseApplication starts the rest.
 */
class App : BaseApplication() {

    override fun onCreate() {
        Utils.init(this)
        super.onCreate()
    }
}
