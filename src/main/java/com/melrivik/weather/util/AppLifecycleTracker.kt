/*
 * Tells when the app enters and leaves the foreground by counting started activities, and runs
 * startup work when the first activity becomes visible. On each step up from zero it reports
 * startup and risk, fetches history-city data at most once an hour and fetches ad tag info. It
 * then decides from a stored SyncSplashBean whether SplashManager should show a splash. The count
 * relies on onActivityStarted and onActivityStopped being paired. onActivityPaused reports time on
 * a page from ReportManager.lastReportTime, which onActivityStarted sets, and HistoryCityCallback
 * stores the request time that the hourly check reads.
 */
package com.melrivik.weather.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.ads.TimeUtils
import android.support.shadow.splash.SplashManager
import com.melrivik.baselibray.common.log
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.DeviceUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.HistoryCityParamBean
import com.melrivik.weather.data.bean.SyncSplashBean
import com.melrivik.weather.data.bean.SyscBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.apps.StartLogReporter
import kotlin.math.abs

/**
 * The callbacks only run once an instance is registered with
 * Application.registerActivityLifecycleCallbacks.
 */
class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     *  表示整个app处于前后台的状态
     */
    private var startedActivityCount = 0



    //系统将要显示 activity
    override fun onActivityStarted(activity: Activity) {
        // A count of zero means nothing was visible before this activity. Moving between two
        // activities of the app skips this block, because the new activity starts before the old
        // one stops.
        if (startedActivityCount == 0) {

            //上报 启动日志（软件打开就算启动）

            StartLogReporter.reportStartLog()

            //上报风险
            ReportManager.reportRiskByUserType()

            //查询历史城市
            val historyCityBean: HistoryCityParamBean? = SpUtils2.getObject(AppConfig.historyCityKey, HistoryCityParamBean::class.java)
            // The limit is 60 * 60 * 1000 = 3,600,000 ms. If the last request was at 10:00, a
            // start at 10:59 skips the fetch and a start at 11:00 fetches. When nothing is stored,
            // the fallback instance's requestTime is used instead.
            if ((System.currentTimeMillis() - (historyCityBean ?: HistoryCityParamBean::class.java.newInstance()).requestTime) >= 60 * 60 * 1000) {
                // The result goes to HistoryCityCallback, which stores it with a fresh
                // requestTime.
                RequestLauncher.launch({ RetrofitFactory.create().查询历史城市() }, HistoryCityCallback())
            }

            NewsAdUtils.fetchAdTagInfo() //查询自有广告标识
            UserState.adShown = true
            // When hasLoggedIn is set, the splash logic is skipped for this one foreground entry.
            if (!UserState.hasLoggedIn) {
                //开屏弹窗逻辑
                val splashBean: SyncSplashBean? = SpUtils2.getObject(AppConfig.splashSyncKey,SyncSplashBean::class.java)
                "走了这里->打开次数：${(splashBean
                    ?: SyncSplashBean::class.java.newInstance()).openTimes}  上次展示时间：${
                    TimeUtils.formatDate(
                        (splashBean
                            ?: SyncSplashBean::class.java.newInstance()).showSplashTime,
                        "HH:mm:ss"
                    )
                }  ".log()

                // The splash needs stored config, first_show_days of zero or more, and at least
                // that many days since install. For example, with first_show_days = 2 and install
                // three days ago, 3 >= 2 passes, while a negative value never passes.
                if (splashBean != null && DateUtils2.daysBetween(DeviceUtils.firstInstallTime, System.currentTimeMillis()) >= splashBean.first_show_days && splashBean.first_show_days >= 0) {

                    // An open is only counted while no splash is showing.
                    if(!AppRuntime.splashShowing){
                        // The first open on a new day resets openTimes to 1 and showMainPopTimes
                        // to 0. Later opens on the same day add one, and each change is saved at
                        // once.
                        if (!DateUtils2.isSameDay(splashBean.recordTime, System.currentTimeMillis())) {
                            splashBean.apply {
                                recordTime= System.currentTimeMillis()
                                openTimes = 1
                                showMainPopTimes = 0

                            }//记录打开时间
                            SpUtils2.saveObject(AppConfig.splashSyncKey, splashBean)
                        } else {
                            splashBean.openTimes += 1
                            SpUtils2.saveObject(AppConfig.splashSyncKey, splashBean)
                        }
                    }


                    // If at least no_task_days have passed since finishTaskTime, the no_task_user
                    // rules apply; otherwise task_user applies. A missing rule set falls back to a
                    // fresh instance.
                    val task: SyscBean.SplashTask = if (DateUtils2.daysBetween(splashBean.finishTaskTime,System.currentTimeMillis()) >= splashBean.no_task_days) {
                        /*没完成任务的账号*/
                        splashBean.no_task_user ?: SyscBean.SplashTask::class.java.newInstance()
                    } else splashBean.task_user ?: SyscBean.SplashTask::class.java.newInstance()

                    // Both limits must hold. With open_times = 3, the first two opens of a day are
                    // skipped, and the third shows the splash if open_inerval ms have passed since
                    // showSplashTime. abs also counts a clock moved back as elapsed time.
                    if (splashBean.openTimes >= task.open_times) {
                        if (abs((splashBean.showSplashTime - System.currentTimeMillis())) >= task.open_inerval) {

                            if(!AppRuntime.splashShowing){
                                // The show time is saved right after the splash so the next
                                // interval check counts from now.
                                SplashManager.onActivityResume(activity)
                                splashBean.showSplashTime = System.currentTimeMillis()
                                SpUtils2.saveObject(AppConfig.splashSyncKey, splashBean)
                            }

                        }
                    }
                }


            } else {
                // Clearing the flag means only this one foreground entry skips the splash logic.
                UserState.hasLoggedIn = false
            }

        }
        // This runs on every start, not just the first, so the field tracks the latest visible
        // activity.
        AppRuntime.currentActivity = activity
        // This resets the page-stay timer that onActivityPaused reads.
        ReportManager.lastReportTime = System.currentTimeMillis()
        startedActivityCount++

    }

    //系统已经不显示 activity
    override fun onActivityStopped(activity: Activity) {
        //前后台判断
        startedActivityCount--
        if (AppRuntime.currentActivity === activity) {
            // The field is cleared only if it still points to this activity; otherwise the newer
            // activity started before this stop would be lost.
            AppRuntime.currentActivity = null
        }
        if (startedActivityCount == 0) {
            // This runs when the last visible activity stops, meaning the app has gone to the
            // background.
            SplashManager.markBackground(activity)
        }
    }

    //上报页面停留时长
    override fun onActivityPaused(activity: Activity) {
        // localClassName is relative to the app package, so removing "activity." turns
        // "activity.WeatherActivity" into "WeatherActivity". Names not listed leave the session id
        // unchanged.
        val className = activity.localClassName
        when (className.replace("activity.", "")) {
            "WeatherActivity" -> { ReportManager.setSessionId(Constants.EventCodes.weatherShow) }
            "AboutUsActivity" -> { ReportManager.setSessionId(Constants.EventCodes.pushClick) }
            "AirActivity" -> { ReportManager.setSessionId(Constants.EventCodes.detailShow)
            }
            "AirRankActivity" -> { ReportManager.setSessionId(Constants.EventCodes.noticeClose) }
            "BindPhoneActivity" -> { ReportManager.setSessionId(Constants.EventCodes.settingShow) }
            "CitySelectActivity" -> { ReportManager.setSessionId(Constants.EventCodes.searchClick) }
            "CityListActivity" -> { ReportManager.setSessionId(Constants.EventCodes.cityAddClick) }
            "City2ndActivity" -> { ReportManager.setSessionId(Constants.EventCodes.rewardVideoShow) }
            "ClockInActivity" -> { ReportManager.setSessionId(Constants.EventCodes.vipShow) }
            "ClockInRecordActivity" -> { ReportManager.setSessionId(Constants.EventCodes.payShow) }
            "DrawActivity" -> { ReportManager.setSessionId(Constants.EventCodes.adShow) }
            "DrawCheckActivity" -> { ReportManager.setSessionId(Constants.EventCodes.rewardClick) }
            "DrawDetailActivity" -> { ReportManager.setSessionId(Constants.EventCodes.adClick) }
            "DrawListActivity" -> { ReportManager.setSessionId(Constants.EventCodes.rewardShow) }
            "FifWeatherActivity" -> { ReportManager.setSessionId(Constants.EventCodes.menuClick) }
            "H5ActiveActivity" -> { ReportManager.setSessionId(Constants.EventCodes.payClick2) }
            "InvestActivity" -> { ReportManager.setSessionId(Constants.EventCodes.feedbackShow) }
            "InvestCodeActivity" -> { ReportManager.setSessionId(Constants.EventCodes.calendarShow) }
            "LoginActivity" -> { ReportManager.setSessionId(Constants.EventCodes.shareShow) }
            "PersonInfoActivity" -> { ReportManager.setSessionId(Constants.EventCodes.splashClick) }
            "PhoneLoginActivity" -> { ReportManager.setSessionId(Constants.EventCodes.shareClick) }
            "SettingActivity" -> { ReportManager.setSessionId(Constants.EventCodes.pushShow) }
            "SlotMachineActivity" -> { ReportManager.setSessionId(Constants.EventCodes.vipClick)
            }
            "SlotMachineRecordActivity" -> { ReportManager.setSessionId(Constants.EventCodes.payClick)
            }
            "WalletActivity" -> { ReportManager.setSessionId(Constants.EventCodes.taskShow) }
            "WebActivity" -> { ReportManager.setSessionId(Constants.EventCodes.taskClick) }
            "WelcomeActivity" -> { ReportManager.setSessionId(Constants.EventCodes.coinShow) }

            "WeatherMapActivity" -> { ReportManager.setSessionId(Constants.EventCodes.noticeShow)
            }
            "AirActivity" -> { ReportManager.setSessionId(Constants.EventCodes.noticeClick)
            }
            "SlotMachineActivity" -> { ReportManager.setSessionId(Constants.EventCodes.payShow2)
            }
            "SlotMachineRecordActivity" -> { ReportManager.setSessionId(Constants.EventCodes.recordPageShow)
            }
        }
        // Duration is now minus the last start. If the activity started at 12:00:00.000 and paused
        // at 12:00:30.000, 30000 ms is reported.
        ReportManager.reportPageDuration(
            ReportManager.sessionId,
            ReportManager.deviceId, System.currentTimeMillis() - ReportManager.lastReportTime
        )
        // The device id is emptied after each report, so the next report has none unless something
        // sets it again.
        ReportManager.setDeviceId("")
    }
    override fun onActivityResumed(activity: Activity) {
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
    override fun onActivityDestroyed(activity: Activity) {

    }


    /**
     * Handles the history-city response by saving it with the time it arrived.
     */
    class HistoryCityCallback : CallResult<Any?>(){
        override fun ok(data: Any?) {
            // A null cast result is replaced by a fresh instance, so a timestamp is still saved
            // and the hourly limit applies even to empty responses.
            var historyBean: HistoryCityParamBean? = data as HistoryCityParamBean?
            super.ok(data)
            if (historyBean == null) {
                historyBean=HistoryCityParamBean::class.java.newInstance()
            }
            // This is the requestTime that the one-hour check in onActivityStarted compares
            // against.
            historyBean?.requestTime =System.currentTimeMillis()
            SpUtils2.saveObject(AppConfig.historyCityKey, historyBean)
        }

    }

}
