/*
 * Sets up one splash ad slot and drives its load. The constructor fills a SplashInfo, createView
 * builds the SplashView from it, and startLoad hands both to a new SplashLoader and then arms a
 * timeout on the main handler. The timeout and the loader's close signal each post an
 * ExpireRunnable, and its showing-flag check lets only the first of them report. Loader results
 * become calls to the two SplashControllerCallback methods, and onResume and onPause reach the
 * loader once startLoad has created it.
 */
package android.support.shadow.splash.controller;

import android.app.Activity;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.adloader.AdProviderRegistry;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.news.AdPositionConfig;
import android.support.shadow.splash.SplashInfo;
import android.support.shadow.splash.callback.CloseListener;
import android.support.shadow.splash.callback.SplashCallback;
import android.support.shadow.splash.view.SplashView;
import android.view.View;

public final class SplashController {
    private Activity activity;
    SplashControllerCallback callback;
    SplashLoader loader;
    /**
     * Maps source events to the host: a finished ad (onShow) and a click both report ready, while
     * onSkip, which SplashLoader sends once a source has loaded, reports onAllFailed.
     */
    private SplashCallback loaderCallback = new SplashCallback() {
        public final void onShow() {
            SplashController.this.callback.onAdReady(null);
        }

        public final void onClick(NewsEntity newsEntity) {
            SplashController.this.callback.onAdReady(newsEntity);
        }

        public final void onSkip() {
            SplashController.this.callback.onAllFailed();
        }
    };
    private SplashInfo config;
    private SplashView splashView;
    public Runnable timeoutRunnable;
    public TimeoutTask timeoutTask;
    private AdPositionConfig strategy;

    public interface SplashControllerCallback {
        void onAllFailed();

        void onAdReady(NewsEntity newsEntity);
    }

    public final class TimeoutTask implements Runnable {
        TimeoutTask() {
        }

        public final void run() {
            AdDeviceInfo.getMainHandler().post(new ExpireRunnable(SplashController.this));
        }
    }

    public SplashController(Activity activity, SplashControllerCallback splashControllerCallback, int i) {
        this.activity = activity;
        this.callback = splashControllerCallback;
        this.config = new SplashInfo();
        SplashInfo splashInfo = this.config;
        splashInfo.adType = i;
        splashInfo.sourceName = "open";
        splashInfo.localAdPosition = -1;
        // adType 1 waits 2400 ms before timing out; 0 and every other value wait 3600 ms, since
        // startLoad passes this value to postDelayed.
        if (i == 0 || i != 1) {
            this.config.timestamp = 3600;
        } else {
            this.config.timestamp = 2400;
        }
        this.strategy = AdProviderRegistry.getOrCreate(this.config.sourceName).getStrategy();
    }

    public final View createView() {
        this.splashView = new SplashView(this.activity, this.config);
        return this.splashView;
    }

    public final void startLoad() {
        // Uses the view stored by createView, so createView must run first; with no view,
        // GdtSplashSource reports a load error for its position.
        this.loader = new SplashLoader(this.activity, this.splashView, this.loaderCallback, this.config);
        this.loader.loadSources(new CloseListener() {
            public final void onClose() {
                AdDeviceInfo.getMainHandler().post(new ExpireRunnable(SplashController.this));
            }
        });
        this.timeoutTask = new TimeoutTask();
        AdDeviceInfo.getMainHandler().postDelayed(this.timeoutTask, this.config.timestamp);
    }

    public final void onResume() {
        if (this.loader != null) {
            this.loader.onResume();
        }
    }

    public final void onPause() {
        if (this.loader != null) {
            SplashLoader splashLoader = this.loader;
            splashLoader.onPause();
        }
    }
}
