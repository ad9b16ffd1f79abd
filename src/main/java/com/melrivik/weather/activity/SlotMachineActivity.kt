/*
 * Runs a slot-machine screen. Three cyclic wheel views show six coin images, and four reward boxes
 * with a progress bar are built from the treasure data in SlotMachineInfoBean. initData starts
 * loading activity info, rules and marquee messages through the view model and wires the buttons.
 * initViews observes the rule and info data, and helpers such as InfoObserver, DrawStarter and the
 * box claimers are constructed with this activity. Pending box-shake restarts are kept in
 * pendingAnimations so that rebinding and onDestroy can cancel them, and onResume reloads the info
 * unless skipResume is set.
 */
package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.shadow.dialog.DialogAdLoader
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import com.app.ui.cache.ViewCacheActivity
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.showFullScreenDialog
import com.melrivik.baselibray.common.valueOrDefault
import com.melrivik.baselibray.utils.StatusBarUtil
import com.melrivik.weather.R
import com.melrivik.weather.config.setOnClick
import com.melrivik.weather.data.bean.SlotMachineInfoBean
import com.melrivik.weather.data.bean.SlotMachineInfoBean.TreasureBean
import com.melrivik.weather.data.bean.SlotMachineRuleBean
import com.melrivik.weather.model.SlotMachineModel
import com.melrivik.weather.util.WeatherDialogs
import com.melrivik.weather.wegdit.slotmachine.WheelScrollListener
import com.melrivik.weather.wegdit.slotmachine.WheelView
import com.melrivik.weather.wegdit.slotmachine.adapters.WheelAdapter
import kotlinx.android.synthetic.main.activity_slot_machine.*
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SlotMachineActivity : ViewCacheActivity<SlotMachineModel>() {
    override val viewModel: SlotMachineModel by viewModel { parametersOf(this) }

    override fun getLayoutId(): Int = R.layout.activity_slot_machine

    /**
     * When true, the next onResume skips the dialog dismissal and the info reload, and resets this
     * flag to false.
     */
    internal var skipResume = false

    /**
     * Supplies the six wheel cells. Positions 0 to 4 show the 5, 8, 10, 12 and 15 coin images, and
     * position 5 shows the sun image; buildRecordCode produces these same positions.
     */
    private inner class CoinImageAdapter : WheelAdapter() {
        override fun getItemsCount(): Int = 6

        override fun getItemView(index: Int, cachedView: View?, parent: ViewGroup?): View {
            // Reuses the recycled cell when the wheel passes one and only inflates a new layout
            // otherwise. An index outside 0..5 keeps whatever image the cell already had.
            val view = cachedView ?: View.inflate(this@SlotMachineActivity, R.layout.item_dialog_tiger_img, null)
            val ivHome = view.findViewById<View>(R.id.iv_dialog_home_tiger) as ImageView
            when (index) {
                0 -> {
                    ivHome.setImageResource(R.mipmap.icon_slot_machine_coin5)
                }
                1 -> {
                    ivHome.setImageResource(R.mipmap.icon_slot_machine_coin8)
                }
                2 -> {
                    ivHome.setImageResource(R.mipmap.icon_slot_machine_coin10)
                }
                3 -> {
                    ivHome.setImageResource(R.mipmap.icon_slot_machine_coin12)
                }
                4 -> {
                    ivHome.setImageResource(R.mipmap.icon_slot_machine_coin15)
                }
                5 -> {
                    ivHome.setImageResource(R.mipmap.icon_slot_machine_coin_sun)
                }
            }
            return view
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        reloadWith { viewModel.loadActivityInfo() }
        viewModel.loadRules()
        // The marquee is filled and started only when at least one message arrives, so an empty
        // list leaves it untouched.
        viewModel.loadScrollMessages { list ->
            if (list.isNotEmpty()) {
                marq_tv.setList(list)
                marq_tv.showFirstItem()
            }
        }

        status_bar.apply {
            // The cast requires the status_bar spacer to sit inside a LinearLayout. Its height is
            // set to the system status bar height so the content starts below it.
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                height = StatusBarUtil.getStatusBarHeight(BaseApplication.context)
            }
        }
        back.setOnClick { finish() }

        slot_1.apply {
            setupWheel(this)
        }
        slot_2.apply {
            setupWheel(this)
        }
        slot_3.apply {
            setupWheel(this)
        }

        setCenterLight(true)

        btn.setOnClick(onClick = DrawStarter(this@SlotMachineActivity))

        record.setOnClick("") {
            jump(SlotMachineRecordActivity::class.java)
        }

        rule.setOnClick("") {
            // Reads the rules that are already loaded at the moment of the click. If none have
            // arrived yet, it shows the empty content of a default SlotMachineRuleBean.
            showFullScreenDialog(this@SlotMachineActivity, R.layout.dialog_slotmachine_rule, false, WeatherDialogs.TextDialogBinder((viewModel.ruleData.value ?: SlotMachineRuleBean()).content))
        }
    }

    /**
     * Swaps the two light backgrounds and re-posts itself with the opposite state every 500 ms, so
     * the centre light keeps blinking as long as the view runs posted work.
     */
    private fun setCenterLight(state: Boolean) {
        if (state) {
            light.setBackgroundResource(R.mipmap.bg_slotmachine_center_light_tow)
        } else {
            light.setBackgroundResource(R.mipmap.bg_slotmachine_center_light_one)
        }
        light.postDelayed({
            setCenterLight(!state)
        }, 500)
    }

    private var wheelListener: WheelScrollListener = object : WheelScrollListener {
        override fun onScrollingStarted(wheel: WheelView?) {

        }

        override fun onScrollingFinished(wheel: WheelView) {

        }
    }

    /**
     * Turns drawn values into wheel positions using the same order as CoinImageAdapter: "5"→0,
     * "8"→1, "10"→2, "12"→3, "15"→4 and "0"→5 (the sun). For example, ["5","8","15"] gives "014".
     * Unknown values add nothing, and the result goes through valueOrDefault with "111".
     */
    internal fun buildRecordCode(list: List<String>): String {
        var str = ""
        list.forEach {
            when (it) {
                "0" -> str += "5"
                "5" -> str += "0"
                "8" -> str += "1"
                "10" -> str += "2"
                "12" -> str += "3"
                "15" -> str += "4"
            }
        }
        return valueOrDefault(str, "111")
    }

    private fun setupWheel(wheel: WheelView) {
        wheel.apply {
            viewAdapter = CoinImageAdapter()
            // Each wheel shows three cells, starts on position 4 (the 15 coin), and only the third
            // wheel gets the scroll listener.
            setVisibleItems(3)
            currentItem = 4
            if (this == slot_3) {
                addScrollingListener(wheelListener)
            }
            isCyclic = true //无限循环
            isEnabled = false // 禁止滑动
            setDrawShadows(false) // 不画阴影

        }
    }

    override fun initViews() {
        // The rule button is visible only when the loaded rule content is non-empty; a null value
        // counts as empty.
        viewModel.ruleData.observeSingle(this@SlotMachineActivity, Observer { data ->
            rule.setVisible((data ?: SlotMachineRuleBean()).content.isNotEmpty())
        })
        viewModel.infoData.observeSingle(this@SlotMachineActivity, InfoObserver(this))
    }

    /**
     * Fills the bar piecewise. Each box threshold has a fixed percent, and the bar is interpolated
     * between the previous box's percent and the current one. Example: thresholds 10, 20, 30, 40
     * and a total of 25. Boxes 1 and 2 are passed (about 43%), and box 3 gives about 43 +
     * (25−20)/(30−20)·(73−43) ≈ 58, with 30−25 = 5 shown as remaining.
     */
    private fun updateProgressBar(data: SlotMachineInfoBean) {
        val treasureInfoList = arrayListOf<Int>(
                (data.treasure ?: TreasureBean()).box_1_numbers,
                (data.treasure ?: TreasureBean()).box_2_numbers,
                (data.treasure ?: TreasureBean()).box_3_numbers,
                (data.treasure ?: TreasureBean()).box_4_numbers)
        var percent = 0
        for (index in treasureInfoList.indices) {
            val value = treasureInfoList.get(index)
            percent = getProgressPercent(index)
            // boxes already passed are filled completely
            if ((data.treasure ?: TreasureBean()).total_numbers > value) {
                progress.progress = percent
                continue
            }
            // For the first box the bar grows from zero. Integer arithmetic truncates: a total of
            // 5 against a threshold of 10 gives about 13·5/10 = 6.
            if (index == 0) {
                progress.progress = percent * (data.treasure ?: TreasureBean()).total_numbers / value //填充到第一个的比例
            } else {
                progress.progress = (getProgressPercent(index - 1) + ((data.treasure ?: TreasureBean()).total_numbers - treasureInfoList[index - 1]).toFloat() / (value - treasureInfoList[index - 1]) * (getProgressPercent(index) - getProgressPercent(index - 1))).toInt()
            }
            // The countdown text is written only when updateRewardBox has not already marked a box
            // as claimable. If the total exceeds every threshold, the loop ends at the last
            // percent without changing the text.
            if (reward_tv1.text != "当前可领取宝箱") {
                reward_tv1.text = ""
                reward_times.text = "${value - (data.treasure ?: TreasureBean()).total_numbers}"
                reward_tv2.text = "次抽奖可领取"
            }
            return
        }
    }

    /**
     * Maps box positions to bar positions of roughly 13, 43, 73 and 100 percent, truncated by
     * toInt. Any other index falls back to the first box's value.
     */
    private fun getProgressPercent(index: Int): Int {
        return ((when (index) {
            0 -> .13f
            1 -> .43f
            2 -> .73f
            3 -> 1f
            else -> .13f
        }) * 100).toInt()
    }

    internal fun bindTreasure(data: SlotMachineInfoBean) {
        // The texts are cleared first so that updateRewardBox can set the claimable message and
        // updateProgressBar can then test for it. This is why the progress bar is updated last.
        reward_tv1.text = ""
        reward_times.text = ""
        reward_tv2.text = ""
        // Must be set before the updateRewardBox calls, which compare each box threshold against
        // it.
        rewardTotal = (data.treasure ?: TreasureBean()).total_numbers
        reward_coin1.text = "+${(data.treasure ?: TreasureBean()).box_1_bonus}"
        reward_coin2.text = "+${(data.treasure ?: TreasureBean()).box_2_bonus}"
        reward_coin3.text = "+${(data.treasure ?: TreasureBean()).box_3_bonus}"
        reward_coin4.text = "+${(data.treasure ?: TreasureBean()).box_4_bonus}"
        reward_times1.text = "${(data.treasure ?: TreasureBean()).box_1_numbers}次"
        reward_times2.text = "${(data.treasure ?: TreasureBean()).box_2_numbers}次"
        reward_times3.text = "${(data.treasure ?: TreasureBean()).box_3_numbers}次"
        reward_times4.text = "${(data.treasure ?: TreasureBean()).box_4_numbers}次"
        updateRewardBox(reward1, (data.treasure ?: TreasureBean()).box_1_status, (data.treasure ?: TreasureBean()).box_1_numbers)
        updateRewardBox(reward2, (data.treasure ?: TreasureBean()).box_2_status, (data.treasure ?: TreasureBean()).box_2_numbers)
        updateRewardBox(reward3, (data.treasure ?: TreasureBean()).box_3_status, (data.treasure ?: TreasureBean()).box_3_numbers)
        updateRewardBox(reward4, (data.treasure ?: TreasureBean()).box_4_status, (data.treasure ?: TreasureBean()).box_4_numbers)
        reward1.setOnClick("", Box1Claimer(this, data))
        reward2.setOnClick("", Box2Claimer(this, data))
        reward3.setOnClick("", Box3Claimer(this, data))
        reward4.setOnClick("", Box4Claimer(this, data))
        updateProgressBar(data)
    }

    internal fun showRewardDialog(numbers: String) {
        showFullScreenDialog(this, R.layout.dialog_slotmachine_reward, binder = WeatherDialogs.ConfirmDialogBinder(RewardVideoAction(this, numbers)))
    }

    internal var rewardTotal = 0
    /**
     * Before rebinding, it removes any running shake and any queued restart so repeated binds
     * don't stack animations. Opened boxes (status 1) show the open image. An unopened box whose
     * threshold is within rewardTotal shakes and sets the claimable text, and the rest show the
     * normal image.
     */
    private fun updateRewardBox(img: ImageView, status: Int, numbers: Int) {
        img.clearAnimation()
        img.removeCallbacks(pendingAnimations[img])
        if (status == 1) {
            img.setImageResource(R.mipmap.icon_reward_open)
        } else {
            if (numbers <= rewardTotal) {
                reward_tv1.text = "当前可领取宝箱"
                // shake the box around its bottom center
                val animation = RotateAnimation(0f, 5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f)
                // CycleInterpolator(5) over 1000 ms swings the 5° rotation back and forth five
                // times within each one-second run.
                animation.interpolator = CycleInterpolator(5f)
                animation.repeatCount = Animation.INFINITE
                animation.duration = 1000
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                    }

                    // pause between shakes; the pending restart is kept so it can be cancelled
                    override fun onAnimationRepeat(animation: Animation?) {
                        // After each one-second shake the animation is cleared and restarted after
                        // another second. The result is alternating shaking and still periods,
                        // kept going by the restart runnable stored per view.
                        img.clearAnimation()
                        val restart = Runnable { img.startAnimation(animation) }
                        pendingAnimations[img] = restart
                        img.postDelayed(restart, 1000)
                    }
                })
                img.startAnimation(animation)
                img.setImageResource(R.mipmap.icon_reward_get)
            } else {
                img.setImageResource(R.mipmap.icon_reward_nomal)
            }
        }
    }

    /**
     * Keyed by box view, holding the latest queued restart, so a later updateRewardBox or
     * onDestroy can remove exactly that runnable.
     */
    internal var pendingAnimations = HashMap<View, Runnable>()

    override fun onDestroy() {
        // Cancels the countdown, the box restarts and the marquee scrolling before the activity is
        // torn down, then empties the restart map.
        runOnMainThread {
            time.cancelCountDown()
            reward1.removeCallbacks(pendingAnimations[reward1])
            reward2.removeCallbacks(pendingAnimations[reward2])
            reward3.removeCallbacks(pendingAnimations[reward3])
            reward4.removeCallbacks(pendingAnimations[reward4])
            marq_tv.handler.removeCallbacks(marq_tv.scrollRunnable)
            marq_tv.isScrolling = false
            pendingAnimations.clear()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!skipResume) {
            // Closes the ad dialog referenced by DialogAdLoader only if it still exists and is
            // showing, and drops the reference after dismissing it.
            DialogAdLoader.animalDialogRef?.run {
                get()?.takeIf { dialog -> dialog.isShowing }?.let { dialog ->
                    dialog.dismiss()
                    DialogAdLoader.animalDialogRef = null
                }
            }
            // Refreshes the activity info each time the screen returns to the foreground, unless
            // skipResume suppressed it once.
            viewModel.loadActivityInfo()
        } else {
            skipResume = false
        }
    }

}
