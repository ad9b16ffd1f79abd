/*
 * Turns each ad event into reports and, for clicks, into the action the ad asks for. routeAction
 * switches on the action code: insert and show events for template (express) ads go only to the
 * GDT reporter, and everything else goes through dispatchAction. dispatchAction picks
 * ReportRequestSender for direct ads and AdReporter for the rest. Clicks are limited by a daily
 * counter in the shared ClickLimitConfig. After a click the ad's DownloadManager decides between
 * waiting, opening, installing, downloading or opening the landing page. Download and install
 * events also fire the ad's own tracking URLs through TrackingSender.
 */
package android.support.shadow.adevent;

import android.content.Context;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.adloader.ClickLimitConfig;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadManager;
import android.support.shadow.download.model.TouchArea;
import android.view.View;

import com.android.ots.flavor.gdt.GdtNewsAdReporter;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * 广告事件路由器:根据广告事件 将请求转发到对应的 处理模块
 *
 */
public final class ActionRouter {

    /**
     * Sends the event to exactly one reporter: direct ads build their report from the entity's own
     * URL lists, and all other ads also receive the touch location.
     */
    private static void dispatchAction(ActionEvent actionEvent) {
        if (actionEvent.data == null) {
            return;
        }

        // data is cast unchecked, so any non-null object that is not a NewsEntity throws
        // ClassCastException here.
        NewsEntity adNews = (NewsEntity) actionEvent.data;
        if (NewsAdUtils.isDirectAd(adNews)) {
            ReportRequestSender.reportEvent(actionEvent.action, adNews);
        } else {
            AdReporter.reportEvent(actionEvent.action, adNews, actionEvent.locationInfo);
        }
    }

    /**
     * Events with null data are dropped before any branch runs, so every case below can assume
     * data is non-null.
     */
    public static void routeAction(ActionEvent actionEvent) {
        if (actionEvent.data == null) {
            return;
        }
        int action = actionEvent.action;
        switch (action) {
            case 0: //插入信息流

                int position = actionEvent.position;
                NewsEntity adNews1 = (NewsEntity) actionEvent.data;
                // Template ads are skipped entirely on insert; no report is sent for them at this
                // stage.
                if (NewsAdUtils.isExpressAd(adNews1)) {
                    //模板广告不在此处理插入
                } else {
                    dispatchAction(actionEvent);
                }
                break;
            case 1: //展示
                int position2 = actionEvent.position;
                NewsEntity adNews2 = (NewsEntity) actionEvent.data;
                if (NewsAdUtils.isExpressAd(adNews2)) {
                    //模板广告的展示
                    View view = actionEvent.view;
                    // Only template ads backed by a GDT NativeUnifiedADData get a show report
                    // (code 2 to the GDT reporter); other template ads produce nothing on show.
                    if (adNews2.getLocalThirdPartyAdEntity() instanceof NativeUnifiedADData) {
                        //上报广点通曝光
                        GdtNewsAdReporter.reportEvent(2, view, adNews2);
                    }
                } else {
                    dispatchAction(actionEvent);
                }
                break;
            case 2: //点击
                int position3 = actionEvent.position;
                boolean shouldClick;
                // Only positions -1 and 44 are handled for clicks; a click with any other position
                // is silently ignored. Position 44 just reports, with no click limit and no
                // follow-up action.
                switch (position3) {
                    case -1:
                        NewsEntity adNews2_ = (NewsEntity) actionEvent.data;
                        if (NewsAdUtils.isExpressAd(adNews2_)) {
                            //模板广告的点击
                            View view = actionEvent.view;
                            if (adNews2_.getLocalThirdPartyAdEntity() instanceof NativeUnifiedADData) {
                                //上报广点通模板广告点击
                                GdtNewsAdReporter.reportEvent(1, view, adNews2_);
                            }
                        } else {
                            shouldClick = true;
                            // The click-limit state is a shared singleton, so the count is kept
                            // across every ad and call site in the process.
                            final ClickLimitConfig config = ClickLimitConfig.InstanceHolder.getInstance();
                            // Only direct ads without a DownloadManager count toward the daily
                            // limit; SDK ads and downloadable direct ads are never blocked.
                            if (NewsAdUtils.isDirectAd(adNews2_) && adNews2_.adsObject == null) {
                                // Resetting for a new day must happen before the comparison, or
                                // yesterday's count would still block today's clicks.
                                config.checkAndResetDay();
                                // With clickMaximum 5, the fifth allowed click raises clickCount
                                // to 5; the sixth sees 5 >= 5, shows the hint and sends nothing.
                                if (config.clickCount >= config.clickMaximum) {
                                    AdDeviceInfo.showToast(R.string.dsp_click_forbid_hint);
                                    shouldClick = false;
                                } else {
                                    config.clickCount++;
                                    // Saves the new count as "date,count,maximum" so that it
                                    // survives a restart, for example "<date>,3,5" after the third
                                    // click.
                                    AdDeviceInfo.putString("cash_strategy_dsp_feed_click_count_maximum", config.date + "," + config.clickCount + "," + config.clickMaximum);
                                }
                            }
                            if (shouldClick) {
                                dispatchAction(actionEvent);
                                //点击：广告类型动作路由
                                NewsEntity data = (NewsEntity) actionEvent.data;
                                // The view's context is preferred for opening pages; the app
                                // context is the fallback when the event has no view.
                                Context context;
                                if (actionEvent.view != null) {
                                    context = actionEvent.view.getContext();
                                } else {
                                    context = AdDeviceInfo.getContext();
                                }

                                DownloadManager manager = null;
                                if (data != null) {
                                    manager = data.adsObject;
                                }

                                // The checks are ordered and stop at the first that succeeds: a
                                // running download is left alone, then an installed app is opened,
                                // then a downloaded package is installed. Only when all three
                                // fail, or there is no manager, does the click go on to download
                                // or open a page.
                                if (manager != null && manager.isDownloading(context)) {
                                    //下载中
                                } else if (manager != null && manager.openIfInstalled(context)) {
                                    //已下载，打开已安装
                                } else if (manager != null && manager.installIfPresent(context)) {
                                    //已下载，安装并打开
                                } else {
                                    // A downloadable ad opens its landing page unless
                                    // forceDownload is set. An ad that is not downloadable, or a
                                    // forced click, falls through to the isDownloadAd check.
                                    if (actionEvent.forceDownload || !NewsAdUtils.isDownloadableAd(data)) {
                                        if (NewsAdUtils.isDownloadAd(data)) {
                                            // The touch area is built only when a location was
                                            // passed, so download() may receive null.
                                            TouchArea area = null;
                                            AdLocationInfo locationInfo = actionEvent.locationInfo;
                                            if (locationInfo != null) {
                                                area = new TouchArea();
                                                area.width = locationInfo.getWidth();
                                                area.height = locationInfo.getHeight();
                                                area.x = locationInfo.getDownX();
                                                area.y = locationInfo.getDownY();
                                            }
                                            View view = actionEvent.view;
                                            if (data != null) {
                                                if (data.adsObject != null) {
                                                    // The download always uses the app context from
                                                    // AdDeviceInfo, not the view context chosen above.
                                                    data.adsObject.download(AdDeviceInfo.getContext(), area, data);
                                                }
                                            }
                                        } else {
                                            // data cannot be null here, because routeAction
                                            // returned early for null data.
                                            AdDeviceInfo.openLandingPage(context, data.getUrl(), data);
                                        }
                                    } else {
                                        AdDeviceInfo.openLandingPage(context, data.getUrl(), data);
                                    }
                                }
                            }
                        }
                        break;
                    // Position 44 reports the click but skips the limit check and the follow-up
                    // action.
                    case 44:
                        dispatchAction(actionEvent);
                        break;
                }
                break;
            case 3: //开始下载
                dispatchAction(actionEvent);
                // Tracking runs after the report, so a download start fires both the DSP report
                // and the ad's own URLs listed under key "24".
                if (actionEvent.data instanceof NewsEntity) {
                    TrackingSender.sendDownloadStartTracking((NewsEntity)actionEvent.data);
                }
                break;
            case 4: //下载完成
                dispatchAction(actionEvent);
                if (actionEvent.data instanceof NewsEntity) {
                    TrackingSender.sendDownloadFinishTracking((NewsEntity)actionEvent.data);
                }
                break;
            case 5: //安装开始
                dispatchAction(actionEvent);
                if (actionEvent.data instanceof NewsEntity) {
                    NewsEntity adsNews = (NewsEntity) actionEvent.data;
                    // Install start has no TrackingSender helper: the URLs under key "26" are sent
                    // as they are, with no __CLICK_ID__ substitution, and only $TS is filled in by
                    // sendUrls.
                    if (adsNews != null && adsNews.getAdtracking() != null && adsNews.getAdtracking() != null) {
                        List<String> urls = adsNews.getAdtracking().get("26");
                        if (urls != null && !urls.isEmpty()) {
                            TrackingSender.sendUrls(urls);
                        }
                    }
                }

                break;
            case 6: //安装完成
                dispatchAction(actionEvent);
                if (actionEvent.data instanceof NewsEntity) {
                    TrackingSender.sendOpenTracking((NewsEntity)actionEvent.data);
                }
                break;
            case 7: //打开
                dispatchAction(actionEvent);
                break;
            default:
                break;
        }
    }
}
