package android.support.shadow.splash;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.shadow.adloader.AdProviderRegistry;
import android.support.shadow.news.AdPositionConfig;
import android.support.shadow.splash.activity.WarmSplashActivity;

/**
 * 热启动控制器。
 * 监听Activity生命周期，在合适时机弹出开屏
 * @see WarmSplashActivity
 */
public final class SplashManager {
    private static long lastBackgroundTime;

    private static boolean wasKeyguardShown;

    public static void onActivityResume(Activity activity) {
        if (activity instanceof Callback2) {
            return;
        }

        if (lastBackgroundTime == 0) {
            return;
        }
        // Timestamp difference in seconds
        long deltaSeconds = (SystemClock.elapsedRealtime() - lastBackgroundTime) / 1000;
        AdPositionConfig adConfig = AdProviderRegistry.getOrCreate("open").getStrategy();
        if (adConfig == null || !adConfig.onoff) {
            return;
        }
        boolean previousKeyguardShown = wasKeyguardShown;
        KeyguardManager km = (KeyguardManager)activity.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()) {
            // 锁屏状态下不弹出开屏
            wasKeyguardShown = true;
            return;
        }
        wasKeyguardShown = false;

        activity.startActivity(new Intent(activity, WarmSplashActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    public static void markBackground(Activity activity) {
        lastBackgroundTime = SystemClock.elapsedRealtime();
    }

    public interface Callback2 {
    }
}
