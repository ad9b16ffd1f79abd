/*
 * Opens the reward dialog for box "1" only when that box's status is not 1 and its box_1_numbers
 * is at most the activity's rewardTotal.
 */
package com.melrivik.weather.activity

import com.melrivik.weather.data.bean.SlotMachineInfoBean

class Box1Claimer(private val activity: SlotMachineActivity, private val bean: SlotMachineInfoBean) : () -> Unit {
    override fun invoke() {
        // When bean.treasure is null, a default TreasureBean supplies the status and threshold, so
        // the check still runs without a null check.
        if ((bean.treasure ?: SlotMachineInfoBean.TreasureBean()).box_1_status != 1) {
            if ((bean.treasure ?: SlotMachineInfoBean.TreasureBean()).box_1_numbers <= activity.rewardTotal) {
                activity.showRewardDialog("1")
            }
        }
    }
}
