/*
 * Finishes an install lookup: resets WebGlInstallFlow.sourceType, hands the value to the
 * TextCallback, then saves it with AppInfoUtils unless the context is null, in which case only the
 * callback runs.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.util.AppInfoUtils;
import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.callback.TextCallback;

public final class InstallReporter {

    final void handleResult(Context context, String cus, TextCallback cb) {
        WebGlInstallFlow.sourceType = 0;
        if (cb != null) {
            cb.onText(cus);
        }
        if (CheckUtil.isNull(context)) {
            return;
        }
        AppInfoUtils.saveParams(context, cus);
    }

}
