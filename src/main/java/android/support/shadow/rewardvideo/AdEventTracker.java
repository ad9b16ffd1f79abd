/*
 * Sends ad tracking URLs and reports for AdInfo events, and decides what a click does. handleClick
 * stores the touch coordinates, dispatches "click", and then tries in turn a deeplink, the
 * download manager's states, a download, launching an installed app, and finally the landing page.
 * It returns at the first step that acts. dispatchEvent maps each event name to a trackingUrls
 * key, uses the AdInfo flags to guard once-only events, fills in placeholders, and hands the list
 * to sendTrackingUrls. sendTrackingUrls stamps $TS, and requestUrls starts one ReportTask for each
 * non-empty URL. The same AdInfo instance must be reused across calls for the once-only guards to
 * hold.
 */
package android.support.shadow.rewardvideo;

import android.content.Context;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.adevent.AdEventReporter;
import android.support.shadow.adevent.ReportTask;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadManager;
import android.support.shadow.model.AdInfo;
import android.support.shadow.news.AdTouchListener;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装了一些埋点处理
 */
public final class AdEventTracker {

  /**
   * Click order: tracking, then the deeplink, then a download in progress, then open if installed,
   * then install if the file is present, then a download or the landing page. isAutoDownload
   * decides whether a downloadable ad starts downloading at once or goes to the landing page.
   */
  public static void handleClick(View view, final AdInfo adInfo, AdTouchListener attr, boolean isAutoDownload) {
    // A null view falls back to the SDK-wide context.
    final Context context = view != null ? view.getContext() : AdDeviceInfo.getContext();
    final AdLocationInfo info = attr != null ? attr.locationInfo : null;
    // The coordinates are copied before the click is dispatched, so the __DOWN_X__ and __UP_X__
    // style placeholders see this touch.
    if (info != null && adInfo != null) {
      adInfo.upX = info.getUpX();
      adInfo.downX = info.getDownX();
      adInfo.upY = info.getUpY();
      adInfo.downY = info.getDownY();
    }

    dispatchEvent("click", adInfo, view, attr);

    // A deeplink is used only when there is no HTML snippet and openUrl reports success; otherwise
    // the flow falls through to the download and landing-page handling.
    if (!TextUtils.isEmpty(adInfo.deeplink) && TextUtils.isEmpty(adInfo.htmlsnippet) && NewsAdUtils.openUrl(adInfo.deeplink)) {
      dispatchEvent("34", adInfo, view, null);
      return;
    }


    final String pkg = adInfo.packagename;
    final NewsEntity entity = adInfo.entity;
    // The entity's adsObject carries the download state; when there is no entity, the download
    // checks are skipped.
    final DownloadManager downloadManager = entity == null ? null : entity.adsObject;

    // 下载中就不响应
    if (downloadManager != null && downloadManager.isDownloading(context))
      return;

    // 已经安装就打开
    if (downloadManager != null && downloadManager.openIfInstalled(context))
      return;
    // 下载完成就安装
    if (downloadManager != null && downloadManager.installIfPresent(context))
      return;
    // Auto-download applies only when NewsAdUtils treats the entity as downloadable; the adsObject
    // null check keeps a missing manager from being called.
    if (isAutoDownload && NewsAdUtils.isDownloadableAd(entity)) {
      if (entity != null && entity.adsObject != null)
        entity.adsObject.download(context, null, entity);
    } else {
      // For entities that are not downloadable, isdownload "1" or "2" still starts a download;
      // otherwise "detail_show" is reported before the app is launched or the landing page is
      // opened.
      if (!NewsAdUtils.isDownloadableAd(entity)) {
        if ("1".equals(adInfo.isdownload) || "2".equals(adInfo.isdownload)) {
          if (entity != null && entity.adsObject != null)
            entity.adsObject.download(context, null, entity);
          return;
        }
        dispatchEvent("detail_show", adInfo, view, null);
        // A package name of "none" counts as no package, so the flow skips the installed-app
        // launch.
        if (!TextUtils.isEmpty(pkg) && (!TextUtils.isEmpty(pkg) && !"none".equals(pkg) && AdDeviceInfo.isAppInstalled(context, pkg))) {
          AdDeviceInfo.launchApp(AdDeviceInfo.getContext(), pkg);
          return;
        }
      }
      // This is also reached for downloadable ads when isAutoDownload is false.
      AdDeviceInfo.openLandingPage(context, adInfo.url, adInfo.entity);
    }
  }

  /**
   * No touch listener is passed, so a click sent through here reports no location.
   */
  public static void trackEvent(String event, AdInfo adInfo, View view) {
    dispatchEvent(event, adInfo, view, null);
  }

  /**
   * Unknown event names do nothing. Events with a flag send once per AdInfo, while close and the
   * detail events send on every call.
   */
  public static void dispatchEvent(String event, AdInfo adInfo, View view, AdTouchListener listener) {
    if (adInfo == null) {
      return;
    }

    // Integer division truncates, so a videoTimeMs of 15999 gives 15 seconds.
    int videoTimeS = adInfo.videoTimeMs / 1000;
    int beginTimeS = adInfo.beginTimeMs / 1000;
    int videoDurationS = adInfo.videoDuration / 1000;
    int playFirstFrame = adInfo.playFirstFrame;
    int playLastFrame = adInfo.playLastFrame;
    int type = adInfo.type;
    if ("creativeView".equals(event)) {
      if (!adInfo.creativeViewTracked) {
        adInfo.creativeViewTracked = true;
        sendTrackingUrls(adInfo.trackingUrls.get("2"));
      }
    } else if ("start".equals(event)) {
      if (!adInfo.startTracked) {
        adInfo.startTracked = true;
        List<String> urls = adInfo.trackingUrls.get("3");
        List<String> realTrackingUrls = new ArrayList<String>();
        if (urls != null && !urls.isEmpty()) {
          for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
              // ${PROGRESS} takes videoDuration in milliseconds as stored, not seconds; the
              // pattern is a regex, hence the escaped $ and braces.
              realTrackingUrls.add(url.replaceAll("\\$\\{PROGRESS\\}", "" + adInfo.videoDuration));
            }
          }
          sendTrackingUrls(realTrackingUrls);
        }
      }
    } else if ("firstQuartile".equals(event)) {
      if (!adInfo.firstQuartileTracked) {
        adInfo.firstQuartileTracked = true;
        sendTrackingUrls(adInfo.trackingUrls.get("4"));
      }
    } else if ("midpoint".equals(event)) {
      if (!adInfo.midpointTracked) {
        adInfo.midpointTracked = true;
        sendTrackingUrls(adInfo.trackingUrls.get("5"));
      }
    } else if ("thirdQuartile".equals(event)) {
      if (!adInfo.thirdQuartileTracked) {
        adInfo.thirdQuartileTracked = true;
        sendTrackingUrls(adInfo.trackingUrls.get("6"));
      }
    } else if ("complete".equals(event)) {
      if (!adInfo.completeTracked) {
        adInfo.completeTracked = true;
        List<String> urls = adInfo.trackingUrls.get("7");
        List<String> realTrackingUrls = new ArrayList<String>();
        if (urls != null && !urls.isEmpty()) {
          for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
              realTrackingUrls.add(url.replaceAll("\\$\\{PROGRESS\\}", "" + adInfo.videoDuration));
            }
          }
          sendTrackingUrls(realTrackingUrls);
        }
      }
    } else if ("impression".equals(event)) {
      if (!adInfo.impressionTracked) {
        adInfo.impressionTracked = true;
        sendTrackingUrls(adInfo.trackingUrls.get("1"));
        // 上报impression
        AdEventReporter.reportShow(adInfo.entity.getLocalAdPosition(), view, adInfo.entity);
      }
    } else if ("click".equals(event)) {
      // Clicks repeat unless filtering is on: with isfilterclickrep 0, every click sends; with 1,
      // only the first one does.
      if (!adInfo.clickTracked || adInfo.isfilterclickrep != 1) {
        adInfo.clickTracked = true;
        List<String> urls = adInfo.trackingUrls.get("17");
        if (urls != null && !urls.isEmpty()) {
          List<String> realTrackingUrls = new ArrayList<String>();
          for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
              url = url.replace("__DOWN_X__", String.valueOf(adInfo.downX));
              url = url.replace("__DOWN_Y__", String.valueOf(adInfo.downY));
              // An up coordinate of 0 falls back to the down one, so a down of (120,300) with an
              // up of (0,0) yields __UP_X__=120 and __UP_Y__=300.
              url = url.replace("__UP_X__", String.valueOf(adInfo.upX == 0 ? adInfo.downX : adInfo.upX));
              url = url.replace("__UP_Y__", String.valueOf(adInfo.upY == 0 ? adInfo.downY : adInfo.upY));
              realTrackingUrls.add(url);
            }
          }
          sendTrackingUrls(realTrackingUrls);
        }
        AdLocationInfo lInfo = listener != null ? listener.locationInfo : null;
        AdEventReporter.reportClick(adInfo.entity.getLocalAdPosition(), view, lInfo, adInfo.entity);
      }

    } else if ("33".equals(event)) {
      if (!adInfo.clickRepFlag) {
        adInfo.clickRepFlag = true;
        List<String> urls = adInfo.trackingUrls.get("33");
        if (urls != null && !urls.isEmpty()) {
          sendTrackingUrls(urls);
        }
      }
    } else if ("close".equals(event)) {
      // Close always sends "12"; if playback never reached complete, it also sends the "29" URLs.
      sendTrackingUrls(adInfo.trackingUrls.get("12"));
      if (!adInfo.completeTracked) {
        sendTrackingUrls(adInfo.trackingUrls.get("29"));
      }
    } else if ("detail_show".equals(event)) {
      sendTrackingUrls(adInfo.trackingUrls.get("20"));
    } else if ("detail_click".equals(event)) {
      List<String> urls = adInfo.trackingUrls.get("21");
      List<String> realTrackingUrls = new ArrayList<String>();
      if (urls != null && !urls.isEmpty()) {
        for (String url : urls) {
          // Detail clicks use ${DOWNX}-style macros with raw up values, with no fallback to the
          // down coordinates.
          url = url.replaceAll("\\$\\{DOWNX\\}", "" + adInfo.downX)
              .replaceAll("\\$\\{DOWNY\\}", "" + adInfo.downY)
              .replaceAll("\\$\\{UPX\\}", "" + adInfo.upX)
              .replaceAll("\\$\\{UPY\\}", "" + adInfo.upY);
          realTrackingUrls.add(url);
        }
        sendTrackingUrls(realTrackingUrls);
      }
    } else if ("detail_close".equals(event)) {
      sendTrackingUrls(adInfo.trackingUrls.get("22"));
    } else if ("29".equals(event)) {
      // "29" is skipped once complete has been tracked, the same rule close applies.
      if (!adInfo.completeTracked) {
        sendTrackingUrls(adInfo.trackingUrls.get("29"));
      }
    } else if ("32".equals(event)) {
      AdEventReporter.reportInsert(adInfo.entity.getLocalAdPosition(), adInfo.entity);
    } else if ("0".equals(event)) {
      // Playback-report placeholders take seconds for the times and fixed values for scene (1),
      // behavior (1) and status (0).
      List<String> urls = adInfo.trackingUrls.get(event);
      if (urls != null && !urls.isEmpty()) {
        List<String> realTrackingUrls = new ArrayList<String>();
        for (int i = 0; i < urls.size(); i++) {
          String url = urls.get(i);
          if (!TextUtils.isEmpty(url)) {
            realTrackingUrls.add(url.replace("__VIDEO_TIME__", "" + videoTimeS)
                .replace("__BEGIN_TIME__", "" + beginTimeS)
                .replace("__END_TIME__", "" + videoDurationS)
                .replace("__PLAY_FIRST_FRAME__", "" + playFirstFrame)
                .replace("__PLAY_LAST_FRAME__", "" + playLastFrame)
                .replace("__SCENE__", "" + 1)
                .replace("__TYPE__", "" + type)
                .replace("__BEHAVIOR__", "" + 1)
                .replace("__STATUS__", "" + 0));
          }
        }
        sendTrackingUrls(realTrackingUrls);
      }
    }
  }

  /**
   * $TS is replaced per URL with the current epoch milliseconds at send time, so each URL can
   * carry a slightly different stamp.
   */
  private static void sendTrackingUrls(List<String> urls) {
    if (urls != null && !urls.isEmpty()) {
      List<String> realTrackingUrls = new ArrayList<String>();
      for (String url : urls) {
        realTrackingUrls.add(url.replaceAll("\\$TS", "" + System.currentTimeMillis()));
      }
      requestUrls(realTrackingUrls);
    }
  }

  /**
   * Empty URLs are dropped here; each remaining URL gets its own started ReportTask.
   */
  private static void requestUrls(List<String> urls) {
    if (urls != null && urls.size() > 0) {
      for (String url : urls) {
        if (!TextUtils.isEmpty(url))
          new ReportTask(url).start();
      }
    }
  }

}
