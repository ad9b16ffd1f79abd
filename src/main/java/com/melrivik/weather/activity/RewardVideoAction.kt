/*
 * Plays the reward video for a treasure box. Once the video is done, it asks the view model to
 * reward that box. The callback then shows a gold dialog, copies the returned treasure into the
 * current info, and rebinds the box views.
 */
package com.melrivik.weather.activity

import com.melrivik.weather.ad.AdHelper
import com.melrivik.weather.data.bean.SlotMachineInfoBean
import com.melrivik.weather.data.bean.SlotMachineRewardBean
import com.melrivik.weather.util.WeatherDialogs

class RewardVideoAction(private val activity: SlotMachineActivity, private val boxId: String) : () -> Unit {
    override fun invoke() {
        // The flag is raised before the ad starts, so it is already set while the video is
        // showing.
        activity.skipResume = true
        AdHelper.showRewardVideoWithFunc(activity, "rewardvideolhjbx") {
            val model = activity.viewModel
            val func = { bean: SlotMachineRewardBean ->
                WeatherDialogs.showGoldRewardVideo(activity, "poplhjbx", bean.reward)
                val value = activity.viewModel.infoData.value
                (value ?: SlotMachineInfoBean()).treasure = bean.treasure
                activity.bindTreasure(value ?: SlotMachineInfoBean())
            }
            // func runs only when rewardBox delivers a SlotMachineRewardBean for boxId.
            model.rewardBox(boxId, func)
        }
    }
}
