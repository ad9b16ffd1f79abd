package com.melrivik.weather

import android.content.Intent
import android.os.SystemClock
import android.provider.Settings
import android.support.v4.app.FragmentActivity
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.stub.server.BackendServer
import com.melrivik.weather.model.WelcomeModel
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Where the last test left the emulated clock: the app's process-wide state (the tap throttle) outlives a test. */
private var clockLeftAt = 0L

/**
 * The emulated device's Android id and wall clock, which Robolectric leaves unset and at the epoch;
 * the clock never goes back behind the last test's, as a device's doesn't.
 */
fun emulateDevice() {
    Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
    SystemClock.setCurrentTimeMillis(maxOf(System.currentTimeMillis(), clockLeftAt))
}

/**
 * Starts the backend stand-in before the Application starts and points the app at it (the
 * `weather.backend` setting); [screen] is a plain host that records what the models tell it.
 */
abstract class BackendTest {

    val screen: Screen by lazy { Robolectric.buildActivity(Screen::class.java).setup().get() }

    @Before
    fun setUpDevice() = emulateDevice()

    @After
    fun keepClock() {
        clockLeftAt = SystemClock.elapsedRealtime()
    }

    /** Signs in as the device's guest, as the start does after the control config, and returns the session token. */
    fun loginAsGuest(): String {
        WelcomeModel.loginAsGuest(screen.getViewModel(WelcomeModel::class) { parametersOf(screen) })
        waitFor("the guest login") { "result 0" in screen.events }
        return DeviceInfo.token
    }

    /** Runs the main looper until [done] holds (the answer came back through the callbacks). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        // the screen is named only on a failure: asking for it opens it
        if (!done()) fail("timed out waiting for $what; screen saw ${screen.events}")
    }

    /** A screen without a layout: the models' ActivityNavigator, as BaseActivity is to them. */
    class Screen : FragmentActivity(), ActivityNavigator {
        val events = mutableListOf<String>()

        override fun onLoadingStarted() { events += "loading" }
        override fun onLoadingFinished() { events += "loaded" }
        override fun onError(code: Int, error: String) { events += "error $code $error" }
        override fun showDialog(job: Job) { events += "job" }
        override fun <T> jump(clazz: Class<T>, extras: Intent?) { events += "jump ${clazz.simpleName}" }
        override fun <T> postResult(code: Int, extras: T) { events += "result $code" }
        override fun finishActivity(code: Int, extras: Intent?) { events += "finish $code" }
    }

    companion object {
        lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start(0)
            System.setProperty("weather.backend", backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend.stop()
        }
    }
}
