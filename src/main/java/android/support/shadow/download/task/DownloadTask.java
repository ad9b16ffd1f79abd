/*
 * Runs one ad APK download on its own thread. run resets the shared DownloadInfo and deletes any
 * old file. It then resolves the target link, through an API request when linkType is
 * TYPE_API_LINK, and streams the file to saveDir/filename. Progress, failure and completion each
 * set a status, copy the DownloadInfo and pass that copy to the notifier and to every live
 * listener. DownloadTracker keeps per-task flags so the start report and the saved AdInfo happen
 * once. Any exception ends in notifyFailed, and whatever the outcome the task removes itself from
 * DownloadManager.tasks by originalUrl.
 */
package android.support.shadow.download.task;

import android.content.Context;
import android.support.shadow.adevent.AdEventReporter;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadManager;
import android.support.shadow.download.TrackInfoStore;
import android.support.shadow.download.listener.DownloadTracker;
import android.support.shadow.download.c.TaskListener;
import android.support.shadow.download.model.AdInfo;
import android.support.shadow.download.model.DownloadInfo;
import android.support.shadow.download.model.TouchArea;
import android.support.shadow.download.ui.notify.DownloadNotifier;
import android.support.shadow.download.e.DownloadHelper;
import android.support.shadow.download.e.IoUtil;
import android.support.shadow.download.e.a.RedirectUrlConnector;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class DownloadTask extends Thread {
    private Context context;
    private DownloadTracker holder;
    private DownloadInfo info;

    public DownloadTask(Context context, DownloadInfo info, NewsEntity newsEntity) {
        super("DownloadTask");
        this.context = context;
        this.info = info;
        this.holder = new DownloadTracker(context, newsEntity);
    }

    /**
     * The touch area must be set before start so that replaceMacros sees it on the worker thread.
     * A Thread can be started only once, so calling this a second time throws
     * IllegalThreadStateException.
     */
    public final void execute(TouchArea touchArea) {
        this.info.clickArea = touchArea;
        start();
    }

    @Override
    public final void run() {
        try {
            // Resets the shared info so that rerunning the same DownloadInfo shows no stale
            // progress or error.
            info.status = 3;
            info.progress = 0;
            info.totalBytes = 0;
            info.downloadedBytes = 0;
            info.errorMessage = null;

            String apkOutPath = info.saveDir + "/" + info.filename;
            File file = new File(apkOutPath);
            // Removes a file left by an earlier attempt, so it does not stay behind if this
            // attempt fails before writing.
            if (file.exists()) {
                file.delete();
            }

            // fetchLink can return without changing dstlink, either when no connection opens or
            // when ret is not 0. In that case downloadApk fails on an empty or stale link.
            if (DownloadInfo.TYPE_API_LINK == info.linkType) {
                fetchLink();
            } else {
                info.dstlink = info.originalUrl;
            }

            downloadApk();
        } catch (Exception e) {
            // The message may be null. The failure is still reported with status 1.
            info.errorMessage = e.getMessage();
            notifyFailed();
        } finally {
            // Runs on both success and failure, so the manager can accept a new task for the same
            // URL.
            DownloadManager.tasks.remove(info.originalUrl);
        }
    }

    // 通过原始URL解析真实下载地址
    private void fetchLink() throws Exception {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            String url = replaceMacros(info.originalUrl, info.clickArea);
            URL target = new URL(url);

            Map<String, String> header = new HashMap<>();
            // Asks for an uncompressed body so that it can be read directly as text.
            header.put("Accept-Encoding", "none");
            connection = RedirectUrlConnector.openWithRedirects(target, header);
            // A null connection ends resolution silently. The empty-link check in downloadApk
            // turns this into a failure.
            if (connection == null) {
                return;
            }

            InputStream stream = null;
            try {
                stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                JSONObject json = new JSONObject(buffer.toString());
                // Expects a body like {"ret":0,"data":{"dstlink":...,"clickid":...}}. optString
                // returns "" for missing keys, so a response without dstlink leads to an
                // empty-link failure.
                if (json.has("ret") && json.optInt("ret", -1) == 0 && json.has("data")) {
                    JSONObject object = json.getJSONObject("data");
                    info.dstlink = object.optString("dstlink");
                    info.clickid = object.optString("clickid");
                }
            } finally {
                IoUtil.closeQuietly(stream);
            }
        } finally {
            IoUtil.closeQuietly(reader);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // 下载APK文件
    private void downloadApk() throws Exception {
        // The thrown exception is caught in run and reported through notifyFailed with message
        // "dstlink==null".
        if (TextUtils.isEmpty(info.dstlink)) {
            throw new NullPointerException("dstlink==null");
        }

        FileOutputStream output = null;
        InputStream stream = null;
        HttpURLConnection connection = null;
        try {
            Map<String, String> headers = new HashMap<>();
            // Without compression, Content-Length matches the bytes actually read, which keeps the
            // progress arithmetic correct.
            headers.put("Accept-Encoding", "none");
            // The resolved link is passed through macro replacement again because it can carry its
            // own placeholders.
            String url = replaceMacros(info.dstlink, info.clickArea);
            connection = RedirectUrlConnector.openWithRedirects(new URL(url), headers);
            if (connection == null) {
                throw new IOException("failed to create connection!");
            }

            final byte[] buffer = new byte[8192];

            stream = connection.getInputStream();
            String apkOutPath = info.saveDir + "/" + info.filename;
            File file = new File(apkOutPath);
            // apkOutPath always contains a slash, so getParentFile is not null here.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            output = new FileOutputStream(apkOutPath);

            // getContentLength returns -1 when the server sends no length, which the loop below
            // treats as unknown size.
            info.totalBytes = connection.getContentLength();
            info.downloadedBytes = 0;
            int n;
            // a non-positive content length means the size is unknown
            while ((n = stream.read(buffer)) != -1 && (info.totalBytes <= 0 || info.downloadedBytes < info.totalBytes)) {
                output.write(buffer, 0, n);
                info.downloadedBytes += n;
                // The long arithmetic avoids overflow on large files. The clamp covers a final
                // chunk that goes past the declared length.
                info.progress = info.totalBytes<=0 ? 0 : (int)(100 * info.downloadedBytes / info.totalBytes);
                info.progress = (info.progress > 100) ? 100 : info.progress;
                notifyProgress();
            }

            // Reads the package name from the saved file. An empty result means the file is not a
            // parseable APK, and the task fails.
            info.packageName = DownloadHelper.getApkPackageName(context, apkOutPath);
            if (!TextUtils.isEmpty(info.packageName)) {
                notifyFinished();
            } else {
                throw new RuntimeException("bad apk!");
            }
        } finally {
            IoUtil.closeQuietly(stream);
            IoUtil.closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // 下载进度发生变化时触发
    private void notifyProgress() {
        // Called after every chunk. The copy taken here is what the notifier and listeners
        // receive.
        info.status = 4;
        DownloadInfo newInfo = DownloadInfo.copy(info);

        // Fires once per task, on the first chunk. The clickid from fetchLink is set on the entity
        // first so that the start report carries it.
        if (!this.holder.startReported) {
            this.holder.startReported = true;
            this.holder.newsEntity.setClickid(newInfo.clickid);
            AdEventReporter.reportDownloadStart(this.holder.newsEntity);
        }
        // refresh the notification at most every 100 ms, except on completion
        if (this.holder.lastProgress != newInfo.progress) {
            long now = System.currentTimeMillis();
            // For example, a change from 40 to 41 within 50 ms skips the notification update.
            // Listeners below are still called on every chunk.
            if (now - this.holder.lastNotifyTime >= 100 || newInfo.progress == 100) {
                this.holder.lastProgress = newInfo.progress;
                this.holder.lastNotifyTime = now;
                DownloadNotifier.getInstance(this.holder.context).updateNotification(newInfo);
            }
        }

        for (WeakReference<TaskListener> reference : listeners()) {
            TaskListener listener = reference.get();
            if (listener != null)
                listener.onStatusChanged(newInfo);
        }
    }

    // 下载失败时触发
    private void notifyFailed() {
        // Failure updates the notification and listeners only; no ad event is reported.
        info.status = 1;
        DownloadInfo newInfo = DownloadInfo.copy(info);

        DownloadNotifier.getInstance(this.holder.context).updateNotification(newInfo);

        for (WeakReference<TaskListener> reference : listeners()) {
            TaskListener listener = reference.get();
            if (listener != null)
                listener.onStatusChanged(newInfo);
        }
    }

    // 下载完成时触发
    private void notifyFinished() {
        info.status = 2;
        info.progress = 100;
        DownloadInfo newInfo = DownloadInfo.copy(info);

        DownloadNotifier.getInstance(this.holder.context).updateNotification(newInfo);
        AdEventReporter.reportDownloadFinish(this.holder.newsEntity);
        AdEventReporter.reportInstallStart(this.holder.newsEntity);
        // The finishSaved flag keeps the AdInfo from being stored twice for this task.
        if (!this.holder.finishSaved) {
            this.holder.finishSaved = true;
            AdInfo adInfo = AdInfo.fromEntity(this.holder.newsEntity, newInfo);
            // The stored list is kept newest first. When it holds more than 30 entries, the last
            // one is dropped before the new one is prepended. For example, 31 entries drop to 30
            // and go back to 31, so the list stays at no more than 31.
            List<AdInfo> list = TrackInfoStore.load();
            if (list.isEmpty()) {
                list.add(adInfo);
                TrackInfoStore.save(list);
            } else {
                int size = list.size();
                if (size > 30) {
                    list.remove(size - 1);
                }
                list.add(0, adInfo);
                TrackInfoStore.save(list);
            }
        }
        // The install step starts before listeners hear about completion.
        DownloadHelper.installApk(this.holder.context, newInfo.saveDir + "/" + newInfo.filename, newInfo.packageName);

        for (WeakReference<TaskListener> reference : listeners()) {
            TaskListener listener = reference.get();
            if (listener != null)
                listener.onStatusChanged(newInfo);
        }
    }

    /** A copy of the listeners, taken under the lock that ui threads add and remove them with. */
    private List<WeakReference<TaskListener>> listeners() {
        // Because callbacks iterate this copy rather than the live map, a listener may add or
        // remove listeners during its callback without disturbing the loop.
        synchronized (info) {
            return new ArrayList<>(info.listeners.values());
        }
    }

    /**
     * Returns a null or empty url unchanged. Without a touch area, sizes become 0 and coordinates
     * become -999. Only one touch point is recorded, so the UP coordinates always equal the DOWN
     * ones.
     */
    private String replaceMacros(String url, TouchArea touchArea) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (touchArea != null) {
            url = url.replace("__REQ_WIDTH__", String.valueOf(touchArea.width))
                    .replace("__REQ_HEIGHT__", String.valueOf(touchArea.height))
                    .replace("__WIDTH__", String.valueOf(touchArea.width))
                    .replace("__HEIGHT__", String.valueOf(touchArea.height))
                    .replace("__DOWN_X__", String.valueOf(touchArea.x))
                    .replace("__DOWN_Y__", String.valueOf(touchArea.y))
                    .replace("__UP_X__", String.valueOf(touchArea.x))
                    .replace("__UP_Y__", String.valueOf(touchArea.y));

        } else {
            url = url.replace("__REQ_WIDTH__", "0")
                    .replace("__REQ_HEIGHT__", "0")
                    .replace("__WIDTH__", "0")
                    .replace("__HEIGHT__", "0")
                    .replace("__DOWN_X__", "-999")
                    .replace("__DOWN_Y__", "-999")
                    .replace("__UP_X__", "-999")
                    .replace("__UP_Y__", "-999");
        }
        // Replaces the placeholder with whole seconds since the epoch. For example, 5500 ms
        // becomes 5.
        url = url.replace("__UTC_TS__", String.valueOf(System.currentTimeMillis() / 1000));
        return url;
    }
}
