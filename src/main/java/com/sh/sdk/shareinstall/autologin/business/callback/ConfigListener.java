package com.sh.sdk.shareinstall.autologin.business.callback;

import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig;

/**
 * Told by AutoLoginCoordinator when the carriers' app ids have been fetched, or could not be.
 */
public interface ConfigListener {
    void onConfigLoaded(AutoLoginConfig config);

    void onConfigFailed();
}
