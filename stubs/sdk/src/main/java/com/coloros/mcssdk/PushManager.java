// Stand-in for the OPPO push SDK, which no registry serves: an OPPO-brand device supports it; registering
// hands back a register id for the app (on the main thread), and the push switch and quiet hours are kept here.
package com.coloros.mcssdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.coloros.mcssdk.callback.PushAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String registerId;
    boolean paused;
    List<Integer> days = new ArrayList<>();
    int[] window;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.BRAND);
    }

    public void register(Context context, String appKey, String appSecret, final PushAdapter callback) {
        final boolean ok = appKey != null && !appKey.isEmpty() && appSecret != null && !appSecret.isEmpty();
        if (ok && registerId == null) {
            registerId = UUID.nameUUIDFromBytes((context.getPackageName() + appKey).getBytes()).toString();
        }
        final String id = registerId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(ok ? 0 : -1, ok ? id : null);
            }
        });
    }

    public void unRegister() {
        registerId = null;
    }

    public void resumePush() {
        paused = false;
    }

    public void pausePush() {
        paused = true;
    }

    public String getRegisterID() {
        return registerId;
    }

    public void setPushTime(List<Integer> weekDays, int startHour, int startMinute, int endHour, int endMinute) {
        days = new ArrayList<>(weekDays);
        window = new int[]{startHour, startMinute, endHour, endMinute};
    }
}
