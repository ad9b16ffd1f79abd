/*
 * Drives login through the CtAuth SDK: preLogin asks the SDK for a short-lived access code and
 * either stops there (fromTimer true) or goes straight on to openAuthPage, and login chooses
 * between the two depending on whether a code is already held. preLoginDone marks a held code;
 * pre-login success sets it, and an auth-page result or a pre-login failure clears it. Pre-login
 * results go to the LoginResultCallback given to setListener, auth-page outcomes to authCallback,
 * and each failure during a login starts a fresh background pre-login. The remaining lifetime of
 * each new code is passed to expireListener in milliseconds.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.content.Context;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;

import com.sh.sdk.shareinstall.autologin.business.util.AuthPageConfigFactory;
import com.sh.sdk.shareinstall.autologin.callback.AuthCallback;
import com.sh.sdk.shareinstall.autologin.callback.LoginResultCallback;

import org.json.JSONObject;

public final class CtAuthSession implements AuthSession {

    Context context;
    /**
     * Receives pre-login results; login clears it so pre-logins it starts don't reach the listener
     * set earlier.
     */
    LoginResultCallback callback;
    String accessCode = "";
    String token = "";
    /**
     * Set by LoginTimerTask; told how many milliseconds remain before a newly fetched access code
     * expires.
     */
    ExpireListener expireListener;
    AuthCallback authCallback;
    boolean preLoginDone = false;
    /**
     * Guards the single retry; any result other than the retried code resets it, so each new
     * pre-login may retry once.
     */
    boolean retried = false;
    AuthViewConfig viewConfig;
    /**
     * Anchor for the auth page; when login was never called the plain context is used instead.
     */
    private Activity activity;


    @Override
    public final void preLogin(final boolean fromTimer) {
        DotLogger.report(this.context, "1", "10001");
        CtAuth.getInstance().requestPreLogin(null, new ResultListener() {
            @Override
            public final void onResult(String result) {
                Exception e;
                String errorMessage;
                try {
                    JSONObject response = new JSONObject(result);
                    // optInt yields 0 when "result" is missing, so such a response is treated as
                    // success.
                    int resultCode = response.optInt("result");
                    // Retry once on -10009.
                    if (resultCode == -10009 && !CtAuthSession.this.retried) {
                        CtAuthSession.this.retried = true;
                        CtAuthSession.this.preLogin(fromTimer);
                        return;
                    }
                    CtAuthSession.this.retried = false;
                    if (resultCode == 0) {
                        String accessToken = "";
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            accessToken = data.optString("accessCode");
                            int expiryTime = data.optInt("expiredTime");
                            if (expiryTime > 0) {
                                // expiredTime is read as epoch seconds: with expiredTime equal to
                                // now plus 600 s the delay is about 600000 ms, while a time
                                // already passed gives a non-positive delay that is not reported.
                                long delayMillis = ((long) expiryTime) * 1000 - System.currentTimeMillis();
                                if (delayMillis > 0 && CtAuthSession.this.expireListener != null) {
                                    CtAuthSession.this.expireListener.onExpire(delayMillis);
                                }
                            }
                        }
                        CtAuthSession.this.preLoginDone = true;
                        if (CtAuthSession.this.callback != null) {
                            // accessToken stays empty when the response has no data object.
                            CtAuthSession.this.callback.onSuccess(accessToken);
                        }
                        DotLogger.report(CtAuthSession.this.context, "1", "10002", "0");
                        // Only a pre-login started by login (fromTimer false) continues to the
                        // auth page.
                        if (!fromTimer) {
                            CtAuthSession.this.openAuthPage();
                            return;
                        }
                        return;
                    }
                    errorMessage = "ct prelogin faild:" + resultCode + " >>> " + response.optString("msg");
                    if (CtAuthSession.this.callback != null) {
                        CtAuthSession.this.callback.onFailure(errorMessage);
                    }
                    DotLogger.report(CtAuthSession.this.context, "1", "10002", "1", "" + resultCode);
                    if (!fromTimer) {
                        // A failed pre-login started by login triggers a background refresh and
                        // reports the SDK result code as the failure code.
                        CtAuthSession.this.preLogin(true);
                        if (CtAuthSession.this.authCallback != null) {
                            CtAuthSession.this.authCallback.onAuthFailure("1", "" + resultCode, errorMessage);
                        }
                    }
                    CtAuthSession.this.preLoginDone = false;
                } catch (Exception ex) {
                    e = ex;
                    e.printStackTrace();
                    // Parse errors and exceptions from the callbacks land here and are reported
                    // with code 1002 instead of an SDK code.
                    errorMessage = "ct prelogin faild:" + e.toString();
                    if (CtAuthSession.this.callback != null) {
                        CtAuthSession.this.callback.onFailure(errorMessage);
                    }
                    DotLogger.report(CtAuthSession.this.context, "1", "10002", "1", "");
                    if (!fromTimer) {
                        CtAuthSession.this.preLogin(true);
                        if (CtAuthSession.this.authCallback != null) {
                            CtAuthSession.this.authCallback.onAuthFailure("1", "1002", errorMessage);
                        }
                    }
                    CtAuthSession.this.preLoginDone = false;
                }
            }
        });
    }


    @Override
    public final void login(Activity activity) {
        this.activity = activity;
        this.callback = null;
        if (!this.preLoginDone) {
            // Without a held code, preLogin(false) fetches one and then opens the page itself on
            // success.
            this.preLogin(false);
        } else {
            this.openAuthPage();
        }
    }


    final void openAuthPage() {
        DotLogger.report(this.context, "1", "10003");
        AuthPageConfig pageConfig = AuthPageConfigFactory.buildAuthPageConfig();
        CtAuth auth = CtAuth.getInstance();
        Context anchor = this.activity;
        auth.openAuthActivity(anchor == null ? this.context : anchor, pageConfig, this.viewConfig, new ResultListener() {
            @Override
            public final void onResult(String result) {
                DotLogger.report(CtAuthSession.this.context, "1", "10004");
                // Any result consumes the access code, so the next login pre-logs in again.
                CtAuthSession.this.preLoginDone = false;
                try {
                    JSONObject response = new JSONObject(result);
                    int resultCode = response.optInt("result");
                    // 80201: the user closed the auth page.
                    if (resultCode == 0 || resultCode == 80201) {
                        if (resultCode == 80201) {
                            if (CtAuthSession.this.authCallback != null) {
                                CtAuthSession.this.authCallback.onClose();
                            }
                            DotLogger.report(CtAuthSession.this.context, "1", "10009");
                            return;
                        }
                        DotLogger.report(CtAuthSession.this.context, "1", "10005");
                        JSONObject data = response.optJSONObject("data");
                        // A success without data is reported as a failure with code 0 and triggers
                        // a fresh pre-login.
                        if (data == null) {
                            CtAuthSession.this.preLogin(true);
                            if (CtAuthSession.this.authCallback != null) {
                                CtAuthSession.this.authCallback.onAuthFailure("1", "" + resultCode, "ct getUserinfo faild: mobileObj is null");
                            }
                            return;
                        }
                        String accessToken = data.optString("accessCode");
                        String authCode = data.optString("authCode");
                        if (CtAuthSession.this.authCallback != null) {
                            CtAuthSession.this.authCallback.onAuthSuccess("1", accessToken, authCode);
                            return;
                        }
                        return;
                    }
                    // 80200 reaches the caller as "1001" and is also logged as dot 10007; any
                    // other code is passed through as text.
                    String resultCodeText = resultCode == 80200 ? "1001" : "" + resultCode;
                    CtAuthSession.this.preLogin(true);
                    if (CtAuthSession.this.authCallback != null) {
                        CtAuthSession.this.authCallback.onAuthFailure("1", resultCodeText, "ct getUserinfo faild:" + resultCode + " >>> " + response.optString("msg"));
                    }
                    if (resultCode == 80200) {
                        DotLogger.report(CtAuthSession.this.context, "1", "10007");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    CtAuthSession.this.preLogin(true);
                    if (CtAuthSession.this.authCallback != null) {
                        CtAuthSession.this.authCallback.onAuthFailure("1", "1002", "ct getUserinfo faild:" + ex.toString());
                    }
                }
            }
        });
    }


    @Override
    public final void setListener(LoginResultCallback callback) {
        this.callback = callback;
    }


    @Override
    public final boolean isAuthPageShowing() {
        // True when AuthActivity.a() returns an activity that is not finishing.
        AuthActivity authActivity = AuthActivity.a();
        return authActivity != null && !authActivity.isFinishing();
    }


    @Override
    public final boolean hasAccessCode() {
        // True between a successful pre-login and the next auth-page result or pre-login failure.
        return this.preLoginDone;
    }


    public interface ExpireListener {

        /**
         * delay is in milliseconds until the access code expires.
         */
        void onExpire(long delay);
    }
}
