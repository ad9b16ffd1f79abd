package android.support.shadow.download.listener;

import android.content.Context;
import android.support.shadow.bean.NewsEntity;

/** What one download task remembers of its ad: whether start was reported, and the last progress shown. */
public final class DownloadTracker {
    public final Context context;
    public final NewsEntity newsEntity;
    public boolean startReported;
    public boolean finishSaved;
    public int lastProgress = -1;
    public long lastNotifyTime;

    public DownloadTracker(Context context, NewsEntity newsEntity) {
        this.context = context;
        this.newsEntity = newsEntity;
    }
}
