package com.melrivik.weather.shell

import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import com.liulishuo.filedownloader.services.FileDownloadService
import android.widget.TextView
import com.melrivik.weather.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UpdateTest : ShellTest() {

    /** The system binds FileDownloader's download service (its own process on a device) when asked to. */
    private fun runDownloadService() {
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        val component = ComponentName(app, FileDownloadService.SeparateProcessService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent().setComponent(component)))
    }

    @Test
    fun newerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        runDownloadService()
        backend.releaseAppVersion("1.0.1", 1)
        startToMain()

        waitFor("the update dialog") { updateDialog() != null }
        val dialog = updateDialog()!!
        assertEquals("新版本 1.0.1", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        tap(dialog.findViewById(R.id.tv_ok))

        var install: Intent? = null
        // the downloader hands its news to the screen with a short delay: the clock runs on while waiting
        waitFor("the installer") {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            install = shadowOf(app).nextStartedActivity ?: install
            install?.type == "application/vnd.android.package-archive"
        }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertTrue(install!!.data.toString(), install!!.data.toString().endsWith("/update/weather_1.0.1.apk"))
        // the APK is the one the server offers, and the dialog turns its button into "install"
        val apk = File(Environment.getExternalStorageDirectory(), "jd_wether/weather_1.0.1.apk")
        assertTrue(URL(backend.baseUrl() + "download/app.apk").readBytes().contentEquals(apk.readBytes()))
        assertEquals("安装", dialog.findViewById<TextView>(R.id.tv_ok).text.toString())
    }

    private fun updateDialog() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<TextView>(R.id.tv_url) != null }
}
