/*
 * Opens the active_2 URL from the given sync bean through launchUrl, but only when the bean and
 * URL exist and the URL is non-empty.
 */
package com.e.task

import com.melrivik.weather.config.launchUrl
import com.melrivik.weather.data.bean.SyscBean

/**
 *
 * 活动链接不为空时打开该链接
 *
 */
class ActiveLinkAction (private val bean: SyscBean?) : ()->Unit{
    override fun invoke() {
        if (bean?.weather_icon?.active_2?.url!=null&& bean?.weather_icon?.active_2?.url?.length?:0>0) {
            launchUrl(bean?.weather_icon?.active_2?.url?:"","")
        }
    }
}
