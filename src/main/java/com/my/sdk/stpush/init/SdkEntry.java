/*
 * Public entry point for push initialization. init throws IllegalArgumentException for a missing
 * context or config. Otherwise it passes the application context and the config to the inherited
 * initialize of SdkInitializer.
 */
package com.my.sdk.stpush.init;

import android.content.Context;

import com.my.sdk.core_framework.utils.CheckUtils;
import com.my.sdk.stpush.common.inner.SdkInitializer;

/**
 * SdkEntry 推送初始化, 内置单例启动, 函数内执行具体实现
 */
public final class SdkEntry extends SdkInitializer<SdkEntry> {

    private static volatile SdkEntry instance;


    private SdkEntry() {
    }

    /**
     * 单例
     *
     * @return 实例
     */
    public static SdkEntry getInstance() {
        if (instance == null) {
            synchronized (SdkEntry.class) {
                if (instance == null) {
                    instance = new SdkEntry();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化方法
     *
     * @param context   上下文
     * @param stPushSdkConfig sdk初始化配置
     */
    public final void init(Context context, SdkConfig stPushSdkConfig) {
        if(CheckUtils.isEmpty(context)){
            throw new IllegalArgumentException("context maybe null!!!");
        }
        if(CheckUtils.isEmpty(stPushSdkConfig)){
            throw new IllegalArgumentException("stPushSdkConfig maybe null!!!");
        }
        // The application context is used so that initialization does not keep a reference to a
        // caller's activity.
        initialize(context.getApplicationContext(), stPushSdkConfig);
    }

}
