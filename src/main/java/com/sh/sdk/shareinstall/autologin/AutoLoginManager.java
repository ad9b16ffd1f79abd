/*
 * Entry point for one-tap login: a lazily created singleton that passes the result listener to an
 * AuthPageController and asks it to dismiss on reset. Every public method goes through
 * getBusiness, which builds an AutoLoginImpl on first use.
 */
package com.sh.sdk.shareinstall.autologin;

import com.sh.sdk.shareinstall.autologin.business.AutoLoginImpl;
import com.sh.sdk.shareinstall.autologin.business.authview.AuthPageController;
import com.sh.sdk.shareinstall.autologin.callback.LoginResultCallback;

/**
 * 一键登录入口
 */
public class AutoLoginManager {
    private static volatile AutoLoginManager instance = null;
    private AutoLoginManager() {
    }
    public static AutoLoginManager getInstance() {
        if (null == instance) {
            synchronized (AutoLoginManager.class) {
                if (null == instance) {
                    instance = new AutoLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created on the first call to getBusiness, not in the constructor.
     */
    private AuthPageController business;
    public final AuthPageController getBusiness() {
        if (null == business) {
            business = new AutoLoginImpl();
        }
        return business;
    }
    public final void requestLogin(LoginResultCallback listener) {
        getBusiness().setListener(listener);
    }
    public final void reset() {
        getBusiness().dismiss();
    }
}
