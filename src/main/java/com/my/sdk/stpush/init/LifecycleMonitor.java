/*
 * Registers one set of activity lifecycle callbacks on the host Application and sends an
 * app-resumed command through CommandUtils whenever an activity resumes. register takes effect
 * once per process. It returns without doing anything on a null context, after an earlier success,
 * or, when needCheck is true, if the process check fails. Only onActivityResumed does work; the
 * other callbacks are empty.
 */
package com.my.sdk.stpush.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.my.sdk.core_framework.utils.CheckUtils;
import com.my.sdk.stpush.common.utils.CommandUtils;
import com.my.sdk.stpush.common.inner.Commands;
import com.my.sdk.stpush.support.utils.PLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 监听APP的Activity生命周期
 */
public class LifecycleMonitor{

    private static volatile LifecycleMonitor instance;
    private static final String TAG = LifecycleMonitor.class.getSimpleName();

    private Application.ActivityLifecycleCallbacks callbacks;

    /**
     * Set only after registerActivityLifecycleCallbacks succeeds, so a failed attempt can be
     * retried by a later register call.
     */
    private final AtomicBoolean registered = new AtomicBoolean(false);


    /**
     * 单例
     *
     * @return 实例
     */
    public static LifecycleMonitor getInstance() {
        if (instance == null) {
            synchronized (LifecycleMonitor.class) {
                if (instance == null) {
                    instance = new LifecycleMonitor();
                }
            }
        }
        return instance;
    }

    private LifecycleMonitor() {
    }


    /**
     * 注册
     *
     * @param context  上下文
     * @param needCheck 是否检查进程
     */
    public synchronized void register(Context context, boolean needCheck) {
        if (CheckUtils.isEmpty(context) || registered.get()) {
            return;
        }
        // With needCheck false, the process check is skipped and registration happens in whichever
        // process calls it.
        if(needCheck && !CommandUtils.checkProcess(context)) {
            return;
        }
        try{
            // If getApplicationContext is not an Application, the cast throws ClassCastException.
            // The catch logs it and leaves registered false.
            Application application = (Application) context.getApplicationContext();
            if(CheckUtils.isEmpty(application)){
                return;
            }
            // Drops callbacks left from an earlier failed attempt, so the Application does not
            // hold two copies that would each send the command.
            unregister(application);          // 先反注册, 然后再注册
            callbacks = createCallbacks(application);
            application.registerActivityLifecycleCallbacks(callbacks);
            registered.set(true);
        }catch(Exception e){
            PLogger.e(TAG,e.toString());
        }

    }

    /**
     * 反注册, 内部方法
     */
    private synchronized void unregister(Application application) {
        if (CheckUtils.isEmpty(application)) {
            return;
        }
        if (!CheckUtils.isEmpty(callbacks)) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        callbacks = null;
    }

    /**
     * 创建生命周期回调
     *
     * @return 回调
     */
    private synchronized Application.ActivityLifecycleCallbacks createCallbacks(final Application application) {
        // The captured Application is used to send commands, rather than the resumed activity.
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                PLogger.e(TAG,"onActivityResumed>>"+activity.getClass().getName());
                // Fires on every resume, including moves between activities inside the app, not
                // only on a return from the background.
                CommandUtils.sendCommand(application,Commands.appResumed());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity outState, Bundle outPersistentState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
    }

}
