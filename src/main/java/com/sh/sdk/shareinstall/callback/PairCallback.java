/*
 * Callback that receives a single key and value pair of strings.
 */
package com.sh.sdk.shareinstall.callback;

public interface PairCallback {
    void onPair(String key, String value);
}
