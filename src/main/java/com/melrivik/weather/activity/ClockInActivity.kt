/*
 * Runs an early-rise clock-in challenge screen. It observes the view model's active-info and
 * reward streams and shows the round number, bonus pool, sign-up count and a countdown. It also
 * switches the join button between a sign-up flow and a clock-in flow, based on the user's status.
 * Sign-up passes through a login check, then a reward video, then the model's signUp call, while
 * clock-in calls applyEnsureClockIn and reloads the info afterwards. A feed ad is bound to views
 * in the layout, and the header height depends on UserState.splashShown. Active info is requested
 * in initData and again on every resume, so the observer re-applies all view state each time it
 * fires.
 */
package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.shadow.AdDeviceInfo
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.news.AdTouchListener
import android.support.shadow.view.TouchInterceptLinearLayout
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ots.flavor.gdt.MediationContainer
import com.app.ui.cache.ViewCacheActivity
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.ad.AdHelper
import com.melrivik.weather.ad.FeedAdLoader
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.clickWithEvent
import com.melrivik.weather.config.isLogin
import com.melrivik.weather.config.openWebPage
import com.melrivik.weather.config.reportEvent
import com.melrivik.weather.data.bean.ActiveInfoBean
import com.melrivik.weather.data.bean.ClockRewardBean
import com.melrivik.weather.model.ClockInModel
import com.melrivik.weather.util.WeatherDialogs
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import com.whxxcy.mango.core.wegdit.shapeview.ShapeRelativeLayout
import com.whxxcy.mango.core.wegdit.shapeview.listener.CountDownListener
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.ArrayList

class ClockInActivity : ViewCacheActivity<ClockInModel>() {

    /**
     * Koin builds the view model with this activity passed as its construction parameter.
     */
    override val viewModel: ClockInModel by viewModel { parametersOf(this) }

    override fun getLayoutId(): Int = R.layout.activity_clock_in

    override fun initViews() {}

    override fun initData(savedInstanceState: Bundle?) {
        initTitle("早起打卡挑战","")
        setTopBarColor("#FFFFFFFF")
        findViewById<TextView>(R.id.tv_h5).clickWithEvent("") { openWebPage(AppConfig.clockInRuleUrl, "") }
        findViewById<ImageView>(R.id.h5).clickWithEvent("") { openWebPage(AppConfig.clockInRuleUrl, "") }
        // Each emission re-renders the whole screen; a null bean, or null nested info or user,
        // falls back to a default instance so the code below never reads through null.
        viewModel.activeInfo.observeSingle(this, Observer {
            val temp = it ?: ActiveInfoBean()
            val info = temp.info ?: ActiveInfoBean.InfoBean()
            val user = temp.user ?: ActiveInfoBean.UserBean()
            // Stops the breathing animation from the previous render; it is restarted at the end
            // only if the button is still visible.
            findViewById<ShapeRelativeLayout>(R.id.join_btn).clearAnimation()
            // A non-empty failure message opens a dialog, and accepting it reports an event and
            // starts the sign-up flow again.
            if (temp.signin_failed.length > 0) {
                WeatherDialogs.showClockInFailDialog(this@ClockInActivity, temp.signin_failed) { if (it) {
                    reportEvent("")
                    onJoinClicked()
                } }
            }
            showTipIfNeeded(temp)
            // With active_date in the yyyy-MM-dd form used below, removing dashes leaves eight
            // digits, and substring(2) drops the first two, so six digits plus the suffix are
            // shown; shorter values leave the name untouched.
            val activeDate = info.active_date.replace("-", "")
            if (activeDate.length > 2) {
                findViewById<ShapeView>(R.id.name).setText(activeDate.substring(2) + "期")
            }
            findViewById<TextView>(R.id.sum_coin).setText(info.bonus.toString())
            findViewById<TextView>(R.id.join_person).setText(info.signups.toString())
            // The remaining time is in seconds and is converted to milliseconds with one-second
            // ticks, so a resttime of 90 counts down from 90000 ms; zero or negative values start
            // no countdown.
            if (user.resttime > 0) {
                findViewById<ShapeView>(R.id.join_time)?.startCountDown(user.resttime * 1000L, 1000L)
                findViewById<ShapeView>(R.id.join_time)?.setCountDownListener(object : CountDownListener {
                    override fun onTick(current: Long) {
                        // When the tick reaches zero the info is reloaded, which runs this
                        // observer again with fresh state; other ticks show the formatted
                        // remaining time.
                        if (current == 0L) {
                            viewModel.loadActiveInfo()
                        } else {
                            findViewById<ShapeView>(R.id.join_time)?.setText(DateUtils2.formatDuration(current).toString())
                        }
                    }
                })
            }
            findViewById<ShapeRelativeLayout>(R.id.join_btn).clickWithEvent("") { onJoinClicked() }
            // The button is hidden when the status equals Constants.ViewMode.mode, the clock-in
            // state handled just below.
            findViewById<ShapeRelativeLayout>(R.id.join_btn).setVisible( user.status != Constants.ViewMode.mode)
            if (user.status == Constants.ViewMode.mode) {
                findViewById<ShapeView>(R.id.status).setText("")
                // The current time comes from the bean's currentTime multiplied by 1000, then is
                // formatted and parsed again at minute precision, so it compares at the same
                // precision as the start and end times built from active_date plus start_time and
                // end_time.
                val nowTime = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(DateUtils2.formatMillis(temp.currentTime * 1000, "yyyy-MM-dd HH:mm"))
                val startTime = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(info.active_date + " " + info.start_time)
                val endTime = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(info.active_date + " " + info.end_time)
                if (DateUtils2.isBetweenDates(nowTime, startTime, endTime)) {
                    findViewById<TextView>(R.id.time_describe).setText("距打卡结束倒计时")
                    findViewById<ShapeRelativeLayout>(R.id.join_btn).setVisible( true)
                    findViewById<TextView>(R.id.tv_btn).setText("")
                    findViewById<TextView>(R.id.join_describe).setVisible( false)
                    findViewById<ShapeRelativeLayout>(R.id.join_btn).clickWithEvent("") {
                        // The info is reloaded after applyEnsureClockIn whatever the result; a
                        // true result also reports an event and starts the sign-up flow.
                        requireLoginThen { viewModel.applyEnsureClockIn(this@ClockInActivity) { if (it) {
                            reportEvent("")
                            onJoinClicked()
                        }
                            viewModel.loadActiveInfo()} }
                        }
                } else {
                    findViewById<TextView>(R.id.time_describe).setText("")
                }
            } else {
                // Sign-up state: the countdown label points at the sign-up deadline and the
                // description joins award and prize.
                findViewById<ShapeView>(R.id.status).setText("")
                findViewById<TextView>(R.id.time_describe).setText("离报名截止还有")
                findViewById<TextView>(R.id.tv_btn).setText("观看视频 免费报名")
                findViewById<TextView>(R.id.join_describe).setVisible( true)
                findViewById<TextView>(R.id.join_describe).setText("${info.award}${info.prize}")
            }
            findViewById<ImageView>(R.id.mine_reward).clickWithEvent("") {
                requireLoginThen {
                    val intent = Intent()
                    // The record screen receives the round's date with dashes removed, under the
                    // "date" extra.
                    intent.putExtra("date", info.active_date.replace("-", ""))
                    jump(ClockInRecordActivity::class.java, intent)
                }
            }

            if (findViewById<ShapeRelativeLayout>(R.id.join_btn).visibility == View.VISIBLE) {
                findViewById<ShapeRelativeLayout>(R.id.join_btn).startAnimation(AnimationUtils.loadAnimation(this@ClockInActivity, R.anim.clockin_breath))
            }
        })

        // The reward dialog appears only for a non-zero bonus; a null value is treated as a
        // default bean.
        viewModel.clockReward.observeSingle(this, Observer {
            val temp = it ?: ClockRewardBean()
            if (temp.bonus != 0) {
                WeatherDialogs.showClockInRewardDialog(this@ClockInActivity, temp)
            }
        })

        // 广告
        val adViews = ArrayList<View>()
        adViews.add(findViewById<LinearLayout>(R.id.ll_ad))
        adViews.add(findViewById<TextView>(R.id.ad_title))
        adViews.add(findViewById<ImageView>(R.id.ad_image))
        adViews.add(findViewById<FrameLayout>(R.id.rl_ad))

        // The holder bundles the native ad parts, the template container and the
        // touch-intercepting root; the floating container sits at the bottom right with an 18 dp
        // right margin.
        FeedAdLoader.loadFeedAd("bigundercheck", FeedAdLoader.AdViewHolder().apply {
            activity = this@ClockInActivity
            clickViews = adViews
            container = findViewById<MediationContainer>(R.id.gdt_container)
            coverImage = findViewById<ImageView>(R.id.ad_image)
            titleView = findViewById<TextView>(R.id.ad_title)
            iconImage = findViewById<ImageView>(R.id.ad_logo)
            coverContainer = findViewById<FrameLayout>(R.id.rl_ad)
            adSlot = AdTouchListener(findViewById<TouchInterceptLinearLayout>(R.id.touch_intercept_layout))
            expressContainer = findViewById<LinearLayout>(R.id.template_ad_container)
            adRoot = findViewById<TouchInterceptLinearLayout>(R.id.touch_intercept_layout)
            containerParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.BOTTOM or Gravity.RIGHT
                rightMargin = NewsAdUtils.dipToPx(18)
            }
        })

        // The header takes half the screen height when splashShown is set, for example 960 px on a
        // 1920 px screen, and otherwise a fixed 350 dp; the casts require top_bg's parent to be a
        // LinearLayout.
        if (UserState.splashShown) {
            val layoutParams = findViewById<RelativeLayout>(R.id.top_bg).layoutParams as LinearLayout.LayoutParams
            layoutParams.height = (AdDeviceInfo.getScreenHeight() * 0.5).toInt()
            findViewById<RelativeLayout>(R.id.top_bg).layoutParams = layoutParams
        }else {
            val layoutParams = findViewById<RelativeLayout>(R.id.top_bg).layoutParams as LinearLayout.LayoutParams
            layoutParams.height = NewsAdUtils.dipToPx(350)
            findViewById<RelativeLayout>(R.id.top_bg).layoutParams = layoutParams
        }

        viewModel.loadActiveInfo()
        // Rewards are fetched only for logged-in users, while active info is always requested.
        if (isLogin()) {
            viewModel.loadReward()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, for example after login or the record screen, so
        // status and countdown reflect the latest data.
        viewModel.loadActiveInfo()
    }

    /**
     * When logged out, the login screen opens and the action is dropped, so the user must tap
     * again after logging in.
     */
    private fun requireLoginThen(action: () -> Unit) {
        if (!isLogin()) {
            jump(LoginActivity::class.java)
        } else {
            action()
        }
    }

    /**
     * The order is login check, reward video, then signUp; the join dialog uses the latest
     * activeInfo value, or a default bean if there is none.
     */
    private fun onJoinClicked() {
        requireLoginThen {
            AdHelper.showRewardVideo(this, Constants.AdPlacements.rewardDk) {
                viewModel.signUp {
                    WeatherDialogs.showJoinClockInDialog(this, viewModel.activeInfo.value ?: ActiveInfoBean())
                }
            }
        }
    }

    // 提示弹窗只显示一次
    private fun showTipIfNeeded(info: ActiveInfoBean) {
        // The flag is stored before the dialog is shown, so the tip appears at most once per
        // stored preference, even if the dialog is dismissed straight away.
        if (!SpUtils2.getBoolean(AppConfig.clockInTipKey, false)) {
            SpUtils2.putBoolean(AppConfig.clockInTipKey, true)
            WeatherDialogs.showClockInTipDialog(this, info)
        }
    }
}
