// Stand-in for the Xiaomi push SDK (see MiPushClient): the app's logger for the SDK's log lines.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
