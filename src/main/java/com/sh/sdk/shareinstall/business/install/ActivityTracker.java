package com.sh.sdk.shareinstall.business.install;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sh.sdk.shareinstall.business.util.ClipboardMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Watches the app's screens: each time one comes to the front (the only time the clipboard may be
 * read), the clipboard monitor keeps the install parameters it holds.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final AtomicBoolean REGISTERED = new AtomicBoolean(false);

    private ActivityTracker() {
    }

    public static void register(Context context) {
        if (context.getApplicationContext() instanceof Application && REGISTERED.compareAndSet(false, true)) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ClipboardMonitor.getInstance().capture();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
