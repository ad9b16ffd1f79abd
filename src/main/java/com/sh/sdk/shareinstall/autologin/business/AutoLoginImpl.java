/*
 * Entry point of the one-click login feature: each public call first waits for SDK initialization
 * through runWhenReady, then works on one lazily created SessionHolder that carries the app
 * context, configuration flags, timer and the per-carrier sessions. startAuthPage queues a request
 * with AutoLoginCoordinator and fetches the remote app configuration when none is loaded or in
 * flight. setListener picks the current carrier session and runs a silent pre-login, initAuthPage
 * starts the login on that session, and dismiss closes whatever auth page is open. Failures before
 * a session exists go to the caller's callback as a message rather than being thrown.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;

import com.sh.sdk.shareinstall.autologin.bean.AuthUiConfig;
import com.sh.sdk.shareinstall.autologin.bean.DialogAuthUiConfig;
import com.sh.sdk.shareinstall.autologin.business.authview.AuthPageController;
import com.sh.sdk.shareinstall.autologin.business.config.SdkConfigAccessor;
import com.sh.sdk.shareinstall.autologin.business.http.HttpRequests;
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomLoginAuthActivity;
import com.sh.sdk.shareinstall.autologin.business.util.CheckUtils;
import com.sh.sdk.shareinstall.autologin.business.util.SignUtils;
import com.sh.sdk.shareinstall.autologin.callback.AuthCallback;
import com.sh.sdk.shareinstall.autologin.callback.LoginCallback;
import com.sh.sdk.shareinstall.autologin.callback.LoginResultCallback;
import com.sh.sdk.shareinstall.config.CallbackRegistry;
import com.sh.sdk.shareinstall.cache.ParamCache;
import com.sh.sdk.shareinstall.cache.callback.Loader;

import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class AutoLoginImpl implements AuthPageController {

    /**
     * Created on first use by getHolder and shared by every later call on this instance.
     */
    private SessionHolder holder;


    /**
     * Installs the cached loader under key "2" as the shared HTTP client; without it startAuthPage
     * fails at once with no network work.
     */
    public AutoLoginImpl() {
        ParamCache cache = ParamCache.getInstance();
        if (cache.hasValue("2")) {
            AutoLoginRequester.getInstance().httpClient = (Loader) cache.getOrCreate("2");
        }
    }

    /**
     * Lazily creates the holder, so callers never see null, whichever public method runs first.
     */
    final SessionHolder getHolder() {
        if (this.holder == null) {
            this.holder = new SessionHolder();
        }
        return this.holder;
    }


    @Override
    public final void startAuthPage(final Context context, final AuthUiConfig authUiConfig, final AuthViewConfig config, final DialogAuthUiConfig dialogConfig, final LoginCallback callback) {
        // Checked before waiting for initialization, so a missing context or HTTP client fails
        // synchronously.
        if (context == null || AutoLoginRequester.getInstance().httpClient == null) {
            if (callback != null) {
                callback.onResult("初始化失败");
            }
            return;
        }
        this.runWhenReady(new InitCallback() {
            @Override
            public final void onSuccess() {
                SessionHolder holder = AutoLoginImpl.this.getHolder();
                Context applicationContext = context.getApplicationContext();
                AuthUiConfig uiConfig = authUiConfig;
                AuthViewConfig viewConfig = config;
                DialogAuthUiConfig dialogUi = dialogConfig;
                LoginCallback loginCallback = callback;

                // The application context is kept instead of the caller's context, so the holder
                // does not keep an activity alive.
                holder.appContext = applicationContext;
                DotLogger.report(applicationContext, "", "10010");
                AutoLoginCoordinator coordinator = AutoLoginCoordinator.getInstance();
                PendingAuthRequest request = new PendingAuthRequest(holder, loginCallback, uiConfig, viewConfig, dialogUi);
                // The request map is created on the first request that reaches this point.
                if (coordinator.callbacks == null) {
                    coordinator.callbacks = new ConcurrentHashMap<>();
                }
                // A request with a key waits in the map for the configuration; an empty key skips
                // the map and goes to handleUnkeyedRequest instead.
                String requestKey = AutoLoginCoordinator.keyOf(request);
                if (TextUtils.isEmpty(requestKey)) {
                    coordinator.handleUnkeyedRequest(request);
                } else {
                    coordinator.callbacks.put(requestKey, request);
                    // With the configuration already loaded, the queued requests are notified with
                    // the cached value and no fetch is made.
                    if (coordinator.configLoaded.get()) {
                        coordinator.notifyConfigChanged(coordinator.config);
                    } else if (!coordinator.requesting.get()) {
                        // Set before the fetch, so a failure, which clears it, lets a later call
                        // fetch again. Until then later calls only queue their request and wait.
                        coordinator.requesting.set(true);
                        AutoLoginCoordinator$1 configCallback = new AutoLoginCoordinator$1(coordinator);
                        // An empty app key ends the attempt through failConfig without any network
                        // call.
                        String accessKey = SdkConfigAccessor.getSessionInfo(null);
                        if (TextUtils.isEmpty(accessKey)) {
                            AutoLoginCoordinator.failConfig(configCallback);
                        } else {
                            // The TreeMap keeps keys sorted, so concatSortedValues sees app_key
                            // then plant_from; the sign is computed from those two values before
                            // it is added, so it never covers itself.
                            TreeMap<String, String> params = new TreeMap<>();
                            params.put("app_key", accessKey);
                            params.put("plant_from", "1");
                            params.put("sign", SignUtils.md5(SignUtils.concatSortedValues(params)));
                            // configCallback is handed to AutoLoginCoordinator$2 together with the
                            // coordinator to receive the fetch outcome.
                            HttpRequests.request("https://api.vendor.example/unifiedlogin/appinfo", params, new AutoLoginCoordinator$2(coordinator, configCallback), true);
                        }
                    }
                }
                // A new ActivityLifecycleTracker bound to the holder is registered on every
                // successful startAuthPage.
                if (holder.appContext != null) {
                    ((Application) holder.appContext.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(holder));
                }
            }

            @Override
            public final void onFailure() {
                if (!CheckUtils.isNull(callback)) {
                    callback.onResult("初始化失败");
                }
            }
        });
    }

    /**
     * Pre-fetches a login token in the background; it needs a configured holder, creates the
     * shared LoginTimer once from the holder's three timeouts, and resets the holder whenever no
     * session can run.
     */
    @Override
    public final void setListener(final LoginResultCallback callback) {
        this.runWhenReady(new InitCallback() {
            @Override
            public final void onSuccess() {
                SessionHolder holder = AutoLoginImpl.this.getHolder();
                LoginResultCallback resultCallback = callback;
                if (!holder.configured) {
                    if (resultCallback != null) {
                        resultCallback.onFailure("初始化失败");
                    }
                    holder.reset();
                } else {
                    if (holder.timer == null) {
                        holder.timer = new LoginTimer(holder.gTimeout, holder.unicomTimeout, holder.ctTimeout);
                    }
                    AuthSession session = holder.getSession("");
                    if (session == null) {
                        if (resultCallback != null) {
                            resultCallback.onFailure("未知运营商类型");
                        }
                        holder.reset();
                    } else {
                        // preLogin(true) only fetches the token, so for CtAuthSession no auth page
                        // opens on success; results reach the caller through
                        // SessionResultListener.
                        session.setListener(new SessionResultListener(holder, session, resultCallback));
                        session.preLogin(true);
                    }
                }
            }

            @Override
            public final void onFailure() {
                if (!CheckUtils.isNull(callback)) {
                    callback.onFailure("初始化失败");
                }
            }
        });
    }

    /**
     * Only the first call after the holder's started flag is cleared does anything; later calls
     * return without touching their callback.
     */
    @Override
    public final void initAuthPage(final Activity activity, final AuthCallback authCallback) {
        this.runWhenReady(new InitCallback() {
            @Override
            public final void onSuccess() {
                SessionHolder holder = AutoLoginImpl.this.getHolder();
                Activity currentActivity = activity;
                AuthCallback pendingCallback = authCallback;
                if (!holder.started) {
                    holder.started = true;
                    holder.authCallback = pendingCallback;
                    if (!holder.configured) {
                        holder.notifyFailure(holder.getContext(), "1002", "初始化失败");
                    } else {
                        AuthSession session = holder.getSession("");
                        if (session == null) {
                            holder.notifyFailure(holder.getContext(), "1002", "未知运营商类型");
                        } else {
                            // For CtAuthSession this pre-logs in first when no token is held and
                            // then opens the auth page.
                            session.login(currentActivity);
                        }
                    }
                }
            }

            @Override
            public final void onFailure() {
                if (!CheckUtils.isNull(authCallback)) {
                    authCallback.onAuthFailure("-1", "1002", "初始化失败");
                }
            }
        });
    }

    /**
     * Closes the auth page of each session that exists and reports dot 10008 with that carrier's
     * code ("2", "3" or "1"); DotLogger swaps the first two before sending.
     */
    @Override
    public final void dismiss() {
        SessionHolder sessionHolder = this.getHolder();
        if (sessionHolder.gSession != null) {
            AuthPageSession gSession = sessionHolder.gSession;
            if (gSession.authPage != null) {
                gSession.authPage.quitAuthActivity();
            }
            // The g session reports only when its reportDot flag is set; the other two check
            // whether their page is showing after the close request.
            if (gSession.reportDot) {
                DotLogger.report(gSession.context, "2", "10008");
            }
        }
        if (sessionHolder.unicomSession != null) {
            UnicomAutoLogin unicomSession = sessionHolder.unicomSession;
            UnicomLoginAuthActivity activity = UnicomLoginAuthActivity.getInstance();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            if (unicomSession.isAuthPageShowing()) {
                DotLogger.report(unicomSession.context, "3", "10008");
            }
        }
        if (sessionHolder.ctSession != null) {
            CtAuthSession ctSession = sessionHolder.ctSession;
            // Exceptions from the CtAuth SDK are swallowed so dismiss never throws from this step.
            try {
                CtAuth.getInstance().finishAuthActivity();
            } catch (Exception e) {
            }
            if (ctSession.isAuthPageShowing()) {
                DotLogger.report(ctSession.context, "1", "10008");
            }
        }
    }

    /**
     * Returns hasAccessCode of the current session; for CtAuthSession that is true only between a
     * successful pre-login and the next auth-page result or pre-login failure.
     */
    @Override
    public final boolean isShowing() {
        AuthSession session = this.getHolder().getSession("");
        return session != null && session.hasAccessCode();
    }

    // Runs the callback once SDK initialization has succeeded or failed.
    private void runWhenReady(final InitCallback callback) {
        // The listener unregisters itself on success or on error before running the wrapped
        // callback; onReady only reads the callback and runs nothing.
        CallbackRegistry registry = CallbackRegistry.getInstance();
        registry.register(new CallbackRegistry.Listener() {

            @Override
            public final void onReady() {
                if (!CheckUtils.isNull(callback)) {
                    InitCallback ignored = callback;
                }
            }

            @Override
            public final void onSuccess() {
                this.unregisterIfDone(this);
                if (!CheckUtils.isNull(callback)) {
                    callback.onSuccess();
                }
            }

            @Override
            public final void onError() {
                this.unregisterIfDone(this);
                if (!CheckUtils.isNull(callback)) {
                    callback.onFailure();
                }
            }

            private void unregisterIfDone(CallbackRegistry.Listener listener) {
                if (CheckUtils.isNull(listener)) {
                    return;
                }
                CallbackRegistry.getInstance().unregister(listener);
            }
        });
    }

    /**
     * Base with empty methods; each caller overrides both to handle the initialization outcome.
     */
    class InitCallback {

        public void onSuccess() {
        }

        public void onFailure() {
        }
    }
}
