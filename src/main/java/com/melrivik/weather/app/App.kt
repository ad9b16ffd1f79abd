package com.melrivik.weather.app

import com.kingja.loadsir.core.LoadSir
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.utils.Utils
import com.melrivik.baselibray.wegdit.callback.LoadingCallback
import com.melrivik.baselibray.wegdit.callback.NetErrorCallback
import com.melrivik.weather.wegdit.callback.TimeoutCallback

/**
 * The app's Application: hands itself to Utils before BaseApplication starts the rest.
 */
class App : BaseApplication() {

    override fun onCreate() {
        Utils.init(this)
        super.onCreate()
        initLoadSir()
    }

    /** The state pages that screens registered with LoadSir can show. */
    private fun initLoadSir() {
        LoadSir.beginBuilder()
            .addCallback(LoadingCallback())
            .addCallback(NetErrorCallback())
            .addCallback(TimeoutCallback())
            .commit()
    }
}
