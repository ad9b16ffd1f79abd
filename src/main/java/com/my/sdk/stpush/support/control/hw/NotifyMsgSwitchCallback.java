package com.my.sdk.stpush.support.control.hw;

import com.huawei.android.hms.agent.push.handler.MsgSwitchHandler;
import com.my.sdk.core_framework.log.LogUtils;

/** The result of switching the vendor's notification messages on or off. */
public class NotifyMsgSwitchCallback implements MsgSwitchHandler {
    private final boolean on;

    public NotifyMsgSwitchCallback(boolean on) {
        this.on = on;
    }

    @Override
    public void onResult(int code) {
        LogUtils.e("STLOG_THIRD_PUSH_HW notify messages " + (on ? "on" : "off") + " result " + code);
    }
}
