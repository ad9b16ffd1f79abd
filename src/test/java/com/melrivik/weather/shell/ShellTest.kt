package com.melrivik.weather.shell

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.melrivik.weather.BackendTest
import com.melrivik.weather.MainActivity
import com.melrivik.weather.R
import com.melrivik.weather.config.CLICK_INTERVAL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Starts the app as the home screen does (the manifest's MAIN/LAUNCHER activity) and follows it, as its
 * user does, to the main screen.
 */
abstract class ShellTest : BackendTest() {

    val app = RuntimeEnvironment.getApplication()

    /** The launcher's lifecycle. */
    lateinit var launcher: ActivityController<out Activity>

    /** The main screen's lifecycle, once the launcher has reached it. */
    lateinit var main: ActivityController<MainActivity>

    /** The launcher's intent, resolved from the manifest. */
    fun launcherIntent(): Intent {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val found = app.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
        assertEquals("one launcher activity", 1, found.size)
        return intent.setClassName(app, found[0].activityInfo.name)
    }

    /** Opens the app: the launcher activity, created, started and resumed. */
    fun launch(): Activity {
        val intent = launcherIntent()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        launcher = Robolectric.buildActivity(type, intent).setup()
        return launcher.get()
    }

    /** Agrees to the permission explainer, then grants what the system asks for. */
    fun allowPermissions(screen: Activity) {
        val explainer = waitForDialog()
        tap(explainer.findViewById(R.id.tv_ok))
        val asked = shadowOf(screen).lastRequestedPermission
        assertNotNull("the system was asked for permissions", asked)
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /** Waits until the launcher starts the main screen, and shows it. */
    fun mainScreen(launcher: Activity): MainActivity {
        var next: Intent? = null
        waitFor("the main screen") {
            next = shadowOf(app).nextStartedActivity ?: next
            next?.component?.className == MainActivity::class.java.name
        }
        runStartedServices()
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // the launcher finished itself: the system stops and destroys it once the main screen shows
        if (launcher.isFinishing) this.launcher.pause().stop().destroy()
        return main.get()
    }

    /** Runs the services the app has started (the timer's polling), as the system does. */
    fun runStartedServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Service>
            Robolectric.buildService(type, intent).create().startCommand(0, 1)
        }
    }

    /** Cold start to the main screen: launcher, permissions, control config and guest login. */
    fun startToMain(): MainActivity {
        val launcher = launch()
        allowPermissions(launcher)
        return mainScreen(launcher)
    }

    /** Taps [view] as a user does, a moment after the last tap (taps closer together count as one). */
    fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(CLICK_INTERVAL))
        assertTrue("$view is shown", view.isShown)
        view.performClick()
    }

    fun waitForDialog(): Dialog {
        waitFor("a dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }
}
