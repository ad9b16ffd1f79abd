package com.melrivik.weather.config

import android.content.Intent
import android.os.SystemClock
import android.view.View
import com.google.gson.JsonObject
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.common.startActivityNewTask
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.activity.H5ActiveActivity
import com.melrivik.weather.activity.LoginActivity
import com.melrivik.weather.net.ICallBack
import com.melrivik.weather.util.ReportManager

/** Clicks closer together than this count as one. */
const val CLICK_INTERVAL = 500L

private var lastClickTime = -CLICK_INTERVAL

/** Reports the event [code] (with [label]) to the log server. */
fun reportEvent(code: String, label: String = "") {
    val log = JsonObject().apply { addProperty("label", label) }
    request({ ReportManager.LogUploadTask(code, log)() }, loading = false)
}

/** Runs [action] on a click, ignoring clicks that follow the last one within [CLICK_INTERVAL]; reports [code] first when given. */
fun View.throttleClick(code: String = "", label: String = "", action: () -> Unit) {
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= CLICK_INTERVAL) {
            lastClickTime = now
            if (code.isNotEmpty()) reportEvent(code, label)
            action()
        }
    }
}

// The names the callers give the click helper
fun View.debounceClick(action: () -> Unit) = throttleClick(action = action)
fun View.onDebouncedClick(action: () -> Unit) = throttleClick(action = action)
fun View.clickWithDelay(action: () -> Unit) = throttleClick(action = action)
fun View.onSingleClick(action: () -> Unit) = throttleClick(action = action)
fun View.setDebouncedClick(action: () -> Unit) = throttleClick(action = action)
fun View.click(action: () -> Unit) = throttleClick(action = action)
fun View.labeledClick(code: String, action: () -> Unit) = throttleClick(code, action = action)
fun View.accessEntrance(code: String, action: () -> Unit) = throttleClick(code, action = action)
fun View.clickWithEvent(code: String, action: () -> Unit) = throttleClick(code, action = action)
fun View.clickAction(code: String, action: () -> Unit) = throttleClick(code, action = action)
fun View.asyncClick(code: String, action: () -> Unit) = throttleClick(code, action = action)
fun View.bindAction(code: String, action: () -> Unit) = throttleClick(code, action = action)
fun View.onClick(code: String, action: () -> Unit) = throttleClick(code, action = action)
fun View.onClickRequest(code: String, action: () -> Unit) = throttleClick(code, action = action)
fun View.setOnClick(code: String = "", onClick: () -> Unit) = throttleClick(code, action = onClick)
fun View.setClickAction(code: String = "", label: String = "", action: () -> Unit) = throttleClick(code, label, action)
fun View.bindClick(code: String, label: String = "", action: () -> Unit) = throttleClick(code, label, action)
fun View.setClickListener(action: () -> Unit) = throttleClick(action = action)

// The names the callers give the event report
fun onEvent(code: String, label: String) = reportEvent(code, label)
fun reportClick(code: String, label: String) = reportEvent(code, label)
fun trackEvent(code: String, label: String = "") = reportEvent(code, label)
fun launcherCanHelp(code: String) = reportEvent(code)
fun launchRequest(code: String) = reportEvent(code)

// The names the callers give the request runner
fun requestSilently(block: suspend () -> Any?) = request(block, loading = false)
fun callApi(block: suspend () -> Any?, view: ActivityNavigator?, cb: ICallBack<Nothing>?) = request(block, view, cb)
fun requestResultEntity(block: suspend () -> Any?, view: ActivityNavigator?, cb: ICallBack<Nothing>?, loading: Boolean = true) =
        request(block, view, cb, loading)

// The names the callers give the state checks
fun isLoggedIn() = RequestLauncher.isLoggedIn()
fun isLogin() = RequestLauncher.isLoggedIn()
fun isAuditMode() = RequestLauncher.isAuditMode()
fun isTaskEnabled() = RequestLauncher.isTaskEnabled()

/** Signed in as the device's guest rather than with an account. */
fun isGuest() = SpUtils2.getInt(AppConfig.userTypeKey) == Constants.Tab.tabHome

/** The state checks in the property form some screens read. */
@get:JvmName("loggedIn") val isLoggedIn get() = isLoggedIn()
@get:JvmName("guest") val isGuest get() = isGuest()

/** Coins in yuan (10000 coins make 1 yuan, as the exchange prices them), with two decimals. */
fun Int.formatBalance(): String = String.format(java.util.Locale.US, "%.2f", this / 10000.0)

fun formatMoney(coins: Int) = coins.formatBalance()

/** Opens [url] in the app's web page screen, titled [title]. */
fun openUrl(url: String, title: String) =
    startActivityNewTask(H5ActiveActivity::class.java, Intent().putExtra("url", url).putExtra("title", title))

fun openWeb(url: String, title: String) = openUrl(url, title)

/** Runs [action] for a signed-in user (guest or account); sends anyone else to the login screen. */
fun requireLogin(action: () -> Unit) = if (isLoggedIn()) action() else startActivityNewTask(LoginActivity::class.java)

/** A weather page is being pulled to refresh (its ad waits until the data is in). */
fun isLoading() = UserState.countLiveData.value == Constants.Scene.sceneRefresh

/** The name a page titles a region by ([RequestLauncher.getRegionTitle]). */
fun resolveRegionName(name: String, isLocation: Boolean) = RequestLauncher.getRegionTitle(name, isLocation)

/** The weather tab's event icon is hidden in the review mode. */
fun shouldHideActive() = isAuditMode()
fun openWebPage(url: String, title: String) = openUrl(url, title)
