/*
 * Contract for an auth page. initAuthPage binds an activity and an AuthCallback, startAuthPage
 * shows the page with the UI configs and a LoginCallback, dismiss and isShowing close and query
 * it, and setListener attaches a LoginResultCallback.
 */
package com.sh.sdk.shareinstall.autologin.business.authview;

import android.app.Activity;
import android.content.Context;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;

import com.sh.sdk.shareinstall.autologin.bean.AuthUiConfig;
import com.sh.sdk.shareinstall.autologin.bean.DialogAuthUiConfig;
import com.sh.sdk.shareinstall.autologin.callback.AuthCallback;
import com.sh.sdk.shareinstall.autologin.callback.LoginCallback;
import com.sh.sdk.shareinstall.autologin.callback.LoginResultCallback;

public interface AuthPageController {

    void initAuthPage(Activity context, AuthCallback handler);

    void setListener(LoginResultCallback listener);

    void startAuthPage(Context context, AuthUiConfig mConfig, AuthViewConfig authConfig, DialogAuthUiConfig dialogConfig, LoginCallback callback);

    void dismiss();

    boolean isShowing();
}
