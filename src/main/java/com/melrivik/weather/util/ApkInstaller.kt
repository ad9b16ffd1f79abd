package com.melrivik.weather.util

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.toast
import java.io.File
import kotlin.jvm.internal.Ref

object ApkInstaller {

    private var apkUrl = ""
    private var apkFilePath = ""

    private var progress: Int = 0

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


    internal class ApkDownloadListener(private val callback: (Boolean, Int) -> Unit) :
        FileDownloadListener() {
        override fun warn(task: BaseDownloadTask) {
        }

        override fun completed(task: BaseDownloadTask?) {
            installApk()
            callback.invoke(false, 100)
        }

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            val updatePress = (soFarBytes.toFloat() / totalBytes * 100).toInt()
            if (updatePress > progress) {
                progress = updatePress
                callback(false, progress)
            }
        }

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
