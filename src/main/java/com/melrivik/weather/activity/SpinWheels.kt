/*
 * Spins the three slot wheels to the drawn result. The activity turns the lotto items into a
 * record code, and its first three elements give the target positions for slot_1, slot_2 and
 * slot_3. Each wheel scrolls a base count of 54, 66 or 78 plus a correction based on its current
 * item. The durations grow from 3 to 5 seconds, so each wheel runs longer than the one before.
 */
package com.melrivik.weather.activity

import com.melrivik.baselibray.common.listOrDefault
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.DrawLotteryBean
import com.melrivik.weather.wegdit.slotmachine.WheelView

//开始发力
class SpinWheels(
    val drawResult: DrawResultCallback,
    val bean: DrawLotteryBean
) : Function0<Unit> {
    override fun invoke() {
        val activity = drawResult.drawAction.drawStarter.activity
        val recordCode = activity.buildRecordCode(
            (bean.lotto ?: DrawLotteryBean.LottoBean::class.java.newInstance()).items.listOrDefault()
        )
        // Each element's string form must parse as an Int or toInt throws, and the code needs at
        // least three elements.
        val a1 = recordCode.get(0).toString().toInt()
        activity.findViewById<WheelView>(R.id.slot_1)
            .scroll(
                54 + (6 - (activity.findViewById<WheelView>(R.id.slot_1).currentItem - a1)),
                3 * 1000
            )
        val a2 = recordCode.get(1).toString().toInt()
        activity.findViewById<WheelView>(R.id.slot_2)
            .scroll(
                66 + (6 - (activity.findViewById<WheelView>(R.id.slot_2).currentItem - a2)),
                4 * 1000
            )
        val a3 = recordCode.get(2).toString().toInt()
        activity.findViewById<WheelView>(R.id.slot_3)
            .scroll(
                78 + (6 - (activity.findViewById<WheelView>(R.id.slot_3).currentItem - a3)),
                5 * 1000
            )
    }
}
