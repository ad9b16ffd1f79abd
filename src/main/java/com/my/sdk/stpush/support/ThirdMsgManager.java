package com.my.sdk.stpush.support;

import android.content.Context;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.cloud.PushCloud;
import com.my.sdk.stpush.common.utils.PreferenceUtils;
import com.my.sdk.stpush.support.control.IThirdPushManager;
import com.my.sdk.stpush.support.control.hw.HWPushManager;
import com.my.sdk.stpush.support.control.oppo.OppoPushManager;
import com.my.sdk.stpush.support.control.xm.XMPushManager;

/**
 * Picks the phone vendor's push channel when the device has one, and hands the tokens the channels
 * get to the push server under the device's client id.
 */
public final class ThirdMsgManager {
    private static final ThirdMsgManager INSTANCE = new ThirdMsgManager();

    private ThirdMsgManager() {
    }

    public static ThirdMsgManager getInstance() {
        return INSTANCE;
    }

    /** Registers with the first vendor channel that the device supports; returns it, or null. */
    public IThirdPushManager register(Context context) {
        IThirdPushManager[] channels = {new HWPushManager(), new XMPushManager(), new OppoPushManager()};
        for (IThirdPushManager channel : channels) {
            if (channel.isSupportDevice(context)) {
                channel.init(context);
                channel.register(context);
                return channel;
            }
        }
        return null;
    }

    public void setToken(Context context, int channel, String token) {
        LogUtils.e("STLOG_THIRD_PUSH token " + channel + " " + token);
        PreferenceUtils.putString(context, PreferenceUtils.KEY_THIRD_TOKEN + channel, token);
        String clientId = PreferenceUtils.getString(context, PreferenceUtils.KEY_CLIENT_ID);
        if (!clientId.isEmpty()) {
            PushCloud.bindToken(clientId, channel, token);
        }
    }
}
