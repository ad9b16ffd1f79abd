/*
 * Holds the state of the background pre-login refresh: per-carrier timeouts chosen by the type of
 * the current session, a Timer that cancel stops, a no-op result callback, and an expiry listener
 * that lets CtAuthSession replace ctTimeout with each new code's remaining lifetime.
 */
package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.callback.LoginResultCallback;

import java.util.Timer;

public final class LoginTimer {

    private long gTimeout;
    private long unicomTimeout;
    long ctTimeout;
    Timer timer;
    AuthSession session;
    LoginResultCallback callback;
    CtAuthSession.ExpireListener expireListener;


    public LoginTimer(long gTimeout, long unicomTimeout, long ctTimeout) {
        this.callback = new LoginResultCallback() {
            @Override
            public final void onSuccess(String result) {
            }

            @Override
            public final void onFailure(String result) {
            }
        };
        this.expireListener = new CtAuthSession.ExpireListener() {
            @Override
            public final void onExpire(long newExpireTime) {
                LoginTimer timer = LoginTimer.this;
                timer.ctTimeout = newExpireTime;
            }
        };
        this.gTimeout = gTimeout;
        this.unicomTimeout = unicomTimeout;
        this.ctTimeout = ctTimeout;
    }


    /**
     * Returns 0 when no session is set or its type is none of the three known ones.
     */
    final long currentTimeout() {
        if (this.session == null) {
            return 0;
        }
        if (this.session instanceof AuthPageSession) {
            return this.gTimeout;
        }
        if (this.session instanceof UnicomAutoLogin) {
            return this.unicomTimeout;
        }
        if (this.session instanceof CtAuthSession) {
            return this.ctTimeout;
        }
        return 0;
    }


    public final void cancel() {
        if (this.timer != null) {
            this.timer.cancel();
            // Nulled because a cancelled java.util.Timer cannot schedule further tasks, so a new
            // Timer must be created.
            this.timer = null;
        }
    }
}
