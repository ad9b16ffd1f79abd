/*
 * Launch screen that decides whether to show a splash ad, requests permissions, starts app setup
 * and then hands off to MainActivity. initData builds the SplashController view and applies the
 * stored SyncSplashBean rules, which either load an ad or set mainReady. It also starts the OAID
 * SDK on Android 10 and up and runs the permission check. Once permissions pass, startSplashFlow
 * starts location, the config request, the timer service, install and app-list reporting, and a
 * delayed jump. Every route to MainActivity goes through goToMain, which leaves only when
 * mainReady is set, so an ad callback, a timer or onResume can each complete the jump.
 */
package com.melrivik.weather.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.shadow.ads.TimeUtils
import android.support.shadow.bean.NewsEntity
import android.support.shadow.splash.SplashManager
import android.support.shadow.splash.controller.SplashController
import android.support.shadow.splash.controller.SplashController.SplashControllerCallback
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.app.ui.cache.ViewCacheActivity
import com.bun.miitmdid.core.MdidSdkHelper
import com.melrivik.baselibray.common.AppConfig as BaseConstants
import com.melrivik.baselibray.common.logDebug
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.startActivityNewTask
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.DeviceUtils
import com.melrivik.baselibray.utils.OaidHelper
import com.melrivik.baselibray.utils.PermissionUtils
import com.melrivik.baselibray.utils.SpUtils2 as SpUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.baselibray.utils.ThreadUtils
import com.melrivik.weather.MainActivity
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.Location
import com.melrivik.weather.data.bean.SyncSplashBean
import com.melrivik.weather.data.bean.SyscBean
import com.melrivik.weather.model.ControlCallback
import com.melrivik.weather.model.ControlInfoLambda
import com.melrivik.weather.model.PermissionCheckAction
import com.melrivik.weather.model.WelcomeModel
import com.melrivik.weather.service.TimerService
import com.melrivik.weather.util.LocationHelper
import com.melrivik.weather.util.WeatherDialogs
import com.melrivik.weather.util.apps.AppListUploadTask
import com.melrivik.weather.util.apps.InstallLogReporter
import com.melrivik.weather.util.apps.StartLogReporter

import kotlin.math.abs

import org.jetbrains.anko.startService
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@Suppress("NAME_SHADOWING")
class WelcomeActivity : ViewCacheActivity<WelcomeModel>(), SplashManager.Callback2 , SplashControllerCallback{

    override fun getLayoutId(): Int = R.layout.activity_welcome
    override fun initViews() {
    }

    /**
     * Koin creates the model on first access and passes this activity as its definition parameter.
     */
    override val viewModel: WelcomeModel by viewModel { parametersOf(this) }

    /**
     * Stays null until initData runs; onResume and onPause reach it through safe calls.
     */
    private var splashAd: SplashController? = null

    override fun initData(savedInstanceState: Bundle?) {
        UserState.adShown = true

        splashAd = SplashController(this, this, 0)
        val splashView: View? = splashAd?.createView()
        // The ad view is attached before the relaunch check below, so it is added even when the
        // activity finishes straight away.
        findViewById<FrameLayout>(R.id.adContainer).addView(splashView)

        // 只在首次创建时做初始化
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }

        // 是否符合同步任务的展示规则
        val syncSplashBean = SpUtils2.getObject(AppConfig.splashSyncKey, SyncSplashBean::class.java)

        if (syncSplashBean != null) {
            val sinceInstall = DateUtils2.daysBetween(DeviceUtils.firstInstallTime, System.currentTimeMillis())
            // Example: first_show_days 3 with an install 5 days old passes; a negative
            // first_show_days turns the sync rule off.
            val isOverFirstShow = sinceInstall >= syncSplashBean.first_show_days
            if (isOverFirstShow && syncSplashBean.first_show_days >= 0) {//开始走同步规则
                // openTimes counts launches per calendar day: a new day resets it to 1 and clears
                // showMainPopTimes, while the same day increments it, and the bean is saved before
                // the show test either way.
                if (!DateUtils2.isSameDay(syncSplashBean.recordTime, System.currentTimeMillis())) {
                    syncSplashBean.recordTime = System.currentTimeMillis()
                    syncSplashBean.openTimes = 1L
                    syncSplashBean.showMainPopTimes = 0
                    SpUtils2.saveObject(AppConfig.splashSyncKey, syncSplashBean)
                } else {
                    syncSplashBean.openTimes++
                    SpUtils2.saveObject(AppConfig.splashSyncKey, syncSplashBean)
                }
                // Users who have gone at least no_task_days without finishing a task get
                // no_task_user, others get task_user; a missing rule becomes a SplashTask built by
                // reflection with default field values.
                val uObject = if (DateUtils2.daysBetween(syncSplashBean.finishTaskTime, System.currentTimeMillis()) >= syncSplashBean.no_task_days) {
                    syncSplashBean.no_task_user ?: SyscBean.SplashTask::class.java.newInstance()
                } else {
                    syncSplashBean.task_user ?: SyscBean.SplashTask::class.java.newInstance()
                }
                logDebug("走了这里->打开次数：${syncSplashBean.openTimes}  任务次数：${uObject.open_times}  上次展示时间：${TimeUtils.formatDate(syncSplashBean.showSplashTime, "HH:mm:ss")}  任务要求时间间隔${uObject.open_inerval} ")
                // Example: with open_times 2 and open_inerval 60000, the second launch of a day
                // shows the ad if at least 60000 ms have passed since showSplashTime; abs also
                // covers a clock set backwards.
                if (syncSplashBean.openTimes >= uObject.open_times
                        && abs(syncSplashBean.showSplashTime - System.currentTimeMillis()) >= uObject.open_inerval) {//满足进行展示条件
                    // showSplashTime is updated only when a load starts, and mainReady stays
                    // false, so goToMain waits for onAdReady.
                    splashAd?.startLoad()
                    syncSplashBean.showSplashTime = System.currentTimeMillis()
                    SpUtils2.saveObject(AppConfig.splashSyncKey, syncSplashBean)
                } else {
                    mainReady = true
                }
            } else {
                mainReady = true
            }
        } else {
            mainReady = true
        }


        // On Android 10 and up the OAID SDK is started with OaidCallback.instance, which stores
        // the identifiers; the return code is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            runOnMainThread {
                val printThread: Boolean = true
                val oaidHelper = OaidHelper(OaidCallback.instance)
                val before: Long = System.currentTimeMillis()
                val ret: Int = MdidSdkHelper.InitSdk(
                    this,
                    printThread, oaidHelper
                )
                val after: Long = System.currentTimeMillis()
                Log.d(oaidHelper::class.java.simpleName,"return value: " + ret.toString())
            }
        }


        // 请求权限
        viewModel.run {
            // The permission result reaches permissionListener, which starts the splash flow once
            // everything is granted.
            runSafely(PermissionCheckAction(this@WelcomeActivity, permissionListener))
        }


    }

    /**
     * Set when no ad will be shown or when onAdReady runs; goToMain will not leave while it is
     * false.
     */
    private var mainReady = false
    /**
     * Set by the first goToMain call, even a blocked one, so every later onResume retries the
     * jump.
     */
    private var resumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The splash flow can start here, in onResume, from the permission listener and from the
        // retry dialog. Each run schedules its own delayed jump, and goToMain's isFinishing check
        // makes the later ones return.
        PermissionUtils.recheckPermissions(this) {
            startSplashFlow(this)
        }
    }

    override fun onResume() {
        super.onResume()
        PermissionUtils.recheckPermissions(this) {
            startSplashFlow(this)
        }

        // Retries a jump attempted earlier, for example one blocked while mainReady was still
        // false.
        if (resumed) {
            goToMain()
        }
        splashAd?.onResume()
    }

    override fun onPause() {
        super.onPause()
        splashAd?.onPause()
    }

    override fun onError(errorCode: Int, errorMsg: String) {
        // Code 99 is ignored; any other error may offer a retry dialog.
        when(errorCode){
            99->{}
            else->{
                if (AppConfig.adEnabled){
                    // This span is measured from a fixed parsed date, not from install. The retry
                    // dialog appears only while it is within autoLoginIntervalMillis, the cutoff
                    // that startSplashFlow checks the other way round.
                    val sinceLogin = System.currentTimeMillis() - DateUtils2.parseMillis("2020-04-03","yyyy-MM-dd")

                    if (sinceLogin <= AppConfig.autoLoginIntervalMillis) {
                        WeatherDialogs.showCheckDialog(this, "网络连接失败，请重试!", "重试") {
                            startSplashFlow(this)
                        }
                    }
                }

            }
        }
    }

    /**
     * The controller calls this once a source has loaded its ad. Like the warm splash, the launcher then waits:
     * the ad's end, or the splash's expiry when every source fails, comes through onAdReady.
     */
    override fun onAllFailed() {}

    override fun onAdReady(entity: NewsEntity?) {

        // mainReady is set even when an ad entity arrives, so a later goToMain from onResume or a
        // timer can still leave.
        if (isFinishing) return
        mainReady = true
        // A non-null entity means an ad is showing, so the jump waits; a null entity jumps at
        // once.
        entity?.let {
            return
        }
        goToMain()
    }

    override fun <T> postResult(what: Int, data: T) {
        // Any posted result, whatever its what code, also tries the jump.
        super.postResult(what, data)
        goToMain()
    }



    private fun goToMain() {
        // Set before the guards so that onResume remembers a blocked attempt.
        resumed = true
        if (isFinishing) return
        if (!mainReady) return

        // MainActivity starts in a new task, and finishing here keeps Back from returning to this
        // screen.
        startActivityNewTask(MainActivity::class.java)
        finish()
    }

    companion object{
        fun startSplashFlow(activity: WelcomeActivity) {
            activity.viewModel.apply {
                // Location starts only with fine-location permission; otherwise a Location with
                // state 2 is posted so observers of locationData still receive a value.
                if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    LocationHelper.init().start()
                } else {
                    LocationHelper.locationData?.postValue(Location().apply {
                        state = 2
                    })
                }


                // 请求配置数据
                RequestLauncher.request(ControlInfoLambda(), view, ControlCallback(this))

                // 启动定时器
                activity.startService<TimerService>()

                // 安装标识上传 失败上传 只要有提示过升级，并且没启动过程当作首次安装上报
                InstallLogReporter.instance.run {
                    // key_app_ver is compared with DeviceInfo.getOsVersion(). Empty means a first
                    // install (state 0) and a different value means an update (state 1). A match
                    // with INSTALL_LOG_UP_SUCCESS false re-sends an earlier report; that flag
                    // defaults to true, so a missing flag counts as success.
                    val preVersion = SpUtils.getString("key_app_ver", "")
                    val imi = DeviceInfo.getImei()
                    val isValidImi = DeviceUtils.isValidImei(imi)

                    var isInstallLog = false
                    var isUpdateState = "0"
                    var isUpdateLog = false
                    if (TextUtils.isEmpty(preVersion)) {//首次安装
                        isInstallLog = true
                    } else if (preVersion != DeviceInfo.getOsVersion()) {
                        isUpdateState = "1"
                        isInstallLog = true
                    }else if (!SpUtils.getBoolean("INSTALL_LOG_UP_SUCCESS", true)){//之前升级失败补报的升级状态
                        isUpdateLog = true
                    }

                    if (isInstallLog) {
                        // Records whether cachedSettingA was empty when the report went out, so a
                        // later launch can send the follow-up below.
                        SpUtils.putBoolean(BaseConstants.installLogOaidEmptyKey, DeviceInfo.cachedSettingA.isEmpty())
                        reportInstall(isUpdateState, "0", true)
                    } else {
                        if (isUpdateLog && isValidImi) {
                            // A re-sent report needs a valid IMEI and uses the update state cached
                            // under INSTALL_LOG_UP_VALUE_ISUPDATE, which defaults to 0.
                            val cacheUpdateState = SpUtils.getString("INSTALL_LOG_UP_VALUE_ISUPDATE", "0")
                            SpUtils.putBoolean(BaseConstants.installLogOaidEmptyKey, DeviceInfo.cachedSettingA.isEmpty())
                            reportInstall(cacheUpdateState, "1", false)
                        } else {
                            // The follow-up is sent only once cachedSettingA is non-empty after an
                            // install report made while it was empty.
                            if (SpUtils.getBoolean(BaseConstants.installLogOaidEmptyKey, false)) {//补传以前oaid为空的时候上传欲安装日志
                                if (DeviceInfo.cachedSettingA.isNotEmpty()) {
                                    reportInstall("0", "2", false)
                                }
                            }
                        }
                    }
                }

                // 检测app列表上报
                val lastUploadTime = SpUtils.getLong("key_today_upload_time", 0)
                // A stored time of 0 or less means no upload yet; otherwise the upload runs on the
                // first launch of each local day, so a timestamp from yesterday triggers it.
                if (lastUploadTime <= 0 || !DateUtils.isToday(lastUploadTime)) {
                    ThreadUtils.execute(AppListUploadTask.instance)
                }


                // 启动定时跳转
                if (AppConfig.adEnabled) {
                    // With ads enabled, the timed jump is posted only once autoLoginIntervalMillis
                    // has passed since the fixed date; before that, only the ad callbacks,
                    // postResult or onResume can leave.
                    val sinceInstall = System.currentTimeMillis() - DateUtils2.parseMillis("2020-04-03","yyyy-MM-dd")
                    if (sinceInstall > AppConfig.autoLoginIntervalMillis) {
                        // Handler() binds to the calling thread's Looper, so this code expects to
                        // run on a Looper thread such as the main one.
                        Handler().postDelayed(MainJumpTask(activity), 2000)
                    }
                } else {
                    // Without ads, a stored login shortens the wait to 2000 ms, and otherwise the
                    // fallback fires after 5000 ms; each task only calls jumpToMain.
                    if (SpUtils2.getBoolean(AppConfig.hasLoginKey, false)) {
                        Handler().postDelayed(MainJumpWithFlagTask(activity), 2000)
                    } else {
                        Handler().postDelayed(SplashTimeoutTask(activity), 5000)
                    }
                }


            }
        }

        /**
         * Lets the Runnable tasks outside this class reach the private goToMain.
         */
        fun jumpToMain(activity: WelcomeActivity){
            activity.goToMain()
        }
    }

    private val permissionListener = object : PermissionUtils.PermissionCallback {
        override fun onAllGranted(ignored: Boolean) {
            // The start log is reported here only when ignored is true; OaidCallback can also
            // report it once an oaid arrives.
            startSplashFlow(this@WelcomeActivity)

            if (ignored){
            // 启动日志上传
                StartLogReporter.reportStartLog()
            }
        }

        override fun onDenied(beStop: Boolean) {
            // Each denial asks again for AppConfig.requiredPermissions with this same listener as
            // the callback.
            PermissionUtils.requestPermissions(this@WelcomeActivity, AppConfig.requiredPermissions, null, this, false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results to PermissionUtils, through which the permission requests in this
        // class are made.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

}
