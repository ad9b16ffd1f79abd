/*
 * Shows a daily sign-in strip and a list of ordinary tasks, both fed by LiveData on a
 * Koin-injected TaskModel. The sign-in info is reloaded on every onResume, while the task list is
 * redrawn only when the model posts a new list. Task rows count down their remaining time with
 * timers stored on the data beans, and a timer reaching zero clears resttime and rebinds the list.
 * Taps on a task button or a sign-in day pass through requireLogin, then call signIn or
 * completeTask on the model and open reward or video dialogs whose callbacks are the inner action
 * classes. signIndex carries the tapped sign-in position from MissionClickListener to
 * SignRewardAction.
 */
package com.e.task

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.app.ui.base.BaseFragment
import com.melrivik.baselibray.common.adapter.OnItemClickListener
import com.melrivik.baselibray.common.orNewInstance
import com.melrivik.baselibray.common.safeList
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.weather.R
import com.melrivik.weather.ad.AdHelper
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.AdIds
import com.melrivik.weather.config.AdPlacements
import com.melrivik.weather.data.bean.TaskBean
import com.melrivik.weather.model.TaskModel
import com.melrivik.weather.util.ReportManager
import com.melrivik.weather.util.WeatherDialogs
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import com.whxxcy.mango.core.wegdit.shapeview.timer.CountDownListener
import kotlinx.android.synthetic.main.fragment_task.*
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * 任务Fragment
 */
class TaskFragment : BaseFragment() {

    /**
     * Resolved lazily by Koin; its signInfo and taskList LiveData drive both adapters and every
     * sign-in branch decision below.
     */
    private val viewModel by viewModel<TaskModel>()

    /**
     * Read by index in TaskAdapter; the observer replaces it wholesale instead of mutating it, so
     * the adapter has to be notified after each reassignment.
     */
    private var taskList: MutableList<TaskBean.DataBean> = mutableListOf()
    private var taskAdapter: TaskAdapter? = null
    private var signAdapter: SignAdapter? = null
    /**
     * Written by MissionClickListener and read later by SignRewardAction, so the follow-up claim
     * targets the same missionrewardlist entry that was tapped.
     */
    private var signIndex: Int = 0  //签到点击的位置
    /**
     * Assigned in initData and dereferenced with !! in initListener and the observers, so initData
     * has to run first.
     */
    private var mission: MissionEndView? = null

    override fun getLayoutId(): Int = R.layout.fragment_task

    /**
     * Order matters: initData fills mission, which initListener needs.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        initData()
        initListener()
    }

    private fun initData() {
        //签到任务
        mission = missionEnd
        signAdapter = SignAdapter()
        // SignAdapter reads viewModel.signInfo itself while binding, so the gold amounts always
        // follow the latest sign state.
        mission!!.adapter = signAdapter


        //普通任务
        taskAdapter = TaskAdapter()
        task_rv.layoutManager = LinearLayoutManager(activity)
        task_rv.adapter = taskAdapter

        //获取签到信息成功
        viewModel.signInfo.observe(this, Observer { bean ->
            (mission!!.adapter as SignAdapter).data = bean?.data?.missionrewardlist

        })

        //任务数据列表成功
        viewModel.taskList.observe(this, Observer { bean ->
            taskList = bean!!.data.toMutableList()
            // A null bean throws at the !! above; an empty data list simply shows no rows.
            taskAdapter!!.notifyDataSetChanged()
        })
    }

    private fun initListener() {
        // Both listeners are inner classes, so they read the current viewModel state when invoked,
        // not when registered.
        mission!!.setMissionClick(MissionClickListener())
        mission!!.setOnAdRewardDoubleListener(AdRewardAction())

    }

    override fun onResume() {
        super.onResume()
        // Runs each time the fragment returns to the foreground, for example after a reward video,
        // so the sign-in strip is refreshed.
        viewModel.loadSignInfo()
    }

    /**
     * Binds taskList rows; row 0 is labelled step 1, every later row step 2, and only the last row
     * gets a different background image.
     */
    inner class TaskAdapter : RecyclerView.Adapter<TaskAdapter.ViewHolder>() {
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var imageBox: ImageView = view.findViewById(R.id.bg)
            var taskPack: ImageView = view.findViewById(R.id.task_pack)
            var titleName: ShapeView = view.findViewById(R.id.title)
            var describe: ShapeView = view.findViewById(R.id.describe)
            var progressShape: ShapeView = view.findViewById(R.id.progress)
            var progressText: ShapeView = view.findViewById(R.id.progress_text)
            var taskMoney: ShapeView = view.findViewById(R.id.do_it)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.task_list_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val taskBean = taskList[position]
            holder.titleName.text = taskBean.taskname
            holder.describe.text = taskBean.description
            holder.progressText.text = taskBean.totalcount.toString()
            if (position == 0) {
                holder.progressShape.text = "第1步"
            } else {
                holder.progressShape.text = "第2步"
            }


            // iscomplete 0 means unclaimed: the button shows the reward, greyed and counting down
            // while resttime is positive, otherwise in the highlight colour.
            if (taskBean.iscomplete == 0) {
                //未领取
                holder.taskMoney.text = "${taskBean.reward}金币"
                if (taskBean.resttime > 0) {
                    holder.taskMoney.setShapeColor(Color.parseColor("#999999"))
                    // Any timer left from an earlier bind of this bean is cancelled before a new
                    // one is made, so a rebind after notifyDataSetChanged does not leave two
                    // timers writing to the button.
                    taskBean.taskTimer?.cancel()
                    // resttime is widened to Long for the timer; its ticks go to CountDownCallback
                    // until it reports zero.
                    taskBean.taskTimer = CountdownUtils.createCountDownTimer(taskBean.resttime.toLong(),
                        CountDownCallback(holder.taskMoney, taskBean, position))
                    taskBean.taskTimer?.start()
                } else {
                    holder.taskMoney.setShapeColor(Color.parseColor("#FFC820"))
                }
            } else {
                //已领取状态
                holder.taskMoney.setShapeColor(Color.GRAY)
                holder.taskMoney.text = "已领取"
            }
            val ob2 = ObjectBean()
            ob2.name = taskBean.imgurl
            holder.taskPack.loadImageByEntity(ob2)

            // With a single task, row 0 is both the step-1 row and the last row, so it gets toux2.
            if (position == taskList.size - 1) {
                val ob = ObjectBean()
                ob.name = R.mipmap.toux2
                holder.imageBox.loadImageByEntity(ob)
            } else {
                val ob = ObjectBean()
                ob.name = R.mipmap.toux
                holder.imageBox.loadImageByEntity(ob)
            }
            // Taps on claimed rows are ignored; otherwise login is required, and a row still
            // counting down does nothing.
            holder.taskMoney.setOnClickRepeatListener {
                if (taskBean.iscomplete == 1) {
                    return@setOnClickRepeatListener
                }

                requireLogin {
                    if (taskBean.resttime > 0) {
                        return@requireLogin
                    }
                    RequestLauncher.launch("", "")
                    // The reward video is offered only when isvideofinished is 1; on success
                    // RewardPromptAction gets the gold amount together with the task's
                    // activitytaskuuid.
                    if (taskBean.isvideofinished == 1) {
                        AdHelper.showRewardVideo(activity.orNewInstance(), AdPlacements.rewardChannel, RewardPromptAction(
                                AdPlacements.rewardChannel,
                                "",
                                "1",
                                taskBean.activitytaskuuid))
                    }
                }
            }
        }

        /**
         * Reads taskList at call time, so reassigning the list in the observer changes the count
         * on the next layout.
         */
        override fun getItemCount(): Int = taskList.size
    }

    /**
     * 倒计时回调
     */
    inner class CountDownCallback(
        private val view: ShapeView,
        private val bean: TaskBean.DataBean,
        private val position: Int
    ) : CountDownListener {

        /**
         * At zero, the entry at the position captured at bind time gets resttime 0 and the whole
         * list is rebound, which moves that row into the highlight branch of onBindViewHolder;
         * every other tick writes the formatted remaining value into the button.
         */
        override fun onTick(second: Long) {
            //倒计时完成，刷新数据
            if (second == 0L) {
                taskList[position].resttime = 0L
                taskAdapter!!.notifyDataSetChanged()
            } else {
                view.text = DateUtils2.formatMillis(second, "")
            }

        }
    }

    /**
     * 活跃时间倒计时回调
     */
    inner class ActiveTimeCallback : CountDownListener {

        override fun onTick(second: Long) {
            //倒计时完成，刷新数据
            if (second == 0L) {
                viewModel.loadActiveTime()
            }
            active_time.text = DateUtils2.formatDuration(second)
        }
    }


    /**
     * Items whose verticalview equals ON_MISSION_TOP_VISIBLE show the day label and shape view;
     * the gold amount depends on today's sign state in viewModel, not on the item alone.
     */
    inner class SignAdapter : MissionEndAdapter<MissionBean>() {
        override fun getItemView(parent: ViewGroup): View = LayoutInflater.from(activity).inflate(R.layout.item_sign_layout, parent, false)
        override fun onBindView(itemView: View, t: MissionBean?, position: Int) {
            if (t == null) return

            val x = t.verticalview == Constants.MissionState.ON_MISSION_TOP_VISIBLE

            val signView = itemView.findViewById<ShapeView>(R.id.sign_view)

            val dayView = itemView.findViewById<ShapeView>(R.id.day)
            val goldView = itemView.findViewById<GoldView>(R.id.gold)
            val shapeView = itemView.findViewById<ShapeView>(R.id.shape_view)

            val signInfo = viewModel.signInfo.value?.data
            signView.text = t.missiontitle

            shapeView.visibility = if (x) View.VISIBLE else View.GONE
            dayView.visibility = if (x) View.VISIBLE else View.GONE

            // todaysign 0 shows the base reward; signed with extraget 0 shows double; every other
            // case, missing signInfo included, shows five times, so reward 10 gives 10, 20 or 50.
            if (signInfo?.todaysign == 0) {
                goldView.draw(t.reward)
            } else {
                if (signInfo?.todaysign == 1 && signInfo.extraget == 0) {
                    goldView.draw(t.reward * 2)
                } else {
                    goldView.draw(t.reward * 5)
                }
            }
        }
    }

    //点击每日签到的图标
    inner class MissionClickListener : OnItemClickListener {
        /**
         * Under login there are two branches: if not yet signed today, signIn with flag "0", then
         * offer a double-gold video handled by SignRewardAction; if signed but extraget is 0, a
         * reward video plays first and its success calls signIn with flag "1". When both are
         * already set, the tap does nothing.
         */
        override fun onItemClick(view: View, position: Int) {
            requireLogin {
                signIndex = position
                if (signIndex == position) {
                    if (viewModel.signInfo.value.orNewInstance().data.orNewInstance().todaysign == 0) {
                        viewModel.signIn(viewModel.signInfo.value.orNewInstance().data.orNewInstance().missionrewardlist.safeList()[position].appmissionid, "0") { type, tag ->
                            viewModel.signInfo.value.orNewInstance().data.orNewInstance().todaysign = 1
                            signAdapter!!.notifyDataSetChanged()
                            WeatherDialogs.showGoldDoubleVideo(activity.orNewInstance(), type, tag, SignRewardAction())
                        }
                    } else if (viewModel.signInfo.value.orNewInstance().data.orNewInstance().extraget == 0) {
                        RequestLauncher.launch("", "")
                        AdHelper.showRewardVideo(activity.orNewInstance(), AdPlacements.rewardChannel) {
                            viewModel.signIn(viewModel.signInfo.value.orNewInstance().data.orNewInstance().missionrewardlist.safeList()[position].appmissionid, "1") { adBean, adId ->
                                WeatherDialogs.showGoldRewardVideo(activity.orNewInstance(), AdPlacements.checkinPopup, adBean)
                            }
                        }
                    }
                }
            }
        }
    }


    //签到领取
    inner class SignRewardAction : (Int) -> Unit {
        /**
         * Claims with an empty flag for the entry at signIndex, then reloads sign-in info and
         * shows the reward dialog with the returned value.
         */
        override fun invoke(p1: Int) {
            RequestLauncher.launch("", "")
            viewModel.signIn(viewModel.signInfo.value.orNewInstance().data.orNewInstance().missionrewardlist.safeList()[signIndex].appmissionid, "") { adBean, adId ->
                viewModel.loadSignInfo()
                WeatherDialogs.showGoldRewardVideo(activity.orNewInstance(), AdPlacements.checkinPopup, adBean)
            }
        }
    }


    //每日签到
    inner class AdRewardAction : (Int, Int) -> Unit {
        /**
         * Reports the entry as shown and reloads sign info; only after completeTask finishes does
         * it reload the task list and open the double-gold dialog, passing p1 and p2 through.
         */
        override fun invoke(p1: Int, p2: Int) {
            //上报入口展示
            ReportManager.report("", "entry", "null", "null", "1", "show")
            viewModel.loadSignInfo()
            viewModel.completeTask(AdIds.adIdTask, "0", false) {
                viewModel.loadTaskList()
                WeatherDialogs.showGoldDoubleVideo(activity.orNewInstance(), p1, p2, SignRewardAction())
            }
        }
    }

    /**
     * 任务广告观看成功逻辑
     */
    private inner class RewardPromptAction(
        private val adSlot: String,
        private val dialogSlot: String,
        private val eventName: String,
        private val taskId: String
    ) : (Int) -> Unit {

        /**
         * @param gold 金币
         */
        override fun invoke(gold: Int) {
            // With a non-empty ad slot the dialog offers a video and PromptAction completes the
            // task afterwards; with an empty slot only the plain gold dialog appears and
            // completeTask is not called from here.
            if (adSlot.isNotEmpty()) {
                WeatherDialogs.showRewardVideoWithSlot(activity.orNewInstance(), dialogSlot, gold, adSlot, PromptAction(dialogSlot, eventName, taskId, gold))
            } else {
                WeatherDialogs.showGoldRewardVideo(activity.orNewInstance(), dialogSlot, gold)
            }
        }
    }

    private inner class PromptAction(
        private val dialogSlot: String,
        private val eventName: String,
        private val taskId: String,
        private val gold: Int
    ) : (Int) -> Unit {

        /**
         * The gold shown is the amount captured when RewardPromptAction fired, not p1;
         * completeTask runs with flag "1" and true before the dialog opens.
         */
        override fun invoke(p1: Int) {
            RequestLauncher.launch(eventName)
            viewModel.completeTask(taskId, "1", true) {
                WeatherDialogs.showGoldRewardVideo(activity.orNewInstance(), dialogSlot, gold)
            }
        }
    }
}
