/*
 * Builds the app's dialogs and starts its reward-video ads. Most dialog functions pass a layout
 * and a binder to showFullScreenDialog. Each binder is an (AlertDialog, Window) -> Unit that finds
 * views in the window, fills in text and wires buttons that dismiss the dialog and run the
 * caller's callback. The reward-video functions fill a RewardInfo with a slot, gold, the user's
 * balance from UserState.coinLiveData and a per-function type, then hand it to
 * AdHelper.showAdByType, most of them through playRewardVideo. The update dialog shares state with
 * ApkInstaller by setting its progressCallback. The object also holds a countdown timer and the
 * views that timer updates.
 */
package com.melrivik.weather.util

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.CountDownTimer
import android.support.shadow.RewardInfo
import android.support.shadow.dialog.DialogAdLoader
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.TextView
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.showFullScreenDialog
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.ad.AdHelper
import com.melrivik.weather.ad.DialogCallback
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.formatBalance
import com.melrivik.weather.data.bean.ActiveInfoBean
import com.melrivik.weather.data.bean.ClockRewardBean
import com.melrivik.weather.data.bean.CoinBean
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.data.bean.WeatherBean
import com.whxxcy.mango.core.ui.shapeview.ShapeView

/**
 * Holds process-wide state in its private vars (animator, the tip and image views, the timer,
 * canceled), so that state is shared by every caller in the process.
 */
@Suppress("MemberVisibilityCanBePrivate")
object WeatherDialogs {

    /**
     * Shows a life entry in dialog_life, using its name as the title and desc as the body; the
     * only button closes the dialog.
     */
    fun showLifeDialog(context: Activity, life: WeatherBean.LifesBean) {
        context.showFullScreenDialog(R.layout.dialog_life) { alert, window -> LifeDialogBinder(life)(alert, window) }
    }

    /**
     * Built anew for each showLifeDialog call, so every dialog binds the LifesBean it was opened
     * with.
     */
    private class LifeDialogBinder(val life: WeatherBean.LifesBean) : (AlertDialog, Window) -> Unit {
        /**
         * Only dismisses; unlike the outer OkClickListener it runs no callback.
         */
        class OkClickListener(val dialog: AlertDialog) : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        }

        override fun invoke(dialog: AlertDialog, window: Window) {
            val tvLifeName = window.findViewById<TextView>(R.id.tv_life_name)
            tvLifeName.text = life.name
            val tvContent = window.findViewById<TextView>(R.id.tv_life_content)
            tvContent.text = life.desc
            window.findViewById<TextView>(R.id.tv_ok).setOnClickListener(OkClickListener(dialog))
        }
    }

    /**
     * Binds the permission explainer: its button records that the user agreed (the explainer is not shown
     * again) and runs [onAllow].
     */
    class DialogFunc(private val onAllow: () -> Unit) : (AlertDialog, Window) -> Unit {
        /**
         * The flag is written before the dismiss and before onAllow, so code run by onAllow
         * already sees the agreement stored under userAllowKey.
         */
        override fun invoke(dialog: AlertDialog, window: Window) {
            window.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
                SpUtils2.putBoolean(AppConfig.userAllowKey, true)
                dialog.dismiss()
                onAllow()
            }
        }
    }

    /** Binds the new user's reward: the amount, and the button that claims it. */
    class NewUserCallback(private val reward: Int, private val onClaim: () -> Unit) : (AlertDialog, Window) -> Unit {
        override fun invoke(dialog: AlertDialog, window: Window) {
            // The amount is shown as a plain integer, for example 88 becomes "88", with no
            // formatting.
            window.findViewById<TextView>(R.id.reward).text = reward.toString()
            window.findViewById<ImageView>(R.id.cancel).setOnClickListener(CancelClickListener(dialog))
            // Claiming dismisses first and then runs onClaim; the cancel icon only dismisses, so
            // onClaim never runs on that path.
            window.findViewById<ShapeView>(R.id.tv_ok).setOnClickListener {
                dialog.dismiss()
                onClaim()
            }
        }
    }

    /** Offers a reward video; its button runs [onLoadAd]. */
    fun showVideoDialog(context: Activity, onLoadAd: () -> Unit) {
        // The binder is created once per call and reused by the lambda showFullScreenDialog
        // receives.
        val binder = LoadAdDialogBinder(onLoadAd)
        context.showFullScreenDialog(R.layout.dialog_video) { alert, window -> binder(alert, window) }
    }

    /**
     * Builds its dialog directly instead of through showFullScreenDialog. It returns the
     * AlertDialog so the caller can dismiss it later, for example once the permission result
     * arrives.
     */
    fun showLocationPermissionDialog(context: Activity, func: () -> Unit): AlertDialog {
        val alert = AlertDialog.Builder(context, R.style.ScaleDialogAnim).create()
        // show() comes before setContentView because the dialog's window content is only set up on
        // show; content set earlier would be replaced. setCancelable(false) then blocks the back
        // key and taps outside, so only the two buttons close it.
        alert.show()
        alert.setCancelable(false)
        val window = alert.window ?: Window::class.java.newInstance()
        with(window) {
            setContentView(R.layout.dialog_location_perimission_allow)
            setWindowAnimations(R.style.ScaleDialogAnim)
            // The attributes are copied, widened to MATCH_PARENT and assigned back; the assignment
            // applies the new width to the window.
            val params: WindowManager.LayoutParams = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = params
            val tvCancel = findViewById<TextView>(R.id.tv_cancel)
            val tvOk = findViewById<ShapeView>(R.id.tv_ok)
            tvCancel.setOnClickListener(CancelClickListener(alert))
            // OK dismisses and then runs func; cancel dismisses without running it.
            tvOk.setOnClickListener(OkClickListener(alert, func))
        }
        return alert
    }

    /**
     * Shared close action for several binders here: it dismisses and runs nothing else.
     */
    private class CancelClickListener(val alert: AlertDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            alert.dismiss()
        }
    }

    /**
     * Dismisses before func runs, so a dialog opened by func is not closed by this click.
     */
    private class OkClickListener(val alert: AlertDialog, val func: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View?) {
            alert.dismiss()
            func()
        }
    }

    /**
     * Default action for showSingleCheckDialog, so its single button can just close the dialog.
     */
    private object EmptyCancelAction : () -> Unit {
        override fun invoke() {
        }
    }

    fun showSingleCheckDialog(activity: Activity, content: String, checkString: String, check: () -> Unit = EmptyCancelAction) {
        val binder = SingleButtonDialog(content, checkString, check)
        activity.showFullScreenDialog(R.layout.dialog_tip_single_default) { alert, window -> binder(alert, window) }
    }

    /**
     * Unlike OkClickListener, the button runs the action before dismissing.
     */
    private class SingleButtonDialog(private val content: String, private val actionString: String, private val action: () -> Unit) : (AlertDialog, Window) -> Unit {
        override fun invoke(dialog: AlertDialog, window: Window) {
            val tvContent = window.findViewById<TextView>(R.id.tv_tip_default_content)
            tvContent.text = content

            val cancelView: TextView = window.findViewById<TextView>(R.id.tv_tip_default_cancel_single)
            cancelView.text = actionString
            // Paints the single button with the colour RGB (255, 124, 91).
            cancelView.setTextColor(Color.rgb(0xFF, 0x7C, 0x5B))
            cancelView.setOnClickListener {
                action()
                dialog.dismiss()
            }
        }

    }

    /**
     * Two-button prompt: the left button only closes, and the right one carries checkString and
     * runs check.
     */
    fun showCheckDialog(context: Activity, content: String, checkString: String, check: () -> Unit) {
        val binder = ConfirmDialog(content, checkString, check)
        context.showFullScreenDialog(R.layout.dialog_tip_default) { alert, window -> binder(alert, window) }
    }


    /**
     * A web page's picture-and-text dialog: the ad dialog of [scene] with the page's title, text and button;
     * the button plays the reward video [videoId] (when given), then [func] runs.
     */
    fun showMessageDialog(activity: FragmentActivity, scene: String, title: String, content: String, btnText: String,
                          type: String, videoId: String, func: () -> Unit) {
        // Wraps the page's text in a RewardInfo for DialogAdLoader. A type that is not a whole
        // number falls back to 0, so "3" gives 3 and "" or "abc" give 0.
        val info = RewardInfo().apply {
            this.scene = scene
            this.title = title
            description = content
            actionText = btnText
            this.type = type.toIntOrNull() ?: 0
        }
        // MessageDialog receives videoId and func, and the ad loader drives the dialog from there.
        DialogAdLoader.showAd(activity, info, MessageDialog(videoId, activity, func))
    }

    /**
     * The cancel default is an empty lambda, so callers who only care about confirming can leave
     * it out.
     */
    fun showConfirmDialog(context: Activity, content: String, cancel: () -> Unit = {}, func: () -> Unit) {
        val binder = TwoButtonDialog(content, cancel, func)
        context.showFullScreenDialog(R.layout.dialog_tip_default) { alert, window -> binder(alert, window) }
    }

    /**
     * Backs showCheckDialog: the right button gets the caller's label and action, and the left one
     * gets a fixed label and only dismisses.
     */
    private class ConfirmDialog(
            private val content: String,
            private val actionString: String,
            private val action: () -> Unit
    ) : (AlertDialog, Window) -> Unit {
        override fun invoke(dialog: AlertDialog, window: Window) {
            val tvContent = window.findViewById<TextView>(R.id.tv_tip_default_content)
            tvContent.text = content

            val cancelView: TextView = window.findViewById<TextView>(R.id.tv_tip_default_cancel)
            // The label is set in code each time, overriding whatever the shared
            // dialog_tip_default layout holds.
            cancelView.text = "取消"
            cancelView.setOnClickListener(CancelClickListener(dialog))

            val ctView: TextView = window.findViewById<TextView>(R.id.tv_tip_default_ct)
            ctView.run {
                text = actionString
                setOnClickListener {
                    action()
                    dialog.dismiss()
                }
            }
        }

    }

    /**
     * Backs showConfirmDialog and uses the same layout as ConfirmDialog, but both labels are fixed
     * and each button runs its own callback before dismissing.
     */
    private class TwoButtonDialog(
        private val content: String,
        private val cancel: () -> Unit,
        private val action: () -> Unit
    ) : (AlertDialog, Window) -> Unit {
        override fun invoke(dialog: AlertDialog, window: Window) {
            val tvContent = window.findViewById<TextView>(R.id.tv_tip_default_content)
            tvContent.text = content

            val cancelView: TextView = window.findViewById<TextView>(R.id.tv_tip_default_cancel)
            cancelView.text = "取消"
            cancelView.setOnClickListener {
                cancel()
                dialog.dismiss()
            }

            val okView: TextView = window.findViewById<TextView>(R.id.tv_tip_default_ct)
            okView.text = "确定"
            okView.setOnClickListener {
                action()
                dialog.dismiss()
            }
        }

    }

    /**
     * The update may be null; the binder reads every field through safe calls.
     */
    fun showUploadDialog(context: Activity, update: ControlBean?) {
        context.showFullScreenDialog(R.layout.dialog_upload) { alert, window -> AppUpdateDialog(update, context)(alert, window) }

    }

    private class AppUpdateDialog(
        private val update: ControlBean?,
        private val context: Activity
    ) : (AlertDialog, Window) -> Unit {
        @SuppressLint("SetTextI18n")
        override fun invoke(dialog: AlertDialog, window: Window) {


            // The progress text is made visible at once, before any download starts.
            val progressTv = window.findViewById<TextView>(R.id.upload_progress_tv)
            progressTv.setVisible(true)
            val tvUrl = window.findViewById<TextView>(R.id.tv_url)
            tvUrl.run {
                // Tapping the link opens the same URL outside the app instead of downloading it in
                // place.
                text = "下载链接:" + update?.android_software_update?.url
                setOnClickListener(OpenDownloadUrlListener(update, this@AppUpdateDialog.context))
            }
            val tvDesc = window.findViewById<TextView>(R.id.tv_content)
            tvDesc.run {
                text = update?.android_software_update?.des
            }
            val cancel = window.findViewById<ImageView>(R.id.cancel)
            // only an update that may be put off (type 1) can be closed; closing puts the next prompt off for 3 h
            cancel.setVisible(update?.android_software_update?.update_type == 1)
            // Stores the time of closing under updateKey, so other code can time how long until
            // the next prompt.
            cancel.setOnClickListener {
                SpUtils2.putLong(AppConfig.updateKey, System.currentTimeMillis())
                dialog.dismiss()
            }
            val tvOk = window.findViewById<ShapeView>(R.id.tv_ok)
            val flProgress = window.findViewById<FrameLayout>(R.id.fl_progress)
            val progressBar = window.findViewById<ProgressBar>(R.id.upload_progress)
            // Starting a download hides the button and shows the progress frame.
            // DownloadProgressBinder shows the button again when progress reaches 100.
            tvOk.setOnClickListener { _ ->
                tvOk.setVisible(false)
                flProgress.setVisible(true)
                // download is called with context as receiver inside ApkInstaller.run, passing the
                // URL and update2v as given, nulls included.
                ApkInstaller.run { context.download(update?.android_software_update?.url, update?.android_software_update?.update2v) }
            }
            // Assigned on every bind and replacing any earlier callback, so progress always goes
            // to the most recently shown update dialog.
            ApkInstaller.progressCallback = DownloadProgressBinder(progressTv, progressBar, tvOk, flProgress, dialog)
        }

        private class OpenDownloadUrlListener(
                private val update: ControlBean?,
                private val context: Activity
        ) : View.OnClickListener {
            /**
             * ACTION_VIEW hands the URI to whatever app handles it, typically a browser. Missing
             * beans are replaced with new empty ones made by reflection.
             */
            override fun onClick(view: View?) {
                val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("${((update ?: ControlBean::class.java.newInstance()).android_software_update
                                ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).url}"))
                context.startActivity(intent)
            }
        }

        /**
         * Receives (failed, progress) from ApkInstaller and updates the views captured from the
         * dialog that set it.
         */
        private class DownloadProgressBinder(
            private val progressTv: TextView,
            private val progressBar: ProgressBar,
            private val tvOk: ShapeView,
            private val flProgress: FrameLayout,
            private val dialog: AlertDialog
        ) : (Boolean, Int) -> Unit {
            override fun invoke(failed: Boolean, progress: Int) {
                // A failure sets the error text and then closes the dialog, so the text is only on
                // screen for as long as the dismiss takes.
                if (failed) {

                    progressTv.text = "下载失败"
                    dialog.dismiss()
                } else {
                    progressBar.progress = progress
                    progressTv.text = "$progress%"
                    // Only exactly 100 switches to install. For example, 42 sets the bar to 42 and
                    // shows "42%"; 100 does the same and also turns the button into an install
                    // button.
                    if (progress == 100) {
                        tvOk.setVisible(true)
                        flProgress.setVisible(false)
                        tvOk.text = "安装"
                        tvOk.setOnClickListener(InstallClickListener)
                    }
                }
            }

            /**
             * A single object serves as the install listener for every dialog; it calls
             * ApkInstaller.installApk with no arguments.
             */
            object InstallClickListener : View.OnClickListener {
                override fun onClick(view: View?) {
                    ApkInstaller.installApk()
                }
            }
        }

    }

    /**
     * 选择一个时间
     */
    fun showTimePicker(context: Activity, hour: Int, minute: Int, func: (hour: Int, minute: Int) -> Unit) {
        val binder = TimePickerSetup(hour, minute, func)
        context.showFullScreenDialog(R.layout.dialog_time_picker) { alert, window -> binder(alert, window) }

    }

    /**
     * Configures the hour picker for 0 to 23 and the minute picker for 0 to 59, both wrapping at
     * their ends; OK hands the picked time on, and either button closes the dialog.
     */
    private class TimePickerSetup(
        private val hour: Int, private val minute: Int,
        private val func: (hour: Int, minute: Int) -> Unit
    ) : (AlertDialog, Window) -> Unit {
        /**
         * The time shown first comes from the caller; the dialog keeps no time of its own.
         */
        override fun invoke(dialog: AlertDialog, window: Window) {
            val hourPicker = window.findViewById<NumberPicker>(R.id.timepicker_hour)
            hourPicker.run {
                // Blocking descendant focus keeps the picker's inner text field from taking focus,
                // so the wheel can only be scrolled, not typed into.
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                wrapSelectorWheel = true
                // The range is set before value, so the preset hour lands within 0 to 23.
                minValue = 0
                maxValue = 23
                value = hour
            }

            val minutePicker = window.findViewById<NumberPicker>(R.id.timepicker_minute)
            minutePicker.run {
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                wrapSelectorWheel = true

                // Maps each minute 0..59 to its decimal text. The map has 60 entries, so maxValue
                // is 59.
                val shortMonths: HashMap<Int, String> = HashMap()
                for (i in 0..59) {
                    shortMonths[i] = i.toString()
                }
                val size = shortMonths.size
                maxValue = (size - 1)
                minValue = 0
                // The formatter returns the mapped string, so 5 shows as "5", not "05".
                setFormatter {
                    shortMonths[it]
                }
                // Set last, after the range and formatter are in place.
                value = minute
            }
            window.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
            // Dismisses first, then reads both wheels; the pickers still hold their values after
            // the dismiss.
            window.findViewById<View>(R.id.tv_ok).setOnClickListener {
                dialog.dismiss()
                func(hourPicker.value, minutePicker.value)
            }
        }
    }

    /**
     * The caller's slot and reward slot go into RewardInfo with type 2 and index 0, and the result
     * goes to vedioFunc through playRewardVideo.
     */
    fun showRewardVideoWithSlot(
        activity: FragmentActivity,
        slot: String,
        gold: Int,
        rewardVideoSlot: String,
        vedioFunc: (Int) -> Unit
    ) {
        val rewardInfo = RewardInfo()
        rewardInfo.slot = slot
        rewardInfo.gold = gold
        // Before coinLiveData has a value, a new CoinBean made by reflection supplies the balance.
        // The LiveData is read twice, once for the number and once for its formatted text.
        rewardInfo.balance = (UserState.coinLiveData.value ?: CoinBean::class.java.newInstance()).balance
        rewardInfo.balanceText = (UserState.coinLiveData.value ?: CoinBean::class.java.newInstance()).balance.formatBalance()
        rewardInfo.rewardSlot = rewardVideoSlot
        rewardInfo.type = 2
        rewardInfo.index = 0
        rewardInfo.title = "金币翻倍"

        playRewardVideo(activity, rewardInfo, vedioFunc)

    }

    /**
     * 奖励激励视频任务放行
     * @param slot String 具体的任务广告位置
     * 根据CoinLiveData展示金币
     */
    fun showRewardVideo(
        activity: FragmentActivity,
        slot: String,
        position: Int
    ) {
        // No gold is set here; the caller's list position is passed on, with type 4 and an empty
        // reward slot.
        val rewardInfo = RewardInfo()
        rewardInfo.slot = slot
        rewardInfo.balance = (UserState.coinLiveData.value ?: CoinBean::class.java.newInstance()).balance
        rewardInfo.balanceText = (UserState.coinLiveData.value ?: CoinBean::class.java.newInstance()).balance.formatBalance()
        rewardInfo.rewardSlot = ""
        rewardInfo.type = 4
        rewardInfo.index = 0
        rewardInfo.position = position
        rewardInfo.title = "金币翻倍"

        // The Int result is ignored.
        playRewardVideo(activity, rewardInfo) { }
    }

    /**
     * 奖励激励视频任务放行
     * @param slot String 具体的任务广告位置
     * @param gold Int 展示金币
     * 根据CoinLiveData展示金币
     */
    fun showGoldRewardVideo(
        activity: FragmentActivity,
        slot: String,
        gold: Int,
        dialogCallback: DialogCallback? = null
    ) {
        // Type 1 with the caller's gold and an empty reward slot. dialogCallback is optional and
        // goes straight to AdHelper.
        val rewardInfo = RewardInfo()
        rewardInfo.slot = slot
        rewardInfo.gold = gold
        rewardInfo.balance = (UserState.coinLiveData.value ?: CoinBean::class.java.newInstance()).balance
        rewardInfo.balanceText = (UserState.coinLiveData.value ?: CoinBean::class.java.newInstance()).balance.formatBalance()
        rewardInfo.rewardSlot = ""
        rewardInfo.type = 1
        rewardInfo.index = 0
        rewardInfo.title = "金币翻倍"

        // Calls AdHelper directly instead of playRewardVideo so that dialogCallback can be passed;
        // the task callback's lambda is empty.
        AdHelper.showAdByType(activity, rewardInfo, SplashTaskCallback {}, dialogCallback)
    }

    /** A draw's coins, as showGoldRewardVideo shows them; dialogCallback hears the dialog. */
    fun showReward(activity: FragmentActivity, slot: String, gold: Int, dialogCallback: DialogCallback) =
        showGoldRewardVideo(activity, slot, gold, dialogCallback)

    /** The clock-in page's dialogs: a missed round (join the next one?), the reward, the sign-up, the first-visit tip. */
    fun showClockInFailDialog(activity: Activity, date: String, func: (Boolean) -> Unit) =
        showFullScreenDialog(activity, R.layout.dialog_clock_in_fail, false, ConfirmDateDialog(date, func))

    /**
     * Like the other clock-in dialogs, this uses a four-argument showFullScreenDialog with false
     * and a binder built from the bean.
     */
    fun showClockInRewardDialog(activity: Activity, bean: ClockRewardBean) =
        showFullScreenDialog(activity, R.layout.dialog_clock_in_reward, false, ClockRewardDialog(bean))

    /**
     * Takes a FragmentActivity because ActiveRewardDialog is given the activity as well as the
     * bean.
     */
    fun showJoinClockInDialog(activity: FragmentActivity, bean: ActiveInfoBean) =
        showFullScreenDialog(activity, R.layout.dialog_join_clock_in, false, ActiveRewardDialog(bean, activity))

    fun showClockInTipDialog(activity: Activity, bean: ActiveInfoBean) =
        showFullScreenDialog(activity, R.layout.dialog_clock_in_tip, false, ActiveTimeDialog(bean))

    /** A dialog whose button (tv_ok) closes it and runs action; its close button (cancel) only closes it. */
    class ConfirmDialogBinder(private val action: () -> Unit) : (AlertDialog, Window) -> Unit {
        // The OK button uses OkClickListener, so the dialog is dismissed before action runs.
        override fun invoke(dialog: AlertDialog, window: Window) {
            window.findViewById<ImageView>(R.id.cancel).setOnClickListener(CancelClickListener(dialog))
            window.findViewById<ShapeView>(R.id.tv_ok).setOnClickListener(OkClickListener(dialog, action))
        }
    }


    /**
     * gold is set to 0, and the coin amount goes in count instead, with type 5.
     */
    fun showCoinRewardVideo(
            activity: FragmentActivity,
            slot: String,
            coin: Int
    ) {
        val rewardInfo = RewardInfo()
        rewardInfo.slot = slot
        rewardInfo.gold = 0
        rewardInfo.balance = (UserState.coinLiveData.value ?: CoinBean::class.java.newInstance()).balance
        rewardInfo.balanceText = (UserState.coinLiveData.value ?: CoinBean::class.java.newInstance()).balance.formatBalance()
        rewardInfo.rewardSlot = ""
        rewardInfo.type = 5
        rewardInfo.index = 0
        rewardInfo.count = coin
        rewardInfo.title = "金币翻倍"

        // IgnoreIntCallback drops the Int result, the same as the empty lambda in showRewardVideo.
        playRewardVideo(activity, rewardInfo, IgnoreIntCallback)
    }

    /**
     * 金币翻倍
     * @param gold Int 展示金币
     * 根据CoinLiveData展示金币
     */

    fun showGoldDoubleVideo(
            activity: FragmentActivity,
            gold: Int,
            index: Int,
            vedioFunc: (Int) -> Unit
    ) {

        // Both slots come from the Constants.AdPlacements values, not from the caller.
        val rewardInfo = RewardInfo()
        rewardInfo.slot = Constants.AdPlacements.checkinPopup
        rewardInfo.gold = gold
        rewardInfo.balance = (UserState.coinLiveData.value ?: CoinBean::class.java.newInstance()).balance
        rewardInfo.balanceText = (UserState.coinLiveData.value ?: CoinBean::class.java.newInstance()).balance.formatBalance()
        rewardInfo.rewardSlot = Constants.AdPlacements.rewardChannel
        rewardInfo.type = 3
        // Unlike the other reward builders, which use 0, the caller's index is passed on.
        rewardInfo.index = index
        rewardInfo.title = "金币翻倍"

        playRewardVideo(activity, rewardInfo, vedioFunc)
    }

    /**
     * Wraps vedioFunc in a SplashTaskCallback and passes a null dialog callback, so dialog events
     * are not reported on this path.
     */
    private fun playRewardVideo(
            activity: FragmentActivity,
            rewardInfo: RewardInfo,
            vedioFunc: (Int) -> Unit = {}
    ) {
        AdHelper.showAdByType(activity, rewardInfo, SplashTaskCallback(vedioFunc), null)
    }

    /**
     * A named, stateless object, so the same instance is passed on every call.
     */
    private object IgnoreIntCallback : (Int) -> Unit {
        override fun invoke(value: Int) {

        }
    }
    /**
     * These views and the timer are fields of the singleton, so any view assigned here stays
     * referenced until it is replaced.
     */
    private var animator: ObjectAnimator? = null
    private var tipView: TextView? = null
    private var imageView: ImageView? = null

    /**
     * Counts down 4 s in 1 s ticks. The same timer instance exists for the whole process.
     */
    private var countdownTimer = object : CountDownTimer(4000L, 1000L) {
        override fun onFinish() {
            // When the timer ends, the image appears and the tip text is hidden, posted the same
            // way as in onTick.
            tipView?.post {
                imageView?.visibility = View.VISIBLE
                tipView?.visibility = View.GONE
            }
        }

        // Shows whole seconds left, rounded down, for example 3999 ms gives 3. Posting to tipView
        // runs the update on that view's thread, and with tipView null nothing is posted.
        override fun onTick(millisUntilFinished: Long) {
            tipView?.post {
                tipView?.text = "${millisUntilFinished / 1000}秒后获取"
            }
        }
    }
    /**
     * A plain flag kept with the timer fields in the singleton.
     */
    private var canceled = false

    /**
     * Used by showVideoDialog. Unlike OkClickListener, onLoadAd runs before the dismiss.
     */
    private class LoadAdDialogBinder(private val onLoadAd: () -> Unit) : (AlertDialog, Window) -> Unit {
        override fun invoke(dialog: AlertDialog, window: Window) {
            val cancelView = window.findViewById<ImageView>(R.id.cancel)
            cancelView.setOnClickListener(CancelClickListener(dialog))

            val loadAdView = window.findViewById<ShapeView>(R.id.load_ad)
            loadAdView.setOnClickListener {
                onLoadAd()
                dialog.dismiss()
            }
        }
    }

    /**
     * Shows the given text in the content view; its only control is the cancel icon, which closes
     * the dialog.
     */
    class TextDialogBinder(private val text: String) : (AlertDialog, Window) -> Unit {
        override fun invoke(dialog: AlertDialog, window: Window) {
            val tvContent = window.findViewById<TextView>(R.id.content)
            tvContent.text = text

            val cancelView = window.findViewById<ImageView>(R.id.cancel)
            // A nested listener instead of CancelClickListener; it only dismisses as well.
            cancelView.setOnClickListener(TextDismissClickListener(dialog))
        }

        private class TextDismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        }

    }
}
