/*
 * Callback with one method that receives a DownloadInfo when a download's status changes.
 */
package android.support.shadow.download.c;

import android.support.shadow.download.model.DownloadInfo;

/**
 * 下载任务监听
 */
public interface TaskListener {

    public void onStatusChanged(DownloadInfo downloadInfo);

}
