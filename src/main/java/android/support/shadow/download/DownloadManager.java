/*
 * Coordinates app downloads for ad entries. forEntity or forUrl builds a manager around a
 * DownloadInfo that is shared per URL. download then either opens the installed app, installs an
 * already saved APK, or starts a DownloadTask. startDownload registers a UI listener and runs an
 * install check that reports the current state. Two static maps hold the shared state: tasks holds
 * running tasks by original URL, and infoByKey lets managers for the same URL reuse one
 * DownloadInfo. A manager is usable only after a factory has set its context and info.
 */
package android.support.shadow.download;

import android.content.Context;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.adevent.AdEventReporter;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.c.TaskListener;
import android.support.shadow.download.model.DownloadInfo;
import android.support.shadow.download.model.TouchArea;
import android.support.shadow.download.task.DownloadTask;
import android.support.shadow.download.e.DownloadHelper;
import android.support.shadow.info.DefaultInfoTask;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadManager {

    /**
     * Running tasks keyed by originalUrl. While an entry exists here, isDownloading reports true
     * for that URL.
     */
    public static final Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();
    /**
     * Keys are weak, so an entry lives only while something, such as an entity given the key
     * through setDownloadKey, still references that exact key instance. Every access synchronizes
     * on the map itself.
     */
    public static final Map<DownloadKey, DownloadInfo> infoByKey = new WeakHashMap<DownloadKey, DownloadInfo>();

    private Context context;
    private DownloadInfo info;

    private static void putInfo(DownloadKey key, DownloadInfo info) {
        synchronized (infoByKey) {
            infoByKey.put(key, info);
        }
    }

    private static DownloadInfo getInfo(DownloadKey key) {
        synchronized (infoByKey) {
            return infoByKey.get(key);
        }
    }

    /**
     * Returns the stored key instance equal to the given one, or null if none is stored. Callers
     * hand this exact object to the entity so that it keeps the weak map entry alive.
     */
    private static DownloadKey findEqualKey(DownloadKey key) {
        synchronized (infoByKey) {
            for (DownloadKey k : infoByKey.keySet()) {
                if (k.equals(key)) {
                    return k;
                }
            }
        }
        return null;
    }

    public final void startDownload(Object ui, TaskListener callback) {
        info.addListener(ui, callback);
        new InstallCheckTask(context, info, new WeakReference<Object>(ui), callback).start();
    }

    /**
     * Only the ui object is used to remove the listener; the callback argument is not consulted.
     */
    public final void removeCallback(Object ui, TaskListener callback) {
        info.removeListener(ui);
    }

    /**
     * The checks run in a fixed order and stop at the first that applies: a running task, then an
     * installed app, then a saved APK. Only when none applies does a new download task start.
     */
    public final void download(Context context, TouchArea touch, NewsEntity entity) {
        if (isDownloading(context)) {
            return;
        }

        if (openIfInstalled(context)) {
            AdEventReporter.reportOpen(entity);
            return;
        }

        if (installIfPresent(context)) {
            AdEventReporter.reportInstallStart(entity);
            return;
        }

        startTask(info, touch, entity);
    }

    /**
     * Shows a wait toast as a side effect whenever a task is registered for the same original URL.
     */
    public final boolean isDownloading(Context context) {
        DownloadTask product = tasks.get(info.originalUrl);
        if (product != null) {
            AdDeviceInfo.showToast(R.string.app_downloading_please_wait);
            return true;
        }
        return false;
    }

    public final boolean openIfInstalled(Context context) {
        if (DownloadHelper.isAppReady(context, info.packageName)) {
            // When downloadUrl is empty, it is filled with the installed app's label. That field
            // then names the app in the toast, and a generic name is used if it is still empty.
            if (TextUtils.isEmpty(info.downloadUrl)) {
                info.downloadUrl = DownloadHelper.getAppLabel(context, info.packageName);
            }
            final String name = TextUtils.isEmpty(info.downloadUrl) ? "该软件" : info.downloadUrl;
            AdDeviceInfo.showLongToast(name + "已经安装，正在跳转到 APP...");
            DownloadHelper.launchApp(context, info.packageName);
            return true;
        }
        return false;
    }

    public final boolean installIfPresent(Context context) {
        // This is the same path the factories derive from the URL hash, so an APK saved by an
        // earlier download for this URL is found here. Its package name replaces info.packageName
        // before the install.
        String apk = info.saveDir + "/" + info.filename;
        String packageName = resolvePackage(context, apk);
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        info.packageName = packageName;
        DownloadHelper.installApk(context, apk, packageName);
        return true;
    }

    private String resolvePackage(Context context, String apk) {
        File file = new File(apk);
        if (file.exists()) {
            return DownloadHelper.getApkPackageName(context, apk);
        }
        return null;
    }

    /**
     * The task is registered before execute, so any download call made after this point is refused
     * by isDownloading.
     */
    private void startTask(DownloadInfo info, TouchArea touch, NewsEntity entity) {
        DownloadTask task = new DownloadTask(context, info, entity);
        tasks.put(info.originalUrl, task);
        task.execute(touch);
    }

    /**
     * Returns null when the entity is null, when its isdownload value is neither "1" (direct link)
     * nor "2" (API link), or when it has neither a download URL nor a page URL.
     */
    public static DownloadManager forEntity(NewsEntity entity) {
        if (entity == null) {
            return null;
        }

        final int type;
        final String isdownload = entity.getIsdownload();
        if ("1".equals(isdownload)) {
            type = DownloadInfo.TYPE_DIRECT_LINK;
        } else if ("2".equals(isdownload)) {
            type = DownloadInfo.TYPE_API_LINK;
        } else {
            return null;
        }

        // The download URL is preferred and the page URL is the fallback. An entity with an empty
        // downloadurl and page URL X therefore shares state with any other entity keyed by X.
        String originalUrl = entity.getDownloadurl();
        if (TextUtils.isEmpty(originalUrl)) {
            originalUrl = entity.getUrl();
        }
        if (TextUtils.isEmpty(originalUrl)) {
            return null;
        }

        DownloadManager dl = new DownloadManager();
        DownloadKey key = new DownloadKey(originalUrl);
        // On the reuse path, the shared DownloadInfo keeps the status and listeners set by earlier
        // managers. The entity gets the stored key instance when one is found, and otherwise the
        // new key.
        DownloadInfo info = getInfo(key);
        if (info != null) {
            DownloadKey k = findEqualKey(key);
            if (k == null) {
                entity.setDownloadKey(key);
            } else {
                entity.setDownloadKey(k);
            }
            dl.info = info;
        } else {
            entity.setDownloadKey(key);
            info = new DownloadInfo();
            info.originalUrl = originalUrl;
            info.linkType = type;
            info.packageName = entity.getPackagename();
            info.title = entity.getTopic();
            info.saveDir = DownloadHelper.getDownloadPath(AdDeviceInfo.getContext());
            // The same URL always yields the same file name, so an APK already saved for that URL
            // is found again by any later manager.
            info.filename = AdDeviceInfo.hash(info.originalUrl) + ".apk";
            dl.info = info;
            putInfo(key, info);
        }
        dl.context = AdDeviceInfo.getContext();
        return dl;
    }

    /**
     * Follows the same lookup-or-create flow as forEntity but without the type or URL checks. The
     * link type is always direct, and entity may be null, which leaves the package name and title
     * null.
     */
    public static DownloadManager forUrl(String downloadurl, NewsEntity entity) {
        DownloadManager dl = new DownloadManager();
        DownloadKey key = new DownloadKey(downloadurl);
        DownloadInfo info = getInfo(key);
        if (info != null) {
            DownloadKey k = findEqualKey(key);
            if (k == null) {
                if (entity != null) {
                    entity.setDownloadKey(key);
                }
            } else {
                if (entity != null) {
                    entity.setDownloadKey(k);
                }
            }
            dl.info = info;
        } else {
            if (entity != null) {
                entity.setDownloadKey(key);
            }
            info = new DownloadInfo();
            info.originalUrl = downloadurl;
            info.linkType = DownloadInfo.TYPE_DIRECT_LINK;
            info.packageName = entity == null ? null : entity.getPackagename();
            info.title = entity != null ? entity.getTopic() : null;
            info.saveDir = DownloadHelper.getDownloadPath(AdDeviceInfo.getContext());
            info.filename = AdDeviceInfo.hash(info.originalUrl) + ".apk";
            dl.info = info;
            putInfo(key, info);
        }
        dl.context = AdDeviceInfo.getContext();
        return dl;
    }

    /**
     * Refreshes the shared info's status from the device and the saved APK, then notifies the
     * listener that started the check.
     */
    static final class InstallCheckTask extends DefaultInfoTask {

        private Context context;
        private DownloadInfo info;
        private WeakReference<Object> ownerRef;
        private TaskListener callback;

        public InstallCheckTask(Context context, DownloadInfo info, WeakReference<Object> ownerRef, TaskListener callback) {
            this.context = context;
            this.info = info;
            this.ownerRef = ownerRef;
            this.callback = callback;
        }

        @Override
        public final void refreshInfo() {
            try {
                // An installed app gives status 6. Otherwise, a saved APK whose package can be
                // read gives status 2 at progress 100. With neither, status and progress are left
                // as they were.
                if (DownloadHelper.isAppReady(context, info.packageName)) {
                    info.status = 6;
                } else {
                    String apk = info.saveDir + "/" + info.filename;
                    File file = new File(apk);
                    String packageName = file.exists() ? DownloadHelper.getApkPackageName(context, apk) : null;
                    if (!TextUtils.isEmpty(packageName)) {
                        info.status = 2;
                        info.progress = 100;
                    }
                }
                info.initialized = true;
                Object ui = ownerRef.get();
                // Notifies only if the UI object is still alive and its registered listener is
                // still this same callback, so a listener replaced or removed since the check
                // started gets no stale update. Any exception in this method is swallowed.
                if (ui != null && info.listeners.get(ui).get() == callback) {
                    callback.onStatusChanged(DownloadInfo.copy(info));
                }
            } catch (Exception e) {
            }
        }
    }
}
