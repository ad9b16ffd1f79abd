/*
 * Handles a successful sync response by publishing the SyscBean to UserState.syscLiveData and
 * copying the four boot-page fields (no_task_days, first_show_days, task_user, no_task_user) into
 * the SyncSplashBean saved under AppConfig.splashSyncKey. A null response or a missing boot_page
 * falls back to default beans.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.SyncSplashBean
import com.melrivik.weather.data.bean.SyscBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.util.livedata.SingleLiveData

class BootPageResult : CallResult<Any?>() {
    override fun ok(t: Any?) {
        super.ok(t as SyscBean?)
        (UserState.syscLiveData as SingleLiveData<SyscBean>).value = t as SyscBean?
        val syscBean = t ?: SyscBean()
        val bootPage = syscBean.boot_page ?: SyscBean.BootPageBean()
        // The stored bean is read back and only these four fields are overwritten, so its other
        // saved fields keep their values; a fresh bean is used when nothing is stored.
        val syncSplash = SpUtils2.getObject(AppConfig.splashSyncKey, SyncSplashBean::class.java) ?: SyncSplashBean()
        syncSplash.no_task_days = bootPage.no_task_days
        syncSplash.first_show_days = bootPage.first_show_days
        syncSplash.task_user = bootPage.task_user
        syncSplash.no_task_user = bootPage.no_task_user
        SpUtils2.saveObject(AppConfig.splashSyncKey, syncSplash)
    }
}
