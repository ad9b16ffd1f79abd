/*
 * Sends a direct ad's report URLs for one event action as a single DspReportTask on the shared
 * dispatcher. reportEvent picks the URL list for the action and maps download-related actions to a
 * download code. Insert and show are reported only once per entity, and clicks only once when the
 * entity asks for click filtering. These flags are kept on the NewsEntity itself, so dedupe lasts
 * as long as that object does.
 */
package android.support.shadow.adevent;

import android.support.shadow.AdApiFactory;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.DispatcherProvider;
import android.support.shadow.report.DspReportInfo;
import android.support.shadow.report.DspReportTask;

/**
 * 发送数据上报分发请求
 *
 */
public final class ReportRequestSender {
    /**
     * @param eventAction 广告事件行为
     * @param adNews      广告对象
     */
    public static void reportEvent(int eventAction, NewsEntity adNews) {
        String[] reportUrls = null;
        int downloadAction = 0;
        boolean continueExecute = true;
        switch (eventAction) {
            // The flag is set before the URL list is checked, so an entity with no insert URLs is
            // still marked as reported.
            case 0:
                //添加到信息流
                if (adNews.getLocalIsAdInsertReported()) {
                    continueExecute = false;
                    break;
                }
                adNews.setLocalIsAdInsertReported(true);
                reportUrls = adNews.getShowrep();
                break;
            case 1:
                //展示
                if (adNews.getLocalIsAdShowReported()) {
                    //重复显示事件
                    continueExecute = false;
                    break;
                }
                adNews.setLocalIsAdShowReported(true);
                reportUrls = adNews.getInviewrep();
                break;
            case 2:
                //点击
                reportUrls = adNews.getClickrep();
                // Repeated clicks are filtered only when isfilterclickrep is 1; otherwise every
                // click resends the click URLs.
                if (adNews.getIsfilterclickrep() == 1 && adNews.getLocalIsAdClickReported()) {
                    //重复点击事件
                    continueExecute = false;
                    break;
                } else {
                    adNews.setLocalIsAdClickReported(true);
                }
                break;
            case 3:
                //开始下载的回调事件
                reportUrls = adNews.getDownloadrep();
                // Download-related actions share one URL list and are told apart only by this
                // code: 3→1, 4→2, 5→4, 6→3, 7→5. Insert, show and click keep code 0.
                downloadAction = 1;
                break;
            case 4:
                //下载完成的回调事件
                reportUrls = adNews.getDownloadrep();
                downloadAction = 2;
                break;
            case 5:
                //安装开始的回调事件
                reportUrls = adNews.getDownloadrep();
                downloadAction = 4;
                break;
            case 6:
                //安装完成
                reportUrls = adNews.getDownloadrep();
                downloadAction = 3;
                break;
            case 7:
                reportUrls = adNews.getDownloadrep();
                downloadAction = 5;
                break;
        }
        if (!continueExecute) {
            return;
        }
        // Unknown action codes leave reportUrls null and end here as well, so they never reach the
        // dispatcher.
        if (reportUrls == null || reportUrls.length == 0) {
            return;
        }
        // Without request info, both ids are sent as the literal string "null" rather than empty.
        String uid = "null";
        String reqid = "null";
        if (adNews.requestInfo != null) {
            uid = adNews.requestInfo.appid;
            reqid = adNews.requestInfo.tagId;
        }
        DspReportInfo reportInfo = new DspReportInfo(adNews.getLocalFromUrl(),
                adNews.getUrl(), adNews.getAdv_id(),
                adNews.getAccurateurl(), adNews.getLocalPageType(), adNews.getLocalPageNum(),
                adNews.getLocalAdIdx(), "0.3", "3.0.2", "0", downloadAction + "",
                adNews.getIsdownload(), adNews.getLocalIsFirst(), adNews.getSlotidval(),
                reportUrls, adNews.getLocalGameType(), uid, reqid);

        AdApiFactory.get(DispatcherProvider.class).getDispatcher().dispatch(new DspReportTask(reportInfo));
    }
}
