package com.melrivik.weather.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import com.amap.api.location.AMapLocation
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.weather.util.LocationChangeListener
import com.my.sdk.stpush.business.STPushService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A location fix as the AMap location client hands it to the app's listener. */
fun locate(lat: Double, lng: Double, city: String, district: String, street: String, province: String = "浙江省") =
    LocationChangeListener.onLocationChanged(AMapLocation("gps").apply {
        latitude = lat
        longitude = lng
        this.province = province
        this.city = city
        this.district = district
        this.street = street
        country = "中国"
    })

/** Starts a page from its intent, as the app does. */
fun <T : Activity> open(page: Class<T>, intent: Intent = Intent(BaseApplication.context, page)): T =
    Robolectric.buildActivity(page, intent.setClass(BaseApplication.context, page)).setup().get()

/** The page the given one started last, started in turn. */
fun <T : Activity> next(from: Activity, page: Class<T>): T = open(page, shadowOf(from).nextStartedActivity)

/** A user's tap, a moment after the last one (the app ignores taps closer than half a second). */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    view.performClick()
}

/** The view the adapter view shows for item [i], with its listeners bound. */
fun AdapterView<*>.item(i: Int): View = adapter.getView(i, null, this)

/** Runs the push service for each command the app sent it, as the system does. */
fun runPushService() = generateSequence { shadowOf(BaseApplication.context as Application).nextStartedService }
    .forEach { Robolectric.buildService(STPushService::class.java, it).create().startCommand(0, 1) }
