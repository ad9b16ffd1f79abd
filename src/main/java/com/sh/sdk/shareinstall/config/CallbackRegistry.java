/*
 * Keeps a process-wide set of Listener objects and passes ready, success and error events from
 * ConfigManager on to them. register checks that a Context and a device token exist and stores the
 * listener under a key built from its class name and hash code. It then replays any ready or
 * success event already recorded in the two flags, and otherwise subscribes a one-shot
 * ConfigListener. Once success has been recorded, later registrations get onSuccess at once and
 * add no ConfigListener. Errors are not recorded, so each later registration subscribes again.
 */
package com.sh.sdk.shareinstall.config;

import android.content.Context;

import com.sh.sdk.shareinstall.app.ContextHolder;
import com.sh.sdk.shareinstall.business.install.ConfigManager;
import com.sh.sdk.shareinstall.business.install.listener.ConfigListener;
import com.sh.sdk.shareinstall.business.util.AppUtil;
import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.model.AppCredential;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class CallbackRegistry {
    /**
     * Keyed by keyOf, so registering the same object twice replaces its entry instead of adding a
     * second one.
     */
    private ConcurrentHashMap<String, Listener> listeners = new ConcurrentHashMap<>();
    /**
     * Set by notifySuccess and never cleared in this class; once true, register calls onSuccess at
     * once and adds no ConfigListener.
     */
    protected AtomicBoolean successFlag;
    /**
     * Set by notifyReady; once true, each new registration triggers notifyReady, which calls
     * onReady on every stored listener, not only the new one.
     */
    protected AtomicBoolean readyFlag;
    private static volatile CallbackRegistry instance;

    private CallbackRegistry() {
        initFlags();
    }

    /**
     * Creates each flag only when it is null, so repeated calls keep the values already recorded;
     * every notify method calls this before it touches the flags.
     */
    private void initFlags() {
        if (CheckUtil.isNull(successFlag)) {
            successFlag = new AtomicBoolean(false);
        }
        if (CheckUtil.isNull(readyFlag)) {
            readyFlag = new AtomicBoolean(false);
        }
    }

    /**
     * 获取 CallbackRegistry 单例对象
     *
     * @return CallbackRegistry
     */
    public static CallbackRegistry getInstance() {
        // Double-checked locking: the volatile field lets this first read run without the lock,
        // and the second check inside the lock ensures only one instance is created.
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 注册 Listener 回调监听
     *
     * @param listener Listener 对象
     */
    public final void register(Listener listener) {
        // A null listener is dropped silently; each later early return instead calls onError on
        // the given listener and leaves it unstored.
        if (CheckUtil.isNull(listener)) return;
        Context appContext = ContextHolder.getInstance().getContext();
        if (CheckUtil.isNull(appContext)) {
            dispatchError(listener);
            return;
        }
        // Registration needs a non-empty device token from AppUtil; without one the listener gets
        // onError and is not stored.
        String deviceToken = AppUtil.getDeviceToken(appContext);
        if (CheckUtil.isEmptyString(deviceToken)) {
            dispatchError(listener);
            return;
        }
        if(listeners == null)listeners = new ConcurrentHashMap<>();
        final String key = keyOf(listener);
        if (CheckUtil.isEmptyString(key)) {
            dispatchError(listener);
            return;
        }
        listeners.put(key, listener);

        initFlags();
        // The ready replay runs before the success check, so a late registrant gets onReady before
        // onSuccess.
        if (readyFlag.get()) {
            notifyReady();
        }
        // After a recorded success the return skips the ConfigManager subscription below.
        if (successFlag.get()) {
            notifySuccess();
            return;
        }
        // The anonymous listener holds no reference to the registered Listener; it calls the
        // notify methods, which reach every listener stored at that moment.
        ConfigManager.getInstance().addListener(appContext, new ConfigListener() {
            @Override
            public final void onReady(AppCredential credential) {
                notifyReady();
            }
            @Override
            public final void onSuccess(AppCredential credential) {
                // A null credential is routed to onError, which also removes this ConfigListener.
                if (CheckUtil.isNull(credential)) {
                    // 结果为空按失败处理
                    onError();
                    return;
                }
                // 获取成功, 需要移除监听
                ConfigManager.getInstance().removeListener(this);
                notifySuccess();
            }
            @Override
            public final void onError() {
                // 获取失败, 需要移除监听, 并通知回调方
                ConfigManager.getInstance().removeListener(this);
                notifyError();
            }
        });
    }

    /**
     * 取消注册 Listener 回调监听
     *
     * @param listener 需要移除的 Listener 对象
     */
    public final void unregister(Listener listener) {
        // Removal uses the same class-name-and-hash key as register, so it only matches while the
        // object's hashCode is unchanged.
        if(CheckUtil.isNull(listeners)) return;
        if (CheckUtil.isNull(listener)) return;
        final String key = keyOf(listener);
        if (CheckUtil.isEmptyString(key)) {
            return;
        }
        listeners.remove(key);
    }

    /**
     * 请求成功, 需要执行 Listener#onSuccess 回调
     */
    public final void notifySuccess() {
        initFlags();
        // Recording success before the loop means any register call from this point on answers
        // with onSuccess directly.
        successFlag.set(true);
        if(CheckUtil.isNull(listeners)) return;
        // ConcurrentHashMap iteration does not throw if listeners are added or removed from inside
        // a callback.
        for(Map.Entry<String, Listener> entry : listeners.entrySet()) {
            if(CheckUtil.isNull(entry)) continue;
            Listener listener = entry.getValue();
            if(CheckUtil.isNull(listener)) continue;
            listener.onSuccess();
        }
    }

    /**
     * 配置就绪, 需要执行 Listener#onReady 回调
     */
    public final void notifyReady() {
        initFlags();
        readyFlag.set(true);
        if(CheckUtil.isNull(listeners)) return;
        for(Map.Entry<String, Listener> entry : listeners.entrySet()) {
            if(CheckUtil.isNull(entry)) continue;
            Listener listener = entry.getValue();
            if(CheckUtil.isNull(listener)) continue;
            listener.onReady();
        }
    }

    /**
     * 请求失败, 需要执行 Listener#onError 回调
     */
    public final void notifyError() {
        // Unlike success and ready, no flag is set, so an error reaches only the listeners stored
        // now.
        initFlags();
        if(CheckUtil.isNull(listeners)) return;
        for(Map.Entry<String, Listener> entry : listeners.entrySet()) {
            if(CheckUtil.isNull(entry)) continue;
            dispatchError(entry.getValue());
        }
    }

    /**
     * 执行 Listener#onError 回调
     *
     * @param listener CallbackRegistry.Listener
     */
    private void dispatchError(Listener listener) {
        if (CheckUtil.isNull(listener)) return;
        listener.onError();
    }

    /**
     * Builds the key as class name, underscore, hashCode; for example, an object of class a.B with
     * hashCode 42 gives "a.B_42". Null gives an empty string, which callers reject.
     */
    private static <T> String keyOf(T object) {
        if (CheckUtil.isNull(object)) {
            return "";
        }
        final String className = object.getClass().getName();
        final int hashCode = object.hashCode();
        return className + "_" + hashCode;
    }

    /**
     * 请求配置结果的回调
     */
    public interface Listener {
        /**
         * 配置就绪
         */
        void onReady();

        /**
         * 请求成功
         */
        void onSuccess();

        /**
         * 请求失败
         */
        void onError();
    }

}
