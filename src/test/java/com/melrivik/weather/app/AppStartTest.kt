package com.melrivik.weather.app

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.telephony.TelephonyManager
import com.cyralin.security.SecurityInfoManager
import com.cyralin.security.sim.SimCardManager
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor

/** The manifest's Application starts and its security collector reads the device as it changes. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun applicationFromManifestStartsSecurityCollection() {
        assertTrue(app is App)
        assertSame(app, Utils.getApp())
        assertSame(app, BaseApplication.context)

        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 42)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315))
        ShadowLooper.idleMainLooper()
        assertEquals("42", SecurityInfoManager.getBatteryLevel())
        assertEquals("2", SecurityInfoManager.getBatteryStatus())
        assertEquals("31", SecurityInfoManager.getBatteryTemper())

        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = WifiInfo.Builder().setSsid("Home".toByteArray()).setBssid("02:00:00:00:01:00").build()
        shadowOf(wifi).setConnectionInfo(info)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals("Home", SecurityInfoManager.getWifiSSID())

        // the emulated device has no gyroscope until one is added; a restart picks it up
        assertEquals("null|null|null", SecurityInfoManager.getGyroscopeXYZ())
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)
        shadowOf(sensors).addSensor(gyroscope)
        SecurityInfoManager.stop()
        SecurityInfoManager.start()
        val event = SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(floatArrayOf(0.5f, -1f, 2f)).build()
        shadowOf(sensors).sendSensorEventToListeners(event)
        assertEquals("0.5|-1.0|2.0", SecurityInfoManager.getGyroscopeXYZ())

        // the Xposed check was posted at start; on a plain JVM it finds no hook
        ShadowLooper.idleMainLooper()
        assertEquals(0, SecurityInfoManager.checkTrick(app, null).type)
    }

    @Test
    fun simCardIsReadWithoutTheLocationPermission() {
        // a fresh process: the collector's SIM reader is made anew at the start
        SimCardManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val phone = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(phone).setSimOperator("46000")
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY)
        SimCardManager.getInstance(app).start()

        assertEquals(SimCardManager.SIM_CONTAIN, SecurityInfoManager.hasSimCard())
        assertEquals(SimCardManager.CHINA_MOBILE, SecurityInfoManager.getOperatorType())
    }
}
