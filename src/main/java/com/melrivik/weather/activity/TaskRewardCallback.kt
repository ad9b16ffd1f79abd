/*
 * Handles the task-completion reply: after the base handling it stores the current time under
 * AppConfig.weatherTaskDateKey, which WeatherActivity checks to skip the request later that day.
 */
package com.melrivik.weather.activity

import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.data.bean.TaskRewardBean
import com.melrivik.weather.net.CallResult

class TaskRewardCallback : CallResult<Any?>() {

    override fun ok(T: Any?) {
        super.ok(T as TaskRewardBean?)

        SpUtils2.putLong(AppConfig.weatherTaskDateKey, System.currentTimeMillis())
    }
}
