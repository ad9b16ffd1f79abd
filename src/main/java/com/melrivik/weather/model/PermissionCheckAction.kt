/*
 * When invoked, it requests the app's required permissions, and the same callback gets the outcome
 * on either path. If userAllowKey is already stored as true, the request starts at once. Otherwise
 * a full-screen permission dialog is shown first.
 */
package com.melrivik.weather.model

import android.app.Activity
import com.melrivik.baselibray.common.showFullScreenDialog
import com.melrivik.baselibray.utils.PermissionUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.util.WeatherDialogs

/**
 * 权限校验动作
 *
 * 函数类型的权限校验回调
 */
class PermissionCheckAction(
    private val activity: Activity,
    private val permissionCallback: PermissionUtils.PermissionCallback
) : () -> Unit {
    override fun invoke() {
        if (SpUtils2.getBoolean(AppConfig.userAllowKey, false)) {
            PermissionUtils.requestPermissions(
                activity,
                AppConfig.requiredPermissions,
                null,
                permissionCallback,
                false
            )
        } else {
            // The dialog's function runs the same request as the branch above, so both paths end
            // the same way. This class never writes userAllowKey itself.
            activity.showFullScreenDialog(R.layout.dialog_permission, false,
                WeatherDialogs.DialogFunc {
                    PermissionUtils.requestPermissions(
                        activity,
                        AppConfig.requiredPermissions,
                        null,
                        permissionCallback,
                        false
                    )
                })
        }
    }
}
