package com.my.sdk.stpush.common.inner;

import android.os.Bundle;

/**
 * The commands that the SDK's parts send to STPushService as intent extras: the action under
 * KEY_ACTION, and the action's own values.
 */
public final class Commands {
    public static final String KEY_ACTION = "com_my_sdk_stpush_stp_action";
    public static final String KEY_TAGS = "com_my_sdk_stpush_tags";
    /** A shown message, carried by the intent of its notification. */
    public static final String KEY_PAYLOAD = "st_payload";

    public static final String INITIALIZE = "com.my.sdk.stpush.action.initialize";
    public static final String WAKE_UP = "com.my.sdk.stpush.action.wake_up";
    public static final String APP_RESUMED = "com.my.sdk.stpush.action.app_resumed";
    public static final String SET_TAG = "com.my.sdk.stpush.action.set_tag";
    public static final String QUERY_TAG = "com.my.sdk.stpush.action.query_tag";
    public static final String CLICK = "com.my.sdk.stpush.action.click";

    private Commands() {
    }

    public static Bundle initialize() {
        return of(INITIALIZE);
    }

    public static Bundle wakeUp() {
        return of(WAKE_UP);
    }

    public static Bundle appResumed() {
        return of(APP_RESUMED);
    }

    public static Bundle setTag(String[] tags) {
        Bundle b = of(SET_TAG);
        b.putStringArray(KEY_TAGS, tags);
        return b;
    }

    public static Bundle queryTag() {
        return of(QUERY_TAG);
    }

    /** The notification of a message was tapped. */
    public static Bundle click(String payload) {
        Bundle b = of(CLICK);
        b.putString(KEY_PAYLOAD, payload);
        return b;
    }

    private static Bundle of(String action) {
        Bundle b = new Bundle();
        b.putString(KEY_ACTION, action);
        return b;
    }
}
