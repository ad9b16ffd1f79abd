/*
 * Runs a one-tap phone login through UniAccountHelper in two steps. preLogin fetches the login
 * phone and caches accessCode and mobile. openAuthPage then starts UnicomLoginAuthActivity and
 * leaves authCallback in LoginState to receive the page's confirm or cancel. On confirm, the
 * cached accessCode is exchanged through getLoginToken for an access_token, which is handed to
 * handler.onAuthSuccess. Failures after a login request, and cancels, call preLogin(true) so that
 * a new code is cached without opening the page. listener hears prefetch results, handler hears
 * login outcomes, and DotLogger.report logs each step.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.autologin.business.callback.AuthListener;
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomLoginAuthActivity;
import com.sh.sdk.shareinstall.autologin.business.util.CheckUtils;
import com.sh.sdk.shareinstall.autologin.callback.AuthCallback;
import com.sh.sdk.shareinstall.autologin.callback.LoginResultCallback;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONObject;

/**
 * 联通一键登录流程。
 */
public final class UnicomAutoLogin implements AuthSession {

    /**
     * preLogin and openAuthPage use context and accountHelper without null checks, so both must be
     * set before preLogin or login is called; handler and listener may stay null.
     */
    Context context;
    AuthCallback handler;
    LoginResultCallback listener;

    UniAccountHelper accountHelper;
    String tag = "";
    String token = "";
    /**
     * Empty means there is no usable prefetch. It is cleared after a failed prefetch and as soon
     * as getLoginToken returns, so each code is sent to at most one token request.
     */
    String accessCode = "";
    /**
     * Set together with accessCode but never cleared, so after a failure it can still hold an
     * earlier number.
     */
    String mobile = "";

    @Override
    public void preLogin(final boolean prefetch) {
        DotLogger.report(context, "3", "10001");
        accountHelper.setTimeout(5000, 5000, 10000);
        // The reply is a JSON string whose resultData field is itself a JSON string, hence the
        // second parse.
        accountHelper.getLoginPhone(context, new ResultListener() {
            @Override
            public void onResult(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    final String resultCode = object.optString("resultCode");
                    String resultData = object.optString("resultData");
                    // accessCode and mobile are taken before resultCode is checked; on a failure
                    // code, accessCode is emptied again below.
                    if (!TextUtils.isEmpty(resultData)) {
                        JSONObject object1 = new JSONObject(resultData);
                        accessCode =  object1.optString("accessCode");
                        mobile =  object1.optString("mobile");
                    }
                    if (CheckUtils.isEqual("0", resultCode)) {
                        if (listener != null) {
                            listener.onSuccess(mobile);
                        }
                        DotLogger.report(context, "3", "10002", "0");
                        // With prefetch true the code is only cached; false comes from login, so
                        // the page opens now.
                        if (!prefetch) {
                            openAuthPage();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailure("unicom prelogin faild: " + object.optString("resultMsg"));
                        }
                        DotLogger.report(context, "3", "10002", "1", resultCode);
                        // preLogin(true) never calls preLogin again, so this retry is a single
                        // background prefetch and cannot loop.
                        if (!prefetch) {
                            // 失败后重新预取号
                            preLogin(true);
                            if (handler != null) {
                                handler.onAuthFailure("3", resultCode, "unicom prelogin faild: " + object.optString("resultMsg"));
                            }
                        }
                        accessCode = "";
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailure("unicom prelogin faild:" + e.toString());
                    }
                    DotLogger.report(context, "3", "10002", "1", "");
                    if (!prefetch) {
                        preLogin(true);
                        if (handler != null) {
                            handler.onAuthFailure("3", "1002", "unicom prelogin faild:" + e.toString());
                        }
                    }
                    accessCode = "";
                }
            }
        });
    }

    @Override
    public void login(Activity context) {
        // Clearing listener means the results of this login reach only handler, not a listener set
        // for an earlier prefetch.
        listener = null;
        // Without a cached code, it prefetches with prefetch false, which opens the page on
        // success; otherwise the cached code is used at once.
        if (TextUtils.isEmpty(accessCode)) {
            preLogin(false);
        } else {
            openAuthPage();
        }
    }

    public void openAuthPage() {
        LoginState.getInstance().mobile = mobile;
        LoginState.getInstance().listener = authCallback;
        final Intent intent = new Intent(context, UnicomLoginAuthActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because context is not necessarily an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        DotLogger.report(context, "3", "10003");
    }

    /**
     * Receives the page's result and ignores events whose tag is not "3". When handler is set,
     * each handled outcome ends in onAuthSuccess or onAuthFailure, and every failure also triggers
     * a fresh prefetch.
     */
    private AuthListener authCallback = new AuthListener() {
        @Override
        public void onLogin(String str) {
            if ("3".equals(str)) {
                accountHelper.getLoginToken(context, accessCode, new ResultListener() {
                    @Override
                    public void onResult(String s) {
                        accessCode = "";
                        try {
                            JSONObject object = new JSONObject(s);
                            // optInt gives 0 for a missing resultCode, the same value as success,
                            // so the resultData and access_token checks below are what reject such
                            // a reply.
                            int resultCode = object.optInt("resultCode");
                            if (resultCode == 0) {
                                JSONObject resultData = object.optJSONObject("resultData");
                                if (resultData == null) {
                                    preLogin(true);
                                    if (handler != null) {
                                        handler.onAuthFailure("3", "" + resultCode, "unicom prelogin faild: resultData is null");
                                    }
                                    return;
                                }
                                String loginAccessToken = resultData.optString("access_token");
                                if (TextUtils.isEmpty(loginAccessToken)) {
                                    preLogin(true);
                                    if (handler != null) {
                                        handler.onAuthFailure("3", "" + resultCode, "unicom prelogin faild: loginAccessToken is null");
                                    }
                                    return;
                                }
                                if (handler != null) {
                                    handler.onAuthSuccess("3", loginAccessToken, mobile);
                                }
                            } else {
                                preLogin(true);
                                if (handler != null) {
                                    handler.onAuthFailure("3", "" + resultCode, "unicom prelogin faild: " + object.optString("resultMsg"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            preLogin(true);
                            if (handler != null) {
                                handler.onAuthFailure("3", "1002", "unicom prelogin faild:" + e.toString());
                            }
                        }
                    }
                });
            }
        }
        @Override
        public void onCancel(String str) {
            // The new prefetch replaces or clears the cached accessCode, and the cancel is
            // reported with the fixed code "1001".
            if ("3".equals(str)) {
                preLogin(true);
                if (handler != null) {
                    handler.onAuthFailure("3", "1001", "unicom prelogin faild: 用户取消授权");
                }
            }
        }
    };

    @Override
    public void setListener(LoginResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean hasAccessCode() {
        // True only between a successful prefetch and that code's use or failure.
        return !TextUtils.isEmpty(accessCode);
    }

    @Override
    public boolean isAuthPageShowing() {
        // A finishing activity counts as not showing.
        UnicomLoginAuthActivity activity = UnicomLoginAuthActivity.getInstance();
        if (activity != null && !activity.isFinishing()) {
            return true;
        }
        return false;
    }

}
