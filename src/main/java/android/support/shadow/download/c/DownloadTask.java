/*
 * Holds one download's application context and NewsEntity with mutable progress fields: status
 * starts at -1, startTime at 0, and the task is neither paused nor cancelled.
 */
package android.support.shadow.download.c;

import android.content.Context;
import android.support.shadow.bean.NewsEntity;

/**
 * 任务封装类
 **/
public final class DownloadTask {
    public Context context;
    public NewsEntity newsEntity;
    public int status = -1;
    public long startTime = 0L;
    public boolean paused = false;
    public boolean cancelled = false;

    public DownloadTask(Context context, NewsEntity newsEntity) {
        // Keeps the application context rather than the one passed in, so a task does not hold an
        // Activity alive.
        this.context = context.getApplicationContext();
        this.newsEntity = newsEntity;
    }
}
