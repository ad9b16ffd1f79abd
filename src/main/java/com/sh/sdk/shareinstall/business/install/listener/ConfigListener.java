package com.sh.sdk.shareinstall.business.install.listener;

import com.sh.sdk.shareinstall.model.AppCredential;

/**
 * Told by ConfigManager how the fetch of the SDK's server addresses went.
 */
public interface ConfigListener {

    void onReady(AppCredential credential);

    void onSuccess(AppCredential credential);

    void onError();
}
