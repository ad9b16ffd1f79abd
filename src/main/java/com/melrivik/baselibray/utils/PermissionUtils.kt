package com.melrivik.baselibray.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.PermissionChecker
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.melrivik.baselibray.R
import com.melrivik.baselibray.common.AppConfig as SPConfig
import com.melrivik.baselibray.common.setVisible
import com.whxxcy.mango.core.ui.shapeview.ShapeView

/**
 * Holds the state of one request at a time in a singleton, so overlapping calls overwrite each
 * other's lists, callback and dialog.
 */
object PermissionUtils {
    private var requesting = false
    private var showDialog = true
    private val deniedPermissions = arrayListOf<String>()
    private var permissionCallback: PermissionCallback? = null
    private val necessaryPermissions = arrayListOf<String>()
    private val optionalPermissions = arrayListOf<String>()
    private var requestCode = 100
    private var showRationale = true
    private var dialog: AlertDialog? = null
    @JvmField
    var firstRequest = true
    fun requestPermissions(
        context: Activity,
        necessary: Array<String>,
        optional: Array<String>? = null,
        permissionsResult: PermissionCallback, showDialog: Boolean = true
    ) {
        // Becomes true only once the system prompt is launched; onAllGranted receives it so the
        // caller can tell whether the user was asked.
        requesting = false
        this.showDialog = showDialog
        deniedPermissions.clear()
        necessaryPermissions.clear()
        optionalPermissions.clear()
        // Optional permissions the user left ungranted earlier are stored '#'-joined under
        // neverCheckKey and are not asked for again.
        deniedPermissions.addAll(
            SpUtils2.getString(
                SPConfig.neverCheckKey, ""
            ).split("#")
        )
        permissionCallback = permissionsResult
        necessaryPermissions.addAll(necessary)
        val deniedList = arrayListOf<String>()
        // Below M, permissions are granted at install, and PermissionChecker also takes app-ops
        // into account; from M on, the runtime check is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            necessary.forEach {
                if (PermissionChecker.checkSelfPermission(
                        context,
                        it
                    ) != PermissionChecker.PERMISSION_GRANTED
                ) {
                    deniedList.add(it)
                }
            }
            // Necessary permissions are always re-requested; optional ones only if not previously
            // recorded as skipped.
            if (optional != null) {
                optionalPermissions.addAll(optional)
                optional.forEach {
                    if (PermissionChecker.checkSelfPermission(
                            context,
                            it
                        ) != PermissionChecker.PERMISSION_GRANTED && !deniedPermissions.contains(it)
                    ) {
                        deniedList.add(it)
                    }
                }
            }
        } else {
            necessary.forEach {
                if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(it)
                }
            }
            if (optional != null) {
                optionalPermissions.addAll(optional)
                optional.forEach {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            it
                        ) != PackageManager.PERMISSION_GRANTED && !deniedPermissions.contains(it)
                    ) {
                        deniedList.add(it)
                    }
                }
            }
        }
        // With nothing missing, the callback fires at once with requesting false and no result
        // callback follows.
        if (deniedList.size > 0) {
            requesting = true
            ActivityCompat.requestPermissions(context, deniedList.toTypedArray(), requestCode)
        } else {
            firstRequest = false
            permissionsResult.onAllGranted(requesting)
        }
    }


    /**
     * Must be forwarded from the Activity's result callback. It re-reads the actual grant state
     * instead of grantResults, and ignores other request codes.
     */
    fun onRequestPermissionsResult(context: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val deniedList = arrayListOf<String>()
        val ungranted = arrayListOf<String>()
        if (this.requestCode == requestCode) {
            permissions.forEach {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (PermissionChecker.checkSelfPermission(
                            context,
                            it
                        ) != PermissionChecker.PERMISSION_GRANTED
                    ) {
                        if (optionalPermissions.contains(it)) {
                            ungranted.add(it)
                        } else {
                            deniedList.add(it)
                        }
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                        if (optionalPermissions.contains(it)) {
                            ungranted.add(it)
                        } else {
                            deniedList.add(it)
                        }
                    }
                }

            }
            // Ungranted optional permissions are recorded so later calls skip them.
            if (ungranted.isNotEmpty())
                SpUtils2.saveStringList(SPConfig.neverCheckKey, ungranted)
            // Only the value for the last denied permission survives the loop.
            deniedList.forEach {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale(context, it)
            }
            if (deniedList.isNotEmpty()) {
                // The custom prompt is shown only while firstRequest is true; it is cleared once
                // every permission was already granted at request time.
                if (firstRequest) {
                    // While the system can still prompt, the denial is reported. Otherwise it can
                    // no longer ask, so the app's settings page is opened instead.
                    val func = {
                        if (showRationale) {
                            (dialog ?: AlertDialog::class.java.newInstance()).dismiss()
                            dialog = null
                            permissionCallback!!.onDenied(showRationale)
                        } else {
                            val packageURI = Uri.parse("package:${context.packageName}")
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                            context.startActivity(intent)
                        }
                    }
                    // setContentView runs after show(), so it replaces the layout the AlertDialog
                    // installs when first shown.
                    val ad = AlertDialog.Builder(context,R.style.ScaleDialogAnim).create()
                    ad.show()
                    ad.setCancelable(false)

                    (ad.window ?: Window::class.java.newInstance()).apply {

                        setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        )
                        setContentView(R.layout.dialog_perimission_allow)
                        val lp =attributes
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                        attributes = lp

                        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
                        // When showDialog is false, the cancel button is hidden and "allow" only
                        // dismisses without running func.
                        tvCancel.setVisible(showDialog)
                        val tvAllow = findViewById<ShapeView>(R.id.tv_ok)
                        tvCancel.setOnClickListener{
                            ad.dismiss()
                        }
                        tvAllow.setOnClickListener{
                            ad.dismiss()
                            if (showDialog) func()
                        }
                    }

                    // Kept so recheckPermissions can detect and close it.
                    dialog = ad
                } else {
                    permissionCallback!!.onDenied(showRationale)
                }

            } else {
                // A request was made, so requesting is true here.
                permissionCallback!!.onAllGranted(requesting)
            }
        }
    }

    /**
     * 弹窗显示时重新检查必要权限，全部授予后关闭弹窗并执行 func
     */
    fun recheckPermissions(context: Activity, func: () -> Unit) {

            // Acts only while the prompt is still showing, e.g. after returning from the settings
            // page. Only necessary permissions are checked, and func runs only when none are
            // missing.
            if (dialog != null&&dialog!!.isShowing) {

                val deniedList = arrayListOf<String>()
                deniedList.clear()
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    necessaryPermissions.forEach {
                        if (PermissionChecker.checkSelfPermission(
                                context,
                                it
                            ) != PermissionChecker.PERMISSION_GRANTED
                        ) {
                            deniedList.add(it)
                        }
                    }
                } else {
                    necessaryPermissions.forEach {
                        if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                            deniedList.add(it)
                        }
                    }
                }

                if (deniedList.size == 0) {
                    dialog?.apply {
                        if (isShowing) dismiss()
                    }
                    dialog = null
                    func()
                }
        }


    }

    interface PermissionCallback {
        fun onAllGranted(requesting: Boolean)
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun onDenied(showRationale: Boolean)
    }
}
