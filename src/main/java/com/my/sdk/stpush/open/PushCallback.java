package com.my.sdk.stpush.open;

import java.util.List;

/**
 * What the push SDK tells the app: the device's client id once registered, and the answers to
 * STPushManager's setTag and queryTag ("0" is success).
 */
public interface PushCallback {

    void onClientId(String clientId);

    void onSetTagResult(String code, String msg);

    void onQueryTagResult(String code, List<String> tags, String msg);
}
