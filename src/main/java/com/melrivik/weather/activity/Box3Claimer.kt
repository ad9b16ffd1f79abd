/*
 * Opens the reward dialog for box "3" only when that box's status is not 1 and its box_3_numbers
 * is at most the activity's rewardTotal.
 */
package com.melrivik.weather.activity

import com.melrivik.weather.data.bean.SlotMachineInfoBean

class Box3Claimer(private val activity: SlotMachineActivity, private val bean: SlotMachineInfoBean) : () -> Unit {
    override fun invoke() {
        if ((bean.treasure ?: SlotMachineInfoBean.TreasureBean()).box_3_status != 1) {
            if ((bean.treasure ?: SlotMachineInfoBean.TreasureBean()).box_3_numbers <= activity.rewardTotal) {
                activity.showRewardDialog("3")
            }
        }
    }
}
