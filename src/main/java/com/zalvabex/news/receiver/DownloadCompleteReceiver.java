package com.zalvabex.news.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalvabex.news.bean.AdInfo;
import com.zalvabex.news.feed.DownloadTracker;
import com.zalvabex.news.net.NewsRequest;
import com.zalvabex.news.util.Utils2;

/**
 * Description:
 * 下载完成接收器
 *
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, Intent intent) {
        // The broadcast can arrive with no intent or no action; both are ignored.
        if (Utils2.isNull(intent)) {
            return;
        }

        String action = intent.getAction();
        if (Utils2.isBlankString(action)) {
            return;
        }

        switch (action) {
            // 下载完成的广播接收者
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                // A missing id extra gives -1, which is then looked up like any other id.
                final long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The toast is shown for every finished download, including ones not started from
                // an ad.
                Toast.makeText(context, "下载任务完成~", Toast.LENGTH_SHORT).show();
                DownloadTracker dc = DownloadTracker.getInstance();
                // Only downloads recorded in the tracker are reported.
                if (dc.downloadAds.containsKey(downloadApkId)) {
                    final AdInfo tempAd = dc.downloadAds.get(downloadApkId);
                    if (tempAd != null && !Utils2.isNull(context) && !Utils2.isNull(tempAd)) {
                        NewsRequest.trackUrls(context, tempAd.downloadReports, tempAd.pageNum, tempAd.position);
                    }
                    // The entry is removed even when its value is null, so a repeated broadcast
                    // for the same id reports nothing.
                    dc.downloadAds.remove(downloadApkId);
                }
                break;
            case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                break;
            default:
                break;
        }
    }
}
