// Stand-in for the Xiaomi push SDK (see MiPushClient): the SDK writes its log lines to the app's logger.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {
    private static LoggerInterface logger;

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        logger.log("logger set for " + context.getPackageName());
    }
}
