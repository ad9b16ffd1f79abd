/*
 * Loads full-screen draw feed ads through the TT ad SDK. It creates one shared TTAdManager on
 * first use, builds an ad slot from the request, and converts the returned ads into news entities.
 * Each entity gets a material bean, the request, the app id and the slot id before the list
 * reaches the callback. SDK errors are reported with their code and message before onFailed is
 * called.
 */
package android.support.shadow.news2;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.adloader.AdSdkInitializer;
import android.support.shadow.ads.FeedAdMapper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.TTDrawFeedAdNews;
import android.support.shadow.news.AdRequestParams;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.List;

public final class TtDrawLoader extends BaseNewsLoader {
    /**
     * Created once on the first load and reused by every later load of this class.
     */
    private static TTAdManager adManager;

    @Override
    public final Object convert(Object news, AdRequestParams requestInfo) {
        TTDrawFeedAd ttFeedAd = (TTDrawFeedAd) news;
        TTDrawFeedAdNews entity;
        if (ttFeedAd == null) {
            entity = null;
        } else {
            entity = new TTDrawFeedAdNews(ttFeedAd);
            entity.materialBean = FeedAdMapper.toMaterialBean(ttFeedAd);
            entity.requestInfo = requestInfo;
        }

        return entity;
    }

    @Override
    public final void load(final AdRequestParams requestInfo, final NewsCallback callback) {
        super.load(requestInfo, callback);

        // Initialize the shared TTAdManager once
        if (adManager == null) {
            // The lock is the TtFeedLoader class, so draw and feed loaders create their managers
            // under the same monitor, though each keeps its own field.
            synchronized (TtFeedLoader.class) {
                if (adManager == null) {
                    adManager = AdSdkInitializer.getInstance(AdDeviceInfo.getContext());
                }
            }
        }
        // The app name and the request's app id are set on the shared manager before each
        // createAdNative call.
        String appName = AdDeviceInfo.getContext().getString(R.string.app_name);
        TTAdNative adNative = adManager.setName(appName)
                .setAppId(requestInfo.appid)
                .createAdNative(AdDeviceInfo.getContext());

        // Configurate the Slot.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(requestInfo.tagId)
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setAdCount(requestInfo.count)
                .build();

        // Request Ad
        adNative.loadDrawFeedAd(slot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                reportError(requestInfo, code, message);
                callback.onFailed();
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> adList) {
                // The reported count is the raw number of ads the SDK returned, taken before
                // convert drops any null items.
                int retSize = adList == null ? 0 : adList.size();
                reportCount(requestInfo, retSize);

                List<NewsEntity> list = convertAll(adList, requestInfo);
                for (NewsEntity entity : list) {
                    entity.setAppId(requestInfo.appid);
                    entity.setSlotidval(requestInfo.tagId);
                }
                callback.onLoaded(list);
            }
        });
    }
}
