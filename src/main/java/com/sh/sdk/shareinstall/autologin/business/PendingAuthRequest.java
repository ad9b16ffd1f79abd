package com.sh.sdk.shareinstall.autologin.business;

import android.content.Context;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;

import com.cmic.auth.AuthPage;
import com.sh.sdk.shareinstall.autologin.bean.AuthUiConfig;
import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig;
import com.sh.sdk.shareinstall.autologin.bean.DialogAuthUiConfig;
import com.sh.sdk.shareinstall.autologin.business.callback.ConfigListener;
import com.sh.sdk.shareinstall.autologin.callback.LoginCallback;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

/**
 * A startAuthPage call waiting for the carriers' app ids: once they come it sets up the three carrier
 * sessions, their timeouts and the screens' configs, and tells the caller.
 */
final class PendingAuthRequest implements ConfigListener {
    private final SessionHolder holder;
    private final LoginCallback callback;
    private final AuthUiConfig uiConfig;
    private final AuthViewConfig viewConfig;
    private final DialogAuthUiConfig dialogConfig;

    PendingAuthRequest(SessionHolder holder, LoginCallback callback, AuthUiConfig uiConfig,
                       AuthViewConfig viewConfig, DialogAuthUiConfig dialogConfig) {
        this.holder = holder;
        this.callback = callback;
        this.uiConfig = uiConfig;
        this.viewConfig = viewConfig;
        this.dialogConfig = dialogConfig;
    }

    @Override
    public void onConfigLoaded(AutoLoginConfig config) {
        AutoLoginCoordinator.getInstance().removeCallback(this);
        Context context = holder.appContext;
        holder.gTimeout = config.mobileExpiredTime;
        holder.unicomTimeout = config.unicomExpiredTime;
        holder.ctTimeout = config.telecomExpiredTime;

        AuthPageSession g = new AuthPageSession();
        g.context = context;
        g.handler = holder;
        g.authPage = AuthPage.getInstance(context);
        g.authPage.init(config.cmicAppId, config.cmicAppKey);
        holder.gSession = g;

        UnicomAutoLogin unicom = new UnicomAutoLogin();
        unicom.context = context;
        unicom.handler = holder;
        unicom.accountHelper = UniAccountHelper.getInstance();
        unicom.accountHelper.init(context, config.unicomAppId, config.unicomAppSecret);
        holder.unicomSession = unicom;

        CtAuthSession ct = new CtAuthSession();
        ct.context = context;
        ct.authCallback = holder;
        ct.viewConfig = viewConfig;
        CtAuth.getInstance().init(context, config.ctAppId, config.ctAppSecret);
        holder.ctSession = ct;

        LoginState.getInstance().authUiConfig = uiConfig;
        LoginState.getInstance().dialogConfig = dialogConfig;
        MainThreadNotifier.getInstance().deleteObserver(holder);
        MainThreadNotifier.getInstance().addObserver(holder);
        holder.configured = true;
        if (callback != null) {
            callback.onResult("初始化成功");
        }
    }

    @Override
    public void onConfigFailed() {
        AutoLoginCoordinator.getInstance().removeCallback(this);
        if (callback != null) {
            callback.onResult("初始化失败");
        }
    }
}
