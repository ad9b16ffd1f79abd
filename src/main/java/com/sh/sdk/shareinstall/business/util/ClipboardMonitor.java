package com.sh.sdk.shareinstall.business.util;

import android.content.ClipData;
import android.content.Context;

import org.json.JSONObject;

/**
 * The system clipboard as the SDK reads it: a share page copies the install parameters there as a
 * JSON object. While the app is in front the monitor keeps the last such text with its time
 * (clip_params, clip_time), so that it can be used for a while after the clipboard changed.
 */
public final class ClipboardMonitor {
    private static final ClipboardMonitor INSTANCE = new ClipboardMonitor();
    public Context context;
    public android.content.ClipboardManager clipboardManager;

    private ClipboardMonitor() {
    }

    public static ClipboardMonitor getInstance() {
        return INSTANCE;
    }

    /** The install parameters on the clipboard, or "" when it holds none. */
    public String getText() {
        if (clipboardManager == null) {
            return "";
        }
        try {
            ClipData clip = clipboardManager.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return "";
            }
            String text = clip.getItemAt(0).getText().toString().trim();
            return text.startsWith("{") && new JSONObject(text).length() > 0 ? text : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Empties the clipboard once its parameters are used. */
    public void clear() {
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /** Keeps the parameters on the clipboard, if any, with the time they were seen. */
    public void capture() {
        String text = getText();
        if (context != null && !text.isEmpty()) {
            SpUtils.saveString(context, "clip_params", text);
            SpUtils.putLong(context, "clip_time", System.currentTimeMillis());
        }
    }
}
