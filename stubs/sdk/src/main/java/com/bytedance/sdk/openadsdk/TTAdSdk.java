// Stand-in for the Pangle (Bytedance open-ad) SDK's entry point, which no registry serves: init keeps the config, getAdManager hands out the one manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        manager.setAppId(config.appId).setName(config.appName);
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
