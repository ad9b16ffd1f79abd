package com.sh.sdk.shareinstall.business.install;

import android.content.Context;

/**
 * The application the SDK is attached to.
 */
public final class SdkLifecycle {
    private static final SdkLifecycle INSTANCE = new SdkLifecycle();
    private volatile Context context;

    private SdkLifecycle() {
    }

    public static SdkLifecycle getInstance() {
        return INSTANCE;
    }

    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
