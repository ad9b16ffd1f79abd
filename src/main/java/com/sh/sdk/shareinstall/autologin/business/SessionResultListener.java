package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.callback.LoginResultCallback;

import java.util.Timer;

/**
 * Passes a pre-fetch result on; a fetched number is fetched again when its time is up (LoginTimer).
 */
final class SessionResultListener implements LoginResultCallback {
    private final SessionHolder holder;
    private final AuthSession session;
    private final LoginResultCallback callback;

    SessionResultListener(SessionHolder holder, AuthSession session, LoginResultCallback callback) {
        this.holder = holder;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String phone) {
        if (callback != null) {
            callback.onSuccess(phone);
        }
        LoginTimer timer = holder.timer;
        if (timer != null) {
            timer.session = session;
            timer.cancel();
            long delay = timer.currentTimeout();
            if (delay > 0) {
                timer.timer = new Timer(true);
                timer.timer.schedule(new LoginTimerTask(timer), delay);
            }
        }
    }

    @Override
    public void onFailure(String message) {
        if (callback != null) {
            callback.onFailure(message);
        }
    }
}
