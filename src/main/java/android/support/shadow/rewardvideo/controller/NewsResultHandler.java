/*
 * Turns a news-style ad response into playable reward-video data for a RewardVideoController. Only
 * the first entity is used. It is tagged with local fields taken from the controller's requestInfo
 * and copied into a new AdInfo on the calling thread. The result is then posted to the main
 * thread, where it is stored in controller.adData and reported through controller.listener. A
 * missing entity, or one without a video_link, ends in onError.
 */
package android.support.shadow.rewardvideo.controller;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.bean.ADLogoImg;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.NewsResultListener;
import android.support.shadow.model.AdInfo;
import android.support.shadow.model.ImageParser;
import android.support.shadow.news.AdSlot2;
import android.support.shadow.news.NewsAdProcessor;
import android.support.shadow.rewardvideo.cache.CacheEntry;
import android.support.shadow.rewardvideo.callback.LoadCallback;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 媒体广告加载处理
 */
public final class NewsResultHandler implements NewsResultListener {

    /**
     * Shared state: requestInfo is read for tagging, adData receives the result and listener
     * receives the outcome.
     */
    final RewardVideoController controller;

    public NewsResultHandler(RewardVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onNewsLoaded(List<NewsEntity> data) {
        // Stays null for a null or empty list, which leads to onError on the main thread.
        AdInfo result = null;
        if (data != null && !data.isEmpty()) {
            // Any further elements in the list are ignored.
            NewsEntity entity = data.get(0);

            List<NewsEntity> caches = new ArrayList<>();
            caches.add(entity);

            // 调整广告物料类型
            NewsAdProcessor.getInstance(AdDeviceInfo.getContext()).applyAdTypes(caches);
            // 补充参数
            AdSlot2 slot = controller.requestInfo.slot;
            entity.setLocalPageType(slot != null ? slot.pageType : "");
            entity.setLocalAdPosition(44);// 激励视频类型id
            entity.setLocalNewsType("null");
            entity.setLocalFromUrl("null");
            entity.setLocalPageNum("1");
            entity.setLocalAdIdx("1");
            entity.setRequestAdType(controller.requestInfo.type);
            entity.setLocalGameType(slot != null ? slot.tag : "");
            entity.requestInfo = controller.requestInfo;

            // 初始化视频结构
            ImageParser bean = new ImageParser();
            if (entity != null) {
                result = new AdInfo();
                result.id = entity.getAdv_id();
                result.title = entity.getTopic();
                result.duration = (int) entity.getDuration();
                // videourl is preferred and video_link is the fallback. The success check below
                // looks only at video_link, so an entity that has only videourl still ends in
                // onError.
                if (!TextUtils.isEmpty(entity.getVideourl())) {
                    result.videoUrl = entity.getVideourl();
                } else {
                    result.videoUrl = entity.getVideo_link();
                }

                int vhW = entity.getVideowidth();
                int vhH = entity.getVideoheight();
                // Non-positive sizes fall back to 640x360 separately for each side. For example, a
                // width of 0 and a height of 720 become 640x720.
                if (vhH <= 0) {
                    vhH = 360;
                }
                if (vhW <= 0) {
                    vhW = 640;
                }
                result.videoWidth = vhW;
                result.videoHeight = vhH;

                Map trackMap = entity.getAdtracking();
                if (trackMap != null && !trackMap.isEmpty()) {
                    result.trackingUrls.putAll(trackMap);
                }
                result.url = entity.getUrl();
                result.isdownload = entity.getIsdownload();
                result.downloadurl = entity.getDownloadurl();
                result.htmlsnippet = entity.getHtmlsnippet();
                result.packagename = entity.getPackagename();
                result.deeplink = entity.getDeeplink();
                result.isLoaded = "".equals(entity.getSource());
                result.isshowadvlabel = entity.getIsshowadvlabel();
                result.isfilterclickrep = entity.getIsfilterclickrep();

                ADLogoImg logoImg = entity.getLogoimg();
                if (logoImg != null) {
                    result.logoimg = logoImg;
                }
                // lbimg wins over miniimg. When both are null or empty, result.images is left
                // unassigned.
                if (entity.getLbimg() != null && !entity.getLbimg().isEmpty()) {
                    result.images = bean.parseImages(entity.getLbimg());
                } else if (entity.getMiniimg() != null && !entity.getMiniimg().isEmpty()) {
                    result.images = bean.parseImages(entity.getMiniimg());
                }
                // A third-party ad uses datatype as its image count. Otherwise datatype 3 maps to
                // 2 and any other value maps to 1, so datatype 5 gives 1.
                boolean downloadAd = entity.isThirdAd();
                if (downloadAd) {
                    result.imageCount = entity.getDatatype();
                } else if (entity.getDatatype() == 3) {
                    result.imageCount = 2;
                } else {
                    result.imageCount = 1;
                }
                // These read back the local fields set above, so extraParam and appVersion become
                // "1", appName carries the slot's page type and pageData is "null".
                result.extraData = entity.getLocalThirdPartyAdEntity();
                result.extraParam = entity.getLocalAdIdx();
                result.appVersion = entity.getLocalPageNum();

                result.slotidval = entity.getSlotidval();
                // Both flags are true only when the entity's string field is exactly "1".
                result.hasEndCard = "1".equals(entity.getIsdsp());
                result.hasSkip = 2 == entity.getLocalAdType();
                result.entity = entity;
                result.requestAdType = entity.getRequestAdType();
                result.appName = entity.getLocalPageType();
                result.pageData = entity.getLocalNewsType();
                result.hasCover = "1".equals(entity.getIsadv());
            }
        }

        // A final copy is needed so the Runnable can capture it.
        final AdInfo adInfo = result;
        // Controller fields and listener callbacks are touched only on the main thread; the
        // parsing above runs on whichever thread delivered the data.
        AdDeviceInfo.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adInfo != null && adInfo.entity != null && !TextUtils.isEmpty(adInfo.entity.getVideo_link())) {
                    controller.adData = adInfo;
                    // Only completion is wired: it goes to notifyClosed, which forwards to
                    // listener.onComplete. The success and error hooks here do nothing.
                    controller.adData.videoConfig = new LoadCallback() {
                        @Override
                        public void onComplete(boolean rewarded) {
                            controller.notifyClosed(rewarded);
                        }

                        @Override
                        public void onSuccess(CacheEntry data) {

                        }

                        @Override
                        public void onError(String msg) {

                        }
                    };

                    if (controller.listener != null) {
                        // The entry wraps the controller itself and carries the request type.
                        // cachedAt is not set here.
                        CacheEntry<RewardVideoController> entry = new CacheEntry<>();
                        entry.ad = controller;
                        entry.requestType = controller.requestInfo.type;
                        controller.listener.onSuccess(entry);
                    }
                } else if (controller.listener != null) {
                    // Failure is reported with an empty message.
                    controller.listener.onError("");
                }
            }
        });
    }
}
