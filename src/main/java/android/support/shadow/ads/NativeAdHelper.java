/*
 * Binds ads from the bytedance open ad SDK, held inside a NewsEntity, to views and reports their
 * interactions through ReportDispatcher. bindNativeAd registers the caller's views with a
 * TTNativeAd. For download-type ads it first attaches a download-status listener.
 * bindFeedTemplateAd sets a wrapping listener on a TTFeedTemplateAdNews and moves that ad's view
 * into the container. In both paths the caller's optional AdViewListener is notified first. The
 * two interaction callbacks then report event 1 and the show callback reports event 2. The
 * remaining methods check which SDK type an entity holds or destroy an express ad.
 */
package android.support.shadow.ads;

import android.support.shadow.adevent.ReportDispatcher;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.TTFeedTemplateAdNews;
import android.support.shadow.callback.AdViewListener;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.report.request.DownloadListenerManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.ots.flavor.gdt.GdtNativeAdStatusListener;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 原生广告工具类
 */
public final class NativeAdHelper {
    /**
     * 渲染原生广告
     *
     * @param news      广告对象
     * @param container 容器
     * @param views     可点击视图
     * @param listener  广告监听
     */
    public static void bindNativeAd(final NewsEntity news, ViewGroup container, View[] views, final AdViewListener listener) {
        // Returns unless the entity holds a TTNativeAd, which is what keeps the cast below from
        // failing; a null entity also returns here.
        if (!isNativeAd(news)) return;
        // The same views are passed as both the clickable and the creative list, each in its own
        // ArrayList so the two lists are separate objects.
        List<View> clickableViews = new ArrayList<>(Arrays.asList(views));
        List<View> creativeViews = new ArrayList<>(Arrays.asList(views));
        TTNativeAd ad = (TTNativeAd) news.getLocalThirdPartyAdEntity();
        // 当广告为应用下载类型时，需要同步监听状态
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            MaterialBean material = news.materialBean;
            AdRequestParams param = news.requestInfo;
            // Material and request fields are read null-safely because materialBean and
            // requestInfo may be absent; the fixed string "toutiaosdk" is passed as the last
            // argument.
            final GdtNativeAdStatusListener downloadListener = DownloadListenerManager.getInstance().createListener(
                    ad,
                    material == null ? null : material.packageName,
                    param == null ? null : param.extraB,
                    param == null ? null : param.appid,
                    param == null ? null : param.tagId,
                    material == null ? null : material.ad_id,
                    "toutiaosdk"
            );
            // The SDK ad gets a download listener only when the manager returned one.
            if (downloadListener != null) {
                ad.setDownloadListener(downloadListener);
            }
        }
        // The anonymous listener captures news, so every callback reports against this entity.
        ad.registerViewForInteraction(container, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // A plain click is passed to the caller's onViewAttached, while a creative click
                // below goes to onViewDetached; both then report event 1.
                if (listener != null) {
                    listener.onViewAttached(view);
                }
                ReportDispatcher.reportEntityEvent(1, news);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (listener != null) {
                    listener.onViewDetached(view);
                }
                ReportDispatcher.reportEntityEvent(1, news);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // The show callback notifies onAdShow and reports event 2.
                if (listener != null) {
                    listener.onAdShow();
                }
                ReportDispatcher.reportEntityEvent(2, news);
            }
        });
    }

    /**
     * 渲染模板类型的广告
     *
     * @param news      广告
     * @param container 容器
     * @param listener  广告监听
     */
    public static void bindFeedTemplateAd(final NewsEntity news, ViewGroup container, final AdViewListener listener) {
        // Only template ads are handled. The exposure count rises on every call, including
        // repeated binds of the same entity.
        if (!(news instanceof TTFeedTemplateAdNews)) return;
        news.increaseExposureCount();
        TTFeedTemplateAdNews adNews = (TTFeedTemplateAdNews) news;
        // The wrapper forwards each callback to the caller's listener, if any, and then reports
        // event 1 for the two view callbacks and event 2 for onAdShow.
        adNews.setJinriAdListener(new AdViewListener() {
            @Override
            public void onViewAttached(View view) {
                if (listener != null) {
                    listener.onViewAttached(view);
                }
                ReportDispatcher.reportEntityEvent(1, news);
            }

            @Override
            public void onViewDetached(View view) {
                if (listener != null) {
                    listener.onViewDetached(view);
                }
                ReportDispatcher.reportEntityEvent(1, news);
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                ReportDispatcher.reportEntityEvent(2, news);
            }
        });
        // The ad view is detached from any current parent first, because Android rejects adding a
        // view that already has one. The container is then cleared so it holds only this ad. When
        // getAdView returns null, the container keeps its old content.
        if (adNews.getAdView() != null) {
            ViewGroup parent = (ViewGroup) adNews.getAdView().getParent();
            if (parent != null) {
                parent.removeView(adNews.getAdView());
            }
            container.removeAllViews();
            container.addView(adNews.getAdView());
        }
    }

    /**
     * True only when the stored SDK object is a TTNativeAd; null entities give false.
     */
    public static boolean isNativeAd(NewsEntity news) {
        if (news == null) return false;
        return news.getLocalThirdPartyAdEntity() instanceof TTNativeAd;
    }

    public static boolean isNativeExpressAd(NewsEntity news) {
        if (news == null) return false;
        return news.getLocalThirdPartyAdEntity() instanceof TTNativeExpressAd;
    }

    /**
     * Only a stored TTNativeExpressAd is destroyed; null entities and other SDK objects are left
     * alone.
     */
    public static void destroyExpressAd(NewsEntity news) {
        if (news == null) return;
        Object ttAD = news.getLocalThirdPartyAdEntity();
        if (ttAD instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) ttAD).destroy();
        }
    }
}
