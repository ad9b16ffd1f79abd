package com.sh.sdk.shareinstall.core;

import android.content.Context;

import com.sh.sdk.shareinstall.app.ContextHolder;
import com.sh.sdk.shareinstall.business.util.LogUtil;
import com.sh.sdk.shareinstall.core.info.InfoKeys;
import com.sh.sdk.shareinstall.core.info.InfoProvider;
import com.sh.sdk.shareinstall.core.info.InfoProviderHolder;
import com.sh.sdk.shareinstall.core.params.ParamsCallback;
import com.sh.sdk.shareinstall.core.params.ParamsRequester;
import com.sh.sdk.shareinstall.core.plugin.BaseLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's core: on the app's first launch it asks the host for the channel the app was installed
 * from (ParamsRequester) and keeps it in the SDK's info file.
 */
public final class ShareInstallSdk {
    private static final ShareInstallSdk INSTANCE = new ShareInstallSdk();
    private final AtomicBoolean launched = new AtomicBoolean(false);
    private BaseLoader loader;
    private ParamsRequester requester;
    private Context context;
    private String appKey;

    private ShareInstallSdk() {
    }

    public static ShareInstallSdk getInstance() {
        return INSTANCE;
    }

    /** The check of the core's plugins; this core is built in and loads none. */
    public void setCallback(BaseLoader loader) {
        this.loader = loader;
    }

    public void setCallback(ParamsRequester requester) {
        this.requester = requester;
        requester.setParamsCallback(new ChannelCallback());
    }

    public void init(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /** Once a process, and only on the app's first launch: looks up the install channel. */
    public void startFirstLaunch() {
        if (requester == null || context == null || !ContextHolder.getInstance().isFirstLaunch()
                || !launched.compareAndSet(false, true)) {
            return;
        }
        requester.start();
    }

    private final class ChannelCallback implements ParamsCallback {
        @Override
        public void onResult(String channel) {
            InfoProvider info = InfoProviderHolder.getInstance().infoProvider;
            if (info != null) {
                info.putString(context, InfoKeys.infoSpFile, "sp_si_channel", channel);
            }
        }

        @Override
        public void onEmpty() {
            LogUtil.log("no install channel for " + appKey);
        }

        @Override
        public void onError(String timeoutMs) {
            LogUtil.log("config loaded, report timeout " + timeoutMs);
        }

        @Override
        public void onSuccess() {
            LogUtil.log("config fetched");
        }

        @Override
        public void onFail() {
            LogUtil.logError("config not fetched");
        }

        @Override
        public void onFinish() {
            LogUtil.log("first launch done");
        }
    }
}
