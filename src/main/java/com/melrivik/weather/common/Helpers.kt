package com.melrivik.weather.common

import android.view.View
import android.widget.TextView
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.formatBalance
import com.melrivik.weather.config.isGuest
import com.melrivik.weather.config.request
import com.melrivik.weather.config.setLocationText
import com.melrivik.weather.config.throttleClick
import com.melrivik.weather.net.ICallBack

// The names some screens give the click, event, request and state helpers of config
fun View.click(action: () -> Unit) = throttleClick(action = action)
fun View.singleClick(action: () -> Unit) = throttleClick(action = action)
fun View.setSafeClick(action: () -> Unit) = throttleClick(action = action)
fun View.setDebounceClick(action: () -> Unit) = throttleClick(action = action)
fun View.clickWithTrigger(code: String, action: () -> Unit) = throttleClick(code, action = action)
fun View.clickWithReport(code: String, action: () -> Unit) = throttleClick(code, action = action)
fun View.setClickAction(code: String = "", label: String = "", action: () -> Unit) = throttleClick(code, label, action)

fun reportEvent(code: String, label: String = "") = com.melrivik.weather.config.reportEvent(code, label)
fun track(code: String, label: String = "") = com.melrivik.weather.config.reportEvent(code, label)

fun allowAnonymous(block: suspend () -> Any?, view: ActivityNavigator?, cb: ICallBack<Nothing>?) = request(block, view, cb)

fun isLogin() = RequestLauncher.isLoggedIn()
fun isVisitor() = isGuest()
fun isShenhe() = RequestLauncher.isAuditMode()

fun View.setVisibleOn() = setVisible(true)
fun Int.toMoney() = formatBalance()

fun TextView.showCityName(name: String, isLocation: Boolean) = setLocationText(this, name, isLocation)
