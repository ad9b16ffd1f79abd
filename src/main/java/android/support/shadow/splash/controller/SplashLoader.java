/*
 * Tries a splash slot's configured ad positions one after another until one shows. The constructor
 * registers the three sources and builds the shared AdSlot2 request info. loadSources reads the
 * slot strategy, caps the position list and starts loadInOrder, which walks the list on a
 * background thread and hands each position to the matching source. Sources answer through a
 * LoadListener that either lets the walk go on or stops it. The public adShowing flag, set through
 * setAdShowing, is checked by every source and by ExpireRunnable so that only one ad is shown.
 */
package android.support.shadow.splash.controller;

import android.app.Activity;
import android.support.shadow.adloader.AdProviderRegistry;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.ads.StringUtils2;
import android.support.shadow.ads.TestDeviceLogger;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.news.AdPosition;
import android.support.shadow.news.AdPositionConfig;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.news.AdSlot2;
import android.support.shadow.splash.SplashInfo;
import android.support.shadow.splash.callback.CloseListener;
import android.support.shadow.splash.callback.LoadListener;
import android.support.shadow.splash.callback.SplashCallback;
import android.support.shadow.splash.loader.BaseSplashSource;
import android.support.shadow.splash.loader.GdtSplashSource;
import android.support.shadow.splash.loader.JinriSplashSource;
import android.support.shadow.splash.loader.SplashAdPresenter;
import android.support.shadow.splash.view.SplashView;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SplashLoader {
    public boolean adShowing;
    private Activity activity;
    SplashCallback callback;
    private final SplashInfo config;
    final GdtSplashSource gdtSource;
    final JinriSplashSource jinriSource;
    AdSlot2 requestInfo;
    final SplashAdPresenter serverSource;
    /**
     * Holds the three sources in creation order; onResume and onPause forward to each of them.
     */
    private ArrayList<BaseSplashSource> sources;
    private SplashView splashView;

    public SplashLoader(Activity activity, SplashView splashView, SplashCallback splashCallback, SplashInfo splashInfo) {
        this.activity = activity;
        this.splashView = splashView;
        this.callback = splashCallback;
        this.config = splashInfo;
        this.gdtSource = new GdtSplashSource(this, activity, splashView, splashCallback);
        this.jinriSource = new JinriSplashSource(this, activity, splashView, splashCallback);
        this.serverSource = new SplashAdPresenter(this, activity, splashView, splashCallback);
        addSource(this.gdtSource);
        addSource(this.jinriSource);
        addSource(this.serverSource);
        // Every request built in loadInOrder points at this slot info, and its pageType also
        // becomes each request's extraA.
        this.requestInfo = new AdSlot2(this.config.sourceName, this.config.sourceName, "null", "null", NewsAdUtils.toPrefixedUpperCase(this.config.sourceName), 125, 0);
        this.requestInfo.localAdPosition = this.config.localAdPosition;
        this.requestInfo.tag = this.config.url;
        this.requestInfo.isretreatad = StringUtils2.intToString(this.config.adType);
    }

    private void addSource(BaseSplashSource baseSplashSource) {
        if (this.sources == null) {
            this.sources = new ArrayList<>();
        }
        this.sources.add(baseSplashSource);
    }

    public final void loadSources(CloseListener closeListener) {
        AdPositionConfig positionConfig = AdProviderRegistry.getOrCreate(this.config.sourceName).getStrategy();
        // A missing or switched-off strategy closes at once, which posts ExpireRunnable and ends
        // the splash without loading anything.
        if (positionConfig == null || !positionConfig.onoff) {
            closeListener.onClose();
            return;
        }
        List buildAds = positionConfig.buildAds(false, false);
        // A null or empty list starts no load and calls no close listener, leaving the
        // controller's timeout to end the wait.
        if (buildAds != null && !buildAds.isEmpty()) {
            int adType = this.config.adType;
            // adType 1 allows at most 2 positions and every other value 3; e.g. a list of 5 with
            // adType 0 is cut to its first 3.
            int i = adType != 0 ? adType == 1 ? 2 : 3 : 3;
            if (buildAds.size() > i) {
                buildAds = new ArrayList(buildAds.subList(0, i));
            }
            loadInOrder(buildAds, closeListener);
        }
    }

    public final void onResume() {
        if (this.sources != null && this.sources.size() > 0) {
            for (int i = 0; i < this.sources.size(); i++) {
                BaseSplashSource baseSplashSource = this.sources.get(i);
                if (baseSplashSource != null) {
                    baseSplashSource.onResume();
                }
            }
        }
    }

    public final void onPause() {
        if (this.sources != null && this.sources.size() > 0) {
            for (int i = 0; i < this.sources.size(); i++) {
                BaseSplashSource baseSplashSource = this.sources.get(i);
                if (baseSplashSource != null) {
                    baseSplashSource.onPause();
                }
            }
        }
    }

    private void loadInOrder(final List<AdPosition> list, final CloseListener closeListener) {
        if (list != null && list.size() != 0) {
            // On test devices, logs the channels in the order they will be tried, joined by
            // commas.
            if (TestDeviceLogger.isTestDevice()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    stringBuilder.append(list.get(i).channel);
                    if (i != list.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
                TestDeviceLogger.debugLog("open", "after random, sequence is " + stringBuilder.toString());
            }
            // The walk blocks on a semaphore, so it runs off the main thread; the sources post
            // their SDK work back to the main handler.
            new Thread("splash-load-ad") {
                public void run() {
                    // Set to 1 by onLoaded; once it is set, the loop returns before starting the
                    // next position.
                    final AtomicInteger atomicInteger = new AtomicInteger(0);
                    // Counts positions started but not yet failed: each iteration adds one, and
                    // each failure or skipped position takes one away; the permit is released only
                    // when the count drops to 0.
                    final AtomicInteger atomicInteger2 = new AtomicInteger(0);
                    // One permit: the first iteration takes it at once, and each later iteration
                    // waits for a release or for 1500 ms, whichever comes first.
                    final Semaphore semaphore = new Semaphore(1);
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            // The result of tryAcquire is not checked, so after 1500 ms the next
                            // position starts even if the previous one has not answered; e.g. a
                            // source still loading at that point overlaps with the next one.
                            semaphore.tryAcquire(1500, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        atomicInteger2.incrementAndGet();
                        if (atomicInteger.get() == 1) {
                            return;
                        }
                        final AdPosition adPosition = list.get(i);
                        AdRequestParams.AdRequestParamsBuilder adRequestParamsBuilder = new AdRequestParams.AdRequestParamsBuilder();
                        adRequestParamsBuilder.type = adPosition.channel;
                        adRequestParamsBuilder.appid = adPosition.appId;
                        adRequestParamsBuilder.tagId = adPosition.positionId;
                        adRequestParamsBuilder.mode = adPosition.mode;
                        adRequestParamsBuilder.count = adPosition.adCount;
                        adRequestParamsBuilder.sourceTag = NewsAdUtils.mapSdkName(adPosition.channel);
                        adRequestParamsBuilder.slot = SplashLoader.this.requestInfo;
                        AdRequestParams build = adRequestParamsBuilder.build();
                        final int i2 = i;
                        // Priority is the 1-based place in the list, e.g. the second position gets
                        // priority 2.
                        build.priority = i + 1;
                        build.extraA = SplashLoader.this.requestInfo.pageType;
                        LoadListener loadListener = new LoadListener() {
                            public void onFailed(int i) {
                                // Only the last position's failure closes, posting ExpireRunnable
                                // so the splash ends without waiting for the timeout.
                                if (i2 == list.size() - 1 && closeListener != null) {
                                    closeListener.onClose();
                                }
                                TestDeviceLogger.debugLog("open", "广告获取失败，策略为：" + adPosition);
                                if (atomicInteger2.decrementAndGet() == 0) {
                                    semaphore.release();
                                }
                            }

                            public void onLoaded(List<NewsEntity> list) {
                                TestDeviceLogger.debugLog("open", "当前展示广告的策略为：" + adPosition);
                                // Marks success before releasing, so the waiting loop sees it and
                                // returns, then signals the controller through onSkip.
                                atomicInteger.set(1);
                                semaphore.release();
                                SplashLoader.this.callback.onSkip();
                            }
                        };
                        // SDK positions go to the source matching their channel and SERVER_API
                        // positions go to the server source; anything else is skipped by releasing
                        // the wait at once instead of letting the loop sit for 1500 ms.
                        if (adPosition != null && "SDK".equals(adPosition.mode)) {
                            switch (adPosition.channel) {
                                case "gdtsdk":
                                    // Each source object is reused across positions; init replaces
                                    // its request and listener before loadAd.
                                    SplashLoader.this.gdtSource.init(build, loadListener);
                                    SplashLoader.this.gdtSource.loadAd();
                                    break;
                                case "jinrisdk":
                                    SplashLoader.this.jinriSource.init(build, loadListener);
                                    SplashLoader.this.jinriSource.loadAd();
                                    break;
                                default:
                                    if (atomicInteger2.decrementAndGet() == 0) {
                                        semaphore.release();
                                    }
                                    break;
                            }
                        } else if (adPosition != null && "SERVER_API".equals(adPosition.mode)) {
                            SplashLoader.this.serverSource.init(build, loadListener);
                            SplashLoader.this.serverSource.loadAd();
                        } else if (atomicInteger2.decrementAndGet() == 0) {
                            semaphore.release();
                        }
                    }
                }
            }.start();
        }
    }

    public final void setAdShowing(boolean z) {
        // Logs a stack trace of the caller before changing the flag that all sources and
        // ExpireRunnable check.
        Log.i("jdoe", "setSplashAdShow: ", new Throwable("jdoe"));
        this.adShowing = z;
    }
}
