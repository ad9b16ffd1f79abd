/*
 * Handles the task-query response by clearing the new-person flag. If the first task has
 * missionstatus 1, it shows a full-screen new-user dialog with that task's reward. Confirming the
 * dialog claims the reward through RequestLauncher and adds the returned rewardnum to the user's
 * coins through UserState.addCoins.
 */
package com.melrivik.weather.model

import android.app.Activity
import com.melrivik.baselibray.common.orDefault
import com.melrivik.baselibray.common.showFullScreenDialog
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.TaskBean
import com.melrivik.weather.data.bean.TaskRewardBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.WeatherDialogs

class TaskResult(private val model: MainViewModel, private val activity: Activity) : CallResult<Any?>() {
    override fun ok(t: Any?) {
        super.ok(t as TaskBean?)
        // Cleared on every successful response, including an empty task list or a status other
        // than 1.
        SpUtils2.putBoolean(AppConfig.newPersonKey, false)
        val task = t ?: TaskBean()
        val list = task.data.orDefault()
        // Only the first task in the list is checked; the rest are ignored.
        if (list.isNotEmpty()) {
            val data = list[0]
            if (data.missionstatus == 1) {
                val reward = data.rewardnum
                showFullScreenDialog(activity, R.layout.dialog_new_user, false, WeatherDialogs.NewUserCallback(reward = reward) {
                    val adId = Constants.AdIds.adIdSplash
                    // Runs when the dialog's callback fires, using the view model's navigator and
                    // the same trailing false flag as queryPoints.
                    RequestLauncher.launch({ RetrofitFactory.create().领取任务奖励(adId) }, model.view9, object : CallResult<Any?>() {
                        override fun ok(t: Any?) {
                            super.ok(t as TaskRewardBean?)
                            val bonus = t ?: TaskRewardBean()
                            val data9 = bonus.data
                            // A null data field adds the default DataBean's rewardnum.
                            UserState.addCoins((data9 ?: TaskRewardBean.DataBean()).rewardnum)
                        }
                    }, false)
                })
            }
        }
    }
}
