package com.melrivik.weather

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.shell.ShellTest
import com.melrivik.weather.util.WeatherDisplayHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * README's start command: starts the backend stand-in, sets the emulated device up, opens the app from the
 * manifest's launcher activity and follows it to the main screen and through its tabs, printing what each
 * screen shows and writing a screenshot of it under app/target/screens/.
 * Left out of `mvn verify` (surefire excludes it); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : ShellTest() {

    private val shots = File(System.getProperty("user.dir"), "target/screens").apply { mkdirs() }

    @Test
    fun start() {
        println("Backend stand-in: ${backend.baseUrl()}")
        // the install SDK and its one-key login stop at the app key, which this project doesn't have
        ShadowLog.getLogsForTag("ShareInstall").forEach { println("Install SDK: ${it.msg}") }
        // a device the app has run on before: the user picked Beijing then (the emulated device can't be located)
        SpUtils2.saveList(AppConfig.weatherDataKey, arrayListOf(WeatherBean().apply { regioncode = "110000"; regionname = "北京" }))

        val intent = launcherIntent()
        println("Launcher activity (manifest MAIN/LAUNCHER): ${intent.component!!.className}")
        val launcher = launch()
        val explainer = waitForDialog()
        show("1-launcher", launcher, explainer)

        allowPermissions(launcher)
        val main = mainScreen(launcher)
        waitFor("the city's weather") { WeatherDisplayHelper.weatherList.firstOrNull()?.wt?.isNotEmpty() == true }
        settle()
        show("2-main-weather", main)

        for ((tab, name) in listOf(R.id.tab2 to "3-main-events", R.id.tab3 to "4-main-tasks", R.id.tab4 to "5-main-mine")) {
            tap(main.findViewById(tab))
            settle()
            show(name, main)
        }
    }

    /** Lets requests, images and posted work finish. */
    private fun settle() {
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun show(name: String, screen: Activity, dialog: Dialog? = null) {
        println("== ${screen.javaClass.simpleName}" + if (dialog != null) " with a dialog" else "")
        println("   shows: " + texts(screen.window.decorView).joinToString(" | "))
        if (dialog != null) println("   dialog: " + texts(dialog.window!!.decorView).joinToString(" | "))
        write(File(shots, "$name.png"), screen.window.decorView)
        if (dialog != null) write(File(shots, "$name-dialog.png"), dialog.window!!.decorView)
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun write(file: File, view: View) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.path}")
    }
}
