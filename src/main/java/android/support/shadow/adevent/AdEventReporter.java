/*
 * Public entry points that list views and download callbacks call to report ad events. Each method
 * rejects null data, and the insert, show and click methods also reject NewsEntity objects with no
 * ad type. Each one wraps its arguments in an ActionEvent with a fixed action code (0 insert, 1
 * show, 2 click, 3 download start, 4 download finish, 5 install start, 6 install finish, 7 open)
 * and hands it to ActionRouter.routeAction on the calling thread.
 */
package android.support.shadow.adevent;

import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.view.View;

/**
 * 广告事件上报接口
 *
 */
public final class AdEventReporter {

    //广告位数据获取到并添加到信息流了(add)
    public static void reportInsert(int position, Object data) {
        if (data == null) {
            return;
        }
        // Only NewsEntity data is checked for an ad type; any other non-null object passes this
        // filter and reaches the router.
        if (data instanceof NewsEntity && !NewsAdUtils.hasAdType((NewsEntity) data)) {
            return;
        }
        ActionEvent actionEvent = new ActionEvent(0, position, null, null, data);
        ActionRouter.routeAction(actionEvent);
    }

    //广告位曝光(onBind)
    public static void reportShow(int position, View view, Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof NewsEntity && !NewsAdUtils.hasAdType((NewsEntity) data)) {
            return;
        }
        ActionEvent actionEvent = new ActionEvent(1, position, view, null, data);
        ActionRouter.routeAction(actionEvent);
    }

    //广告位点击(onclick)
    public static void reportClick(int position, View view, AdLocationInfo locationInfo, Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof NewsEntity && !NewsAdUtils.hasAdType((NewsEntity) data)) {
            return;
        }
        // Clicks from the list never force a download, so downloadable ads reached this way open
        // their landing page when the download manager has nothing to do.
        ActionEvent actionEvent = new ActionEvent(2, position, view, locationInfo, data, false);
        ActionRouter.routeAction(actionEvent);
    }

    //开始下载
    public static void reportDownloadStart(NewsEntity adsNews) {
        if (adsNews == null) {
            return;
        }
        // Download and install callbacks have no list position of their own, so the position
        // stored on the entity is used instead.
        ActionEvent actionEvent = new ActionEvent(3, adsNews.getLocalAdPosition(), null, null, adsNews);
        ActionRouter.routeAction(actionEvent);
    }

    //下载完成
    public static void reportDownloadFinish(NewsEntity adsNews) {
        if (adsNews == null) {
            return;
        }
        ActionEvent actionEvent = new ActionEvent(4, adsNews.getLocalAdPosition(), null, null, adsNews);
        ActionRouter.routeAction(actionEvent);
    }

    //安装开始
    public static void reportInstallStart(NewsEntity adsNews) {
        if (adsNews == null) {
            return;
        }
        ActionEvent actionEvent = new ActionEvent(5, adsNews.getLocalAdPosition(), null, null, adsNews);
        ActionRouter.routeAction(actionEvent);
    }

    //安装完成
    public static void reportInstallFinish(NewsEntity adsNews) {
        if (adsNews == null) {
            return;
        }
        ActionEvent actionEvent = new ActionEvent(6, adsNews.getLocalAdPosition(), null, null, adsNews);
        ActionRouter.routeAction(actionEvent);
    }

    //打开
    public static void reportOpen(NewsEntity adsNews) {
        if (adsNews == null) {
            return;
        }
        ActionEvent actionEvent = new ActionEvent(7, adsNews.getLocalAdPosition(), null, null, adsNews);
        ActionRouter.routeAction(actionEvent);
    }

}
