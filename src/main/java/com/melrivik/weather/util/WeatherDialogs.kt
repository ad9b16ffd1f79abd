/*
 * Fills custom AlertDialog windows with text and click handlers. Each dialog class is a callback
 * that looks up views in the given Window and wires its buttons. The update dialog chooses between
 * installing an APK already in the download folder and downloading a new one, deleting older APKs
 * first and showing progress as bytes arrive. Two Runnable tasks share the object-level view and
 * flag fields below.
 */
package com.melrivik.weather.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.debounceClick
import com.melrivik.weather.config.labeledClick
import com.melrivik.weather.data.bean.ControlBean
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import java.io.File
import com.melrivik.baselibray.R as BaseR

object WeatherDialogs {

    /**
     * Read by CountdownTickTask and ResetProgressTask. Both use safe calls, so while these are
     * null their view updates are skipped.
     */
    private var tipView: TextView? = null
    private var imageView: ImageView? = null
    /**
     * Set to true by ResetProgressTask.
     */
    private var canceled = false

    /**
     * No-op callback for places that require a () -> Unit.
     */
    internal object EmptyAction : () -> Unit {
        override fun invoke() {}
    }

    /**
     * A null bean is replaced by a default ControlBean. Each read of android_software_update falls
     * back to a fresh default bean, so missing update data gives default field values rather than
     * a null dereference.
     */
    internal class AppUpdateDialog(
        private val bean: ControlBean?,
        private val activity: Activity
    ) : (AlertDialog, Window) -> Unit {
        override fun invoke(dialog: AlertDialog, window: Window) {
            val contentTv = window.findViewById(R.id.tv_content) as TextView
            val controlBean = bean ?: ControlBean()
            contentTv.text = (controlBean.android_software_update
                ?: ControlBean.AndroidSoftwareUpdateBean()).des

            val cancelTv = window.findViewById(R.id.tv_cancel) as TextView
            val okTv = window.findViewById(R.id.tv_ok) as ShapeView
            val progressLayout = window.findViewById(R.id.fl_progress) as FrameLayout
            val progressBar = window.findViewById(R.id.progressbar) as ProgressBar
            val progressTv = window.findViewById(R.id.progress_tv) as TextView
            val downloadHint = window.findViewById(R.id.web_download) as TextView

            // Tapping ok hides both buttons and shows the progress area. It also offers a browser
            // link as an alternative to the in-app download.
            okTv.debounceClick {
                // This block is executed when ok is clicked
                okTv.setVisible(false)
                cancelTv.setVisible(false)
                progressLayout.setVisible(true)
                progressTv.text = ""
                downloadHint.setVisible(true)
                downloadHint.setOnClickListener {
                    // Open the update link in the browser instead
                    val link = (controlBean.android_software_update
                        ?: ControlBean.AndroidSoftwareUpdateBean()).url
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }

                val downloadManager = UpdateFiles
                // Max is set before progress so the new progress is measured against the current
                // total. For example, soFar 512 and total 2048 shows "512/2048".
                val broadcastDownloadInfo: (Int, Int) -> Unit = { soFar, total ->
                    progressBar.max = total
                    progressBar.progress = soFar
                    progressTv.text = "$soFar/$total"
                }
                val version =
                    (controlBean.android_software_update
                        ?: ControlBean.AndroidSoftwareUpdateBean()).update2v
                // The name comes from update2v. For example, "3.1" gives "weather_3.1.apk". That
                // exact name is what the folder is searched for.
                val fileName = "weather_${version}.apk"
                // Both paths are stored on UpdateFiles before either install() or the download is
                // started.
                UpdateFiles.downloadDir =
                    Environment.getExternalStorageDirectory().toString() + File.separator + "jd_wether"
                UpdateFiles.apkPath =
                    UpdateFiles.downloadDir + File.separator + fileName
                val downloadDirFile = File(UpdateFiles.downloadDir)
                var foundExistingFile = false

                // mkdir creates only the last directory level. If it fails, isDirectory is false,
                // pruning is skipped and foundExistingFile stays false, so a download is started.
                if (!downloadDirFile.exists()) downloadDirFile.mkdir()
                if (downloadDirFile.isDirectory) {
                    val files = downloadDirFile.list()
                    foundExistingFile = files.contains(fileName)
                    // Delete every other downloaded apk
                    for (fileName2 in files) {
                        var fileExtension = ""
                        runSafely {
                            // n2 equals the name's length, so the extension is everything after
                            // the last dot. "weather_3.0.apk" gives "apk"; a name with no dot
                            // gives the whole name. If this throws inside runSafely, the extension
                            // stays "".
                            val n1 = fileName2.lastIndexOf('.').plus(1)
                            val n2 = fileName2.length.minus(1).plus(1)
                            fileExtension = fileName2.substring(n1, n2)
                        }
                        val file2 =
                            File(UpdateFiles.downloadDir + File.separator + fileName2)
                        // Only regular files with the apk extension are deleted, and never the
                        // file for the current version, which is kept so it can be installed
                        // directly.
                        if (file2.exists() && file2.isFile && (fileExtension == "apk") && fileName2 != fileName) {
                            file2.delete()
                        }
                    }
                }
                // A match is by file name only; the file's size or completeness is not checked
                // before install().
                if (foundExistingFile) {
                    downloadManager.install()
                } else {
                    com.liulishuo.filedownloader.q.pF()
                    val downloadUrl =
                        (controlBean.android_software_update
                            ?: ControlBean.AndroidSoftwareUpdateBean()).url
                    val fileDownloader = com.liulishuo.filedownloader.c_2(downloadUrl)
                    // The APK is written to apkPath. ApkDownloadListener receives the progress
                    // callback defined above.
                    fileDownloader
                        .br(UpdateFiles.apkPath)
                        .a(UpdateFiles.ApkDownloadListener(broadcastDownloadInfo))!!
                        .start()
                }
            }
            // An update_type of 1 shows the cancel button. Any other value hides it, leaving only
            // the update path.
            val updateType =
                (controlBean.android_software_update
                    ?: ControlBean.AndroidSoftwareUpdateBean()).update_type
            cancelTv.setVisible(updateType == 1)
            // Cancelling stores the current time under AppConfig.updateKey, then dismisses.
            cancelTv.debounceClick {
                // This block is executed when cancel is clicked
                SpUtils2.putLong2(AppConfig.updateKey, System.currentTimeMillis())
                dialog.dismiss()
            }
        }
    }

    /**
     * Shows whole seconds, truncated toward zero. For example, 4999 ms shows "4" and 999 ms shows
     * "0".
     */
    internal class CountdownTickTask(private val millis: Long) : Runnable {
        override fun run() {
            (tipView as TextView?)?.text = (millis / 1000).toInt().toString()
        }
    }

    /**
     * 重置进度任务
     */
    internal object ResetProgressTask : Runnable {
        /**
         * Clears the countdown text, shows the image and sets canceled.
         */
        override fun run() {
            (tipView as TextView?)?.text = ""
            (imageView as View?)?.setVisible(true)
            canceled = true
        }
    }

    /**
     * Cancel only dismisses. Ok dismisses first and then runs onConfirm.
     */
    class ConfirmDialog(private val message: String, private val buttonText: String, private val onConfirm: () -> Unit) : (AlertDialog, Window) -> Unit {
        override fun invoke(dialog: AlertDialog, window: Window) {
            window.findViewById<TextView>(BaseR.id.content).text = message
            window.findViewById<TextView>(R.id.tv_ok).text = buttonText

            window.findViewById<ShapeView>(R.id.tv_cancel)
                .setOnClickListener { dialog.dismiss() }
            window.findViewById<ShapeView>(R.id.tv_ok)
                .setOnClickListener {
                    dialog.dismiss()
                    onConfirm()
                }
        }
    }

    /**
     * Each button dismisses and then runs its own callback. The button labels are left as the
     * layout defines them.
     */
    class TwoButtonDialog(private val message: String, private val onCancel: () -> Unit, private val onOk: () -> Unit) : (AlertDialog, Window) -> Unit {
        override fun invoke(dialog: AlertDialog, window: Window) {
            window.findViewById<TextView>(BaseR.id.content).text = message

            window.findViewById<ShapeView>(R.id.tv_cancel)
                .setOnClickListener {
                    dialog.dismiss()
                    onCancel()
                }

            window.findViewById<ShapeView>(R.id.tv_ok)
                .setOnClickListener {
                    dialog.dismiss()
                    onOk()
                }
        }
    }

    /**
     * Only the ok button is wired here; tv_cancel keeps whatever the layout gives it.
     */
    class SingleButtonDialog(private val message: String, private val buttonText: String, private val onConfirm: () -> Unit) : (AlertDialog, Window) -> Unit {
        override fun invoke(dialog: AlertDialog, window: Window) {
            window.findViewById<TextView>(BaseR.id.content).text = message
            window.findViewById<TextView>(R.id.tv_ok).text = buttonText

            window.findViewById<ShapeView>(R.id.tv_ok)
                .setOnClickListener {
                    dialog.dismiss()
                    onConfirm()
                }
        }
    }

    /**
     * The roles are crossed here. The cancel button dismisses and runs onOk, while the ok button
     * only dismisses. Both button labels are set to empty strings.
     */
    class ErrorReportDialog(private val onOk: () -> Unit) : (AlertDialog, Window) -> Unit {
        override fun invoke(dialog: AlertDialog, window: Window) {
            window.findViewById<TextView>(BaseR.id.content).text = "遇到问题可能有比注销更好的解决方法，尝试联系客服吧！"

            window.findViewById<ShapeView>(R.id.tv_cancel).text = ""
            window.findViewById<ShapeView>(R.id.tv_ok).text = ""

            window.findViewById<ShapeView>(R.id.tv_cancel)
                .labeledClick("") {
                    dialog.dismiss()
                    onOk()
                }
            window.findViewById<ShapeView>(R.id.tv_ok)
                .labeledClick("") {
                    dialog.dismiss()
                }
        }
    }
}
