/*
 * A thin Android service shell. It forwards onCreate, onStartCommand, onLowMemory, onDestroy and
 * onBind to the ServiceManager singleton, which holds the loaded push core.
 */
package com.my.sdk.stpush.business;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.my.sdk.core_framework.log.LogUtils;

/**
 * Delegates its work to {@link ServiceManager}.
 */
public class STPushService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
        ServiceManager.getInstance().attachContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int iRet = 0;
        try {
            iRet = ServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
        }catch (Throwable throwable){
            LogUtils.e("STPushService onStartCommand|" + throwable);
            // Used when ServiceManager throws, so the system still receives the base Service start
            // mode.
            iRet = super.onStartCommand(intent, flags, startId);
        }
        return iRet;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.e("onLowMemory");
        ServiceManager.getInstance().onLowMemory();
    }

    @Override
    public void onDestroy() {
        LogUtils.e("onDestroy");
        // The manager is told before super.onDestroy, so the core's own teardown runs while the
        // service is still alive.
        ServiceManager.getInstance().onDestroy();

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Get the core object and transfer to it.
        LogUtils.e("onBind");

        // Yields null until a start command has loaded the core, so binding gets no interface
        // before then.
        return ServiceManager.getInstance().onBind(this, intent);
    }

}
