// Stand-in for the Xiaomi push SDK, which no registry serves: registering gives the app a register id
// kept in this process; the push switch and accepted hours are kept here too.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public final class MiPushClient {
    private static String regId;
    static boolean paused;
    static int[] acceptTime;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.nameUUIDFromBytes((context.getPackageName() + appId + appKey).getBytes()).toString();
        }
    }

    public static void unregisterPush(Context context) {
        regId = null;
    }

    public static void resumePush(Context context, String category) {
        paused = false;
    }

    public static void pausePush(Context context, String category) {
        paused = true;
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        acceptTime = new int[]{startHour, startMin, endHour, endMin};
    }
}
