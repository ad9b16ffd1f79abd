/*
 * Loads a T for a method and parameter map, reporting through ResultCallback.
 */
package com.sh.sdk.shareinstall.cache.callback;

import java.util.Map;

public interface Loader<T> {
    void load(String method, Map<String, String> params, ResultCallback<T> callback, boolean isCache);
}
