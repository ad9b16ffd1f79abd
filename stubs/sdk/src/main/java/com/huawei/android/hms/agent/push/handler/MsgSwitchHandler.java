// Stand-in for the Huawei HMS agent (see HMSAgent): the answer to switching a kind of message on or off.
package com.huawei.android.hms.agent.push.handler;

public interface MsgSwitchHandler {
    void onResult(int code);
}
