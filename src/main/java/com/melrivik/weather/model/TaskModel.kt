/*
 * View model for the task screen. Each method sends one request through RequestLauncher with the
 * navigator and a CallResult. The three load methods publish their results into SingleLiveData
 * fields. signIn and completeTask add coins to UserState and report the reward through caller
 * callbacks. signIn changes the bean already held in signInfo, so it relies on loadSignInfo having
 * filled that field first.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.SignBean
import com.melrivik.weather.data.bean.SignDayBean
import com.melrivik.weather.data.bean.SlotMachineSimpleInfoBean
import com.melrivik.weather.data.bean.TaskBean
import com.melrivik.weather.data.bean.TaskRewardBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.BindManager
import com.melrivik.weather.util.livedata.SingleLiveData

class TaskModel(private val view: ActivityNavigator) : BaseViewModel(view) {
    /**
     * These hold the load results, and signIn also changes fields of the bean held in signInfo.
     */
    val signInfo = SingleLiveData<SignBean?>()
    val taskList = SingleLiveData<TaskBean?>()
    val slotMachineInfo = SingleLiveData<SlotMachineSimpleInfoBean?>()

    fun loadSignInfo() {
        RequestLauncher.launch({
            RetrofitFactory.create().日常签到任务列表()
        }, view, object : CallResult<Any?>() {
            override fun ok(r: Any?) {
                super.ok(r)
                // A null reply is replaced with an empty SignBean, so signInfo is never set to
                // null here.
                signInfo.value = (r as SignBean?) ?: SignBean()
            }
        }, false)
    }

    fun loadSlotMachineInfo() {
        RequestLauncher.launch({
            RetrofitFactory.create().获取活动简略信息()
        }, view, object : CallResult<Any?>() {
            override fun ok(r: Any?) {
                super.ok(r)
                // Unlike signInfo, a null reply is published as null, so observers must handle it.
                slotMachineInfo.value = r as SlotMachineSimpleInfoBean?
            }
        }, false)
    }

    fun signIn(appmissionid: String, isextra: String, function: (Int, Int) -> Unit) {
        RequestLauncher.launch({
            RetrofitFactory.create().日常签到(appmissionid, isextra)
        }, view, object : CallResult<Any?>() {
            override fun ok(r: Any?) {
                super.ok(r)
                ((r as SignDayBean?) ?: SignDayBean()).let {
                    // Coins are added before the isextra branch, so an unknown isextra value still
                    // adds rewardnum without calling function.
                    UserState.addCoins((it.data ?: SignDayBean.DataBean()).rewardnum)

                    // The server's isextra picks the branch, not the argument: "0" marks today
                    // signed and reports rewardnum and days; "1" marks the extra as claimed.
                    when ((it.data ?: SignDayBean.DataBean()).isextra) {
                        "0" -> {
                            ((signInfo.value ?: SignBean()).data ?: SignBean.DataBean()).todaysign =
                                1
                            // The flag above is set on the bean inside signInfo without assigning
                            // signInfo.value again. If signInfo is null, the flag lands on a new
                            // bean that is thrown away.
                            function(
                                (it.data ?: SignDayBean.DataBean()).rewardnum,
                                (it.data ?: SignDayBean.DataBean()).days
                            )
                        }
                        "1" -> {
                            ((signInfo.value ?: SignBean()).data ?: SignBean.DataBean()).extraget =
                                1
                            // The extra reward reports 0 for days, so rewardnum 50 gives
                            // function(50, 0).
                            function((it.data ?: SignDayBean.DataBean()).rewardnum, 0)
                        }
                        else -> {
                        }
                    }
                }
            }
        }, false)
    }

    fun loadTaskList() {
        RequestLauncher.launch({
            RetrofitFactory.create().任务列表(0)
        }, view, object : CallResult<Any?>() {
            override fun ok(r: Any?) {
                super.ok(r)

                // A new TaskBean is built, so only taskId and the possibly filtered data are
                // carried over.
                val task = TaskBean()
                ((r as TaskBean?) ?: TaskBean()).let { result ->
                    task.taskId = result.taskId
                    // When binding is available, the runIfNull result is used unfiltered.
                    if (BindManager.getBindAvailable()) {
                        task.data = result.data.runIfNull()
                    } else {
                        // Without binding, the calendar mission is left out
                        task.data = result.data.runIfNull().filter { taskBean ->
                            taskBean.appmissionid != Constants.AdIds.adIdCalendar
                        }
                    }
                }
                // taskList always gets a non-null bean, even when the reply was null.
                taskList.value = task
            }
        }, false)
    }

    /**
     * When iscount is false, coins are not added but func still receives rewardnum, so rewardnum
     * 30 gives func(30) with coins unchanged.
     */
    fun completeTask(
        appmissionid: String,
        isextra: String,
        iscount: Boolean = true,
        func: (rewardnum: Int) -> Unit
    ) {
        RequestLauncher.launch({
            RetrofitFactory.create().完成任务(appmissionid, isextra)
        }, view, object : CallResult<Any?>() {
            override fun ok(r: Any?) {
                super.ok(r)
                ((r as TaskRewardBean?) ?: TaskRewardBean()).let {
                    if (iscount) {
                        UserState.addCoins((it.data ?: TaskRewardBean.DataBean()).rewardnum)
                    }
                    func.invoke((it.data ?: TaskRewardBean.DataBean()).rewardnum)
                }
            }
        }, false)
    }
}
