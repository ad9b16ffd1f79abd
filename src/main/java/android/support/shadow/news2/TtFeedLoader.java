/*
 * Loads native feed ads through the TT ad SDK and turns each into a news entity for the callback.
 * A single TTAdManager is created on the first load and then shared; each load sets the app name
 * and app id on it, builds a slot asking for the requested count, and starts the SDK load. The SDK
 * listener reports errors with their code and message, or reports the raw count and then delivers
 * the converted entities tagged with the app and slot ids.
 */
package android.support.shadow.news2;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.adloader.AdSdkInitializer;
import android.support.shadow.ads.FeedAdMapper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.TTFeedAdNews;
import android.support.shadow.news.AdRequestParams;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

public class TtFeedLoader extends BaseNewsLoader {
    /**
     * Package-visible and shared by every TtFeedLoader, created on the first load.
     */
    static TTAdManager adManager;

    @Override
    public final Object convert(Object news, AdRequestParams requestInfo) {
        TTFeedAd ttFeedAd = (TTFeedAd) news;
        NewsEntity entity;
        if (ttFeedAd == null) {
            entity = null;
        } else {
            entity = new TTFeedAdNews(ttFeedAd);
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
            // The second null test inside the lock stops two threads that both saw null from each
            // creating a manager.
            synchronized (TtFeedLoader.class) {
                if (adManager == null) {
                    adManager = AdSdkInitializer.getInstance(AdDeviceInfo.getContext());
                }
            }
        }
        // The same manager gets this request's app id before each createAdNative call, so each
        // load uses its own request's app id.
        String appName = AdDeviceInfo.getContext().getString(R.string.app_name);
        TTAdNative adNative = adManager.setName(appName)
                .setAppId(requestInfo.appid)
                .createAdNative(AdDeviceInfo.getContext());

        // Configurate the Slot.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(requestInfo.tagId)
                .setImageAcceptedSize(228, 150)
                .setSupportDeepLink(true)
                .setAdCount(requestInfo.count).build();

        // Request Ad
        adNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                reportError(requestInfo, code, message);
                callback.onFailed();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> adList) {
                // The count reported is the raw size of the SDK list, before null items are
                // dropped by convert.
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
