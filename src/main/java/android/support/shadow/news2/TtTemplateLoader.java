/*
 * Loads one TT express template ad, renders it, and reports success only after rendering finishes.
 * The SDK load listener builds a TTFeedTemplateAdNews with its material bean, request, app id and
 * slot id, attaches a download listener, and then calls render. ExpressListener then delivers the
 * entity with its rendered view or reports failure. Unlike the other loaders it neither uses
 * convertAll nor reports a count or error, so only the base class's request event is sent.
 */
package android.support.shadow.news2;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.report.request.DownloadListenerManager;
import android.support.shadow.adloader.AdSdkInitializer;
import android.support.shadow.ads.NativeExpressAdMapper;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.TTFeedTemplateAdNews;
import android.support.shadow.news.AdRequestParams;
import android.view.View;

import com.android.ots.flavor.gdt.GdtNativeAdStatusListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class TtTemplateLoader extends BaseNewsLoader {
    /**
     * Shared by every TtTemplateLoader and created on the first load under this class's lock.
     */
    static TTAdManager adManager;

    @Override
    public final Object convert(Object news, AdRequestParams requestInfo) {
        TTNativeExpressAd ttFeedAd = (TTNativeExpressAd) news;
        return null;
    }

    @Override
    public final void load(final AdRequestParams requestInfo, final NewsCallback callback) {
        super.load(requestInfo, callback);

        // Initialize the shared TTAdManager once
        if (adManager == null) {
            synchronized (TtTemplateLoader.class) {
                if (adManager == null) {
                    adManager = AdSdkInitializer.getInstance(AdDeviceInfo.getContext());
                }
            }
        }
        String appName = AdDeviceInfo.getContext().getString(R.string.app_name);
        // The slot built next asks for a single ad and an express view sized to the request's
        // width and height specs.
        TTAdNative adNative = adManager.setName(appName)
                .setAppId(requestInfo.appid)
                .createAdNative(AdDeviceInfo.getContext());

        // Configurate the Slot.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(requestInfo.tagId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(requestInfo.widthSpec, requestInfo.heightSpec)
                .setImageAcceptedSize(640, 320)
                .build();

        // Request Ad
        adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // SDK load errors go straight to onFailed without reportError, so no failure event
                // is sent.
                callback.onFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                // A null or empty ad list is delivered as onLoaded(null) rather than onFailed, so
                // callers must accept a null list.
                if (adList != null && !adList.isEmpty()) {
                    // just supports single ad now
                    TTNativeExpressAd ttNativeExpressAd = adList.get(0);
                    // Only the first ad is used; any further ads in the list are ignored.
                    TTFeedTemplateAdNews result = new TTFeedTemplateAdNews(ttNativeExpressAd);
                    result.materialBean = NativeExpressAdMapper.toMaterialBean(ttNativeExpressAd);
                    // Assigns the request to the entity and reads its app id in the same
                    // expression.
                    result.setAppId((result.requestInfo = requestInfo).appid);
                    result.setSlotidval(requestInfo.tagId);

                    registerDownloadListener(result, ttNativeExpressAd);

                    // The interaction listener is set before render because render's outcome
                    // arrives through its onRenderSuccess or onRenderFail.
                    ttNativeExpressAd.setExpressInteractionListener(new ExpressListener(callback, result));
                    ttNativeExpressAd.render();
                } else {
                    callback.onLoaded(null);
                }
            }
        });
    }

    /**
     * Builds a download status listener from the entity's package name, extra value, app id, tag
     * id and ad id, passing null for each part whose bean or request is missing, and attaches it
     * only when one is returned.
     */
    private void registerDownloadListener(NewsEntity entity, TTNativeExpressAd ad) {
        MaterialBean materialBean = entity.materialBean;
        AdRequestParams requestInfo = entity.requestInfo;
        GdtNativeAdStatusListener listener = DownloadListenerManager.getInstance()
                .createListener(ad, materialBean == null ? null : materialBean.packageName,
                        requestInfo == null ? null : requestInfo.extraB, requestInfo == null ? null : requestInfo.appid,
                        requestInfo == null ? null : requestInfo.tagId, materialBean == null ? null : materialBean.ad_id,
                        "toutiaosdk");
        if (listener != null) {
            ad.setDownloadListener(listener);
        }
    }

    /**
     * Turns the express ad's render outcome into one callback call and forwards show and click
     * events to the entity's listener.
     */
    final static class ExpressListener implements TTNativeExpressAd.ExpressAdInteractionListener {
        NewsCallback<NewsEntity> callback;
        TTFeedTemplateAdNews news;

        private ExpressListener(NewsCallback<NewsEntity> callback, TTFeedTemplateAdNews news) {
            this.callback = callback;
            this.news = news;
        }

        @Override
        public void onAdClicked(View view, int type) {
            // A click is forwarded as onViewAttached with the clicked view.
            if (news.getJinriAdListener() != null) {
                news.getJinriAdListener().onViewAttached(view);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            if (news.getJinriAdListener() != null) {
                news.getJinriAdListener().onAdShow();
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // Clearing the callback after the first outcome means render success or failure is
            // delivered at most once; later render events do nothing.
            if (callback != null) {
                callback.onFailed();
                callback = null;
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (callback != null) {
                // The rendered view is stored on the entity before the one-item list is delivered.
                List<NewsEntity> list = new ArrayList<NewsEntity>();
                list.add(news);
                news.setAdView(view);
                callback.onLoaded(list);
                callback = null;
            }
        }
    }
}
