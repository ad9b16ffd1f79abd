/*
 * Downloads an app update APK with FileDownloader and passes it to the system installer. download
 * sets the shared apkUrl, apkFilePath and progress fields and removes other APKs from the folder.
 * It then either installs a matching file that is already there, or starts a download. That
 * download's ApkDownloadListener reports progress through progressCallback and calls installApk on
 * completion. installApk reads apkFilePath, so it only works after download has set that path.
 */
package com.melrivik.weather.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.toast
import java.io.File
import kotlin.jvm.internal.Ref

object ApkInstaller {

    /**
     * Written by download and read by installApk, which has no path parameter of its own.
     */
    private var apkUrl = ""
    private var apkFilePath = ""

    /**
     * Highest percent reported for the current download; download resets it to 0 and
     * ApkDownloadListener.progress only raises it, so reports never go backwards.
     */
    private var progress: Int = 0

    /** Hears the download's (failed, percent); the update dialog sets it when it binds. */
    var progressCallback: (Boolean, Int) -> Unit = { _, _ -> }

    /**
     * Downloads the update's APK as jd_wether/weather_<version>.apk on external storage, drops older APKs
     * there, and installs it when done; an APK of this version already there is installed at once.
     */
    fun Activity.download(url: String?, version: String?) {
        val fileName = "weather_${version}.apk"
        val downloadDir = Environment.getExternalStorageDirectory().toString() + File.separator + "jd_wether"
        apkUrl = url ?: ""
        apkFilePath = downloadDir + File.separator + fileName
        progress = 0
        val downloadDirFile = File(downloadDir)
        var foundExistingFile = false

        // mkdir creates only this one level; if it fails, isDirectory is false and the cleanup is
        // skipped, though the download still targets this path.
        if (!downloadDirFile.exists()) downloadDirFile.mkdir()
        if (downloadDirFile.isDirectory) {
            val files = downloadDirFile.list() ?: arrayOf()
            foundExistingFile = files.contains(fileName)
            // Delete every other downloaded apk
            for (fileName2 in files) {
                var fileExtension = ""
                runSafely {
                    // The extension is the text after the last dot: "weather_2.1.apk" gives "apk";
                    // a name with no dot gives the whole name, since -1 plus 1 is 0.
                    val n1 = fileName2.lastIndexOf('.').plus(1)
                    val n2 = fileName2.length.minus(1).plus(1)
                    fileExtension = fileName2.substring(n1, n2)
                }
                val file2 =
                    File(downloadDir + File.separator + fileName2)
                // Only regular files with extension apk and a name other than this version's are
                // deleted; folders and other files stay.
                if (file2.exists() && file2.isFile && (fileExtension == "apk") && fileName2 != fileName) {
                    file2.delete()
                }
            }
        }
        // A file of this version is reused only when its package and signatures match the running
        // app; otherwise it is deleted and fetched again.
        if (foundExistingFile && isOwnApk(apkFilePath)) {
            installApk()
        } else {
            if (foundExistingFile) File(apkFilePath).delete()
            FileDownloader.getImpl().create(apkUrl)
                .setPath(apkFilePath)
                .setListener(ApkDownloadListener { failed, percent -> progressCallback(failed, percent) })
                .start()
        }
    }

    /**
     * True only when the archive's package name equals the app's and its non-empty signature set
     * equals the installed app's; an unparsable archive or any exception gives false.
     */
    private fun isOwnApk(path: String): Boolean = runCatching {
        val pm = BaseApplication.context.packageManager
        val ownName = BaseApplication.context.packageName
        val info = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES) ?: return false
        val own = pm.getPackageInfo(ownName, PackageManager.GET_SIGNATURES)
        info.packageName == ownName && info.signatures != null && own.signatures != null &&
            info.signatures.isNotEmpty() && info.signatures.toSet() == own.signatures.toSet()
    }.getOrDefault(false)

    fun installApk() {
        val context = BaseApplication.context
        val apkIntent = Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= 24) {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                setDataAndType(
                    FileProvider.getUriForFile(
                        BaseApplication.context,
                        BaseApplication.context.packageName.toString() + ".fileprovider",
                        File(apkFilePath)
                    ), "application/vnd.android.package-archive"
                )
            } else {
                setDataAndType(
                    Uri.fromFile(File(apkFilePath)),
                    "application/vnd.android.package-archive"
                )
            }
        }
        context.startActivity(apkIntent)
    }


    /**
     * Turns FileDownloader events into (failed, percent) calls; pending, paused and warn do
     * nothing.
     */
    internal class ApkDownloadListener(private val callback: (Boolean, Int) -> Unit) :
        FileDownloadListener() {
        override fun warn(task: BaseDownloadTask) {
        }

        /**
         * Starts the installer before reporting 100, using the apkFilePath set by the download
         * that started this task.
         */
        override fun completed(task: BaseDownloadTask?) {
            installApk()
            callback.invoke(false, 100)
        }

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            // Example: 512 of 2048 bytes gives 25; a value not above the stored progress is
            // dropped.
            val updatePress = (soFarBytes.toFloat() / totalBytes * 100).toInt()
            if (updatePress > progress) {
                progress = updatePress
                callback(false, progress)
            }
        }

        /**
         * Every error shows a toast and reports failed with 0; no retry starts here.
         */
        override fun error(task: BaseDownloadTask?, e: Throwable?) {
            toast("下载超时，请重试")
            callback.invoke(true, 0)
        }

        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        }

    }

    // Stores the part of the url after its last dot
    internal class FileNameAction(private val fileName: Ref.ObjectRef<String>, private val url: String) :
        () -> Unit {

        override fun invoke() {
            val suffix = url.substring(url.lastIndexOf(".") + 1)
            fileName.element = suffix
        }

    }

}
