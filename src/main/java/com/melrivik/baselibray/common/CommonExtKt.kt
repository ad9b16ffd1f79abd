/*
 * Top-level helpers used across the app: fallbacks for null or empty lists and strings, debug-only
 * logging, runners that swallow exceptions, a full-screen dialog builder, a centred toast,
 * activity launch from the application context, and a View visibility property. Most helpers are
 * thin aliases that forward to a few core functions (listOrDefault, valueOrDefault, logError,
 * showFullScreenDialog), so behaviour changes belong in those. The toast, main-thread and launch
 * helpers all work through BaseApplication.context. Several overloads carry @JvmName because their
 * JVM signatures would otherwise collide.
 */
package com.melrivik.baselibray.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.util.Log
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.melrivik.baselibray.R
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.utils.DeviceUtils2
import com.melrivik.baselibray.utils.Utils
import com.melrivik.weather.util.AppInfo
import org.jetbrains.anko.runOnUiThread

/**
 * Only a null receiver falls back: to default when one is given, otherwise to a new empty
 * ArrayList. An empty non-null list is returned unchanged.
 */
inline fun <T> List<T>?.listOrDefault(
    default: List<T>? = null
): List<T> =
    this ?: (default ?: arrayListOf())

inline fun Any?.runIfNull(func: () -> Unit) {
    if (null == this) func()
}

/** The value, or a new instance of its class for null (the code's own `X::class.java.newInstance()` fallback). */
inline fun <reified T : Any> T?.orNewInstance(): T = this ?: T::class.java.newInstance()

fun Int?.orDefault(default: Int): Int = this ?: default

/** [orNewInstance] under the no-argument name some callers use. */
inline fun <reified T : Any> T?.runIfNull(): T = orNewInstance()

/** The list, or an empty one for null (the no-argument form of [listOrDefault]). */
fun <T> List<T>?.runIfNull(): List<T> = listOrDefault()

/**
 * The extension List<T>?.runIfNull() compiles to the same static runIfNull(List) signature, so
 * this function gets another JVM name.
 */
@JvmName("runIfNullOf")
fun <T> runIfNull(list: List<T>?): List<T> = list.listOrDefault()

fun <T> List<T>?.orDefault(): List<T> = listOrDefault()

fun <T> List<T>?.safeList(): List<T> = listOrDefault()

@JvmName("orEmptyOf")
fun <T> orEmpty(list: List<T>?): List<T> = list.listOrDefault()

fun String?.textOrEmpty(): String = orEmpty()


/**
 * An empty string or the literal text "null" counts as missing, so "null".valueOrElse { "n/a" }
 * gives "n/a". A blank string such as " " is kept.
 */
inline fun String.valueOrElse(func: () -> String) =
    if (this.isEmpty() || this == "null")
        func()
    else this

fun String?.valueOrDefault(str: String = ""): String {
    return if (null == this || this.isEmpty() || this == "null")
        str
    else this
}

/**
 * Renamed on the JVM because the extension above also compiles to valueOrDefault(String, String).
 */
@JvmName("valueOrDefaultOf")
fun valueOrDefault(value: String?, str: String): String = value.valueOrDefault(str)

fun orDefault(value: String?, str: String): String = value.valueOrDefault(str)

/**
 * The value func gives, or default when that is null, "" or "null".
 */
@JvmName("valueOrElseOf")
inline fun valueOrElse(default: String, func: () -> String? = { null }): String = func().valueOrDefault(default)


/**
 * The default tag is evaluated at each call, before the DEBUG check, so the app-name lookup runs
 * even when nothing is printed.
 */
inline fun logError(msg: String, tag: String = AppInfo.getAppName(Utils.getApp().packageName).toString()) {
    if (AppConfig.DEBUG) {
        Log.e(tag, msg)
    }
}

/**
 * Catches Exception only, so an Error still propagates, and a caught failure is dropped without
 * any log.
 */
fun runSafely(func: () -> Unit) {
    try {
        func()
    } catch (e: Exception) {
    }
}

/**
 * runSafely wraps the scheduling call, so a failure while handing func to the UI thread is
 * silently dropped.
 */
fun runOnMainThread(func: () -> Unit) {
    runSafely {
        BaseApplication.context.runOnUiThread { func() }
    }
}

fun showFullScreenDialog(
    context: Activity,
    layoutId: Int,
    cancelable: Boolean = false,
    viewFunc: AlertDialog.(window: Window) -> Unit
): AlertDialog {
    val dialog = AlertDialog.Builder(context, R.style.ScaleDialogAnim).create()
    // The dialog is shown before its content is set because AlertDialog installs its own layout on
    // show, which would replace a view set earlier.
    dialog.show()
    dialog.setCancelable(cancelable)
    val window = dialog.window ?: Window::class.java.newInstance()
    window.setContentView(layoutId)
    val lp = window.attributes
    // MATCH_PARENT in both directions plus zero decor padding lets the layout cover the screen.
    // The attributes are then written back to the window so they take effect.
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.MATCH_PARENT
    window.decorView.setPadding(0, 0, 0, 0)
    window.attributes = lp

    // The caller binds views only now, after the layout is in the window, with the dialog as the
    // receiver.
    dialog.viewFunc(window)
    return dialog
}

/** [showFullScreenDialog] with the binder taking the dialog and its window. */
@JvmName("showFullScreenDialogWith")
fun showFullScreenDialog(context: Activity, layoutId: Int, binder: (AlertDialog, Window) -> Unit) =
    showFullScreenDialog(context, layoutId, false, binder)
/** [showFullScreenDialog] on the activity, with the binder taking the dialog and its window. */
@JvmName("showFullScreenDialogOn")
fun Activity.showFullScreenDialog(layoutId: Int, cancelable: Boolean = false, binder: (AlertDialog, Window) -> Unit) =
    showFullScreenDialog(this, layoutId, cancelable, binder)


/** The fragment's view, which must exist (support 28's Fragment has no requireView). */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

/** [logError] under the names the screens call it by. */
fun String.log() = logError(this)

/**
 * Renamed because String.log() compiles to the same static log(String).
 */
@JvmName("logOf")
fun log(msg: String) = logError(msg)

fun logMessage(msg: String) = logError(msg)

fun printLog(msg: String) = logError(msg)

fun logDebug(msg: String) = logError(msg)

fun logInfo(msg: String) = logError(msg)

/** [showToast] under its short name. */
fun toast(msg: String) = showToast(msg)


/**
 * The toast is centred and shifted down by a quarter of the screen height, e.g. 480 px on a 1920
 * px screen. It goes through runOnMainThread so it can be called from any thread.
 */
inline fun showToast(str: String, duration: Int = Toast.LENGTH_SHORT) {
    runOnMainThread {
        val toast = Toast.makeText(BaseApplication.context, str, duration)
        toast.setGravity(
            Gravity.CENTER,
            0,
            DeviceUtils2.getScreenHeight(BaseApplication.context) / 4
        )
        toast.show()
    }
}


fun <T> startActivityNewTask(clazz: Class<T>, intent: Intent? = null) {
    val i = intent ?: Intent()
    i.setClass(BaseApplication.context, clazz)
    // NEW_TASK is needed to start an activity from the application context. Assigning flags
    // replaces any flags already on a passed intent.
    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    BaseApplication.context.startActivity(i)
}

/**
 * Like runSafely, but runs catch when an Exception is thrown. Errors are not caught.
 */
inline fun runOrElse(func: () -> Unit, `catch`: () -> Unit = {}) {
    try {
        func()
    } catch (e: java.lang.Exception) {
        `catch`()
    }
}

/**
 * The visible property's setter compiles to setVisible(View, boolean), so both functions here take
 * other JVM names.
 */
@JvmName("setViewVisible")
fun View.setVisible(visible: Boolean) {
    this.visible = visible
}

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

var View.visible: Boolean
    get() = this.visibility == View.VISIBLE
    set(value) {
        // Hiding uses GONE, so the view frees its space. A view set INVISIBLE elsewhere still
        // reads back as not visible.
        this.visibility = if (value) View.VISIBLE else View.GONE
    }
