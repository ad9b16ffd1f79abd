package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.content.Context;

import com.cmic.auth.AuthPage;
import com.cmic.auth.ResultListener;
import com.sh.sdk.shareinstall.autologin.callback.AuthCallback;
import com.sh.sdk.shareinstall.autologin.callback.LoginResultCallback;

import org.json.JSONObject;

/**
 * Pre-login and auth page flow over the China Mobile SDK's AuthPage. Its dot reports use operator
 * code "2"; reportDot is set while its auth page shows.
 */
public final class AuthPageSession implements AuthSession {
    Context context;
    boolean reportDot;
    AuthPage authPage;
    AuthCallback handler;
    private LoginResultCallback listener;
    private String mobile = "";

    @Override
    public void setListener(LoginResultCallback callback) {
        this.listener = callback;
    }

    @Override
    public void preLogin(final boolean fromTimer) {
        DotLogger.report(context, "2", "10001");
        authPage.getPhoneInfo(new ResultListener() {
            @Override
            public void onResult(String result) {
                String code = "";
                String msg;
                try {
                    JSONObject response = new JSONObject(result);
                    code = response.optString("resultCode");
                    msg = response.optString("resultMsg");
                    JSONObject data = response.optJSONObject("resultData");
                    if ("0".equals(code) && data != null) {
                        mobile = data.optString("mobile");
                        if (listener != null) {
                            listener.onSuccess(mobile);
                        }
                        DotLogger.report(context, "2", "10002", "0");
                        if (!fromTimer) {
                            openAuthPage();
                        }
                        return;
                    }
                } catch (Exception e) {
                    msg = e.toString();
                }
                mobile = "";
                String error = "cm prelogin faild:" + code + " >>> " + msg;
                if (listener != null) {
                    listener.onFailure(error);
                }
                DotLogger.report(context, "2", "10002", "1", code);
                if (!fromTimer && handler != null) {
                    handler.onAuthFailure("2", code.isEmpty() ? "1002" : code, error);
                }
            }
        });
    }

    @Override
    public void login(Activity activity) {
        listener = null;
        if (mobile.isEmpty()) {
            preLogin(false);
        } else {
            openAuthPage();
        }
    }

    private void openAuthPage() {
        DotLogger.report(context, "2", "10003");
        reportDot = true;
        authPage.loginAuth(new ResultListener() {
            @Override
            public void onResult(String result) {
                reportDot = false;
                // The number is used up; the next login fetches it again.
                String number = mobile;
                mobile = "";
                try {
                    JSONObject response = new JSONObject(result);
                    String code = response.optString("resultCode");
                    JSONObject data = response.optJSONObject("resultData");
                    if ("0".equals(code) && data != null) {
                        DotLogger.report(context, "2", "10005");
                        handler.onAuthSuccess("2", data.optString("token"), number);
                    } else if ("1".equals(code)) {
                        DotLogger.report(context, "2", "10007");
                        handler.onAuthFailure("2", "1001", "cm login canceled");
                    } else {
                        handler.onAuthFailure("2", code, "cm login faild: " + response.optString("resultMsg"));
                    }
                } catch (Exception e) {
                    handler.onAuthFailure("2", "1002", "cm login faild:" + e);
                }
            }
        });
    }

    @Override
    public boolean isAuthPageShowing() {
        return reportDot;
    }

    @Override
    public boolean hasAccessCode() {
        return !mobile.isEmpty();
    }
}
