/*
 * Tracks one reward-video ad request from loading to clicks. It holds the request parameters, the
 * caller's LoadCallback and the loaded CacheEntry. Load outcomes go to the callback first and then
 * to ReportDispatcher. Every report except click events is skipped when requestInfo.sourceTag is
 * null or empty. onAdReady builds the entry's MaterialBean, which reportEvent later reads;
 * requestInfo must be set before any report method runs.
 */
package android.support.shadow.rewardvideo.controller;

import android.support.shadow.ads.RewardVideoAdMapper;
import android.support.shadow.adevent.ReportDispatcher;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.rewardvideo.cache.CacheEntry;
import android.support.shadow.rewardvideo.callback.LoadCallback;
import android.text.TextUtils;

import com.android.ots.flavor.gdt.GdtMaterialConverter;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 一条广告记录，包含请求的参数、返回的缓存条目、UI回调及状态上报等。
 */
public final class AdRecord<T> {
    /**
     * Set by the loading code; onAdReady does nothing while it is null, and reportEvent needs it
     * non-null.
     */
    public CacheEntry<T> adData;
    public LoadCallback listener;
    public AdRequestParams requestInfo;

    /**
     * Number of onClick calls on this record, sent with every detailed event; it is never reset.
     */
    private int clickcount;

    public final void onClose() {
        if (listener != null) {
            listener.onComplete(true);
        }
    }

    public final void reportImpression() {
        if (TextUtils.isEmpty(requestInfo.sourceTag)) {
            return;
        }
        ReportDispatcher.reportRequestEvent(requestInfo);
    }

    /**
     * The callback receives the entry before materialBean is filled, so code in onSuccess sees the
     * field's earlier value; a report with status 1 follows.
     */
    public final void onAdReady() {
        if (adData == null) {
            return;
        }
        if (listener != null) {
            listener.onSuccess(adData);
        }
        adData.materialBean = buildMaterial(adData);
        if (TextUtils.isEmpty(requestInfo.sourceTag)) {
            return;
        }
        ReportDispatcher.reportCompletion(requestInfo, 1);
    }

    /**
     * The callback gets only the message; errorCode goes only to the report, which is sent with
     * status 0.
     */
    public final void onError(int errorCode, String message) {
        if (listener != null) {
            listener.onError(message);
        }
        if (TextUtils.isEmpty(requestInfo.sourceTag)) {
            return;
        }
        ReportDispatcher.reportCompleteEvent(requestInfo, 0, errorCode, message);
    }

    /**
     * Counting happens before the report, so the first click is sent with a count of 1.
     */
    public final void onClick() {
        clickcount++;
        reportEvent(1);
    }

    /**
     * Any ad type other than RewardVideoAD or TTRewardVideoAd gives null, and reportEvent then
     * sends nulls and 0 for the material fields.
     */
    private MaterialBean buildMaterial(CacheEntry<T> entry) {
        T ad = entry.ad;
        if (ad instanceof RewardVideoAD) {
            return GdtMaterialConverter.toMaterialBean(ad);
        } else if (ad instanceof TTRewardVideoAd) {
            return RewardVideoAdMapper.toMaterialBean((TTRewardVideoAd) ad);
        }
        return null;
    }

    /**
     * Sends the event type with the request fields, the click count, adData.loaded and the
     * material fields. Without a material every text field is null and isVideo is 0, and the last
     * argument is always -1.
     */
    public final void reportEvent(int eventType) {
        MaterialBean material = adData.materialBean;
        String tagId = requestInfo.tagId;
        String extraA = requestInfo.extraA;
        String sourceTag = requestInfo.sourceTag;
        String productUrl = material == null ? null : material.landingPageUrl;
        String title = material == null ? null : material.title;
        String extraB = requestInfo.extraB;
        boolean complete = adData.loaded;
        String adId = material == null ? null : material.ad_id;
        int isVideo = material == null ? 0 : material.imageMode;
        String desc = material == null ? null : material.desc;
        String imgUrl = material == null ? null : material.imageUrl;
        String logoUrl = material == null ? null : material.iconUrl;
        String posterUrl = material == null ? null : material.videoUrl;
        String templateUrl = material == null ? null : material.endCardUrl;
        String appName = material == null ? null : material.appName;
        String packageName = material == null ? null : material.packageName;
        String appUrl = material == null ? null : material.downloadUrl;
        ReportDispatcher.reportDetailedEvent(eventType, tagId, extraA, sourceTag, productUrl, title, clickcount, extraB, complete, adId, isVideo, desc, imgUrl, logoUrl, posterUrl, templateUrl, appName, packageName, appUrl, -1);
    }

}
