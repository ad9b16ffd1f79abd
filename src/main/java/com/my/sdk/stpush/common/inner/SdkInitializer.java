package com.my.sdk.stpush.common.inner;

import android.content.Context;

import com.my.sdk.core_framework.config.BaseConfig;
import com.my.sdk.stpush.common.utils.CommandUtils;
import com.my.sdk.stpush.init.LifecycleMonitor;

/**
 * Starts the push SDK: keeps the context, applies the configuration, watches the app's screens and
 * starts STPushService with the initialize command (the service loads the core, which registers).
 */
public abstract class SdkInitializer<T> {

    protected void initialize(Context context, BaseConfig config) {
        ContextHolder.getInstance().setContext(context);
        config.init(context);
        LifecycleMonitor.getInstance().register(context, true);
        CommandUtils.sendCommand(context, Commands.initialize());
    }
}
