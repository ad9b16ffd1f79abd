// Stand-in for the Pangle SDK's ad manager (no registry serves the SDK): keeps the app id and name and creates loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    String appId;
    String name;

    public TTAdManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TTAdManager setName(String name) {
        this.name = name;
        return this;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context.getApplicationContext(), name);
    }
}
