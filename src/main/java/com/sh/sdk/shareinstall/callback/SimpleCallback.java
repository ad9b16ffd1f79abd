/*
 * Callback with one method and no arguments, called when work has finished.
 */
package com.sh.sdk.shareinstall.callback;

public interface SimpleCallback {
    void onDone();
}
