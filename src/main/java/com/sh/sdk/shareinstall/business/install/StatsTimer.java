package com.sh.sdk.shareinstall.business.install;

import android.content.Context;

import com.sh.sdk.shareinstall.business.util.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The SDK's periodic task: it marks the day's run in sp_task_save_time, which start-up clears once
 * a new day has begun.
 */
public final class StatsTimer {
    private static final StatsTimer INSTANCE = new StatsTimer();
    public Timer timer;
    public TimerTask timerTask;

    private StatsTimer() {
    }

    public static StatsTimer getInstance() {
        return INSTANCE;
    }

    public class StatsTask extends TimerTask {
        private final Context context;

        public StatsTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            if (SpUtils.getLong(context, "sp_task_save_time", 0L) == 0L) {
                SpUtils.putLong(context, "sp_task_save_time", System.currentTimeMillis());
            }
        }
    }
}
