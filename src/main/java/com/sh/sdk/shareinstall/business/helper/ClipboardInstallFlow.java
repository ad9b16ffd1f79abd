/*
 * Chooses the install parameter from the clipboard and hands it to a PairCallback tagged
 * "clipboard". Live clipboard text wins; otherwise a saved value is used if it is at most two
 * hours old, else an empty string.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.business.util.ClipboardMonitor;
import com.sh.sdk.shareinstall.business.util.SpUtils;
import com.sh.sdk.shareinstall.business.util.ValueUtils;
import com.sh.sdk.shareinstall.callback.PairCallback;

/**
 * 剪切板安装流程
 */
public final class ClipboardInstallFlow {
    //来源 0：初始化 2：剪切板
    public static int sourceType = 0;

    public final void checkClipboard(Context context, PairCallback installCallback) {
        sourceType = 2;
        String clipSp = ClipboardMonitor.getInstance().getText();
        if (ValueUtils.isEmpty(clipSp)) {
            String clipParams = SpUtils.getString(context, "clip_params", "");
            long clipParamsTime = SpUtils.getLong(context, "clip_time", 0L);
            // 7200000 ms is two hours: a value saved at time T is used through T+7,200,000 and
            // dropped one millisecond later.
            if (!TextUtils.isEmpty(clipParams) && ((clipParamsTime + 7200000L >= System.currentTimeMillis()))) {
                notifyResult(clipParams, "clipboard", installCallback);
            } else {
                notifyResult("", "clipboard", installCallback);
            }
        } else {
            notifyResult(clipSp, "clipboard", installCallback);
        }
    }

    /**
     * 通知结果
     */
    public final void notifyResult(String cusValue, String type, PairCallback installCallback) {
        // Static and shared by all instances; resets the 2 set in checkClipboard.
        sourceType = 0;
        String cus = cusValue;
        if (installCallback != null) {
            installCallback.onPair(cus, type);
        }
    }
}
