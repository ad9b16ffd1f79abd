/*
 * Routes the push service's lifecycle to the push core loaded through CoreLoader. The first start
 * command decides how the core starts. A null or extras-less intent counts as a system restart and
 * returns START_STICKY. An initialize action starts the core and hands the command to it. Any
 * other action does the same, but falls back to START_NOT_STICKY instead of START_STICKY when no
 * core is loaded. After that first command, the started flag sends every later command straight to
 * the core. onBind and onDestroy reach the core only once it has been loaded.
 */
package com.my.sdk.stpush.business;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.my.sdk.core_framework.utils.text.StringUtils;
import com.my.sdk.core_framework.utils.CheckUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.utils.CommandUtils;
import com.my.sdk.stpush.common.inner.ContextHolder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK 远端 Service 的管理代理类
 */
public class ServiceManager {

    private static final String TAG = "STLOG_STServiceManager ";

    private static volatile ServiceManager instance;
    /**
     * Set by the first start command and not cleared anywhere in this class, so it holds for the
     * life of the singleton.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Copied from CoreLoader in startPushCore. It stays null until a load succeeds.
     */
    private PushCore core;

    public static ServiceManager getInstance() {
        if (instance == null) {

            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }

        return instance;
    }

    private ServiceManager() {
    }

    public void attachContext(Context context) {

    }

    public int onStartCommand(Service service, Intent intent, int flag, int startId) {
        // ContextHolder gets the application context only if it has none yet, so the first service
        // start supplies it.
        if(!CheckUtils.isEmpty(service)){
            ContextHolder inner = ContextHolder.getInstance();
            if(CheckUtils.isEmpty(inner.getContext())){
                if(!CheckUtils.isEmpty(service.getApplicationContext())){
                    inner.setContext(service.getApplicationContext());
                }
            }
        }

        try{
            Bundle bundle = CommandUtils.getExtras(intent);

            // Android delivers a null intent when it restarts a sticky service, so that case goes
            // to startBySystem.
            if(CheckUtils.isEmpty(intent) || CheckUtils.isEmpty(bundle)){
                return startBySystem(service);
            }

            final String action = bundle.getString("com_my_sdk_stpush_stp_action");

            // Once started, the action is not examined. Every later command is forwarded to the
            // core.
            if (started.get()) {
                return forwardStartCommand(service, intent, flag, startId);
            }

            started.set(true);

            if (StringUtils.equals(action, "com.my.sdk.stpush.action.initialize")) {
                return startFromInitialize(service, intent, flag, startId);
            }
            return startNormally(service, intent, flag, startId);

        }catch (Throwable t){
            LogUtils.e(t);
            // Any failure while routing is logged, and the service asks not to be recreated.
            return Service.START_NOT_STICKY;
        }
    }



    public void onLowMemory() {
        LogUtils.e(TAG + "onLowMemory...");
    }

    public void onDestroy() {
        if (!CheckUtils.isEmpty(core)) {
            core.onServiceDestroy();
        }
    }

    public IBinder onBind(Context context, Intent intent) {
        LogUtils.e(TAG + "onBind...");
        IBinder iBinder = null;
        if (!CheckUtils.isEmpty(core)) {
            // If core was loaded and it is valid, forwards to core.
            iBinder = core.onServiceBind(context, intent);
        }
        return iBinder;
    }


    private int startBySystem(Service service){
        LogUtils.e(TAG + "start by system ####");
        // getAndSet checks and marks in one step. If an earlier command already started the core,
        // a restart only keeps the service sticky.
        if (!started.getAndSet(true)) {
            // When the Service was restarted by system and wasn't started formerly,
            // it will load core and start it.

            startPushCore(service, null);
        }
        return Service.START_STICKY;
    }

    private int forwardStartCommand(Context context, Intent intent, int flag, int startId){
        int retVal = Service.START_STICKY;
        if (!CheckUtils.isEmpty(core)) {
            retVal = core.onServiceStartCommand(context, intent, flag, startId);
        }
        return retVal;
    }

    private int startFromInitialize(Service service, Intent intent, int flag, int startId){
        LogUtils.e(TAG + "start from initialize...");
        int retVal = Service.START_STICKY;

        startPushCore(service, intent);

        if (!CheckUtils.isEmpty(core)) {
            retVal = core.onServiceStartCommand(service, intent, flag, startId);
        }

        return retVal;
    }

    private int startNormally(Service service, Intent intent, int flag, int startId){
        // Differs from startFromInitialize only in its fallback mode: without a core, the service
        // is not recreated after being killed.
        int retVal = Service.START_NOT_STICKY;

        startPushCore(service, intent);

        if (!CheckUtils.isEmpty(core)) {
            retVal = core.onServiceStartCommand(service, intent, flag, startId);
        }

        return retVal;
    }


    private void startPushCore(Service service, Intent intent){
        LogUtils.e("startPushCore ++++");
        if(CheckUtils.isEmpty(service)){
            return;
        }
        Context appContext = service.getApplicationContext();

        // The boolean result is not used. core is read back from CoreLoader, which keeps a core
        // from an earlier successful load.
        CoreLoader.getInstance().loadCore(appContext);

        core = CoreLoader.getInstance().getCore();

        if (!CheckUtils.isEmpty(core)) {
            // On the system-restart path, intent is null here.
            core.start(service, intent);
        }
    }
}
