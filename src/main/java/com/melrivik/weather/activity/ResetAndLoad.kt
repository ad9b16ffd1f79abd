package com.melrivik.weather.activity

//初始化设置
class ResetAndLoad(val activity: SlotMachineActivity) : Function0<Unit> {
    override fun invoke() {
        //获取活动信息
        activity.viewModel8.loadActivityInfo()
        activity.viewModel8.loadRules()
        activity.viewModel8.loadScrollMessages(MarqueeUpdater(this))
    }
}
