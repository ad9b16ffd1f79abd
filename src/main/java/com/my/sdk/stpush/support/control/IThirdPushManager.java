package com.my.sdk.stpush.support.control;

import android.content.Context;

/**
 * A phone vendor's push channel.
 */
public interface IThirdPushManager {

    void init(Context context);

    boolean isSupportDevice(Context context);

    void register(Context context);

    void unRegister(Context context);

    void turnOnPush(Context context);

    void turnOffPush(Context context);

    String getToken(Context context);

    void setSilentTime(Context context, int startHour, int intervalHour);
}
