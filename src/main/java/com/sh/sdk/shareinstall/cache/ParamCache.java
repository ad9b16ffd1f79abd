/*
 * Process-wide singleton that lazily creates and caches one sender per accepted key: "1" gives a
 * ReportSender and "2" gives a StringLoader. Any other key is rejected.
 */
package com.sh.sdk.shareinstall.cache;

import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.business.util.ValueUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ParamCache {
    private static volatile ParamCache instance;

    private ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    private ParamCache() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static ParamCache getInstance() {
        if (instance == null) {
            synchronized (ParamCache.class) {
                if (instance == null) {
                    instance = new ParamCache();
                }
            }
        }
        return instance;
    }


    /**
     * Calls getOrCreate, so asking about a valid key also creates and caches its object.
     */
    public final boolean hasValue(String type) {
        if (isExcludedKey(type)) {
            return false;
        }
        Object val = getOrCreate(type);
        if (CheckUtil.isNull(val)) {
            return false;
        }
        return true;
    }


    /**
     * T is chosen by the caller and the cast is unchecked, so asking for the wrong type fails with
     * ClassCastException at the caller's assignment.
     */
    public final <T> T getOrCreate(String type) {
        if (isExcludedKey(type)) {
            return null;
        }
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }
        Object val = cache.get(type);
        if (!CheckUtil.isNull(val)) {
            return (T) val;
        }
        Object loader = null;
        switch (type) {
            case "1": {
                loader = new ReportSender();
                break;
            }
            case "2": {
                loader = new StringLoader();
                break;
            }
        }
        if (!CheckUtil.isNull(loader)) {
            cache.put(type, loader);
        }
        val = loader;
        return (T) val;
    }

    /**
     * A blank key is excluded before the switch, so a null type never reaches the string switch.
     */
    private boolean isExcludedKey(String key) {
        if (CheckUtil.isBlankString(key)) {
            return true;
        }
        if (ValueUtils.isEqual(key, "1") || ValueUtils.isEqual(key, "2")) {
            return false;
        } else {
            return true;
        }
    }
}
