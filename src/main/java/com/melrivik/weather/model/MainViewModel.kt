/*
 * Screen view model that loads the point balance into UserState.coinLiveData, runs the app update
 * check and reports whether the timer service is running. The update check reads control info from
 * UserState.controlLiveData. When update2v is empty, loadControlInfo fetches the control info,
 * stores it and calls checkUpdate again. When update2v is present, the versions are compared on
 * the main thread and the update dialog may open. Network calls go through RequestLauncher with
 * view9 as the navigator.
 */
package com.melrivik.weather.model

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.liulishuo.filedownloader.FileDownloader
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.CoinBean
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.AppInfo
import com.melrivik.weather.util.WeatherDialogs
import com.melrivik.weather.util.livedata.SingleLiveData

class MainViewModel(view: ActivityNavigator) : BaseViewModel(view) {

    /**
     * Kept so that request callbacks and TaskResult (through model.view9) can pass the navigator
     * to RequestLauncher.
     */
    var view9 = view

    /**
     * Sends no request when RequestLauncher is not ready; a null response stores a default
     * CoinBean.
     */
    fun queryPoints() {
        //查询积分
        if (RequestLauncher.isReady()) {
            RequestLauncher.launch({ RetrofitFactory.create().积分查询() }, view9, object : CallResult<Any?>() {
                override fun ok(t: Any?) {
                    super.ok(t as CoinBean?)
                    (UserState.coinLiveData ?: SingleLiveData<CoinBean>()).value = t ?: CoinBean()
                }
            }, false)
        }
    }

    /**
     * 检测app软件更新
     */
    fun checkUpdate(context: Activity) {
        val bean = UserState.controlLiveData.value ?: ControlBean()
        val softwareBean = bean.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean()
        // A non-empty update2v means control info is already loaded; otherwise it is fetched first
        // and this method runs again from the callback.
        if (softwareBean.update2v.isNotEmpty()) {
            //运控信息已经获取
            runOnMainThread({
                //强制更新
                val version = UserState.controlLiveData.value ?: ControlBean()
                val software = version.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean()
                // update_type 2 is the forced path. Versions are compared as integers after the
                // dots are removed: server "2.1.0" gives 210 and local "2.0.5" gives 205, so the
                // dialog shows. toInt throws if the result is empty or still has non-digits.
                if (software.update_type == 2) {
                    val nVersionCode = (software.update2v ?: "").replace(".", "").toInt()
                    if (nVersionCode > (AppInfo.getVersionName() ?: "").replace(".", "").toInt()) {
                        FileDownloader.setup(BaseApplication.context)
                        WeatherDialogs.showUploadDialog(context, UserState.controlLiveData.value ?: ControlBean())
                        // Returning here skips the throttled check below, so one call opens the
                        // dialog at most once.
                        return@runOnMainThread
                    }
                }

                //非强制更新
                val currTimes = System.currentTimeMillis()
                val lastUpdate = SpUtils2.getLong(AppConfig.updateKey)
                // Non-forced prompts are throttled to one per 3 * 60 * 60 * 1000 = 10,800,000 ms
                // since the time stored under AppConfig.updateKey.
                if (currTimes - lastUpdate > 3 * 60 * 60 * 1000L) {//3小时更新一次弹窗
                    val control = UserState.controlLiveData.value ?: ControlBean()
                    val update = control.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean()
                    val serverVersion = (update.update2v ?: "").replace(".", "").toInt()
                    if (serverVersion > (AppInfo.getVersionName() ?: "").replace(".", "").toInt()) {
                        FileDownloader.setup(BaseApplication.context)
                        WeatherDialogs.showUploadDialog(context, UserState.controlLiveData.value ?: ControlBean())
                    }
                }
            })
        } else {
            loadControlInfo(context)
        }
    }

    /**
     * Uses RequestLauncher.request with no isReady check. It calls checkUpdate again only when the
     * fetched update2v is non-empty, so an empty value ends the chain instead of fetching again.
     */
    private fun loadControlInfo(context: Activity) {
        RequestLauncher.request({ RetrofitFactory.create().获取运控信息() }, view9, object : CallResult<Any?>() {
            override fun ok(t: Any?) {
                super.ok(t as ControlBean?)
                (UserState.controlLiveData as SingleLiveData<ControlBean>).value = t ?: ControlBean()
                val controlBean = UserState.controlLiveData.value ?: ControlBean()
                val softwareBean = controlBean.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean()
                if (softwareBean.update2v.isNotEmpty())
                    checkUpdate(context)
            }
        })
    }

    /**
     * 判断计时器任务是否存活
     */
    fun isTimerServiceRunning(context: Context): Boolean {
        // Scans at most 1000 running services and matches the TimerService class name exactly,
        // returning true on the first match.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningServices = am.getRunningServices(1000) as ArrayList<ActivityManager.RunningServiceInfo>
        for (rsi in runningServices) {
            if (rsi.service.className == "com.melrivik.weather.service.TimerService")
                return true
        }
        return false
    }


}
