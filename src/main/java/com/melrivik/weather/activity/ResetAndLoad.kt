/*
 * Loads the activity info, the rules and the marquee messages from the view model, the messages
 * going to MarqueeUpdater.
 */
package com.melrivik.weather.activity

//初始化设置
class ResetAndLoad(val activity: SlotMachineActivity) : Function0<Unit> {
    override fun invoke() {
        //获取活动信息
        activity.viewModel.loadActivityInfo()
        activity.viewModel.loadRules()
        activity.viewModel.loadScrollMessages(MarqueeUpdater(this))
    }
}
