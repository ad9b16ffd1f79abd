package com.melrivik.weather.util.apps

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.DeviceUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.data.bean.ReportBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory

/**
 * Reports an install or an update of the app. What it stores is what the start screen reads to decide the
 * next report: the version reported (key_app_ver), its update state (INSTALL_LOG_UP_VALUE_ISUPDATE) and
 * whether the server took it with a valid IMEI (INSTALL_LOG_UP_SUCCESS; else it is sent again).
 */
class InstallLogReporter private constructor() {

    companion object {
        val instance = InstallLogReporter()
    }

    /**
     * @param isUpdate "0" install, "1" update
     * @param isReturn "0" first report, "1" a failed report sent again, "2" sent again now that the OAID is known
     * @param newVersion this report is for a version not reported before: remember it and its update state
     */
    fun reportInstall(isUpdate: String, isReturn: String, newVersion: Boolean) {
        if (newVersion) {
            SpUtils2.putString("key_app_ver", DeviceInfo.getOsVersion())
            SpUtils2.putString("INSTALL_LOG_UP_VALUE_ISUPDATE", isUpdate)
            SpUtils2.putBoolean("INSTALL_LOG_UP_SUCCESS", false)
        }
        val hasImei = DeviceUtils.isValidImei(DeviceInfo.getImei())
        RequestLauncher.request({
            RetrofitFactory.create().安装日志(isUpdate, isReturn, DeviceUtils.firstInstallTime.toString())
        }, InstallLogCallback(hasImei))
    }

    class InstallLogCallback(private val hasImei: Boolean) : CallResult<ReportBean>() {
        override fun ok(data: ReportBean?) {
            if ((data ?: ReportBean()).status == 0) {
                SpUtils2.putBoolean("INSTALL_LOG_UP_SUCCESS", hasImei)
            }
        }
    }
}
