package com.sh.sdk.shareinstall.business.helper;

import com.sh.sdk.shareinstall.business.util.LogUtil;

/**
 * Logs the WebGL page's calls into the app.
 */
public final class JsBridgeLogger {

    private JsBridgeLogger() {
    }

    public static void logCall() {
        LogUtil.log("webgl page called jsToApp");
    }
}
