package com.sh.sdk.shareinstall.autologin.business.callback;

/**
 * What the user did on an authorization screen; the text is the operator code ("3" for Unicom).
 */
public interface AuthListener {
    void onLogin(String operator);

    void onCancel(String operator);
}
