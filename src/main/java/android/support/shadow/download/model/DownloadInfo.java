/*
 * Mutable state of a single download, written by the worker thread and read by whoever registers
 * listeners. Listeners are kept in a WeakHashMap, and the listener objects are held through
 * WeakReference, so this object keeps neither the key nor the listener alive. addListener and
 * removeListener lock on the instance, the same lock DownloadTask takes when it copies the
 * listener list. copy produces a listener-free snapshot that is handed to notifications and
 * listeners.
 */
package android.support.shadow.download.model;

import android.support.shadow.download.c.TaskListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class DownloadInfo implements Serializable {
    /**
     * Compared against linkType. With the API type, DownloadTask first resolves the real link from
     * originalUrl. Any other value uses originalUrl directly as the link.
     */
    public static int TYPE_DIRECT_LINK = 1;
    public static int TYPE_API_LINK = 2;

    private static final long serialVersionUID = -7109637636213413949L;

    /**
     * Status codes as DownloadTask sets them: 3 reset or not started, 4 downloading, 1 failed, 2
     * finished.
     */
    public int status = 3;
    public String packageName;
    public String downloadUrl;
    public String title;
    public int linkType;
    public String errorMessage;
    public boolean initialized;
    /**
     * An entry disappears once its key object is garbage collected. A listener can also be
     * collected while its entry remains, so readers must null-check the reference they get.
     */
    public Map<Object, WeakReference<TaskListener>> listeners = new WeakHashMap<>();
    public String saveDir;
    public String filename;

    public String originalUrl;
    public String dstlink;
    public String clickid;
    public TouchArea clickArea;
    /**
     * Percent from 0 to 100, derived from downloadedBytes and totalBytes. It stays 0 when
     * totalBytes is zero or negative, meaning the size is unknown.
     */
    public int progress;
    public long totalBytes;
    public long downloadedBytes;

    public DownloadInfo() {

    }

    public final synchronized void addListener(Object key, TaskListener listener) {
        this.listeners.put(key, new WeakReference<>(listener));
    }

    public final synchronized void removeListener(Object key) {
        this.listeners.remove(key);
    }

    /**
     * Copies only the scalar and string fields. The copy starts with an empty listener map and a
     * null clickArea, so a snapshot never exposes this object's listeners.
     */
    public static DownloadInfo copy(DownloadInfo info) {
        DownloadInfo newInfo = new DownloadInfo();
        newInfo.status = info.status;
        newInfo.packageName = info.packageName;
        newInfo.downloadUrl = info.downloadUrl;
        newInfo.title = info.title;
        newInfo.originalUrl = info.originalUrl;
        newInfo.dstlink = info.dstlink;
        newInfo.clickid = info.clickid;
        newInfo.saveDir = info.saveDir;
        newInfo.filename = info.filename;
        newInfo.totalBytes = info.totalBytes;
        newInfo.downloadedBytes = info.downloadedBytes;
        newInfo.progress = info.progress;
        newInfo.linkType = info.linkType;
        newInfo.errorMessage = info.errorMessage;
        newInfo.initialized = info.initialized;
        return newInfo;
    }
}
