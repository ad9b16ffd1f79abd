/*
 * Callback that receives a single string of text.
 */
package com.sh.sdk.shareinstall.callback;

public interface TextCallback {
    void onText(String text);
}
