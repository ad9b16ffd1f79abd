/*
 * Process-wide holder of login UI state shared by the auth flow and its screens: tag, listener,
 * dialog and page configuration, and the masked number.
 */
package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.bean.AuthUiConfig;
import com.sh.sdk.shareinstall.autologin.bean.DialogAuthUiConfig;
import com.sh.sdk.shareinstall.autologin.business.callback.AuthListener;

public class LoginState {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LoginState instance = null;
    public String tag = "";
    public AuthListener listener;
    public DialogAuthUiConfig dialogConfig;
    /** The masked number the Unicom screen shows. */
    public String mobile = "";
    AuthUiConfig authUiConfig;


    /**
     * Public, so separate instances can exist beside the one from getInstance.
     */
    public LoginState() {
    }


    public static LoginState getInstance() {
        if (instance == null) {
            synchronized (LoginState.class) {
                if (instance == null) {
                    instance = new LoginState();
                }
            }
        }
        return instance;
    }
}
