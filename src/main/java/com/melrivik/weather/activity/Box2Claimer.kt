/*
 * Opens the reward dialog for box "2" only when that box's status is not 1 and its box_2_numbers
 * is at most the activity's rewardTotal.
 */
package com.melrivik.weather.activity

import com.melrivik.weather.data.bean.SlotMachineInfoBean

class Box2Claimer(private val activity: SlotMachineActivity, private val bean: SlotMachineInfoBean) : () -> Unit {
    override fun invoke() {
        if ((bean.treasure ?: SlotMachineInfoBean.TreasureBean()).box_2_status != 1) {
            if ((bean.treasure ?: SlotMachineInfoBean.TreasureBean()).box_2_numbers <= activity.rewardTotal) {
                activity.showRewardDialog("2")
            }
        }
    }
}
