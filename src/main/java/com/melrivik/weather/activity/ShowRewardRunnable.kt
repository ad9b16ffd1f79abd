/*
 * Runs once the spin delay ends. It re-enables the draw button and shows the reward dialog for the
 * won rewards. RewardDialogAdapter then reloads activity info on the dialog's neutral action.
 */
package com.melrivik.weather.activity

import android.widget.ImageButton
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.DrawLotteryBean
import com.melrivik.weather.util.WeatherDialogs

class ShowRewardRunnable(
    val drawResult: DrawResultCallback,
    val bean: DrawLotteryBean
) : Runnable {
    override fun run() {
        drawResult.drawAction.drawStarter.activity.findViewById<ImageButton>(R.id.btn).isEnabled =
            true
        // A null lotto falls back to a fresh LottoBean, so the dialog receives that bean's default
        // rewards instead of failing.
        val result = (bean.lotto ?: DrawLotteryBean.LottoBean::class.java.newInstance()).rewards
        WeatherDialogs.showReward(
            drawResult.drawAction.drawStarter.activity,
            "poplhjcj",
            result,
            RewardDialogAdapter(this)
        )
    }
}
