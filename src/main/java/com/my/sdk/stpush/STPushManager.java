package com.my.sdk.stpush;

import android.content.Context;

import com.my.sdk.stpush.common.inner.Commands;
import com.my.sdk.stpush.common.utils.CommandUtils;
import com.my.sdk.stpush.open.PushCallback;
import com.my.sdk.stpush.open.Tag;

/**
 * The push SDK's entry for the app: sets and queries the device's tags (the answers reach the
 * PushCallback the app set).
 */
public final class STPushManager {
    private static final STPushManager INSTANCE = new STPushManager();
    private volatile PushCallback callback;

    private STPushManager() {
    }

    public static STPushManager getInstance() {
        return INSTANCE;
    }

    public void setPushCallback(PushCallback callback) {
        this.callback = callback;
    }

    public PushCallback getPushCallback() {
        return callback;
    }

    /** Replaces the device's tags with these. */
    public void setTag(Context context, Tag[] tags) {
        String[] names = new String[tags == null ? 0 : tags.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = tags[i] == null ? null : tags[i].getName();
        }
        CommandUtils.sendCommand(context, Commands.setTag(names));
    }

    public void setTag(Context context, Tag tag, Tag... more) {
        Tag[] tags = new Tag[1 + more.length];
        tags[0] = tag;
        System.arraycopy(more, 0, tags, 1, more.length);
        setTag(context, tags);
    }

    public void queryTag(Context context) {
        CommandUtils.sendCommand(context, Commands.queryTag());
    }
}
