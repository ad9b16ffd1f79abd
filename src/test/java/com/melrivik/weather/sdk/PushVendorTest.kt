package com.melrivik.weather.sdk

import android.os.Build
import com.coloros.mcssdk.PushManager
import com.my.sdk.stpush.business.STPushService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** On a phone with a vendor's push channel the push core registers there too, with the app's keys from the manifest. */
@RunWith(RobolectricTestRunner::class)
class PushVendorTest : SdkTest() {

    @Test
    fun onAnOppoPhoneTheVendorTokenReachesThePushServer() {
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "OPPO")
        Robolectric.buildService(STPushService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val prefs = app.getSharedPreferences("com_my_sdk_stpush", 0)
        waitFor("the OPPO token") { prefs.getString("com_my_sdk_stpush_third_token_102", "")!!.isNotEmpty() }
        assertEquals(PushManager.getInstance().registerID, prefs.getString("com_my_sdk_stpush_third_token_102", ""))
    }
}
