/*
 * Handles one press of the draw button. With draws left, it disables the button and requests a
 * draw whose result goes to DrawResultCallback. With none left, it offers a reward video only when
 * advbonus is "0" and status is not "1", and AdRewardHandler runs after the video. In every other
 * case the press does nothing.
 */
package com.melrivik.weather.activity

import android.widget.ImageButton
import com.melrivik.weather.R
import com.melrivik.weather.ad.AdHelper
import com.melrivik.weather.config.launcherCanHelp
import com.melrivik.weather.data.bean.SlotMachineInfoBean
import com.melrivik.weather.util.livedata.SingleLiveData

//抽奖动作
class DrawAction(val drawStarter: DrawStarter) : Function0<Unit> {
    //点击一次按钮的过程
    override fun invoke() {
        // A null LiveData or value falls back to a fresh SlotMachineInfoBean, so the checks read
        // its default fields instead of failing on null; the same fallback repeats in both branch
        // conditions.
        val infoBean8 = ((drawStarter.activity.viewModel.infoData
            ?: SingleLiveData<SlotMachineInfoBean>()).value
            ?: SlotMachineInfoBean::class.java.newInstance()) as SlotMachineInfoBean
        //可以抽奖
        if (infoBean8.numbers.toInt() > 0) {
            // The button stays disabled until DrawResultCallback gets a null result or
            // ShowRewardRunnable runs, which blocks a second draw during the spin.
            drawStarter.activity.findViewById<ImageButton>(R.id.btn).isEnabled = false
            launcherCanHelp("")
            drawStarter.activity.viewModel.requestDraw(DrawResultCallback(this))
            //可以通过看广告获取次数
        } else if ((((drawStarter.activity.viewModel.infoData
                ?: SingleLiveData<SlotMachineInfoBean>()).value
                ?: SlotMachineInfoBean::class.java.newInstance()) as SlotMachineInfoBean).advbonus == "0"
            && (((drawStarter.activity.viewModel.infoData
                ?: SingleLiveData<SlotMachineInfoBean>()).value
                ?: SlotMachineInfoBean::class.java.newInstance()) as SlotMachineInfoBean).status != "1"
        ) {
            AdHelper.showRewardVideoWithFunc(
                drawStarter.activity,
                "rewardvideolhjcj",
                AdRewardHandler(this)
            )
        }
    }

}
