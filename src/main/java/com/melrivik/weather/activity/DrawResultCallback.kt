/*
 * Handles the draw reply. A non-null result starts the wheel spin on the main thread and schedules
 * the reward dialog. A null result only re-enables the button.
 */
package com.melrivik.weather.activity

import android.widget.ImageButton
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.DrawLotteryBean
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.weather.wegdit.slotmachine.WheelView

//抽奖结果
class DrawResultCallback(val drawAction: DrawAction) : Function1<DrawLotteryBean?, Unit> {
    override fun invoke(p1: DrawLotteryBean?) {
        if (p1 != null) {
            runOnMainThread(SpinWheels(this, p1))
            // The 6000 ms delay is longer than the longest scroll duration SpinWheels passes, 5 *
            // 1000 for slot_3.
            drawAction.drawStarter.activity.findViewById<WheelView>(R.id.slot_3)
                    .postDelayed(ShowRewardRunnable(this, p1), 6000)
        } else {
            drawAction.drawStarter.activity.findViewById<ImageButton>(R.id.btn).isEnabled = true

        }
    }
}
