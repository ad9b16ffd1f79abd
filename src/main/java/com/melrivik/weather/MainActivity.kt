/*
 * Runs the main screen, which holds four tab fragments (weather, active, task and mine) in one
 * container and switches between them with a bottom bar of four ShapeView tabs. initData sets up
 * the tab clicks, registers the fragments through FragmentUtils and selects the first tab.
 * selectTab restyles the bar and hands off to switchTab, which reports page durations through
 * ReportManager, updates currentTab and shows the matching fragment. Each onResume may start a
 * binding query and task and points requests, closes a home dialog ad that is still showing,
 * decides whether to post a popup ad, makes sure TimerService runs and refreshes the current tab's
 * fragment.
 */
package com.melrivik.weather

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.support.shadow.dialog.DialogAdLoader
import android.support.v4.app.Fragment
import android.widget.LinearLayout
import com.app.ui.cache.ViewCacheActivity
import com.e.task.MineFragment
import com.e.task.TaskFragment
import com.e.task.WeatherFragment
import com.melrivik.baselibray.common.printLog
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.showToast
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.DeviceUtils
import com.melrivik.baselibray.utils.FragmentUtils
import com.melrivik.baselibray.utils.PermissionUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.active.ActiveFragment
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.throttleClick
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.data.bean.SyncSplashBean
import com.melrivik.weather.data.bean.SyscBean
import com.melrivik.weather.data.bean.SyscBean.advPopBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.model.BootPageResult
import com.melrivik.weather.model.MainViewModel
import com.melrivik.weather.model.PopAdRunnable
import com.melrivik.weather.model.SyncAppInfoCall
import com.melrivik.weather.model.TaskQueryCall
import com.melrivik.weather.model.TaskResult
import com.melrivik.weather.model.UserBriefInfoCall
import com.melrivik.weather.model.UserInfoResult
import com.melrivik.weather.service.TimerService
import com.melrivik.weather.util.BindManager
import com.melrivik.weather.util.ReportManager
import com.melrivik.weather.util.WeatherDisplayHelper
import com.melrivik.weather.util.livedata.SingleLiveData
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import org.jetbrains.anko.startService
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * 主页面
 */
class MainActivity : ViewCacheActivity<MainViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Each fragment is created once per activity instance. Tab clicks, selectTabByIndex and
     * onResume all refresh these same instances that initData adds to the fragment manager.
     */
    private val mineFragment = MineFragment()
    private val homeFragment = WeatherFragment()
    private val taskFragment = TaskFragment()
    private val activeFragment = ActiveFragment()
    /**
     * The order is fixed by initData (home, active, task, mine), so a list index equals the tab
     * index 0–3 that switchTab passes to FragmentUtils.showHide.
     */
    val fragments = ArrayList<Fragment>()
    override val viewModel: MainViewModel by viewModel { parametersOf(this) }
    private var tabsInitialized = false
    /**
     * Index 0–3 of the visible tab. Only switchTab changes it. onResume, updateBottomBackground
     * and the click handlers read it.
     */
    var currentTab = 0

    // 返回键退出控制
    private var lastBackPressTime = 0L

    override fun initViews() {
        (UserState.controlLiveData ?: SingleLiveData()).observeSingle(this, Observer<ControlBean?> {
            val tabView = findViewById<LinearLayout>(R.id.ll_bottom_tabs)
            tabView.setVisible(!RequestLauncher.shouldHideTabs())
        })
    }

    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // Double press to exit: lastBackPressTime starts at 0, so the first press always shows the
        // toast. With presses at 10000 and 11500 ms the gap is 1500, which is not above 2000, so
        // the activity closes; a press at 12500 ms instead shows the toast again and resets the
        // timestamp.
        if (now - lastBackPressTime > 2000) {
            showToast("")
            lastBackPressTime = now
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // -2 is the value returned when the key is absent. The binding query runs only for a
        // logged-in, unbound user whose stored bind type still has that value.
        val bindType = SpUtils2.getInt(AppConfig.bindTypeKey, -2)
        if (RequestLauncher.isLoggedIn() && !RequestLauncher.isBound() && bindType == -2) {
            // 检查 SharedPreferences 中的 key 值是否为 1，如果不是则进行绑定操作
            val shareInstall = SpUtils2.getString(AppConfig.shareInstallKey, "")
            if (!bindType.equals(1)) {
                // The share-install value is read with an empty default and passed to
                // BindManager.query as it is.
                BindManager.query(shareInstall)
            }
        }
        if (RequestLauncher.isLoggedIn()) {
            // The task query runs only while the new-person flag is true, and the flag reads as
            // true when unset. TaskResult receives both the view model and this activity.
            if (SpUtils2.getBoolean(AppConfig.newPersonKey, true)) {
                RequestLauncher.request(
                    TaskQueryCall(), viewModel.view9,
                    TaskResult(viewModel, this), false
                )
            }
        }
        // Points are queried on every resume, whether or not the user is logged in.
        viewModel.queryPoints()

        val tabView = findViewById<LinearLayout>(R.id.ll_bottom_tabs)
        // A home dialog ad still showing on resume is dismissed and its static reference is
        // cleared. If the dialog is gone or not showing, the reference is left as it is.
        if (DialogAdLoader.homeDialogRef != null) {
            val dialog = DialogAdLoader.homeDialogRef?.get()
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
                DialogAdLoader.homeDialogRef = null
            }
        }
        // The popup decision uses the splash sync data saved in SpUtils2. A missing
        // adv_index_popup becomes a default advPopBean, so its fields are still readable.
        val tempSyncSplashBean = SpUtils2.getObject(AppConfig.splashSyncKey, SyncSplashBean::class.java)
        val advPopup = tempSyncSplashBean?.adv_index_popup ?: advPopBean()
        printLog(
            "" + advPopup.first_show_days + "  " + (tempSyncSplashBean != null).toString() + "   " + (DateUtils2.daysBetween(
                DeviceUtils.firstInstallTime,
                System.currentTimeMillis()
            ) >= advPopup.first_show_days).toString() + "    " + (advPopup.first_show_days >= 0)
        )
        // All four must hold: the adShown flag is set, saved data exists, days since install are
        // at least first_show_days, and first_show_days is not negative. For example,
        // first_show_days=3 with an install five days ago passes, and -1 always blocks the popup.
        if (UserState.adShown && tempSyncSplashBean != null
            && DateUtils2.daysBetween(
                DeviceUtils.firstInstallTime,
                System.currentTimeMillis()
            ) >= advPopup.first_show_days && advPopup.first_show_days >= 0
        ) {
            // The flag is cleared before the remaining checks. A later resume skips the popup even
            // if those checks fail now, until adShown is set true again.
            UserState.adShown = false
            // Picks the per-user config. With no_task_days=2 and the last finished task three days
            // ago, 3 ≥ 2 selects no_task_user; otherwise task_user is used. A null config becomes
            // a default PopTaskBean.
            val currentUser = if (DateUtils2.daysBetween(
                    tempSyncSplashBean.finishTaskTime, System.currentTimeMillis()
                ) >= advPopup.no_task_days
            ) {
                advPopup.no_task_user ?: advPopBean.PopTaskBean()
            } else {
                advPopup.task_user ?: advPopBean.PopTaskBean()
            }
            // The app must have been opened at least launch_times times.
            if (tempSyncSplashBean.openTimes >= currentUser.launch_times
            ) {
                // abs keeps the gap positive even if the stored show time lies ahead of now, and
                // the gap is compared directly against open_inerval. With open_times=2, a popup
                // shown 0 or 1 times passes, while a popup shown twice is blocked.
                if (abs(tempSyncSplashBean.showMainPopTime - System.currentTimeMillis()) >= currentUser.open_inerval
                    && tempSyncSplashBean.showMainPopTimes < currentUser.open_times
                ) {
                    // Posting to the tab bar defers the popup until the current UI work finishes.
                    // The saved bean reaches PopAdRunnable wrapped in a Ref.ObjectRef.
                    tabView.post(
                        PopAdRunnable(
                            this, Ref.ObjectRef<SyncSplashBean?>().apply { element = tempSyncSplashBean }
                        )
                    )
                }

            }
        }


        val activity = this
        // TimerService is started only when the view model reports it is not running. Any
        // exception from the check or the start is printed and swallowed, so the rest of onResume
        // still runs.
        try {
            if (!viewModel.isTimerServiceRunning(activity)) {
                activity.startService<TimerService>()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only the current tab's fragment is refreshed, and the report session id is set for that
        // tab. Other tabs stay as they were.
        when (currentTab) {
            0 -> {
                ReportManager.setSessionId(Constants.EventCodes.homeShow)
                homeFragment.refresh()
            }

            1 -> {
                ReportManager.setSessionId(Constants.EventCodes.vipShow)
                activeFragment.refresh()
            }

            2 -> {
                ReportManager.setSessionId(Constants.EventCodes.loginSuccess)
                taskFragment.refresh()
            }

            3 -> {
                ReportManager.setSessionId(Constants.EventCodes.splashShow)
                mineFragment.refresh()
            }
        }
        tabsInitialized = true
    }

    /**
     * On tab 0 the bar color comes from WeatherDisplayHelper.getTextColor for the current
     * weather's wtid, using a default WeatherBean when there is no data; other tabs get white.
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    private fun updateBottomBackground() {
        if (currentTab == 0) {
            findViewById<LinearLayout>(R.id.ll_bottom_tabs)
                .setBackgroundColor(
                    Color.parseColor(
                        WeatherDisplayHelper.getTextColor(
                            (WeatherDisplayHelper.weatherData.value
                                ?: WeatherBean()).wtid
                        )
                    )
                )
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom_tabs)
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * Used to select a tab from code. Unlike the click handlers, it does not skip the tab that is
     * already current, and an index outside 0–3 does nothing. On tab 0 the refresh runs before the
     * selection; on the other tabs it runs after.
     */
    fun selectTabByIndex(index: Int) {
        when (index) {
            0 -> {
                homeFragment.refresh()
                selectTab(findViewById(R.id.tab1))
            }

            1 -> {
                selectTab(findViewById(R.id.tab2))
                activeFragment.refresh()
            }

            2 -> {
                selectTab(findViewById(R.id.tab3))
                taskFragment.refresh()
                viewModel.queryPoints()
            }

            3 -> {
                selectTab(findViewById(R.id.tab4))
                viewModel.queryPoints()
                mineFragment.refresh()
            }

        }
    }

    var tabBackgroundColor: Int = Color.parseColor("#FFFFFF")

    override fun initData(savedInstanceState: Bundle?) {
        // Every handler ignores clicks on the tab that is already current, so no refresh, points
        // query or duration report happens.
        findViewById<ShapeView>(R.id.tab1).throttleClick("") {
            if (currentTab != 0) {
                homeFragment.refresh()
                selectTab(findViewById(R.id.tab1))
            }
        }
        findViewById<ShapeView>(R.id.tab2).throttleClick("") {
            if (currentTab != 1) {
                activeFragment.refresh()
                selectTab(findViewById(R.id.tab2))
            }
        }
        findViewById<ShapeView>(R.id.tab3).throttleClick("") {
            if (currentTab != 2) {
                selectTab(findViewById(R.id.tab3))
                taskFragment.refresh()
                viewModel.queryPoints()
            }
        }
        findViewById<ShapeView>(R.id.tab4).throttleClick("") {
            if (currentTab != 3) {
                selectTab(findViewById(R.id.tab4))
                viewModel.queryPoints()
                mineFragment.refresh()
            }
        }
        fragments.add(homeFragment)
        fragments.add(activeFragment)
        fragments.add(taskFragment)
        fragments.add(mineFragment)
        val fragmentManager = supportFragmentManager
        // The tags line up with the list indexes 0–3.
        val fragmentTags = arrayOf("fragment0", "fragment1", "fragment2", "fragment3")
        val selectedFragmentIndex = currentTab
        val fragmentsArray = fragments.toTypedArray()

        // For each fragment, the third FragmentConfig argument is true at every index except
        // currentTab, which is 0 on a fresh activity.
        fragmentsArray.forEachIndexed { index, fragment ->
            FragmentUtils.AddConfig(
                fragment,
                FragmentUtils.FragmentConfig(
                    R.id.fragmentContainer,
                    fragmentTags[index],
                    selectedFragmentIndex != index,
                    false
                )
            )
        }
        FragmentUtils.AddFragments(fragmentManager, 1, null, fragmentsArray)
        // Runs switchTab(0), which shows the home fragment and starts the page-duration timer.
        selectTab(findViewById(R.id.tab1))
        // User brief info is requested once per activity creation, not on each resume.
        RequestLauncher.request(
            UserBriefInfoCall(), viewModel.view9,
            UserInfoResult(), false
        )
        viewModel.checkUpdate(this)
    }

    /**
     * Uses two styles. When tab1 is selected, the other tabs get the weather-themed icons and the
     * light text colors. Otherwise all four get the standard icons and the blue/gray colors. The
     * selected tab then gets its checked icon and selected color, and switchTab runs.
     */
    fun selectTab(selected: ShapeView) {
        val selectedColor: String
        val normalColor: String
        // A view that is none of the four tabs falls into the else styling, but no switchTab runs.
        if (selected == findViewById<ShapeView>(R.id.tab1)) {
            findViewById<ShapeView>(R.id.tab2).setDrawable(
                R.mipmap.icon_bottom_active_weather,
                selected.TOP_DRAWABLE,
            )
            findViewById<ShapeView>(R.id.tab3).setDrawable(
                R.mipmap.icon_bottom_task_weather,
                selected.TOP_DRAWABLE,
            )
            findViewById<ShapeView>(R.id.tab4).setDrawable(
                R.mipmap.icon_bottom_mine_weather,
                selected.TOP_DRAWABLE,
            )
            selectedColor = "#FFFFFF"
            normalColor = "#B3FFFFFF"
        } else {
            findViewById<ShapeView>(R.id.tab1).setDrawable(
                R.mipmap.tab_bottom_weather,
                selected.TOP_DRAWABLE,
            )
            findViewById<ShapeView>(R.id.tab2).setDrawable(
                R.mipmap.tab_bottom_active,
                selected.TOP_DRAWABLE,
            )
            findViewById<ShapeView>(R.id.tab3).setDrawable(
                R.mipmap.tab_bottom_task,
                selected.TOP_DRAWABLE,
            )
            findViewById<ShapeView>(R.id.tab4).setDrawable(
                R.mipmap.tab_bottom_mine,
                selected.TOP_DRAWABLE,
            )
            selectedColor = "#3385FF"
            normalColor = "#9296A0"
        }
        findViewById<ShapeView>(R.id.tab1).setTextColor(Color.parseColor(normalColor))
        findViewById<ShapeView>(R.id.tab2).setTextColor(Color.parseColor(normalColor))
        findViewById<ShapeView>(R.id.tab3).setTextColor(Color.parseColor(normalColor))
        findViewById<ShapeView>(R.id.tab4).setTextColor(Color.parseColor(normalColor))
        selected.setTextColor(Color.parseColor(selectedColor))
        when (selected) {
            findViewById<ShapeView>(R.id.tab1) -> {
                findViewById<ShapeView>(R.id.tab1).setDrawable(
                    R.mipmap.tab_bottom_weather_checked,
                    selected.TOP_DRAWABLE,
                )
                switchTab(0)
            }

            findViewById<ShapeView>(R.id.tab2) -> {
                findViewById<ShapeView>(R.id.tab2).setDrawable(
                    R.mipmap.tab_bootom_active_checked,
                    selected.TOP_DRAWABLE,
                )
                switchTab(1)
            }

            findViewById<ShapeView>(R.id.tab3) -> {
                findViewById<ShapeView>(R.id.tab3).setDrawable(
                    R.mipmap.tab_bottom_task_checked,
                    selected.TOP_DRAWABLE,
                )
                switchTab(2)
            }

            findViewById<ShapeView>(R.id.tab4) -> {
                findViewById<ShapeView>(R.id.tab4).setDrawable(
                    R.mipmap.tab_bottom_mine_checked,
                    selected.TOP_DRAWABLE,
                )
                switchTab(3)
            }
        }
        // Must come after switchTab, because updateBottomBackground reads the currentTab it just
        // set.
        updateBottomBackground()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionUtils after the framework handling.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    fun loadExchangeIfMissing() {
        // A null LiveData value is treated as a default SyscBean. App info is requested only while
        // exchange is null, and points are always queried.
        if ((UserState.syscLiveData.value ?: SyscBean()).exchange == null) {
            RequestLauncher.request(
                SyncAppInfoCall(), viewModel.view9,
                BootPageResult(), false
            )
        }
        viewModel.queryPoints()
    }

    /**
     * First resets the session id for the tab being left. If the index changes, it reports now
     * minus lastReportTime under ReportManager.sessionId, then sets the session id for the new
     * tab. Example: tab 0 shown since 100000 ms and a switch at 130000 ms reports 30000 under the
     * home session. lastReportTime is always reset, so reselecting the same tab restarts the timer
     * without reporting.
     */
    private fun switchTab(index: Int) {
        when (currentTab) {
            0 -> ReportManager.setSessionId(Constants.EventCodes.homeShow)
            1 -> ReportManager.setSessionId(Constants.EventCodes.feedbackClick)
            2 -> ReportManager.setSessionId(Constants.EventCodes.loginSuccess)
            3 -> ReportManager.setSessionId(Constants.EventCodes.splashShow)
        }
        if (currentTab != index) {
            val now = System.currentTimeMillis()
            val duration = now - ReportManager.lastReportTime
            ReportManager.reportPageDuration(ReportManager.sessionId, ReportManager.deviceId, duration)
            when (index) {
                0 -> ReportManager.setSessionId(Constants.EventCodes.homeShow)
                1 -> ReportManager.setSessionId(Constants.EventCodes.vipShow)
                2 -> ReportManager.setSessionId(Constants.EventCodes.loginSuccess)
                3 -> ReportManager.setSessionId(Constants.EventCodes.splashShow)
            }
        }
        ReportManager.lastReportTime = System.currentTimeMillis()
        currentTab = index
        // Relies on the fragments list order matching the tab indexes.
        FragmentUtils.showHide(index, fragments)
    }
}
