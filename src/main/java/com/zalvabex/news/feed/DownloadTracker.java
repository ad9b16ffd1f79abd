package com.zalvabex.news.feed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.zalvabex.news.bean.AdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads whose app is being downloaded, by DownloadManager id, until DownloadCompleteReceiver
 * reports the finished download.
 */
public final class DownloadTracker {
    private static final DownloadTracker INSTANCE = new DownloadTracker();

    public final Map<Long, AdInfo> downloadAds = new ConcurrentHashMap<>();

    public static DownloadTracker getInstance() {
        return INSTANCE;
    }

    /** Starts the download of the ad's app and keeps the ad under its id. */
    public void download(Context context, AdInfo ad) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ad.downLink));
        request.setTitle(ad.title);
        downloadAds.put(manager.enqueue(request), ad);
    }
}
