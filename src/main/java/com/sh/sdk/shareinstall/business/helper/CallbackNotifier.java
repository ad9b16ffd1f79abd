/*
 * Forwards a message to a ResultCallback's onFailure, and does nothing when the callback is null.
 */
package com.sh.sdk.shareinstall.business.helper;

import com.sh.sdk.shareinstall.callback.ResultCallback;

/**
 * 统一回调辅助
 */
public final class CallbackNotifier {

    public final void reportMessage(ResultCallback cb, String msg) {
        if (cb != null) {
            cb.onFailure(msg);
        }
    }
}
