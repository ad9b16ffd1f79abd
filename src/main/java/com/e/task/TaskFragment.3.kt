/*
 * Drives a rewards screen that shows a coin balance, a seven-slot daily sign-in strip, a task list
 * and a calendar-reminder switch, all fed by TaskModel live data. Visibility (onShow) triggers
 * loads of tasks, sign info and, when logged in, slot-machine info; the observers set up in
 * initViews then rebuild the lists and refresh the adapters. The sign-in observer also calls
 * claimDailySign, so opening the screen submits today's check-in when it is still pending. Task
 * buttons route by missionstatus either to onTaskJump, which leads the user to a task, or to
 * onTaskReward, which claims it through completeTaskAd and then reloads the list.
 */
package com.e.task

import android.Manifest
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.PermissionChecker
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.app.ui.adapter.ViewHolder
import com.app.ui.base.StatefulFragment
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.adapter.BaseRecyclerAdapter
import com.melrivik.baselibray.common.adapter.OnItemClickListener
import com.melrivik.baselibray.common.adapter.RecyclerViewHolder
import com.melrivik.baselibray.common.listOrDefault as orEmptyList
import com.melrivik.baselibray.common.orNewInstance
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.ListViewUtils
import com.melrivik.baselibray.utils.PermissionUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.baselibray.utils.StatusBarUtil
import com.melrivik.baselibray.wegdit.SwitchButton
import com.melrivik.baselibray.wegdit.callback.LoadingCallback
import com.melrivik.baselibray.wegdit.callback.NetErrorCallback
import com.melrivik.weather.MainActivity
import com.melrivik.weather.R
import com.melrivik.weather.activity.BindPhoneActivity
import com.melrivik.weather.activity.FifWeatherActivity
import com.melrivik.weather.activity.InvestActivity
import com.melrivik.weather.activity.InvestCodeActivity
import com.melrivik.weather.activity.LoginActivity
import com.melrivik.weather.activity.SlotMachineActivity
import com.melrivik.weather.activity.WeatherActivity
import com.melrivik.weather.ad.AdHelper
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants.AdPlacements
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.common.clickWithReport
import com.melrivik.weather.common.constant.AdCodes
import com.melrivik.weather.common.constant.GuestState
import com.melrivik.weather.common.constant.MissionIds
import com.melrivik.weather.common.constant.SignStatus
import com.melrivik.weather.common.isLogin
import com.melrivik.weather.common.isVisitor
import com.melrivik.weather.common.reportEvent
import com.melrivik.weather.common.singleClick
import com.melrivik.weather.common.toMoney
import com.melrivik.weather.data.bean.CalendarBean
import com.melrivik.weather.data.bean.CoinBean
import com.melrivik.weather.data.bean.SignBean
import com.melrivik.weather.data.bean.SlotMachineSimpleInfoBean
import com.melrivik.weather.data.bean.TaskBean
import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.model.TaskModel
import com.melrivik.weather.util.AnimationHelper
import com.melrivik.weather.util.UserInfoRepository
import com.melrivik.weather.util.WeatherDialogs
import com.melrivik.weather.util.anim.BounceTranslateAnimation
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import com.whxxcy.mango.core.wegdit.shapeview.listener.CountdownListener

import kotlinx.android.synthetic.main.fragment_task.*
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment for the task and sign-in screen; most actions that need an account go through
 * requireLogin, which sends guests to LoginActivity instead.
 */
class TaskFragment : StatefulFragment<TaskModel>() {
    /**
     * Koin builds the TaskModel and passes this fragment in as its constructor parameter.
     */
    override val viewModel: TaskModel by viewModel { parametersOf(this) }
    /**
     * Created lazily by getSignAdapter once the first non-empty sign reward list arrives.
     */
    private var signAdapter: SignAdapter? = null
    var taskAdapter: TaskAdapter? = null
    /**
     * Slot of today's check-in within the reward strip, recomputed on every sign info update;
     * SignAdapter and both signIn calls read it.
     */
    private var signIndex: Int = 0
    /**
     * Receives the calendar setting each time the switch is toggled while logged in.
     */
    private var calendar = CalendarBean()
    private var pendingTag = ""
    /**
     * Ensures the loading callback is shown only on the first visible onShow, not on every return
     * to the tab.
     */
    private var firstLoad = true
    /**
     * Backing list for TaskAdapter, refilled from each task response and reordered by
     * refreshTaskAdapter.
     */
    val taskList: ArrayList<TaskBean.DataBean> = arrayListOf()
    /**
     * Copy of the server's sign reward list, bound to the horizontal recycler via SignAdapter.
     */
    private val signRewardList: ArrayList<SignBean.DataBean.MissionrewardlistBean> = arrayListOf()

    /**
     * Permission callback for the calendar task; only a full grant has an effect, and it reloads
     * the task list so the server-side status is fetched again.
     */
    private val adListener = object : PermissionUtils.PermissionCallback {
        override fun onAllGranted(requesting: Boolean) {
            viewModel.loadTaskList()
        }

        override fun onDenied(showRationale: Boolean) {
        }

        fun onRefuse() {
        }

        fun onRequest(permissions: Array<out String>) {
        }
    }

    /**
     * Registers every observer for this screen; data arrives here after onShow or a click asks the
     * view model to load.
     */
    override fun initViews() {
        super.initViews()
        // Slot-machine info only acts as a trigger: once it arrives and the user is logged in,
        // sign info is loaded again.
        viewModel.slotMachineInfo.observeSingle(this, Observer<SlotMachineSimpleInfoBean?> {
            if (isLogin()) {
                viewModel.loadSignInfo()
            }
        })
        viewModel.signInfo.observeSingle(this, Observer<SignBean?> {
            // Empty or missing reward lists are ignored, so the strip keeps its last contents.
            if (it.orNewInstance().data.orNewInstance().missionrewardlist.orEmptyList().isNotEmpty()) {
                // position of today's slot in the seven-day sign cycle
                signIndex = when {
                    // Example: signed today with days = 9 gives (9 - 1) % 7 = 1, the slot just
                    // claimed.
                    it.orNewInstance().data.orNewInstance().todaysign == SignStatus.SIGNED ->
                        (it.orNewInstance().data.orNewInstance().days - 1) % 7
                    // Not signed today but the last check-in falls on the same day as a moment
                    // 86,400,000 ms (24 hours) ago: the streak continues, so days = 9 gives 9 % 7
                    // = 2; any other case restarts at slot 0.
                    DateUtils2.isSameDay(
                        it.orNewInstance().data.orNewInstance().lastfinishtime,
                        System.currentTimeMillis() - 86400000
                    ) -> it.orNewInstance().data.orNewInstance().days % 7
                    else -> 0
                }
                // The list is rebuilt from the live data's current value, so the strip always
                // mirrors the latest response.
                signRewardList.clear()
                signRewardList.addAll(
                    viewModel.signInfo.value.orNewInstance().data.orNewInstance().missionrewardlist.orEmptyList()
                        .toMutableList()
                )
                // Reassigned on every update, so the recycler gets the same lazily created adapter
                // even after its view is rebuilt.
                recycler_view.adapter = getSignAdapter()
                getSignAdapter().notifyDataSetChanged()
                // Tries the day's sign-in automatically; claimDailySign does nothing unless logged
                // in and today is still unsigned.
                claimDailySign()
            }
        })
        // Non-empty task responses replace the whole list; empty ones keep the tasks already
        // shown.
        viewModel.taskList.observeSingle(this, Observer<TaskBean?> {
            if (it.orNewInstance().data.orEmptyList().isNotEmpty()) {
                taskList.clear()
                taskList.addAll(it.orNewInstance().data.orEmptyList())
                // refreshTaskAdapter reorders the list by status before the notify.
                refreshTaskAdapter().notifyDataSetChanged()
                // Resizes the list view to its full content height after the rows change.
                ListViewUtils.fitListViewHeight(lv)
            }
        })
        UserInfoRepository.userInfoLiveData.observeSingle(this, Observer<WXUserInfo> {
        })
        // Keeps the balance label and its money conversion in step with each coin update.
        UserState.coinLiveData.observeSingle(this, Observer<CoinBean?> {
            coin_balance.text = it.orNewInstance().balance.toString()
            money.text = "≈${it.orNewInstance().balance.toMoney()}元"
        })
    }

    /**
     * Runs whenever this tab becomes visible and reloads everything the screen displays.
     */
    override fun onShow(anim: Int) {
        super.onShow(anim)
        if (isFragmentVisible) {
            (activity as MainActivity).selectTab(requireActivity().findViewById(R.id.tab3))
            if (firstLoad) {
                //首次进入显示loading
                requireLoadService().showCallback(LoadingCallback::class.java)
                firstLoad = false
            }
            // Publishes an empty WXUserInfo into the shared user info live data each time the tab
            // is shown.
            UserInfoRepository.userInfoLiveData.value = WXUserInfo()

            viewModel.loadTaskList()
            viewModel.loadSignInfo()
            // Fills the balance from the current cached coin value right away, without waiting for
            // the next coin update.
            coin_balance.text = UserState.coinLiveData.value.orNewInstance().balance.toString()
            money.text = "≈${UserState.coinLiveData.value.orNewInstance().balance.toMoney()}元"
            // Slot-machine info is loaded only for logged-in users; guests instead see the
            // active_circle view and a stopped, blank countdown.
            if (isLogin()) {
                viewModel.loadSlotMachineInfo()
            } else {
                active_circle?.setVisible(true)
                active_time?.apply {
                    stopCountdown()
                    text = ""
                }
            }
        }
    }

    /**
     * One-time view setup: status bar spacing, slot machine shake, click routing, the sign strip
     * layout, and the calendar switch restored from preferences.
     */
    override fun initViews2() {
        statusbar.layoutParams.height = StatusBarUtil.getStatusBarHeight(activity)
        //转盘动画
        val animation = RotateAnimation(
            0f, 5f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 1f
        )
        // The rotation spans 0 to 5 degrees around the view's horizontal centre on its bottom
        // edge; CycleInterpolator(5f) swings it five times back and forth in each 1000 ms run,
        // repeated forever.
        animation.interpolator = CycleInterpolator(5f)
        animation.repeatCount = Animation.INFINITE
        animation.duration = 1000L
        animation.setAnimationListener(AnimationHelper.ShakeListener(slot_img))
        slot_img.startAnimation(animation)
        slot_machine.clickWithReport("") {
            requireLogin {
                jump(SlotMachineActivity::class.java)
            }
        }
        active_time.setOnClickListener {
            requireLogin {
                jump(SlotMachineActivity::class.java)
            }
        }
        // The switch is put into a mode set by setChangedEnable(false); its checked state is
        // flipped only by the click handler below.
        btn_switch.setChangedEnable(false)
        val linearLayoutManager = LinearLayoutManager(obtainContext())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler_view.layoutManager = linearLayoutManager
        // Saved calendar settings from SharedPreferences; a missing entry becomes a fresh
        // CalendarBean.
        var savedCalendar: CalendarBean = SpUtils2.getObject(AppConfig.calendarKey, CalendarBean::class.java).orNewInstance()
        // The switch starts checked only when a non-zero open date was saved, the user is logged
        // in and WRITE_CALENDAR is granted; PermissionChecker reports denial with negative codes,
        // so >= PERMISSION_GRANTED means granted.
        if (savedCalendar.openCalendarDate != 0L && isLogin()) {
            if (PermissionChecker.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_CALENDAR
                ) >= PermissionChecker.PERMISSION_GRANTED
            ) {
                btn_switch.isChecked = true
            }
        }
        // Toggling off stores a fresh CalendarBean; toggling on stamps the current time as the
        // open date. The saved object and the checked state change together, so both agree on the
        // next launch.
        btn_switch.singleClick {
            requireLogin {
                if (btn_switch.isChecked) {
                    savedCalendar = CalendarBean()
                } else {
                    savedCalendar.openCalendarDate = System.currentTimeMillis()
                }
                calendar = savedCalendar
                SpUtils2.saveObject(AppConfig.calendarKey, savedCalendar)
                btn_switch.isChecked = !btn_switch.isChecked
            }
        }
    }

    /**
     * Marks the row as status 2 before the server replies, so the button turns grey at once, then
     * completes the mission and reloads the list when the callback runs. position must index the
     * list in the order the adapter currently shows it.
     */
    private fun completeTaskAd(
        appmissionid: String,
        adtype: String,
        position: Int,
        VideoType: String = "",
        VideoReprot: String = ""
    ) {
        taskList[position].missionstatus = 2
        // The re-sort moves the just-completed task to the end of the list.
        refreshTaskAdapter().notifyDataSetChanged()
        viewModel.completeTask(appmissionid, "0") {
            viewModel.loadTaskList()
        }
    }

    /**
     * Reorders taskList in place and creates the adapter on first use; one status 0, one 1 and one
     * 2 task come out as 1, 0, 2. Tasks with any other status are dropped by this filtering.
     */
    private fun refreshTaskAdapter(): TaskAdapter {
        // order tasks by status: 1 first, then 0, then 2
        val toDo = taskList.filter { it.missionstatus == 1 }
        val ongoing = taskList.filter { it.missionstatus == 0 }
        val done = taskList.filter { it.missionstatus == 2 }
        taskList.clear()
        taskList.addAll(toDo)
        taskList.addAll(ongoing)
        taskList.addAll(done)
        // The adapter is built with taskList once; later calls only reorder taskList, and callers
        // then call notifyDataSetChanged.
        if (taskAdapter == null) {
            taskAdapter = TaskAdapter(taskList)
            lv.adapter = taskAdapter
        }
        return taskAdapter!!
    }

    /**
     * Runs func only for a logged-in user; otherwise it opens the login screen and func is never
     * called.
     */
    fun requireLogin(func: () -> Unit) {
        if (isLogin()) {
            func.invoke()
        } else {
            jump(LoginActivity::class.java)
        }
    }

    /**
     * Only a 404 replaces the page with the network error view; other codes are left to the base
     * class.
     */
    override fun onError(code: Int, error: String) {
        super.onError(code, error)
        if (code == 404) {
            requireLoadService().showCallback(NetErrorCallback::class.java)
        }
    }

    /**
     * Status 0 routes to onTaskJump and 1 to onTaskReward; any other status makes the click do
     * nothing.
     */
    private fun setTaskClick(view: ShapeView, bean: TaskBean.DataBean, position: Int) {
        view.singleClick {
            when (bean.missionstatus) {
                0 -> onTaskJump(view, bean, position)
                1 -> onTaskReward(view, bean, position)
            }
        }
    }

    /**
     * Built once; the item click listener ignores which slot was tapped and always tries today's
     * sign-in.
     */
    private fun getSignAdapter(): SignAdapter {
        if (signAdapter == null) {
            signAdapter = SignAdapter(signRewardList, R.layout.item_task_sign)
            signAdapter!!.onItemClickListener = object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    requireLogin {
                        claimDailySign()
                    }
                }
            }
        }
        return signAdapter!!
    }

    /**
     * Signs in for the slot at signIndex with "0" as the second argument. On success it reloads
     * sign info and opens the gold dialog, whose follow-up action is SignRewardAction.
     */
    private fun claimDailySign() {
        if (isLogin()) {
            if (viewModel.signInfo.value.orNewInstance().data.orNewInstance().missionrewardlist.orEmptyList()
                    .isNotEmpty()
            ) {
                // Only an unsigned day triggers a request, so repeated observer updates or taps
                // after signing send nothing.
                if (viewModel.signInfo.value.orNewInstance().data.orNewInstance().todaysign == SignStatus.NOT_SIGNED) {
                    viewModel.signIn(
                        viewModel.signInfo.value.orNewInstance().data.orNewInstance().missionrewardlist.orEmptyList()[signIndex].appmissionid,
                        "0"
                    ) { type, tag ->
                        viewModel.loadSignInfo()
                        WeatherDialogs.showGoldDoubleVideo(activity.orNewInstance(), type, tag, SignRewardAction())
                    }
                }
            }
        }
    }

    //签到领取
    inner class SignRewardAction : (Int) -> Unit {
        /**
         * Called from the dialog; the Int argument is not used. It repeats the sign-in for the
         * same slot with "1" and then shows the reward video dialog for the check-in placement.
         */
        override fun invoke(p1: Int) {
            RequestLauncher.launch("", "")
            viewModel.signIn(viewModel.signInfo.value.orNewInstance().data.orNewInstance().missionrewardlist.orEmptyList()[signIndex].appmissionid, "1") { adBean, adId ->
                viewModel.loadSignInfo()
                WeatherDialogs.showGoldRewardVideo(activity.orNewInstance(), AdPlacements.checkinPopup, adBean)
            }
        }
    }

    /**
     * Handles a tap on a status 0 task by opening the screen or action that completes it. Most
     * branches that need an account send visitors to login instead.
     */
    private fun onTaskJump(view: ShapeView, bean: TaskBean.DataBean, position: Int) {
        when (bean.appmissionid) {
            MissionIds.INVITE -> {
                if (isVisitor()) {
                    jump(LoginActivity::class.java)
                } else {
                    reportEvent("")
                    val intent = Intent()
                    intent.putExtra("from", "1003")
                    launch(InvestActivity::class.java, intent)
                }
            }
            MissionIds.INVITE_CODE -> {
                if (isVisitor()) {
                    jump(LoginActivity::class.java)
                } else {
                    reportEvent("", "")
                    jump(InvestCodeActivity::class.java)
                }
            }
            MissionIds.LOGIN_REWARD -> {
                reportEvent("", "")
            }
            MissionIds.BIND_PHONE -> {
                reportEvent("", "")
                if (isVisitor()) {
                    jump(LoginActivity::class.java)
                } else {
                    jump(BindPhoneActivity::class.java)
                }
            }
            MissionIds.BIND_WECHAT -> {
                reportEvent("", "")
                if (isVisitor()) {
                    jump(LoginActivity::class.java)
                } else {
                    UserInfoRepository.instance.sendAuthRequest()
                    UserInfoRepository.fetchUserInfo()
                }
            }
            // Reloads tasks for registered users, or for visitors whose guestget equals
            // GuestState.CAN_GET; other visitors are sent to login.
            MissionIds.GUEST_TASK -> {
                reportEvent("", "")
                val guestget = bean.guestget
                val onAllowed: () -> Unit = {
                    viewModel.loadTaskList()
                }
                // visitors may only do this task when the server allows it
                if (!isVisitor()) {
                    onAllowed()
                } else if (guestget == GuestState.CAN_GET) {
                    onAllowed()
                } else {
                    jump(LoginActivity::class.java)
                }
            }
            MissionIds.WATCH_VIDEO -> {
                reportEvent("", "")
                // The task list reloads once the reward video's callback runs.
                AdHelper.showRewardVideoWithFunc(activity.orNewInstance(), AdCodes.VIDEO_CODE) {
                    viewModel.loadTaskList()
                }
            }
            MissionIds.OPEN_CALENDAR -> {
                reportEvent("", "")
                // Clears PermissionUtils.firstRequest before asking for the calendar permissions;
                // adListener reloads tasks if all are granted.
                PermissionUtils.firstRequest = false
                PermissionUtils.requestPermissions(
                    activity.orNewInstance(),
                    AppConfig.calendarPermissions,
                    null,
                    adListener
                )
            }
            MissionIds.HOME_TAB -> {
                reportEvent("", "")
                (activity as MainActivity).selectTabByIndex(0)
            }
            MissionIds.INSTANT_TASK -> {
                // Completes this mission on tap, passing false as the extra argument, then reloads
                // the list.
                viewModel.completeTask(MissionIds.INSTANT_TASK, "0", false) {
                    viewModel.loadTaskList()
                }
                reportEvent("", "")
            }
            MissionIds.SECOND_TAB -> {
                reportEvent("")
                (activity as MainActivity).selectTabByIndex(1)
            }
            MissionIds.FIFTEEN_DAY_WEATHER -> {
                reportEvent("")
                val intent = Intent()
                intent.putExtra("position", 1)
                launch(FifWeatherActivity::class.java, intent)
            }
            MissionIds.WEATHER_DETAIL -> {
                reportEvent("")
                jump(WeatherActivity::class.java)
            }
        }
    }

    /**
     * Handles a tap on a status 1 task by claiming its reward through completeTaskAd. Mission ids
     * with no branch here, such as WATCH_VIDEO and INVITE, do nothing at this status.
     */
    private fun onTaskReward(view: ShapeView, bean: TaskBean.DataBean, position: Int) {
        when (bean.appmissionid) {
            MissionIds.LOGIN_REWARD -> {
                reportEvent("", "")
                completeTaskAd(bean.appmissionid, AdCodes.AD_TYPE_TASK, position)
            }
            MissionIds.HOME_TAB -> {
                reportEvent("", "")
                completeTaskAd(bean.appmissionid, AdCodes.AD_TYPE_HOME, position, AdCodes.VIDEO_TYPE_HOME)
            }
            MissionIds.INSTANT_TASK -> {
                reportEvent("", "")
                completeTaskAd(bean.appmissionid, AdCodes.AD_TYPE_INSTANT, position, AdCodes.VIDEO_TYPE_INSTANT)
            }
            MissionIds.BIND_PHONE -> {
                reportEvent("", "")
                completeTaskAd(bean.appmissionid, AdCodes.AD_TYPE_TASK, position)
            }
            MissionIds.BIND_WECHAT -> {
                reportEvent("", "")
                completeTaskAd(bean.appmissionid, AdCodes.AD_TYPE_TASK, position)
            }
            MissionIds.GUEST_TASK -> {
                reportEvent("", "")
                completeTaskAd(bean.appmissionid, AdCodes.AD_TYPE_TASK, position)
            }
            MissionIds.OPEN_CALENDAR -> {
                reportEvent("", "")
                completeTaskAd(bean.appmissionid, AdCodes.AD_TYPE_TASK, position)
            }
            MissionIds.SECOND_TAB -> {
                reportEvent("")
                completeTaskAd(bean.appmissionid, AdCodes.AD_TYPE_SECOND_TAB, position)
            }
            MissionIds.FIFTEEN_DAY_WEATHER -> {
                reportEvent("")
                completeTaskAd(
                    bean.appmissionid,
                    AdCodes.AD_TYPE_FIFTEEN_DAY,
                    position,
                    AdCodes.VIDEO_TYPE_FIFTEEN_DAY,
                    ""
                )
            }
            MissionIds.WEATHER_DETAIL -> {
                reportEvent("")
                completeTaskAd(
                    bean.appmissionid,
                    AdCodes.AD_TYPE_WEATHER_DETAIL,
                    position,
                    AdCodes.VIDEO_TYPE_WEATHER_DETAIL,
                    ""
                )
            }
            MissionIds.INVITE_CODE -> {
                reportEvent("", "")
                completeTaskAd(bean.appmissionid, AdCodes.AD_TYPE_TASK, position)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task
    }

    inner class TaskAdapter(data: List<TaskBean.DataBean>) :
        BaseListAdapter<TaskBean.DataBean>(obtainContext(), data, R.layout.item_task_item) {
        /**
         * Binds one task row: progress counter, title, reward label and a button styled by
         * missionstatus. WATCH_VIDEO rows add a limit check and a cooldown countdown.
         */
        override fun convert(holder: ViewHolder, bean: TaskBean.DataBean, position: Int) {
            val ll_time = holder.getView<View>(R.id.ll_time)
            // The finished/max counter row is shown only for the video task.
            ll_time.setVisible(bean.appmissionid == MissionIds.WATCH_VIDEO)
            holder.setText(R.id.time, "${bean.finishtimes}")
            holder.setText(R.id.all_times, "/${bean.maxtimes})")
            holder.setText(R.id.title, bean.missionname)
            holder.setText(R.id.content, bean.missiondesc)
            // Type 6 missions show the max of their first rewardnums entry; all others show
            // rewardnum.
            holder.setText(
                R.id.coin,
                if (bean.missiontype == 6) "+${bean.rewardnums?.get(0)?.max}" else "+${bean.rewardnum}"
            )
            // The coin label hides only when rewardnums exists, its first max is 0 and rewardnum
            // is 0.
            holder.getView<View>(R.id.coin).setVisible(
                !(
                        bean.rewardnums != null && bean.rewardnums?.get(0)?.max == 0 && bean.rewardnum == 0
                        ))
            val btn = holder.getView<ShapeView>(R.id.btn_task)
            btn.setTextColor(Color.parseColor("#FFFFFF"))
            // Clears any breathing animation left from an earlier bind of this button before the
            // status is applied.
            btn.clearAnimation()
            // Status 0 and 1 leave the button enabled with two gradient colours, and 1 also starts
            // the breathing animation; status 2 greys it out and disables it.
            when (bean.missionstatus) {
                0 -> {
                    btn.text = ""
                    btn.isEnabled = true
                    btn.setConfig(btn.config.apply {
                        startColor = Color.parseColor("#5CA0FF")
                        endColor = Color.parseColor("#3385FF")
                    })
                }
                1 -> {
                    btn.text = ""
                    btn.isEnabled = true
                    btn.setConfig(btn.config.apply {
                        startColor = Color.parseColor("#FFB14A")
                        endColor = Color.parseColor("#FF7C5B")
                    })
                    btn.startAnimation(
                        AnimationUtils.loadAnimation(
                            activity,
                            R.anim.breath
                        )
                    )
                }
                2 -> {
                    btn.text = ""
                    btn.isEnabled = false
                    btn.setConfig(btn.config.apply {
                        startColor = Color.parseColor("#C8CCD4")
                        endColor = Color.parseColor("#C8CCD4")
                    })
                }
            }
            if (bean.appmissionid == MissionIds.WATCH_VIDEO) {
                // When finished count reaches the max, the video button turns grey and is disabled
                // whatever its status.
                if (bean.finishtimes == bean.maxtimes) {
                    btn.text = ""
                    btn.isEnabled = false
                    btn.setConfig(btn.config.apply {
                        startColor = Color.parseColor("#C8CCD4")
                        endColor = Color.parseColor("#C8CCD4")
                    })
                }
                // A positive resttime disables the button and counts down in 1000 ms steps; when
                // it finishes, the button is enabled and the task list is reloaded.
                if (bean.resttime > 0L) {
                    btn.isEnabled = false
                    btn.apply {
                        setTextColor(Color.parseColor("#FFFFFF"))
                        startCountdown(bean.resttime, 1000L)
                        setCountdownCallback(object : CountdownListener {
                            override fun onFinish() {
                                btn.isEnabled = true
                                viewModel.loadTaskList()
                            }
                        })
                        setConfig(btn.config.apply {
                            startColor = Color.parseColor("#C8CCD4")
                            endColor = Color.parseColor("#C8CCD4")
                        })
                    }
                }
            } else {
                // Other rows stop any countdown that may still run on this button view.
                btn.apply {
                    setTextColor(Color.parseColor("#FFFFFF"))
                    stopCountdown()
                }
            }
            // Click handling is attached on every bind, so it always uses this row's current bean
            // and position.
            setTaskClick(btn, bean, position)
        }
    }

    private inner class SignAdapter(
        ds: List<SignBean.DataBean.MissionrewardlistBean>,
        layout: Int
    ) :
        BaseRecyclerAdapter<SignBean.DataBean.MissionrewardlistBean>(
            ds, layout
        ) {
        /**
         * Binds one sign-in slot. Slots before signIndex look claimed and the rest unclaimed; the
         * last slot uses its own reward art; the signIndex slot shows a bouncing badge unless
         * today's state overrides it.
         */
        override fun onBindItem(
            holder: RecyclerViewHolder,
            bean: SignBean.DataBean.MissionrewardlistBean,
            position: Int
        ) {
            val reward = holder.getView<TextView>(R.id.reward)
            val title = holder.getView<TextView>(R.id.title)
            val ll_top = holder.getView<LinearLayout>(R.id.ll_top)
            val tv_top = holder.getView<ShapeView>(R.id.tv_top)
            val bg_img = holder.getView<ImageView>(R.id.bg_img)
            ll_top.visibility = View.INVISIBLE
            // A fixed reward when min equals max, otherwise a random value in that range; each
            // bind draws again, and the badge below draws its own.
            val rewardNum =
                if (bean.minrewardnum == bean.maxrewardnum)
                    bean.rewardnum
                else (bean.minrewardnum..bean.maxrewardnum).random()
            reward.text = "${rewardNum}"
            if (position == signIndex) {
                ll_top.setVisible(true)
                ll_top.startAnimation(BounceTranslateAnimation())
                tv_top.text =
                    "+${if (bean.minrewardnum == bean.maxrewardnum) bean.rewardnum else (bean.minrewardnum..bean.maxrewardnum).random()}${""}"
            }
            var bg =
                if (position < signIndex) {
                    title.text = ""
                    title.setTextColor(Color.parseColor("#9296A0"))
                    reward.setTextColor(Color.parseColor("#FFFFFF"))
                    reward.setShadowLayer(3f, 0f, 1f, Color.parseColor("#66000000"))
                    ll_top.visibility = View.INVISIBLE
                    // The last slot of the server's list shows the large reward icon and a visible
                    // badge instead of a coin amount.
                    if (position == viewModel.signInfo.value.orNewInstance().data.orNewInstance().missionrewardlist.orEmptyList().size - 1) {
                        ll_top.setVisible(true)
                        reward.text = ""
                        R.mipmap.icon_sign_reward_black
                    } else R.mipmap.icon_sign_coin_recive
                } else {
                    title.text = bean.rewardlevel.toString() + ""
                    title.setTextColor(Color.parseColor("#222222"))
                    reward.setTextColor(Color.parseColor("#FFFFFF"))
                    reward.setShadowLayer(3f, 0f, 1f, Color.parseColor("#66000000"))
                    if (position == viewModel.signInfo.value.orNewInstance().data.orNewInstance().missionrewardlist.orEmptyList().size - 1) {
                        ll_top.setVisible(true)
                        reward.text = ""
                        tv_top.text = ""
                        R.mipmap.icon_sign_reward
                    } else R.mipmap.icon_sign_coin_unrecive
                }
            // Today's slot is restyled from today's sign state: todaysign 1 with extraget 1 looks
            // fully claimed; SIGNED with extraget 0 uses the double-coin background and blanks its
            // texts.
            if (position == signIndex) {
                if (viewModel.signInfo.value.orNewInstance().data.orNewInstance().todaysign == 1
                    && viewModel.signInfo.value.orNewInstance().data.orNewInstance().extraget == 1
                ) {
                    title.text = ""
                    ll_top.clearAnimation()
                    ll_top.visibility = View.INVISIBLE
                    title.setTextColor(Color.parseColor("#9296A0"))
                    reward.setTextColor(Color.parseColor("#FFFFFF"))
                    reward.setShadowLayer(3f, 0f, 1f, Color.parseColor("#66000000"))
                    bg = if (position == viewModel.signInfo.value.orNewInstance().data.orNewInstance().missionrewardlist.orEmptyList().size - 1) {
                        ll_top.setVisible(true)
                        reward.text = ""
                        R.mipmap.icon_sign_reward_black
                    } else R.mipmap.icon_sign_coin_recive
                }
                if (viewModel.signInfo.value.orNewInstance().data.orNewInstance().todaysign == SignStatus.SIGNED
                    && viewModel.signInfo.value.orNewInstance().data.orNewInstance().extraget == 0
                ) {
                    bg = R.mipmap.icon_sign_double_coin
                    title.text = ""
                    reward.text = ""
                }
            }
            // The title works as a flag: branches above that blank it make this slot show the
            // animated double-sign gif, while the rest show the static drawable chosen in bg.
            if (title.text == "") {
                Glide.with(activity.orNewInstance())
                    .asGif()
                    .load(R.drawable.gif_double_sign)
                    .into(bg_img)
            } else {
                bg_img.setBackgroundResource(bg)
            }
        }
    }
}
