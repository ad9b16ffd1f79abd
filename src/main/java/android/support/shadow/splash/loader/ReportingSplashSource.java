/*
 * Adds event reporting to splash sources. loadAd creates a NewsEntity for the request and reports
 * the request; onMaterialLoaded and onError2 report the outcome before handing on to
 * BaseSplashSource, and clicks are reported after a throttle check. Subclasses report a successful
 * load through onMaterialLoaded, which also decides whether the ad is shown.
 */
package android.support.shadow.splash.loader;

import android.app.Activity;
import android.os.SystemClock;
import android.support.shadow.ads.ClickThrottle;
import android.support.shadow.adevent.ReportDispatcher;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.splash.callback.SplashCallback;
import android.support.shadow.splash.controller.SplashLoader;
import android.support.shadow.splash.view.SplashView;

public abstract class ReportingSplashSource extends BaseSplashSource {
    private NewsEntity newsEntity;

    public ReportingSplashSource(SplashLoader splashLoader, Activity activity, SplashView splashView, SplashCallback splashCallback) {
        super(splashLoader, activity, splashView, splashCallback);
    }

    @Override
    public final void onAdClick() {
        // Clicks the throttle rejects are neither handled nor reported.
        if (ClickThrottle.isClickAllowed()) {
            super.onAdClick();
            reportAdAction(1);
        }
    }

    @Override
    public void onError2(int i, String str) {
        reportLoadState(0);
        ReportDispatcher.reportCompleteEvent(this.adRequest, 0, i, str);
        super.onError2(i, str);
    }

    @Override
    public final void onAdShow() {
        // Routes a direct show through onMaterialLoaded so it is reported the same way as an SDK
        // load.
        onMaterialLoaded(null);
    }

    public final void onMaterialLoaded(MaterialBean splashBean) {
        if (!(this.newsEntity == null || splashBean == null)) {
            this.newsEntity.materialBean = splashBean;
        }
        // The load is reported even when another source already shows; only the show and action
        // code 2 depend on the showing flag.
        reportLoadState(1);
        ReportDispatcher.reportCompletion(this.adRequest, 1);
        if (this.loader != null && !this.loader.adShowing) {
            super.onAdShow();
            reportAdAction(2);
        }
    }

    @Override
    public void loadAd() {
        super.loadAd();
        if (this.adRequest != null) {
            NewsEntity newsEntity = new NewsEntity();
            if (this.adRequest != null) {
                newsEntity.requestInfo = this.adRequest;
            }
            newsEntity.setIsFromQueue(false);
            this.newsEntity = newsEntity;
            ReportDispatcher.reportRequestEvent(this.adRequest);
        }
    }

    private void reportAdAction(int i) {
        if (this.newsEntity != null) {
            ReportDispatcher.reportEntityEvent(i, this.newsEntity);
        }
    }

    private void reportLoadState(int i) {
        // Needs adRequest and its slot, so init must have run before any report.
        ReportDispatcher.reportThirdPartyEvent(getChannel(), this.adRequest.sourceTag, this.adRequest.slot.pageType, this.adRequest.tagId, 1, i, SystemClock.elapsedRealtime());
    }
}
