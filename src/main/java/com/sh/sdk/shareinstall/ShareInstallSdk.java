/*
 * Gives the app one shared entry object that forwards setup, readiness checks and callback
 * registration to the shared ContextHolder instance. initSdk passes the context and callback on
 * with an empty muid, while isReady and registerCallback only query or ask that same holder. Each
 * public method is synchronized on the single instance, so these calls never run at the same time.
 */
package com.sh.sdk.shareinstall;

import android.content.Context;

import com.sh.sdk.shareinstall.app.ContextHolder;
import com.sh.sdk.shareinstall.callback.SuccessErrorCallback;
import com.sh.sdk.shareinstall.callback.TextCallback;

/**
 * SDK入口
 * 可以初始化SDK，注册回调
 */
public class ShareInstallSdk {

    private ShareInstallSdk() {}

    /**
     * Volatile, so a thread that skips the lock in getInstance still sees a fully built object.
     */
    private static volatile ShareInstallSdk instance = null;
    public static ShareInstallSdk getInstance() {
        if (null == instance) {
            synchronized (ShareInstallSdk.class) {
                if (null == instance) {
                    instance = new ShareInstallSdk();
                }
            }
        }
        return instance;
    }

    public final synchronized void initSdk(Context context, SuccessErrorCallback callback) {
        initInternal(context,"",callback);
    }

    /**
     * 内部初始化
     */
    private synchronized void initInternal(Context context, String muid, SuccessErrorCallback callback) {
        ContextHolder.getInstance().init(context,muid,callback);
    }

    public final synchronized boolean isReady() {
        return ContextHolder.getInstance().isInitialized();
    }

    public final synchronized void registerCallback(TextCallback callback) {
        ContextHolder.getInstance().fetchInstallData(callback);
    }
}
