package com.melrivik.weather.config

import android.view.View
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.encrypt.util.NativeUtils
import com.melrivik.weather.data.bean.LoginBean
import com.melrivik.weather.net.ICallBack
import com.melrivik.weather.util.LocationHelper
import com.melrivik.weather.net.bean.BaseResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Runs the app's requests and holds the checks they rest on.
 */
object RequestLauncher {

    /** The code a request that never got an answer fails with; screens show their network-error page for it. */
    const val NETWORK_ERROR = 404

    fun encrypt(key: String): String = NativeUtils.encrypt(key)

    /**
     * Runs [block] (an API call) on the main thread, awaits its answer and hands the envelope's `data`
     * (or a bare answer as it is) to [cb]; an error code or a failed call goes to `failed` and to the
     * screen's `onError`. The screen shows loading meanwhile when [loading] is set, hears when the request
     * ended, and keeps the job.
     */
    fun request(block: suspend () -> Any?, view: ActivityNavigator? = null, cb: ICallBack<Nothing>? = null, loading: Boolean = true) {
        @Suppress("UNCHECKED_CAST")
        val callback = cb as ICallBack<Any?>?
        val job = GlobalScope.launch(Dispatchers.Main) {
            if (loading) view?.onLoadingStarted()
            val answer = try {
                val result = block()
                if (result is Deferred<*>) result.await() else result
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e
            } finally {
                // the screen hears that the request ended even when it showed no loading: a tab's state page ends here
                view?.onLoadingFinished()
            }
            when {
                answer is Exception -> fail(view, callback, (answer as? HttpException)?.code() ?: NETWORK_ERROR, answer.message ?: "")
                answer !is BaseResponse<*> -> callback?.ok(answer)
                answer.isSuccess() -> callback?.ok(answer.data)
                else -> fail(view, callback, answer.ret, answer.msg)
            }
        }
        view?.showDialog(job)
    }

    private fun fail(view: ActivityNavigator?, cb: ICallBack<Any?>?, code: Int, msg: String) {
        cb?.failed(code, msg)
        view?.onError(code, msg)
    }

    fun <T> launch(block: suspend () -> Any?, view: ActivityNavigator?, cb: ICallBack<T>?, loading: Boolean = true) =
            request(block, view, cb, loading)

    fun <T> launchRequest(block: suspend () -> Any?, view: ActivityNavigator?, cb: ICallBack<T>?, loading: Boolean = true) =
            request(block, view, cb, loading)

    /** [request] with no screen to tell and no loading: only [cb] hears the answer. */
    fun <T> request(block: suspend () -> Any?, cb: ICallBack<T>?) = request(block, null, cb, false)

    fun <T> launch(block: suspend () -> Any?, cb: ICallBack<T>?) = request(block, null, cb, false)

    fun launch(code: String, label: String = "") = reportEvent(code, label)

    fun trackEvent(code: String, label: String = "") = reportEvent(code, label)

    fun View.setClickListener(code: String, label: String, action: () -> Unit) = throttleClick(code, label, action)

    fun View.setDelayedClick(action: () -> Unit) = throttleClick(action = action)

    fun setOnTrackClick(view: View, code: String, label: String, action: () -> Unit) = view.throttleClick(code, label, action)

    /** A session, a guest's or an account's, is stored. */
    fun isLoggedIn() = DeviceInfo.token.isNotEmpty()

    fun isReady() = isLoggedIn()

    fun isBound() = SpUtils2.getInt(AppConfig.bindTypeKey, -1) == 1

    fun openUrl(url: String, title: String) = com.melrivik.weather.config.openUrl(url, title)

    /** Signed in with an account (a phone, WeChat or one-key login), not as the device's guest: a WeChat answer then binds rather than signs in. */
    fun isAgreed() = isLoggedIn() && !isGuest()

    /** The store-review mode that the control config switches on (`app_audit.onoff` false). */
    fun isAuditMode() = SpUtils2.getString(AppConfig.controlStateKey) == "false"

    /** The bottom tabs (tasks, coins) are hidden in the review mode, which shows the weather alone. */
    fun shouldHideTabs() = isAuditMode()

    /** Tasks, coins and binding are offered outside the review mode. */
    fun isTaskEnabled() = !isAuditMode()

    fun isBindEnabled() = isLoggedIn()

    fun isBindRestricted() = isAuditMode()

    /** A page's title for a city: the located city's name with the street it was located in, another city's name alone. */
    fun getRegionTitle(name: String, isLocation: Boolean): String =
            if (isLocation) "$name ${LocationHelper.getLocation().street}".trim() else name

    /** Moves a screen's own top bar below the status bar, which the screens draw under. */
    fun setupTopBar(view: View) = adjustStatusBar(view)

    /** Whether the ad layer reports ad events (AdSdkProvider.bQ); they are always reported. */
    @JvmStatic
    fun isEnabled(): Boolean = true
}

fun request(block: suspend () -> Any?, view: ActivityNavigator? = null, cb: ICallBack<Nothing>? = null, loading: Boolean = true) =
        RequestLauncher.request(block, view, cb, loading)

fun <T> launch(block: suspend () -> Any?, view: ActivityNavigator?, cb: ICallBack<T>?, loading: Boolean = true) =
        RequestLauncher.request(block, view, cb, loading)

fun <T> launchRequest(block: suspend () -> Any?, view: ActivityNavigator?, cb: ICallBack<T>?, loading: Boolean = true) =
        RequestLauncher.request(block, view, cb, loading)

/** The request runner with its parts named: the screen that shows loading, the callback and the call. */
fun <T> launch(prepare: ActivityNavigator?, call: ICallBack<T>?, request: suspend () -> Any?, loading: Boolean = true) =
        RequestLauncher.request(request, prepare, call, loading)

/** The stored login (guest or account), or a blank one. */
fun loginBean(): LoginBean = SpUtils2.getObject(AppConfig.loginInfoKey, LoginBean::class.java) ?: LoginBean()
