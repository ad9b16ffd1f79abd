package com.sh.sdk.shareinstall.business.install;

import android.content.Context;

import com.sh.sdk.shareinstall.business.helper.ServerUrlFetcher;
import com.sh.sdk.shareinstall.business.install.callback.ConfigListener;
import com.sh.sdk.shareinstall.business.util.AppUtil;
import com.sh.sdk.shareinstall.model.AppCredential;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the SDK's server addresses for the app key once (again after a failure, when the next
 * listener comes) and tells each listener: those added later hear at once.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private AppCredential credential;
    private boolean fetching;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Context context, ConfigListener listener) {
        add(context, listener);
    }

    public void addListener(Context context, com.sh.sdk.shareinstall.business.install.listener.ConfigListener listener) {
        add(context, listener);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    private synchronized void add(Context context, Object listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        if (credential != null) {
            succeed(listener, credential);
        } else if (!fetching && context != null) {
            fetching = true;
            new ServerUrlFetcher().requestUrls(AppUtil.getAppKey(context), new ServerUrlFetcher.ServerUrlListener() {
                @Override
                public void onSuccess(AppCredential bean) {
                    synchronized (ConfigManager.this) {
                        fetching = false;
                        credential = bean;
                    }
                    for (Object l : listeners) {
                        succeed(l, bean);
                    }
                }

                @Override
                public void onFailed() {
                    synchronized (ConfigManager.this) {
                        fetching = false;
                    }
                    for (Object l : listeners) {
                        if (l instanceof ConfigListener) {
                            ((ConfigListener) l).onFailed();
                        } else {
                            ((com.sh.sdk.shareinstall.business.install.listener.ConfigListener) l).onError();
                        }
                    }
                }
            });
        }
    }

    /** The addresses once fetched, else null. */
    public synchronized AppCredential getCredential() {
        return credential;
    }

    private static void succeed(Object listener, AppCredential credential) {
        if (listener instanceof ConfigListener) {
            ((ConfigListener) listener).onSuccess(credential);
        } else {
            ((com.sh.sdk.shareinstall.business.install.listener.ConfigListener) listener).onSuccess(credential);
        }
    }
}
