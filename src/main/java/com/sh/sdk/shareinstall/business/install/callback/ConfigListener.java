package com.sh.sdk.shareinstall.business.install.callback;

import com.sh.sdk.shareinstall.model.AppCredential;

/**
 * Told by ConfigManager how the fetch of the SDK's server addresses went.
 */
public abstract class ConfigListener {

    /** The addresses are known from before; nothing to do by default. */
    public void onLoaded(AppCredential credential) {
    }

    public abstract void onSuccess(AppCredential credential);

    public abstract void onFailed();
}
