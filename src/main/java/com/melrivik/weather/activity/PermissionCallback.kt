/*
 * Handles the outcome of the location permission request. On denial it shows a dialog that runs
 * PermissionSettingsAction. Once every permission is granted, it starts locating and shows the
 * loading indicator.
 */
package com.melrivik.weather.activity

import com.melrivik.baselibray.utils.PermissionUtils
import com.melrivik.weather.util.LocationHelper
import com.melrivik.weather.util.WeatherDialogs

class PermissionCallback(val activity: CityListActivity) : PermissionUtils.PermissionCallback {
    override fun onDenied(granted: Boolean) {
        WeatherDialogs.showLocationPermissionDialog(activity) {
            PermissionSettingsAction(this, granted).invoke()
        }
    }

    override fun onAllGranted(granted: Boolean) {
        LocationHelper.init().start()
        activity.onLoadingStarted()
    }

}
