package com.melrivik.weather.sdk

import android.app.Application
import com.melrivik.stub.server.BackendServer
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The SDKs' tests: the backend stand-in runs before the Application starts the SDKs, and the app is
 * pointed at it (the `weather.backend` setting).
 */
abstract class SdkTest {

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper until [done] holds (the SDKs answer there from their worker threads). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        assertTrue("timed out waiting for $what; the server saw ${backend.reports()}", done())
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
            System.clearProperty("weather.backend")
        }
    }
}
