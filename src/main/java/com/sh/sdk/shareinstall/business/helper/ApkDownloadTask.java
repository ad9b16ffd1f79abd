/*
 * Downloads the URL into filePath when run and, once the bytes written reach the expected size,
 * opens that file with the system package installer. The expected size comes from Content-Length,
 * or from the bytes actually read when that header is missing. Exceptions are only logged, and
 * both streams are closed in finally.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.sh.sdk.shareinstall.app.ContextHolder;
import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.business.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Apk下载
 */
public final class ApkDownloadTask implements Runnable {
    final ApkInstaller installer;
    final String url;
    final String filePath;
    final Context context;

    /**
     * Only stores the arguments; nothing starts until run(), and a null context is allowed because
     * run() then falls back to ContextHolder.
     */
    public ApkDownloadTask(ApkInstaller apkInstaller, String url, String filePath, Context context) {
        this.installer = apkInstaller;
        this.url = url;
        this.filePath = filePath;
        this.context = context;
    }

    public final void run() {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL download = new URL(url);
            HttpURLConnection htppConnection = (HttpURLConnection) download.openConnection();
            htppConnection.connect();
            int fileSize = htppConnection.getContentLength();
            is = htppConnection.getInputStream();
            fos = new FileOutputStream(filePath);
            byte[] buffer = new byte[2048];
            int len;
            long total = 0;
            // Loops while data arrives, plus one more pass after end of stream if the size is
            // still unknown. Example: Content-Length 5000 read as 2048, 2048 and 904 bytes reaches
            // total 5000 on the third pass and starts the install; with no length, the extra pass
            // writes 0 bytes and sets the size to the total.
            while ((len = is.read(buffer)) != -1 || fileSize < 0) {
                if (len == -1) {
                    // An unknown size (-1) is taken as the total read once the stream ends.
                    fileSize = (int) total;
                    // Zero keeps the write and the running total unchanged on this extra pass.
                    len = 0;
                }
                total += len;
                fos.write(buffer, 0, len);
                if (total == fileSize) {
                    // 下载完成后调起安装
                    Context installContext = context;
                    if (CheckUtil.isNull(installContext)) {
                        installContext = ContextHolder.getInstance().getContext();
                    }
                    if (!CheckUtil.isNull(installContext)) {
                        File apkFile = new File(filePath);
                        if (apkFile.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(FileProvider.getUriForFile(installContext,
                                        installContext.getPackageName() + ".fileprovider", apkFile),
                                        "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.fromFile(apkFile),
                                        "application/vnd.android.package-archive");
                            }
                            // Added after setFlags, which replaces all flags; NEW_TASK is needed
                            // because the context may not be an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            installContext.startActivity(intent);
                        }
                    }
                }
            }
            fos.flush();
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.logError(e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.logError(e.getMessage());
                }
            }
        }
    }
}
