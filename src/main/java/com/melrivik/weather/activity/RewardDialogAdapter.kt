/*
 * Reward dialog callback: on the neutral action it runs the base handler, then reloads activity
 * info from the view model.
 */
package com.melrivik.weather.activity

import com.melrivik.weather.ad.DialogCallback

class RewardDialogAdapter(val showRewardRunnable: ShowRewardRunnable) : DialogCallback() {
    override fun onDialogNeutral() {
        super.onDialogNeutral()
        showRewardRunnable.drawResult.drawAction.drawStarter.activity.viewModel.loadActivityInfo()
    }
}
