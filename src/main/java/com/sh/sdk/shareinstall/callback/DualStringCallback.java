/*
 * Callback that hands back a result string and an error string in one call.
 */
package com.sh.sdk.shareinstall.callback;

public interface DualStringCallback {
    void onDualResult(String result, String error);
}
