/*
 * Starts a draw by running DrawAction through runSafely for the slot machine activity.
 */
package com.melrivik.weather.activity

import com.melrivik.baselibray.common.runSafely

//开始抽奖
class DrawStarter(val activity: SlotMachineActivity) : Function0<Unit> {
    override fun invoke() {
        runSafely(DrawAction(this))
    }
}
