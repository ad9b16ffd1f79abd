/*
 * Loads rewarded-video ads for one ad position and shows the first one that arrives. getAdConfig
 * turns the stored JSON config into an AdPositionConfig, and falls back to built-in sources for
 * known positions. loadAds then requests a caller-ordered list of sources on an executor thread,
 * pacing the requests with a shared semaphore and a pending-request counter. Each request reports
 * to its own LoadCallback, which passes the first non-null result to RewardShower.show and pushes
 * later results into this position's AdCache. A delayed task calls show(null) if nothing has
 * arrived in time, and a shared callbackDone flag, checked before it is set to 1, stops later
 * results and the timeout from showing a second ad.
 */
package android.support.shadow.rewardvideo.loader;

import android.app.Activity;
import android.os.Build;
import android.support.shadow.R;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.adloader.AdExecutor;
import android.support.shadow.news.AdPositionConfig;
import android.support.shadow.news.AdPosition;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.news.AdSlot2;
import android.support.shadow.ads.StringUtils2;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.ads.TestDeviceLogger;
import android.support.shadow.report.request.DownloadListenerManager;
import android.support.shadow.rewardvideo.cache.AdCache;
import android.support.shadow.rewardvideo.cache.CacheEntry;
import android.support.shadow.rewardvideo.callback.BaseRewardListener;
import android.support.shadow.rewardvideo.callback.ResultCallback;
import android.support.shadow.rewardvideo.controller.RewardVideoController;
import android.support.shadow.rewardvideo.request.RequestManager;

import com.android.ots.flavor.gdt.GdtRewardVideoShower;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdLoader {
    // region 字段
    public String position;

    /**
     * Holds results that arrived after an ad was already shown. It is built with capacity 3, and
     * the newest entry goes at the head.
     */
    public AdCache cache;
    /**
     * 上一次轮询请求时间
     */
    public long lastPollTime;
    /**
     * The last config that was parsed or built as a fallback. It persists across calls and is
     * returned unchanged until the stored polling timestamp changes.
     */
    private AdPositionConfig adConfig;
    public long lastLoadTime;
    // endregion

    public AdLoader(String position) {
        this.position = position;
        // The cache is tagged with the position, so its log lines name the slot.
        this.cache = new AdCache(3, position);
    }

    // 获取广告位的广告配置
    public final AdPositionConfig getAdConfig() {
        // The stored polling timestamp works as a version stamp. When it is 0, lastPollTime also
        // stays 0, so the JSON is parsed again on every call.
        long localPollingTime = AdDeviceInfo.getLong("adv_polling_update_time", 0L);

        // 轮询时间有变化或尚未记录时，重新解析配置
        if (localPollingTime != lastPollTime || lastPollTime == 0L) {
            // Updated before parsing, so a failed parse is not retried until the stored timestamp
            // changes (unless it is 0), and the previous adConfig stays in use meanwhile.
            lastPollTime = localPollingTime;

            try {
                // 从本地获取配置信息
                String configString = AdDeviceInfo.getString("key_ads_config", null);
                // The stored config is one JSON object keyed by position, and this position's
                // value is parsed again as its own JSON string. A missing position gives an empty
                // string, which throws, and the catch below absorbs it.
                String positionConfig = new JSONObject(configString).optString(position);
                JSONObject positionObj = new JSONObject(positionConfig);

                AdPositionConfig config = new AdPositionConfig(position);
                /*开启标示*/
                config.onoff = positionObj.optBoolean("onoff");
                config.sortType = StringUtils2.toInt(positionObj.optString("interval"), 0);
                // 广告顺序列表
                JSONArray plan = positionObj.optJSONArray("plan");
                // optJSONArray returns null when "plan" is absent, so length() throws and the
                // whole parse is abandoned.
                int adCount = plan.length();

                for (int i = 0; i < adCount; i++) {
                    JSONObject adPlanObject = plan.getJSONObject(i);
                    AdPosition adPosition = new AdPosition();
                    // Later code compares against these mapped names: the sourceTag mapping in
                    // loadAds and the requestType switch in RewardShower.show.
                    adPosition.channel = NewsAdUtils.mapAdSourceName(adPlanObject.optString("adtype"));
                    adPosition.adCount = StringUtils2.toInt(adPlanObject.optString("numbers"), 0);
                    adPosition.appId = adPlanObject.optString("appid");
                    adPosition.positionId = adPlanObject.optString("advid");
                    String child_adtype = adPlanObject.optString("child_adtype");
                    //修改对应JSSDK是JS_SDK
                    if ("JSSDK".equals(child_adtype)) {
                        child_adtype = "JS_SDK";
                    }
                    adPosition.mode = child_adtype;
                    adPosition.label = adPlanObject.optString("shield_code");
                    adPosition.sequence = StringUtils2.toInt(adPlanObject.optString("adv_kind"), 0);
                    config.positions.add(adPosition);

                    // Weights are appended in step with positions, so weights index i belongs to
                    // positions index i.
                    Integer weight = StringUtils2.toInt(adPlanObject.optString("weights"), 0);
                    config.weights.add(weight);
                }
                // Assigned only after every plan entry has parsed, so a config that failed partway
                // never replaces the previous one.
                adConfig = config;
            } catch (Exception e) {
                // ignored
            }
        }

        // 没有可用的配置时使用内置的默认配置
        if (adConfig == null) {
            // Used only while no config has ever been stored here. Once assigned, it stays until a
            // later successful parse replaces it.
            AdPositionConfig config = new AdPositionConfig(position);
            boolean isAddAd = true;

            // A null position is mapped to the empty string because switching on a null String
            // throws. The empty string then lands in default.
            switch (position == null ? "" : position) {
                case "rewardvideotaskfl": {
                    // Every known position gets the same two sources, toutiaosdkmb then gdtsdk,
                    // with weights 4000 and 3000 kept parallel to the positions.
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_TASKFL", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_TASKFL", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                case "rewardvideompfb": {
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_MPFB", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_MPFB", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                case "rewardvideomplq": {
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_MPLQ", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_MPLQ", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                case "rewardvideoch": {
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_CH", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_CH", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                case "rewardvideoxf": {
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_XF", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_XF", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                case "rewardvideochjl": {
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_CHJL", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_CHJL", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                case "rewardvideodk": {
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_DK", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_DK", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                case "rewardvideorealt": {
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REALT", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REALT", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                case "rewardvideowea": {
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_WEA", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_WEA", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                case "rewardvideolhjcj": {
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_LHJCJ", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_LHJCJ", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                case "rewardvideolhjbx": {
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_LHJBX", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_LHJBX", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                case "rewardvideocjbm": {
                    config.positions.add(new AdPosition("toutiaosdkmb", "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_CJBM", "SDK", 1));
                    config.weights.add(4000);
                    config.positions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_CJBM", "SDK", 1));
                    config.weights.add(3000);
                    break;
                }
                default: {
                    // Unknown positions get no fallback, so getAdConfig can return null and
                    // callers must handle that.
                    isAddAd = false;
                    break;
                }
            }
            if (isAddAd) {
                adConfig = config;
            }
        }

        return adConfig;
    }

    /**
     * Requests sources strictly in list order, with priority 1, 2 and so on, and shows the first
     * ad that loads. The method returns at once after the loading toast; all further work runs on
     * AdExecutor and in callbacks.
     */
    public final void loadAds(final List<AdPosition> sequenceAds, final AdSlot2 normalSlot, final RewardShower rewardShower, final ResultCallback listener) {
        // On test devices, logs the chosen order as a comma-joined list of channels, e.g.
        // "toutiaosdkmb,gdtsdk".
        if (TestDeviceLogger.isTestDevice()) {
            StringBuilder adResult = new StringBuilder();
            for (int i = 0; i < sequenceAds.size(); i++) {
                adResult.append(sequenceAds.get(i).channel);
                if (i != sequenceAds.size() - 1) {
                    adResult.append(",");
                }
            }

            TestDeviceLogger.debugLog(position, "本次随机到的广告顺序=" + adResult.toString());
        }
        // 加一个Toast提示广告加载中
        AdDeviceInfo.showToast(R.string.loading_video);
        // Runs on AdExecutor so that the semaphore waits in the loop below block that thread, not
        // the caller's.
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 是否完成，销毁标记，防止显示窗口的行为重复执行
                final AtomicInteger callbackDone = new AtomicInteger(0);
                // 未完成请求的数量，用来确认所有请求跑完，释放信号量
                final AtomicInteger pendingCount = new AtomicInteger(0);
                // 信号量，用于保证同步
                final Semaphore semaphore = new Semaphore(1);
                // 记录广告顺序
                int seq = 0;

                Iterator<AdPosition> iterator = sequenceAds.iterator();
                // 超时兜底：在限定时间内仍未回调时，按无广告处理
                AdDeviceInfo.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Fires after 3000 ms per source, capped at 8000 ms from three sources up:
                        // 1 source gives 3000, 2 give 6000, 5 give 8000. The flag is checked again
                        // inside the posted task because a result may be shown between the two
                        // checks.
                        if (callbackDone.get() == 0) {
                            AdDeviceInfo.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callbackDone.get() == 0) {
                                        callbackDone.set(1);
                                        TestDeviceLogger.debugLog(position, "请求超时");
                                        // show(null) reaches listener.onError, so the caller
                                        // learns that no ad came in time.
                                        rewardShower.show(null);
                                    }
                                }
                            });
                        }
                    }
                }, sequenceAds != null && !sequenceAds.isEmpty() ? (sequenceAds.size() >= 3 ? (8000) : sequenceAds.size() * 3000) : 0);
                // The first iteration takes the single permit at once. Each later one waits until
                // every pending request has finished (the last one to finish releases the permit)
                // or until the 3-second tryAcquire limit passes, so a slow source delays the next
                // request by at most about 3 s.
                while (iterator.hasNext()) {
                    AdPosition adPosition = iterator.next();
                    try {
                        semaphore.tryAcquire(3000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // ignored.
                    }
                    // 把未完成的请求数量加一
                    pendingCount.incrementAndGet();
                    // 如果已经回调过，不再继续请求
                    if (callbackDone.get() == 1) {
                        // Once an ad has been shown, by a result or by the timeout, the remaining
                        // sources are never requested.
                        break;
                    }

                    TestDeviceLogger.debugLog(position, "发起请求，广告类型=" + adPosition.channel);

                    // Records request order: the first source gets 1 and the second gets 2.
                    int priority = ++seq;

                    AdSlot2 slot = AdSlot2.copyOf(normalSlot);
                    AdRequestParams.AdRequestParamsBuilder builder = new AdRequestParams.AdRequestParamsBuilder();
                    builder.type = adPosition.channel;
                    builder.appid = adPosition.appId;
                    builder.tagId = adPosition.positionId;
                    builder.mode = adPosition.mode;
                    builder.count = adPosition.adCount;
                    String channel = adPosition.channel;
                    String sourceTag = "gdtsdk";
                    // gdtsdk keeps its name, jinrisdk and toutiaosdkmb both become toutiaosdk, and
                    // any other channel gets null.
                    if (!"gdtsdk".equals(channel)) {
                        sourceTag = "jinrisdk".equals(channel) || "toutiaosdkmb".equals(channel) ? "toutiaosdk" : null;
                    }
                    builder.sourceTag = sourceTag;
                    builder.slot = slot;
                    AdRequestParams params = builder.build();
                    params.extraA = normalSlot.pageType;
                    params.priority = priority;

                    // Each request gets its own callback but shares callbackDone, pendingCount and
                    // the semaphore with the rest of this loadAds call, plus this loader's cache.
                    LoadCallback loadCallback = new LoadCallback(listener, callbackDone, pendingCount,
                            semaphore, position, adPosition, rewardShower, cache);
                    RequestManager.load(params, loadCallback);
                }
            }
        });
    }

    // region 内部类
    public final class RewardShower {
        private Activity activity;
        private ResultCallback listener;

        public RewardShower(Activity activty, ResultCallback listener) {
            this.activity = activty;
            this.listener = listener;
        }

        /**
         * Shows a loaded ad and returns, or reports failure. Every outcome that does not show
         * falls through to listener.onError: a null entry, a missing, finishing or destroyed
         * activity, an ad of the wrong class, GDT declining to show, or an unknown requestType.
         * isDestroyed is checked only on API 17 and later, where the method exists.
         */
        public final void show(CacheEntry cacheEntry) {
            if (cacheEntry != null && activity != null && !activity.isFinishing()
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {

                switch (cacheEntry.requestType) {
                    case "jinrisdk":
                    case "toutiaosdkmb":
                        // jinrisdk and toutiaosdkmb results share the TTRewardVideoAd path. An ad
                        // object of any other class breaks out of the switch to onError.
                        if (!(cacheEntry.ad instanceof TTRewardVideoAd)) {
                            break;
                        }
                        TTRewardVideoAd ad = (TTRewardVideoAd) cacheEntry.ad;
                        // 下载类广告，设置下载监听
                        if (ad.getInteractionType() == 4) {
                            MaterialBean materialBean = cacheEntry.materialBean;
                            AdRequestParams requestInfo = cacheEntry.requestInfo;
                            // A missing material bean or request info passes null for the matching
                            // listener arguments instead of failing.
                            ad.setDownloadListener(DownloadListenerManager.getInstance().createListener(ad, materialBean == null ? null : materialBean.packageName, requestInfo == null ? null : requestInfo.extraB,
                                    requestInfo == null ? null : requestInfo.appid, requestInfo == null ? null : requestInfo.tagId, materialBean == null ? null : materialBean.ad_id, "toutiaosdk"));
                        }
                        ad.showRewardVideoAd(activity); //这个是显示
                        TestDeviceLogger.debugLog(position, "显示今日激励视频");
                        return;
                    case "gdtsdk":
                        // GdtRewardVideoShower reports whether it showed the ad. false breaks out
                        // of the switch to onError.
                        if (GdtRewardVideoShower.showRewardVideo(position, cacheEntry)) {
                            return;
                        }
                        break;
                    case "dsp":
                        if (!(cacheEntry.ad instanceof RewardVideoController)) {
                            break;
                        }
                        RewardVideoController controller = (RewardVideoController) cacheEntry.ad;
                        // DSP results are shown through their RewardVideoController with the same
                        // activity.
                        controller.showAd(activity);
                        TestDeviceLogger.debugLog(position, "显示Dsp激励视频");
                        return;
                    default:
                        break;
                }
            }
            // No listener means a failed show is silent.
            if (listener != null) {
                listener.onError();
            }
        }
    }


    /**
     * Receives one source's load outcome. All instances from one loadAds call share the flag, the
     * counter and the semaphore, and whichever finishes last releases the permit that lets the
     * loop issue its next request.
     */
    static final class LoadCallback extends BaseRewardListener {
        final AtomicInteger callbackDone;
        final AtomicInteger pendingCount;
        final Semaphore semaphore;
        final String position;
        final AdPosition adSource;
        final RewardShower rewardShower;
        final AdCache adCache;

        public LoadCallback(ResultCallback callback, AtomicInteger callbackDone, AtomicInteger pendingCount,
                            Semaphore semaphore, String position, AdPosition adSource, RewardShower rewardShower,
                            AdCache adCache) {
            super(callback);
            this.callbackDone = callbackDone;
            this.pendingCount = pendingCount;
            this.semaphore = semaphore;
            this.position = position;
            this.adSource = adSource;
            this.rewardShower = rewardShower;
            this.adCache = adCache;
        }

        @Override//重写
        public final void onRewardResult(boolean userRewarded) {
            // Forwards the reward outcome to the ResultCallback held by BaseRewardListener, which
            // was passed in at construction.
            if (callback != null) {
                callback.onResult(userRewarded);
            }
        }

        @Override
        public final void onLoadFailed() {
            // Unlike onLoadResult, this decrements on the calling thread directly, without going
            // through AdDeviceInfo.post.
            if (pendingCount.decrementAndGet() == 0) {
                // 如果所有请求都处理完毕，释放信号量
                semaphore.release();
            }
            TestDeviceLogger.debugLog(position, "请求失败,广告类型=" + adSource.channel);
        }

        @Override
        public final void onLoadResult(final CacheEntry cacheEntry) {
            // A null entry is logged as a failure, but it still counts as finished below.
            if (cacheEntry != null) {
                TestDeviceLogger.debugLog(position, "请求成功，广告类型=" + adSource.channel);
            } else {
                TestDeviceLogger.debugLog(position, "请求失败,广告类型=" + adSource.channel);
            }
            // 解决多并发下操作的同步问题
            AdDeviceInfo.post(new Runnable() {
                @Override
                public void run() {
                    // Showing and caching happen inside the posted task, the same way the timeout
                    // does its final check, so the check-then-set of callbackDone runs in that
                    // posted context.
                    if (cacheEntry != null) {
                        // Only the first non-null result to reach this point is shown; every later
                        // one goes to the cache.
                        if (callbackDone.get() == 0) {
                            callbackDone.set(1);

                            rewardShower.show(cacheEntry);
                        } else {
                            // 已经展示过广告，把本次结果放入缓存
                            cacheEntry.callback = LoadCallback.this;
                            // At this point the entry already carries this LoadCallback as its
                            // callback.
                            AdCache cache = adCache;
                            CacheEntry last = null;
                            // With capacity 3: when three entries are held, the tail, which is the
                            // oldest because new entries go to the head, is removed first, so the
                            // size stays at 3. Otherwise the size grows, e.g. from 1 to 2, as the
                            // log line reports.
                            if (cache.entries.size() >= cache.capacity) {
                                Iterator<CacheEntry> iterator = cache.entries.iterator();
                                // The walk only establishes that a tail exists; removeLast does
                                // the eviction.
                                while (iterator.hasNext()) {
                                    last = iterator.next();
                                }
                                if (last != null) {
                                    CacheEntry removed = cache.entries.removeLast();
                                    TestDeviceLogger.debugLog(cache.position,
                                            "移入缓存，in=" + cacheEntry.requestType + ",out=" + removed.requestType
                                            + ",当前缓存:" + cache.capacity
                                            + "  移除广告没有被展现过，浪费了");
                                }
                            } else {
                                TestDeviceLogger.debugLog(cache.position,
                                        "移入缓存，in=" + cacheEntry.requestType
                                        + ",无需移除，当前缓存："
                                        + (cache.entries.size() + 1));
                            }
                            cache.entries.addFirst(cacheEntry);
                        }
                    }
                    // Runs for null and non-null results alike, so every finished request, whether
                    // shown, cached or empty, counts toward releasing the permit.
                    if (pendingCount.decrementAndGet() == 0) {
                        // 如果所有请求都处理完毕，释放信号量
                        semaphore.release();
                    }
                }
            });
        }

    }
    // endregion
}
