/*
 * Lazily created singleton that only exposes a public Loader field for network requests; callers
 * must assign httpClient before use, since nothing here sets it.
 */
package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.cache.callback.Loader;

/**
 * 三网聚合请求器
 */
public class AutoLoginRequester {

    private AutoLoginRequester() {
    }

    private static volatile AutoLoginRequester instance = null;

    public static AutoLoginRequester getInstance() {
        if (null == instance) {
            synchronized (AutoLoginRequester.class) {
                if (null == instance) {
                    instance = new AutoLoginRequester();
                }
            }
        }
        return instance;
    }

    /**
     * 网络请求器
     */
    public Loader httpClient;
}
