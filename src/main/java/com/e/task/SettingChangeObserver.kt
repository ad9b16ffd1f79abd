/*
 * Saves UserState.pushCity under pushCodeKey whenever the observed string equals
 * TaskCodes.defaultCode; any other value, including null, is ignored.
 */
package com.e.task

import android.arch.lifecycle.Observer
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.TaskCodes
import com.melrivik.weather.config.UserState

/**
 *
 * 收到默认任务码时保存推送城市
 *
 */
object SettingChangeObserver : Observer<String> {
    override fun onChanged(t: String?) {
        if (t== TaskCodes.defaultCode) {
            SpUtils2.saveObject(AppConfig.pushCodeKey, UserState.pushCity)

        }
    }

}
