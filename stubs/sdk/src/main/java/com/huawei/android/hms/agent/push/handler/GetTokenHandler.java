// Stand-in for the Huawei HMS agent (see HMSAgent): the answer to a token request.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int code);
}
