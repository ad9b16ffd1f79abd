/*
 * Callback for an auth flow: onResult delivers an AutoLoginConfig, and onClose reports that the
 * page closed.
 */
package com.sh.sdk.shareinstall.autologin.business.callback;

import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig;

public interface LoginCallback {
    void onResult(AutoLoginConfig result);
    void onClose();
}
