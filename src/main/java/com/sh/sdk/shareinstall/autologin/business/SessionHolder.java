package com.sh.sdk.shareinstall.autologin.business;

import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.autologin.bean.ResultCode;
import com.sh.sdk.shareinstall.autologin.business.util.CarrierUtils;
import com.sh.sdk.shareinstall.autologin.callback.AuthCallback;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * The one-key login state: the three carrier sessions (built once the carriers' app ids are known),
 * their pre-fetch timeouts, and the app's callback of the login in progress. The sessions report to
 * the holder, which passes each result on and ends the login; a screen's "other login" (ResultCode 1
 * from MainThreadNotifier) closes it.
 */
final class SessionHolder implements AuthCallback, Observer {
    Context appContext;
    boolean configured;
    boolean started;
    LoginTimer timer;
    long gTimeout;
    long unicomTimeout;
    long ctTimeout;
    AuthPageSession gSession;
    UnicomAutoLogin unicomSession;
    CtAuthSession ctSession;
    AuthCallback authCallback;

    /** The session of the operator ("1" Telecom, "2" Mobile, "3" Unicom; "" for the SIM's), or null. */
    AuthSession getSession(String operator) {
        String type = TextUtils.isEmpty(operator) ? operatorOf(getContext()) : operator;
        if ("1".equals(type)) {
            return ctSession;
        }
        if ("2".equals(type)) {
            return gSession;
        }
        if ("3".equals(type)) {
            return unicomSession;
        }
        return null;
    }

    /** The SIM's operator code from the network operator's name, or "" when it is none of the three. */
    static String operatorOf(Context context) {
        String name = context == null ? null : CarrierUtils.getOperatorName(context);
        String n = name == null ? "" : name.toUpperCase(Locale.ROOT);
        if (n.contains("电信") || n.contains("TELECOM") || n.contains("CTCC")) {
            return "1";
        }
        if (n.contains("移动") || n.contains("MOBILE") || n.contains("CMCC")) {
            return "2";
        }
        if (n.contains("联通") || n.contains("UNICOM") || n.contains("CUCC")) {
            return "3";
        }
        return "";
    }

    /** Ends the login in progress and stops the pre-fetch refresh. */
    void reset() {
        started = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    void notifyFailure(Context context, String code, String msg) {
        onAuthFailure("-1", code, msg);
    }

    Context getContext() {
        return appContext;
    }

    boolean anyAuthPageShowing() {
        return (gSession != null && gSession.isAuthPageShowing())
                || (unicomSession != null && unicomSession.isAuthPageShowing())
                || (ctSession != null && ctSession.isAuthPageShowing());
    }

    @Override
    public void onAuthSuccess(String operator, String token, String mobile) {
        started = false;
        if (authCallback != null) {
            authCallback.onAuthSuccess(operator, token, mobile);
        }
    }

    @Override
    public void onAuthFailure(String operator, String code, String msg) {
        started = false;
        if (authCallback != null) {
            authCallback.onAuthFailure(operator, code, msg);
        }
    }

    @Override
    public void onClose() {
        started = false;
        if (authCallback != null) {
            authCallback.onClose();
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof ResultCode && ((ResultCode) arg).code == 1) {
            onClose();
        }
    }
}
