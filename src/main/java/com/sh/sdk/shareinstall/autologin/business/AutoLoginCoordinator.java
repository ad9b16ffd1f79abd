/*
 * Keeps the one shared auto-login config and the listeners waiting for it. Listeners live in a
 * concurrent map keyed by class name plus hash code. When a config arrives, AutoLoginCoordinator$1
 * sets configLoaded and config, and notifyConfigChanged then sends the config to each listener;
 * failure paths go through failCallback. A listener without a key is not queued:
 * handleUnkeyedRequest answers it at once from the config already loaded, or fails it.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.text.TextUtils;

import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig;
import com.sh.sdk.shareinstall.autologin.business.callback.ConfigListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一键登录配置协调器，管理配置监听
 */
public class AutoLoginCoordinator {


    private AutoLoginCoordinator() {
    }


    private static volatile AutoLoginCoordinator instance = null;


    public static AutoLoginCoordinator getInstance() {
        if (null == instance) {
            synchronized (AutoLoginCoordinator.class) {
                if (null == instance) {
                    instance = new AutoLoginCoordinator();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private so the nested callbacks can read and change it directly. Neither
     * notification nor failure removes entries, so a listener stays registered after it has been
     * told.
     */
    ConcurrentHashMap<String, ConfigListener> callbacks = new ConcurrentHashMap<>();
    AutoLoginConfig config = new AutoLoginConfig();
    /**
     * Set to true only after a non-null config arrives and set to false on failure;
     * handleUnkeyedRequest uses it to decide whether config can be handed out.
     */
    final AtomicBoolean configLoaded = new AtomicBoolean(false);
    final AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * 主动调用，移除监听
     */
    public final void removeCallback(ConfigListener callback) {
        if (null != callbacks
                && !callbacks.isEmpty()
                && null != callback) {
            // Rebuilds the key used for storing, so removal finds the entry only while the
            // listener's hashCode is the same as it was at registration.
            String key = keyOf(callback);
            if (TextUtils.isEmpty(key)) {
                return;
            }
            callbacks.remove(key);
        }
    }

    /**
     * 内部调用，配置获取成功后通知所有监听
     */
    final void notifyConfigChanged(AutoLoginConfig config) {
        if (null != callbacks
                && !callbacks.isEmpty()) {
            for (Map.Entry<String, ConfigListener> entry : callbacks.entrySet()) {
                if (null == entry) {
                    continue;
                }
                ConfigListener callback = entry.getValue();
                if (null != callbacks
                        && !callbacks.isEmpty()
                        && null != callback) {
                    callback.onConfigLoaded(config);
                }
            }
        }

    }

    /**
     * A request that has no key is not queued: it is served from the config at hand, or failed.
     */
    final void handleUnkeyedRequest(ConfigListener request) {
        if (configLoaded.get()) {
            request.onConfigLoaded(config);
        } else {
            failCallback(request);
        }
    }

    /**
     * 内部调用，通知监听配置获取失败
     */
    final void failCallback(ConfigListener callback) {
        if (callback == null) {
            return;
        }
        callback.onConfigFailed();
    }


    static void failConfig(ConfigCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onFailure();
    }

    public interface ConfigCallback<T> {
        void onSuccess(T config);

        void onFailure();
    }


    /**
     * Example: a listener of class com.x.Listener with hashCode 42 gets the key com.x.Listener_42.
     * Two distinct objects of the same class with equal hash codes share a key, so one would
     * replace the other in the map.
     */
    static <T> String keyOf(T t) {
        if (t == null) {
            return "";
        }
        return t.getClass().getName() + "_" + t.hashCode();
    }

}
