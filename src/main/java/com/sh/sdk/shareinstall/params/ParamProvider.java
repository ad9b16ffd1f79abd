/*
 * Supplies device and user tokens for a Context, plus extra string parameters.
 */
package com.sh.sdk.shareinstall.params;

import android.content.Context;

import java.util.Map;

public interface ParamProvider {

    String getDeviceToken(Context context);

    String getUserToken(Context context);

    Map<String, String> getExtraParams();
}
