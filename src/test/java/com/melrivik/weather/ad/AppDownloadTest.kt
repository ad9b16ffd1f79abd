package com.melrivik.weather.ad

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.support.shadow.download.DownloadManager
import android.support.shadow.download.c.TaskListener
import android.support.shadow.download.model.DownloadInfo
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A download ad from the server: the tap downloads the app with a progress notification, then installs it. */
@RunWith(RobolectricTestRunner::class)
class AppDownloadTest {
    private val backend = AdBackend()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = backend.stop()

    private fun downloadAd(): FeedAdLoader.AdViewHolder {
        backend.saveServerAdConfig()
        val holder = pageAdHolder(activity)
        // the loader drops a load within 500 ms of its last one; each case's clock starts at the real time, so
        // waiting here keeps the next case's load that far from this one
        Thread.sleep(500)
        FeedAdLoader.loadFeedAd("bigactive", holder)
        backend.await("the ad") { holder.titleView.text.isNotEmpty() }
        return holder
    }

    @Test
    fun tapOnADownloadAdDownloadsItsApkAndStartsTheInstaller() {
        downloadAd().titleView.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        backend.await("the installer") { app.peekNextStartedActivity() != null }
        val install = app.nextStartedActivity
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.action)
        assertTrue(install.dataString, install.dataString!!.startsWith("content://com.melrivik.weather.fileprovider/"))
        assertEquals(1, backend.server.reports("adv_apk").size)
        backend.await("the task's end") { DownloadManager.tasks.isEmpty() }
        val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val done = shadowOf(nm).allNotifications.single()
        assertEquals(android.R.drawable.stat_sys_download_done, done.smallIcon.resId)
        backend.await("download and install reports") {
            backend.server.reports("adv_rep").map { it.name }.containsAll(listOf("union"))
        }
    }

    @Test
    fun afterTheDownloadATapInstallsTheSavedApkAndOnceInstalledOpensTheApp() {
        val holder = downloadAd()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        holder.titleView.performClick()
        backend.await("the installer") { app.peekNextStartedActivity() != null && DownloadManager.tasks.isEmpty() }
        app.nextStartedActivity

        holder.titleView.performClick()
        assertEquals("android.intent.action.INSTALL_PACKAGE", app.nextStartedActivity.action)
        assertEquals(1, backend.server.reports("adv_apk").size)

        // the system installed it
        val pkg = "com.example.weatherhelper"
        val pm = shadowOf(activity.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } })
        holder.titleView.performClick()
        assertEquals(pkg, app.nextStartedActivity.component!!.packageName)
        assertEquals(1, backend.server.reports("adv_apk").size)
    }

    /** Two views bound to the download whose listeners unbind at the first progress: the download still installs. */
    @Test
    fun listenersThatUnbindThemselvesDuringAProgressReportLeaveTheDownloadToFinish() {
        val holder = downloadAd()
        val url = synchronized(DownloadManager.infoByKey) {
            DownloadManager.infoByKey.keys.single { it.url.startsWith(backend.server.baseUrl()) }.url
        }
        val manager = DownloadManager.forUrl(url, null)
        val listeners = List(2) { TextView(activity) }.map { view ->
            object : TaskListener {
                var unbound = false
                override fun onStatusChanged(info: DownloadInfo) {
                    if (info.status == 4 && !unbound) { unbound = true; manager.removeCallback(view, this) }
                }
            }.also { manager.startDownload(view, it) }
        }
        holder.titleView.performClick()
        backend.await("the task's end") { backend.server.reports("adv_apk").isNotEmpty() && DownloadManager.tasks.isEmpty() }
        assertEquals("android.intent.action.INSTALL_PACKAGE", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.action)
        assertEquals(listOf(true, true), listeners.map { it.unbound })
    }
}
