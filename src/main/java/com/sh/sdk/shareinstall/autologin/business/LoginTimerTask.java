/*
 * Timer task that refreshes the current session's access code: run moves the work from the Timer
 * thread to TaskExecutor, pre-logs in without opening a page, and routes results to the timer's
 * no-op callback and, for CtAuthSession, expiry to the timer.
 */
package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.business.util.TaskExecutor;

import java.util.TimerTask;

final class LoginTimerTask extends TimerTask {

    final LoginTimer owner;


    LoginTimerTask(LoginTimer timer) {
        this.owner = timer;
    }

    @Override
    public final void run() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                LoginTimer timer = LoginTimerTask.this.owner;
                if (timer.session != null) {
                    timer.session.preLogin(true);
                    timer.session.setListener(timer.callback);
                    if (timer.session instanceof CtAuthSession) {
                        ((CtAuthSession) timer.session).expireListener = timer.expireListener;
                    }
                }
            }
        });
    }
}
