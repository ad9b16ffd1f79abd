package com.melrivik.weather.config

import android.view.View
import android.widget.TextView
import com.melrivik.baselibray.utils.StatusBarUtil

/** [RequestLauncher.setupTopBar] under the names the pages call it by: pads the bar by the status bar's height. */
fun adjustStatusBar(view: View) =
        view.setPadding(view.paddingLeft, StatusBarUtil.getStatusBarHeight(view.context), view.paddingRight, view.paddingBottom)

fun initTopBar(view: View) = adjustStatusBar(view)

/** [RequestLauncher.getRegionTitle] under the names the pages call it by. */
fun buildTitle(name: String, isLocation: Boolean) = RequestLauncher.getRegionTitle(name, isLocation)

fun setLocationText(view: TextView, name: String, isLocation: Boolean) {
    view.text = RequestLauncher.getRegionTitle(name, isLocation)
}
