/*
 * Lazily creates one provider per flag in a process-wide singleton and caches it. Flag "1" gives a
 * PreferenceMigrator, which runs its legacy migration as it is built, and flag "2" gives a
 * DefaultInfoProvider. Later calls return the cached object, cast without a check to whatever type
 * the caller expects.
 */
package com.sh.sdk.shareinstall.config.provider;

import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.app.ContextHolder;
import com.sh.sdk.shareinstall.business.util.ValueUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ProviderFactory {

    private ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();
    private static volatile ProviderFactory instance;

    private ProviderFactory() {
    }

    /**
     * 获取 Provider 单例对象
     * @return ProviderFactory
     */
    public static ProviderFactory getInstance() {
        if (instance == null) {
            synchronized (ProviderFactory.class) {
                if (instance == null) {
                    instance = new ProviderFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 获取参数 Provider
     *
     * @return Object
     */
    public final <T> T get(String flag) {
        // Null, blank or any other flag besides "1" and "2" returns null before the cache is
        // touched.
        if(isInvalidKey(flag)) {
            return null;
        }
        if(cache == null) {
            cache = new ConcurrentHashMap<>();
        }
        Object provider = cache.get(flag);
        if(!CheckUtil.isNull(provider)) {
            // The cast is unchecked: asking for "2" as a PreferenceMigrator compiles but throws
            // ClassCastException where the caller assigns the result.
            return (T)provider;
        }
        switch (flag) {
            case "1": {
                provider = new PreferenceMigrator();
                // Migration runs only when a "1" provider is built, so a cached hit returns
                // without calling migrateLegacyPrefs again.
                if(!CheckUtil.isNull(provider))((PreferenceMigrator)provider).migrateLegacyPrefs(ContextHolder.getInstance().getContext());
                break;
            }
            case "2": {
                provider = new DefaultInfoProvider();
                break;
            }
            default: {
                break;
            }
        }
        // Null providers are never cached, so a flag that built nothing would be retried on each
        // call; isInvalidKey already turns such flags away.
        if(!CheckUtil.isNull(provider))cache.put(flag, provider);
        return (T)provider;
    }

    public final boolean isInvalidKey(String flag) {
        // True for null or blank flags and for any flag that ValueUtils.isEqual finds equal to
        // neither "1" nor "2".
        return CheckUtil.isBlankString(flag) || (!ValueUtils.isEqual(flag, "1") && !ValueUtils.isEqual(flag, "2"));
    }
}
