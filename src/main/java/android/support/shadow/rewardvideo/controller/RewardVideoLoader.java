/*
 * Entry point for showing a reward video at an ad position. After checking that the activity is
 * alive and that the position passes NewsAdUtils.isPopupScene, it wraps the caller's listener. It
 * then either replays a valid cached ad, starts a new request across the configured sources, or
 * posts a runnable to the main thread for a missing configuration or an empty source list. New
 * requests are throttled per AdLoader to one every two seconds.
 */
package android.support.shadow.rewardvideo.controller;

import android.app.Activity;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.ads.TestDeviceLogger;
import android.support.shadow.dialog.ValueListener;
import android.support.shadow.news.AdPositionConfig;
import android.support.shadow.news.AdSlot2;
import android.support.shadow.rewardvideo.cache.CacheEntry;
import android.support.shadow.rewardvideo.callback.BaseRewardListener;
import android.support.shadow.rewardvideo.callback.ResultCallback;
import android.support.shadow.rewardvideo.loader.AdLoader;
import android.support.shadow.rewardvideo.loader.AdLoaderRegistry;
import android.support.shadow.rewardvideo.loader.CachedAdRunnable;
import android.support.shadow.rewardvideo.loader.ConfigMissingRunnable;
import android.support.shadow.rewardvideo.loader.EmptySourceRunnable;

import java.util.List;
import java.util.Locale;

public final class RewardVideoLoader {


    public static void loadRewardAd(Activity activity, String position, ValueListener adLoadListener) {
        if (!NewsAdUtils.isActivityAlive(activity)) {
            return;
        }
        // Unsupported positions show a toast and stop without any callback.
        boolean isRewardScene = NewsAdUtils.isPopupScene(position);
        if (!isRewardScene) {
            AdDeviceInfo.showToast("广告位不支持");
            return;
        }
        // A position of "abc" gives "AABC". The uppercase conversion uses the root locale.
        String adCode = "A" + position.toUpperCase(Locale.ROOT);
        // Success is passed on as onValueChanged(0); a failure only shows a toast, and only when a
        // listener was given.
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(boolean succeed) {
                if (succeed) {
                    if (adLoadListener != null) {
                        adLoadListener.onValueChanged(0);
                    }
                }
            }

            @Override
            public void onError() {
                if (adLoadListener != null) {
                    AdDeviceInfo.showToast("视频不见了，请稍后再试");
                }
            }
        };
        // Constructing the wrapper registers it in CallbackHolder; it removes itself after the
        // first result or error.
        LoadCallbackWrapper loadWrapper = new LoadCallbackWrapper(resultCallback);
        AdSlot2 adSlot2 = new AdSlot2(position, position, "null", "null", adCode, 125, 0);
        AdLoader adLoader = AdLoaderRegistry.getLoader(position);
        AdLoader.RewardShower loadRequest = adLoader.new RewardShower(activity, loadWrapper);
        AdPositionConfig config = adLoader.getAdConfig();
        // A null config and a switched-off config take the same path: ConfigMissingRunnable runs
        // on the main thread.
        if (config != null && config.onoff) {
            CacheEntry cachedEntry = adLoader.cache.takeValidEntry();
            if (cachedEntry != null) {
                TestDeviceLogger.debugLog(adLoader.position, "有可用的缓存广告直接返回，" + cachedEntry);
                // The entry taken from the cache is marked loaded, and its listener bridge's
                // callback is pointed at this call's wrapper before the cached ad is handed on.
                cachedEntry.loaded = true;
                BaseRewardListener callbackBridge = cachedEntry.callback;
                if (callbackBridge != null) {
                    callbackBridge.callback = loadWrapper;
                }
                AdDeviceInfo.runOnMainThread(new CachedAdRunnable(adLoader, loadRequest, cachedEntry));
            } else {
                // Example: lastLoadTime 10000 and now 11500 give 12000 > 11500, so nothing is
                // requested and the caller gets no callback. A lastLoadTime of 0 means no earlier
                // request and never blocks.
                long currentTimeMillis = System.currentTimeMillis();
                // 距上次请求不足 2 秒时不再发起请求
                if (adLoader.lastLoadTime != 0L && adLoader.lastLoadTime + 2000L > currentTimeMillis) {
                    TestDeviceLogger.debugLog(adLoader.position, "发起广告请求，间隔时间太短了，请求不会执行！");
                } else {
                    // The time is recorded before the source check, so an empty source list also
                    // starts the two-second window.
                    adLoader.lastLoadTime = currentTimeMillis;
                    List sources = config.getAds(false);
                    if (sources != null && !sources.isEmpty()) {
                        adLoader.loadAds(sources, adSlot2, loadRequest, loadWrapper);
                    } else {
                        AdDeviceInfo.runOnMainThread(new EmptySourceRunnable(adLoader, loadRequest));
                    }
                }
            }
        } else {
            TestDeviceLogger.debugLog(adLoader.position, "广告策略为null，出错了！");
            AdDeviceInfo.runOnMainThread(new ConfigMissingRunnable(adLoader, loadRequest));
        }
    }

    /**
     * Forwards one result or error to the wrapped callback, then clears CallbackHolder's listener.
     */
    static final class LoadCallbackWrapper implements ResultCallback {
        ResultCallback callback;

        LoadCallbackWrapper(ResultCallback callback) {
            this.callback = callback;
            CallbackHolder.setListener(this);
        }

        @Override
        public void onResult(boolean result) {
            if (callback != null) {
                callback.onResult(result);
            }
            CallbackHolder.setListener(null);
        }

        @Override
        public void onError() {
            if (callback != null) {
                callback.onError();
            }
            CallbackHolder.setListener(null);
        }
    }


}
