/*
 * Callback that ignores its Int argument and reports one task complete through the fragment's view
 * model, then updates that task's row and shows a reward video dialog.
 */
package com.e.task

import android.support.v4.app.FragmentActivity
import com.melrivik.weather.config.Constants.AdPlacements
import com.melrivik.weather.data.bean.TaskBean
import com.melrivik.weather.util.WeatherDialogs

class TaskStarter(private val fragment: TaskFragment, private val task: TaskBean.DataBean, private val position: Int) : (Int) -> Unit {
    override fun invoke(viewId: Int) {
        // On completion, resttime becomes minterval times 1000, so 30 gives 30000.
        fragment.viewModel.completeTask(task.appmissionid, "0") {
            // 倒计时开始
            fragment.taskList[position].resttime = fragment.taskList[position].minterval * 1000
            ++fragment.taskList[position].finishtimes
            fragment.taskAdapter?.notifyDataSetChanged()
            // it is the completion callback's argument, not host; with no activity, no dialog
            // shows.
            fragment.activity?.let { host ->
                WeatherDialogs.showGoldRewardVideo(
                    host,
                    AdPlacements.flPopup,
                    it
                )
            }
        }
    }
}
