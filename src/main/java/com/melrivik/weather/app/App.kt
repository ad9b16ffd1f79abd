package com.melrivik.weather.app

import android.support.shadow.AdApiFactory
import android.support.shadow.AdDeviceInfo
import android.support.shadow.adloader.AdSdkInitializer
import android.support.shadow.callback.AdApiProvider
import android.support.shadow.callback.DeviceInfo
import android.support.shadow.callback.DispatcherProvider
import android.support.shadow.client.DeviceInfoImpl
import android.support.shadow.client.DispatcherProviderImpl
import android.support.shadow.client.RetrofitAdApiProvider
import com.kingja.loadsir.core.LoadSir
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.utils.Utils
import com.melrivik.baselibray.wegdit.callback.LoadingCallback
import com.melrivik.baselibray.wegdit.callback.NetErrorCallback
import com.melrivik.weather.ad.AdSdkProvider
import com.melrivik.weather.wegdit.callback.TimeoutCallback

/**
 * The app's Application: hands itself to Utils before BaseApplication starts the rest.
 */
class App : BaseApplication() {

    override fun onCreate() {
        Utils.init(this)
        super.onCreate()
        initLoadSir()
        initAdHost()
    }

    /** The state pages that screens registered with LoadSir can show. */
    private fun initLoadSir() {
        LoadSir.beginBuilder()
            .addCallback(LoadingCallback())
            .addCallback(NetErrorCallback())
            .addCallback(TimeoutCallback())
            .commit()
    }

    /** Hands the ad layer its host, its HTTP, task and device services, and starts the ad SDK. */
    private fun initAdHost() {
        AdDeviceInfo.init(AdSdkProvider())
        AdApiFactory.register(AdApiProvider::class.java, RetrofitAdApiProvider())
        AdApiFactory.register(DispatcherProvider::class.java, DispatcherProviderImpl())
        AdApiFactory.register(DeviceInfo::class.java, DeviceInfoImpl())
        AdSdkInitializer.init(this)
    }
}
