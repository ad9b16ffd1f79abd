package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Ends the login in progress when its authorization screen goes away without a result. Until a screen
 * has shown (during the pre-login), other activities closing leave the login as it is.
 */
final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final SessionHolder holder;
    private boolean pageShown;

    ActivityLifecycleTracker(SessionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (holder.started && pageShown && !holder.anyAuthPageShowing()) {
            holder.started = false;
            pageShown = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        pageShown = holder.anyAuthPageShowing() || (pageShown && holder.started);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
