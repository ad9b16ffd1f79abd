package com.melrivik.weather.sdk

import android.app.Application
import com.melrivik.weather.BackendTest
import org.robolectric.RuntimeEnvironment

/** The SDKs' tests: the Application starts the SDKs against the backend stand-in. */
abstract class SdkTest : BackendTest() {

    val app: Application get() = RuntimeEnvironment.getApplication()
}
