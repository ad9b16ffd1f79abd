/*
 * Common contract for one carrier's login flow: silent pre-login, opening the auth page, result
 * listener and state checks.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;

import com.sh.sdk.shareinstall.autologin.callback.LoginResultCallback;

public interface AuthSession {

    void setListener(LoginResultCallback callback);


    void preLogin(boolean fromTimer);

    void login(Activity activity);

    boolean isAuthPageShowing();

    boolean hasAccessCode();
}
