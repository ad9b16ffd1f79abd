/*
 * Holds the show and finish logic shared by splash ad sources. init stores the request and the
 * LoadListener before loadAd; when a subclass reports a show, onAdShow claims the loader's showing
 * flag, reveals the matching container and schedules an automatic finish. finishAd posts onShow to
 * the controller's callback once per shown ad, whether the SDK's dismiss, the 6000 ms timer or a
 * return from pause triggered it. adShown and pausedAfterShow together form a small state: shown,
 * paused while shown, or neither.
 */
package android.support.shadow.splash.loader;

import android.app.Activity;
import android.graphics.Color;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.ads.TestDeviceLogger;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.splash.callback.Lifecycle;
import android.support.shadow.splash.callback.LoadListener;
import android.support.shadow.splash.callback.SplashCallback;
import android.support.shadow.splash.controller.SplashLoader;
import android.support.shadow.splash.view.SplashView;
import android.view.View;

public abstract class BaseSplashSource implements Lifecycle {
    protected AdRequestParams adRequest;
    protected boolean adShown;
    protected final Activity activity;
    protected SplashCallback controllerCallback;
    private DismissRunnable dismissRunnable;
    protected final SplashLoader loader;
    /**
     * Set when the activity pauses while this ad is shown, so onResume finishes the ad instead of
     * continuing it. onResume clears it.
     */
    private boolean pausedAfterShow;
    protected LoadListener sourceCallback;
    protected final SplashView splashView;

    public abstract String getChannel();

    public BaseSplashSource(SplashLoader splashLoader, Activity activity, SplashView splashView, SplashCallback splashCallback) {
        this.pausedAfterShow = false;
        this.loader = splashLoader;
        this.splashView = splashView;
        this.activity = activity;
        this.controllerCallback = splashCallback;
    }

    public final void init(AdRequestParams adRequestParams, LoadListener loadListener) {
        this.adRequest = adRequestParams;
        this.sourceCallback = loadListener;
    }

    /**
     * Only logs the request; subclasses call it first and then do the SDK work themselves.
     */
    public void loadAd() {
        if (!this.loader.adShowing && this.adRequest != null) {
            TestDeviceLogger.debugLog("open", "发起广告请求，策略为：" + this.adRequest.extraA);
        }
    }

    public final void onADDismissed() {
        if (this.adShown) {
            finishAd();
        }
    }

    /**
     * Reports the failure to the load listener, which lets SplashLoader move to the next position
     * or close after the last.
     */
    public void onError2(int i, String str) {
        if (this.sourceCallback != null) {
            this.sourceCallback.onFailed(i);
        }
    }

    public void onAdShow() {
        // Only the first source to show passes; a later one leaves the screen and its listener
        // untouched.
        if (this.loader != null && !loader.adShowing) {
            loader.setAdShowing(true);
            this.adShown = true;
            if (this.sourceCallback != null) {
                // Tells SplashLoader a position succeeded, which stops the remaining positions
                // from loading.
                this.sourceCallback.onLoaded(null);
            }
            if (this.splashView != null) {
                String channel = getChannel();
                if ("gdtsdk".equals(channel)) {
                    this.splashView.showContainer(this.splashView.gdtContainer);
                    this.splashView.gdtContainer.setBackgroundColor(Color.WHITE);
                } else if ("jinrisdk".equals(channel)) {
                    this.splashView.showContainer(this.splashView.jinriContainer);
                    this.splashView.jinriContainer.setBackgroundColor(Color.WHITE);
                } else {
                    // Sources other than the two SDK channels show the info view instead of a
                    // container.
                    this.splashView.infoView.setVisibility(View.VISIBLE);
                }
                if (this.splashView.logoView != null) {
                    this.splashView.logoView.setImageDrawable(AdDeviceInfo.getSplashLogo(this.splashView.getContext()));
                    this.splashView.logoView.setVisibility(View.VISIBLE);
                }
                if (this.splashView.footerView != null) {
                    this.splashView.footerView.setVisibility(View.VISIBLE);
                }
            }
            // Ends the ad 6000 ms after it appears unless the SDK dismisses it first; finishAd
            // cancels this timer.
            this.dismissRunnable = new DismissRunnable();
            AdDeviceInfo.getMainHandler().postDelayed(this.dismissRunnable, 6000);
        }
    }

    public void onAdClick() {
    }

    @Override
    public final void onResume() {
        // adShown is set back to true only so that finishAd passes its guard, posts onShow and
        // cancels the dismiss timer.
        if (this.pausedAfterShow) {
            this.pausedAfterShow = false;
            this.adShown = true;
            finishAd();
        }
    }

    @Override
    public final void onPause() {
        // Clearing adShown turns the SDK's dismiss and the pending DismissRunnable into no-ops
        // while paused, so only onResume finishes the ad.
        if (this.adShown) {
            this.adShown = false;
            this.pausedAfterShow = true;
        }
    }

    protected final void finishAd() {
        // The guard makes a second trigger do nothing, e.g. the timer firing after an SDK dismiss
        // has already finished the ad.
        if (this.adShown) {
            this.adShown = false;
            notifyFinish();
            if (this.dismissRunnable != null) {
                AdDeviceInfo.getMainHandler().removeCallbacks(this.dismissRunnable);
                this.dismissRunnable = null;
            }
        }
    }

    private void notifyFinish() {
        // Posted to the main handler, so the controller callback runs there whichever thread
        // finishes the ad.
        AdDeviceInfo.getMainHandler().post(new Runnable() {
            public void run() {
                if (BaseSplashSource.this.controllerCallback != null) {
                    BaseSplashSource.this.controllerCallback.onShow();
                }
            }
        });
    }

    protected final void notifyNews(final NewsEntity newsEntity) {
        AdDeviceInfo.getMainHandler().post(new Runnable() {
            public void run() {
                if (BaseSplashSource.this.controllerCallback != null) {
                    BaseSplashSource.this.controllerCallback.onClick(newsEntity);
                }
            }
        });
    }

    final class DismissRunnable implements Runnable {
        DismissRunnable() {
        }

        public final void run() {
            BaseSplashSource.this.finishAd();
        }
    }
}
