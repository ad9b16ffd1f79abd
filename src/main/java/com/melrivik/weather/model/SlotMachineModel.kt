/*
 * ViewModel for a slot-machine activity screen: each public method starts a RetrofitFactory
 * service call through launch with the view and a private CallResult subclass, whose ok casts the
 * untyped result to the expected bean and calls super.ok before using it. Activity info and rules
 * are published through SingleLiveData, while scroll messages, ad times, draws and box rewards go
 * to a caller-supplied lambda. infoData is shared state: AdTimesCallback reads it and writes back
 * an updated copy, so loading activity info first keeps the other fields; otherwise a default
 * instance is patched.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.launch
import com.melrivik.weather.data.bean.AdLottreyTimes
import com.melrivik.weather.data.bean.DrawLotteryBean
import com.melrivik.weather.data.bean.DrawLottreyPersonBean
import com.melrivik.weather.data.bean.SlotMachineInfoBean
import com.melrivik.weather.data.bean.SlotMachineRewardBean
import com.melrivik.weather.data.bean.SlotMachineRuleBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.livedata.SingleLiveData

class SlotMachineModel(val view: ActivityNavigator) : BaseViewModel(view) {


    /**
     * Latest activity info, set by ActivityInfoCallback and later overwritten by AdTimesCallback
     * after an ad reward.
     */
    val infoData = SingleLiveData<SlotMachineInfoBean>()

    fun loadActivityInfo() {
        launch({ RetrofitFactory.create().获取活动信息() }, view, ActivityInfoCallback(), false)
    }

    private inner class ActivityInfoCallback : CallResult<Any?>() {
        override fun ok(data: Any?) {
            // Casting to a nullable type lets null through but throws ClassCastException for any
            // other type; afterwards data is smart-cast to the bean.
            data as SlotMachineInfoBean?
            super.ok(data)
            infoData.setValue(data)
        }

        override fun failed(code: Int, msg: String) {
            super.failed(code, msg)
            // Every failure, whatever its code or message, is reported to the view as
            // onError(404).
            view.onError(404)
        }
    }

    val ruleData = SingleLiveData<SlotMachineRuleBean>()


    fun loadRules() {
        launch({ RetrofitFactory.create().活动规则说明() }, view, RulesCallback(), false)
    }

    private inner class RulesCallback : CallResult<Any?>() {
        override fun ok(data: Any?) {
            data as SlotMachineRuleBean?
            super.ok(data)
            // A null result is replaced by an instance built through the bean's no-arg
            // constructor, so observers never receive null here.
            ruleData.setValue(data ?: SlotMachineRuleBean::class.java.newInstance())
        }
    }


    /**
     * 滚动消息
     */
    fun loadScrollMessages(func: (list: List<DrawLottreyPersonBean>) -> Unit) {
        launch({ RetrofitFactory.create().滚动消息() }, view, ScrollMessageCallback(func), false)
    }

    private inner class ScrollMessageCallback(private val func:(list:List<DrawLottreyPersonBean>)->Unit) : CallResult<Any?>() {
        override fun ok(data: Any?) {
            data as List<DrawLottreyPersonBean>?
            super.ok(data)
            func.invoke(data.runIfNull())
        }
    }

    /**
     * 添加视频奖励抽奖次数
     */
    fun addAdTimes(callback: (info: AdLottreyTimes) -> Unit) {
        // The only request that passes true as launch's last argument; all the others pass false.
        launch({ RetrofitFactory.create().添加视频奖励抽奖次数() }, view, AdTimesCallback(this, callback), true)
    }

    /**
     * Not an inner class, so the model is passed in explicitly to reach infoData.
     */
    private class AdTimesCallback(
            val model: SlotMachineModel,
            private val callback: (info: AdLottreyTimes) -> Unit
    ) : CallResult<Any?>() {
        override fun ok(data: Any?) {
            data as AdLottreyTimes?
            super.ok(data)
            // Five fields are copied from the response's info onto the current activity info; if
            // data or info is null, each field comes from a fresh default InfoBean. For example, a
            // response whose info has numbers 3 leaves infoData.numbers at 3 before it is
            // republished.
            val activityInfo = model.infoData.value
                    ?: SlotMachineInfoBean::class.java.newInstance()
            activityInfo.resttime = ((data ?: AdLottreyTimes::class.java.newInstance()).info
                    ?: AdLottreyTimes.InfoBean::class.java.newInstance()).resttime
            activityInfo.numbers = ((data ?: AdLottreyTimes::class.java.newInstance()).info
                    ?: AdLottreyTimes.InfoBean::class.java.newInstance()).numbers
            activityInfo.advbonus = ((data ?: AdLottreyTimes::class.java.newInstance()).info
                    ?: AdLottreyTimes.InfoBean::class.java.newInstance()).advbonus
            activityInfo.status = ((data ?: AdLottreyTimes::class.java.newInstance()).info
                    ?: AdLottreyTimes.InfoBean::class.java.newInstance()).status
            activityInfo.treasure = ((data ?: AdLottreyTimes::class.java.newInstance()).info
                    ?: AdLottreyTimes.InfoBean::class.java.newInstance()).treasure
            // isnew is set to "0" on every successful ad grant, whatever the response contains.
            activityInfo.isnew = "0"
            model.infoData.setValue(activityInfo)
            callback(data ?: AdLottreyTimes::class.java.newInstance())
        }
    }



    /**
     * 抽奖
     */
    fun requestDraw(callback: (info: DrawLotteryBean?) -> Unit) {
        launch({ RetrofitFactory.create().抽奖接口() }, view, DrawCallback(callback), false)
    }

    private class DrawCallback(private val callback: (info: DrawLotteryBean?) -> Unit) : CallResult<Any?>() {
        override fun ok(data: Any?) {
            data as DrawLotteryBean?
            super.ok(data)
            // The lotto rewards value is added to UserState coins before the callback runs; a null
            // result or lotto falls back to a default LottoBean's rewards.
            val lottoBean = (data ?: DrawLotteryBean::class.java.newInstance()).lotto
                    ?: DrawLotteryBean.LottoBean::class.java.newInstance()
            val drewValue = lottoBean.rewards
            UserState.addCoins(drewValue)
            callback(data ?: DrawLotteryBean::class.java.newInstance())
        }

        override fun failed(code: Int, msg: String) {
            super.failed(code, msg)
            // Failure hands the callback null, while ok always passes a non-null bean, so callers
            // can tell the two apart.
            callback(null)
        }
    }


    /**
     * 领取宝箱
     */
    fun rewardBox(boxId: String, callback: (info: SlotMachineRewardBean) -> Unit) {
        launch({ RetrofitFactory.create().领取宝箱(boxId) }, view, RewardCallback(callback), false)
    }

    private class RewardCallback(private val callback: (info: SlotMachineRewardBean) -> Unit) : CallResult<Any?>() {
        override fun ok(data: Any?) {
            data as SlotMachineRewardBean?
            super.ok(data)
            // A null result reaches the callback as a default-constructed SlotMachineRewardBean.
            callback(data ?: SlotMachineRewardBean::class.java.newInstance())
        }
    }
}
