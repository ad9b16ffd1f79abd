/*
 * Drives a clock-in activity over Retrofit: loadActiveInfo stores the activity info in activeInfo,
 * and clockIn and clockInSignUp send that info's taskId. Calling them before activeInfo is set
 * sends the taskId of a reflectively built default ActiveInfoBean instead. Each launch wrapper
 * pairs a request with a nested CallResult subclass whose ok casts the untyped response: reward
 * results go to clockReward, clock-in results open the clock-in dialog, and sign-up only triggers
 * the caller's callback.
 */
package com.melrivik.weather.model

import android.app.Activity
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.common.showFullScreenDialog
import com.melrivik.weather.R
import com.melrivik.weather.config.launch
import com.melrivik.weather.data.bean.ActiveInfoBean
import com.melrivik.weather.data.bean.ClockInBean
import com.melrivik.weather.data.bean.ClockRewardBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.net.bean.None
import com.melrivik.weather.util.ActiveInfoDialog
import com.melrivik.weather.util.livedata.SingleLiveData

/**
 * 打卡相关
 */
class ClockInModel(view: ActivityNavigator) : BaseViewModel(view) {

    /**
     * Passed to every launch call as the navigator.
     */
    val view4 = view

    val activeInfo = SingleLiveData<ActiveInfoBean>()

    val clockReward = SingleLiveData<ClockRewardBean>()

    // 获取活动信息
    fun loadActiveInfo() {
        launch({ RetrofitFactory.create().获取活动ID() }, view4, object : CallResult<Any?>() {
            override fun ok(o: Any?) {
                super.ok(o)
                // A null response still publishes a default bean, so observers get a value even
                // then.
                activeInfo.value = (o as ActiveInfoBean?) ?: ActiveInfoBean::class.java.newInstance()
            }
        }, false)
    }

    /**
     * Suspending request used by applyEnsureClockIn; activeInfo is read when the request is made,
     * not when the model is built.
     */
    suspend fun clockIn() = RetrofitFactory.create()
        .打卡接口((activeInfo.value ?: ActiveInfoBean::class.java.newInstance()).taskId)

    suspend fun reward() = RetrofitFactory.create().发放奖励()

    suspend fun clockInSignUp() = RetrofitFactory.create()
        .打卡报名接口((activeInfo.value ?: ActiveInfoBean::class.java.newInstance()).taskId)

    /** Claims the rewards of settled rounds; clockReward hears the answer. */
    fun loadReward() = launch({ reward() }, view4, RewardCallback(this), false)

    /** Clocks in to the current round and shows the clock-in dialog; func hears its answer. */
    fun applyEnsureClockIn(activity: Activity, func: (Boolean) -> Unit) =
        launch({ clockIn() }, view4, ClockInDialogCallback(this, activity, func))

    /** Signs up for the current round; func runs once it is done. */
    fun signUp(func: () -> Unit) = launch({ clockInSignUp() }, view4, ClockInCompleteCallback(func))

    /**
     * Builds the dialog from the current activity info, the caller's callback and the returned
     * signin_counts, then shows it full screen with the dialog_clock_in layout.
     */
    class ClockInDialogCallback(
        private val model: ClockInModel,
        private val activity: Activity,
        private val func: (Boolean) -> Unit
    ) : CallResult<Any?>() {
        override fun ok(o: Any?) {
            super.ok(o)
            (model.activeInfo.value ?: ActiveInfoBean::class.java.newInstance())
                .apply {
                    (o as ClockInBean?).run {
                        val dialog = ActiveInfoDialog(
                            this@apply, { func(it) },
                            (this ?: ClockInBean::class.java.newInstance()).signin_counts
                        )
                        // The dialog object itself is invoked with the inflated view and the shown
                        // flag.
                        showFullScreenDialog(
                            activity,
                            R.layout.dialog_clock_in
                        ) { view, shown -> dialog(view, shown) }
                    }
                }
        }
    }

    class RewardCallback(private val model: ClockInModel) : CallResult<Any?>() {
        override fun ok(o: Any?) {
            super.ok(o)
            (o as ClockRewardBean?).run {
                // A null response yields a fresh ClockRewardBean, so clockReward still updates.
                model.clockReward.value = this ?: ClockRewardBean::class.java.newInstance()
            }
        }
    }

    class ClockInCompleteCallback(private val func: () -> Unit) :
        CallResult<Any?>() {
        override fun ok(o: Any?) {
            // The response is only cast to None and not read; func runs after super.ok.
            super.ok(o as None?)
            func()
        }
    }
}
