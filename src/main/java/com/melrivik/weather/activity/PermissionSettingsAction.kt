/*
 * Runs from the permission-denied dialog. When granted is true it requests the location
 * permissions again through the same callback. Otherwise it opens this app's page in the system
 * settings.
 */
package com.melrivik.weather.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.melrivik.baselibray.utils.PermissionUtils
import com.melrivik.weather.config.AppConfig

class PermissionSettingsAction(val callback: PermissionCallback,
                               val granted: Boolean) : () -> Unit {
    override fun invoke() {
        if (granted) {
            PermissionUtils.requestPermissions(callback.activity, AppConfig.locationPermissions, null, callback)
        } else {
            // The "package:" URI tells the settings screen which app's details page to open.
            val uri = Uri.parse("package:${callback.activity.packageName}")
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
            callback.activity.startActivity(intent)
        }
    }

}
