/*
 * Fires an ad's third-party tracking URLs for download start, download finish and open. Each
 * helper reads one key ("24", "25", "27") from the entity's tracking map, puts in the click id
 * where present, and drops empty entries. sendUrls then puts the current time in for $TS, and
 * fireUrls starts one ReportTask per non-empty URL. ActionRouter also calls sendUrls directly for
 * install start, bypassing the click-id step.
 */
package android.support.shadow.adevent;

import android.support.shadow.bean.NewsEntity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送数据上报分发请求
 *
 */
public final class TrackingSender {
    public static void sendDownloadStartTracking(NewsEntity adNews){
        if (adNews == null || adNews.getAdtracking() == null) {
            return;
        }
        List<String> urls = adNews.getAdtracking().get("24");
        if (urls == null || urls.isEmpty()) return;
        List<String> processedUrls = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            // The click id is put in only when both the URL and the id are non-empty; otherwise
            // the __CLICK_ID__ placeholder stays in the URL as it is.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(adNews.getClickid())) {
                url = url.replace("__CLICK_ID__", adNews.getClickid());
            }
            // Empty URLs are dropped here, so sendUrls never receives one from these helpers.
            if (!TextUtils.isEmpty(url)) {
                processedUrls.add(url);
            }
        }
        sendUrls(processedUrls);
    }

    public static void sendDownloadFinishTracking(NewsEntity adNews){
        if (adNews == null || adNews.getAdtracking() == null) {
            return;
        }
        // Same processing as download start, but reads the list under key "25".
        List<String> urls = adNews.getAdtracking().get("25");
        if (urls == null || urls.isEmpty()) return;
        List<String> processedUrls = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(adNews.getClickid())) {
                url = url.replace("__CLICK_ID__", adNews.getClickid());
            }
            if (!TextUtils.isEmpty(url)) {
                processedUrls.add(url);
            }
        }
        sendUrls(processedUrls);
    }

    public static void sendOpenTracking(NewsEntity adNews){
        if (adNews == null || adNews.getAdtracking() == null || adNews.getAdtracking() == null) {
            return;
        }
        // Same processing as download start, but reads the list under key "27".
        List<String> urls = adNews.getAdtracking().get("27");
        if (urls == null || urls.isEmpty()) return;
        List<String> processedUrls = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(adNews.getClickid())) {
                url = url.replace("__CLICK_ID__", adNews.getClickid());
            }
            if (!TextUtils.isEmpty(url)) {
                processedUrls.add(url);
            }
        }
        sendUrls(processedUrls);
    }

    static void sendUrls(List<String> urls) {
        if (urls == null || urls.isEmpty()) return;
        List<String> processedUrls = new ArrayList<String>();
        for (String reportUrl : urls) {
            // replaceAll takes a regex, so "\\$TS" matches the literal text $TS. The time is read
            // again for each URL, so two URLs can carry slightly different values.
            reportUrl = reportUrl.replaceAll("\\$TS", System.currentTimeMillis() + "");
            processedUrls.add(reportUrl);
        }
        fireUrls(processedUrls);
    }

    /**
     * Each URL gets its own ReportTask started right away, so the requests run independently and
     * their order is not fixed.
     */
    private static void fireUrls(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            for (String reportUrl : urls) {
                if (TextUtils.isEmpty(reportUrl)) {
                    continue;
                }
                ReportTask reportTask = new ReportTask(reportUrl);
                reportTask.start();
            }
        }
    }
}
