/*
 * Sends the start-up log request and keeps two preference flags in step with it. reportStartLog
 * sets launchType, updates the empty-value flag from the cached device value and the last stored
 * IMEI result, and then hands the request to RequestLauncher. StartLogCallback later reads
 * launchType and the same hasImei value.
 */
package com.melrivik.weather.util.apps

import com.melrivik.baselibray.common.AppConfig
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.DeviceUtils
import com.melrivik.baselibray.utils.SpUtils2 as PreferenceStore
import com.melrivik.baselibray.utils.SpUtils2 as SpUtils
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.ReportBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.AppRuntime

object StartLogReporter {

    /** 是否首次上报 */
    private var firstLaunch = true
    /**
     * 启动类型
     * 2：首次上报且为冷启动
     * 0：首次上报且非冷启动
     * 1：之后的上报
     */
    var launchType = ""

    fun reportStartLog() {
        if (firstLaunch) {
            firstLaunch = false
            // Only the first call in a process gets 2 or 0, depending on cold start; every later
            // call sends 1.
            launchType = if (AppRuntime.coldStart) "2" else "0"
        } else {
            launchType = "1"
        }

        val hasImei = DeviceUtils.isValidImei(DeviceInfo.getImei())
        val qid = ""

        // OPEN_LOG_UP_SUCCESS defaults to true, so this branch runs only after a status-0 reply
        // has stored false and the IMEI is now valid.
        if (!SpUtils.getBoolean("OPEN_LOG_UP_SUCCESS", true) && hasImei) {
            // 上次上报时IMEI无效而本次有效：标志记为缓存值是否为空
            SpUtils.putBoolean(AppConfig.openLogOaidEmptyKey, DeviceInfo.cachedSettingB.isEmpty())
        } else {
            // 标志为true且缓存值非空时保持不变，否则记为缓存值是否非空
            if (!SpUtils.getBoolean(AppConfig.openLogOaidEmptyKey, false) || DeviceInfo.cachedSettingB.isEmpty()) {
                // Example: flag false with a non-empty cached value sets it true; later calls
                // leave it true until the cached value becomes empty, which sets it false.
                SpUtils.putBoolean(AppConfig.openLogOaidEmptyKey, DeviceInfo.cachedSettingB.isNotEmpty())
            }
        }

        RequestLauncher.request(
            { RetrofitFactory.create().启动日志(launchType, PreferenceStore.getString("wake_way", UserState.channelLiveData.value ?: "desktop"), qid) },
            StartLogCallback(qid, hasImei)
        )
    }



    class StartLogCallback(val qid: String, private val hasImei: Boolean) : CallResult<ReportBean>() {

        override fun ok(data: ReportBean?) {
            super.ok(data)
            // A null body is replaced by a new ReportBean, so the status check still runs without
            // a null guard.
            val reportBean = data ?: ReportBean::class.java.newInstance()
            if (reportBean.status == 0) {
                // 上报类型为2时，标志记为缓存值是否为空
                if ("2" == launchType) {
                    SpUtils.putBoolean(AppConfig.openLogOaidEmptyKey, DeviceInfo.cachedSettingB.isEmpty())
                }
                // 记录本次上报时IMEI是否有效
                SpUtils.putBoolean("OPEN_LOG_UP_SUCCESS", hasImei)
                SpUtils.putBoolean("OPEN_LOG_SUCCESS", true)
            }
        }
    }
}
