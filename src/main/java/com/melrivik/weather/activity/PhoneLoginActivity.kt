/*
 * Drives a phone-number sign-in screen. The user enters an 11-character phone number, requests an
 * SMS code, types a 4-character code into icv and taps login, which calls LoginModel's
 * loginByPhone or bindPhone. Text listeners keep the phone and code fields in sync with the
 * inputs, and the login button is enabled only when both are full length. Sending a code goes
 * through allowAnonymous with SendSmsCallback: success starts a 60-second countdown on send_msg,
 * and failure code 201 offers a dialog that stores an inviteCode and resends.
 */
package com.melrivik.weather.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.app.ui.cache.ViewCacheActivity
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.TextWatcherAdapter
import com.melrivik.baselibray.wegdit.IdentifyingCodeView
import com.melrivik.weather.R
import com.melrivik.weather.common.allowAnonymous
import com.melrivik.weather.common.click
import com.melrivik.weather.common.reportEvent
import com.melrivik.weather.common.shouldBindPhone
import com.melrivik.weather.model.LoginModel
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.net.bean.None
import com.melrivik.weather.util.AnimationHelper
import com.melrivik.weather.util.WeatherDialogs
import com.whxxcy.mango.core.wegdit.shapeview.listener.OnCountdownListener
import kotlinx.android.synthetic.main.activity_phone_login.*
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PhoneLoginActivity : ViewCacheActivity<LoginModel>() {
    /**
     * Last content of icv, refreshed on every added or deleted character; read together with phone
     * to decide whether login is enabled.
     */
    private var code = ""
    /**
     * Untrimmed text of et_phone set by phoneWatcher; its raw length, not the trimmed one, feeds
     * the button state.
     */
    private var phone = ""
    /**
     * Empty until the 201 dialog is confirmed; once set, every login tap uses the three-argument
     * loginByPhone, ahead of the bind check.
     */
    private var inviteCode = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_login
    }

    override fun initViews() {
    }


    override fun initData(savedInstanceState: Bundle?) {
        jump()
        login.click {
            reportEvent("")
            // Validates again at tap time with the trimmed phone, so a tap on incomplete input
            // does nothing and shows no tip.
            if (et_phone.text.toString().trim().length == 11 && icv.textContent.length == 4) {
                if (inviteCode.isNotEmpty()) {
                    viewModel.loginByPhone(et_phone.text.toString(), icv.textContent, inviteCode)
                } else if (shouldBindPhone()) {
                    viewModel.bindPhone(et_phone.text.toString(), icv.textContent)
                } else {
                    viewModel.loginByPhone(et_phone.text.toString(), icv.textContent)
                }
            }
        }

        send_msg.click {
            reportEvent("")
            // Conditions are checked in order, so a blank field reports empty rather than bad
            // format; only an 11-character number reaches sendSmsCode, typed bind or login.
            when {
                et_phone.text.toString().trim().isEmpty() -> {
                    tip.text = "手机号不能为空"
                    AnimationHelper.shake(tip)
                    tip.setTextColor(Color.parseColor("#FF4D4F"))
                }
                et_phone.text.toString().trim().length != 11 -> {
                    tip.text = "手机格式不正确"
                    AnimationHelper.shake(tip)
                    tip.setTextColor(Color.parseColor("#FF4D4F"))
                }
                shouldBindPhone() -> sendSmsCode("bind")
                else -> {
                    sendSmsCode("login")
                }
            }
        }

        et_phone.addTextChangedListener(phoneWatcher)
        // Both callbacks reread icv.textContent, so code stays correct after deletions as well as
        // additions.
        icv.setInputCompleteListener(object : IdentifyingCodeView.InputCompleteListener {
            override fun onTextAdded() {
                code = icv.textContent
                setLoginButtonState(code.length == 4 && phone.length == 11)
            }

            override fun onTextDeleted() {
                code = icv.textContent
                setLoginButtonState(code.length == 4 && phone.length == 11)
            }
        })
    }

    /**
     * Ends the loading state before showing the message, so a failed view-model call does not
     * leave the screen waiting.
     */
    override fun onError(code: Int, error: String) {
        onLoadingFinished()
        tip.text = error
        AnimationHelper.shake(tip)
        tip.setTextColor(Color.parseColor("#FF4D4F"))
    }

    override val viewModel by viewModel<LoginModel> { parametersOf(this) }
    private fun sendSmsCode(smsCodeType: String) {
        allowAnonymous({ RetrofitFactory.create().发送短息验证码(et_phone.text.toString().trim(), smsCodeType) },
                this, SendSmsCallback(this))
    }

    /**
     * The existing button config is modified and reapplied, so only bgColor changes along with
     * enabled state and text color.
     */
    private fun setLoginButtonState(enable: Boolean) {
        if (enable) {
            login.apply {
                val buttonConfig = config
                isEnabled = true
                setTextColor(Color.parseColor("#FFFFFF"))
                buttonConfig.bgColor = Color.parseColor("#3385FF")
                applyConfig(buttonConfig)
            }
        } else {
            login.apply {
                val buttonConfig = config
                isEnabled = false
                setTextColor(Color.parseColor("#999999"))
                buttonConfig.bgColor = Color.parseColor("#E8E8E8")
                applyConfig(buttonConfig)
            }
        }
    }

    private fun setSendButtonState(enable: Boolean) {
        // Disabled while the countdown runs; enabling clears the seconds text written by
        // CountdownListener.
        send_msg.isEnabled = enable
        if (enable) {
            send_msg.setTextColor(Color.parseColor("#3385FF"))
            send_msg.text = ""
        } else {
            send_msg.setTextColor(Color.parseColor("#999999"))
        }
    }

    private val phoneWatcher = object : TextWatcherAdapter() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            // Editing the phone turns a red error tip back to grey unless the code is already
            // complete.
            if (code.length != 4) tip.setTextColor(Color.parseColor("#999999"))

            phone = et_phone.text.toString()
            setLoginButtonState(code.length == 4 && phone.length == 11)
        }
    }

    override fun onDestroy() {
        // Cancels the countdown before teardown so its ticks stop reaching this activity's views.
        send_msg.cancel()
        super.onDestroy()
    }

    class SendSmsCallback(private val activity: PhoneLoginActivity) : CallResult<None>() {

        /**
         * Clears any earlier error, then disables send_msg and starts a 60000 ms countdown ticking
         * every 1000 ms.
         */
        override fun ok(data: None?) {
            super.ok(data)
            activity.tip.text = ""
            // hide the soft keyboard
            val currentFocus = activity.currentFocus
            // With no focused view there is no window token, so the keyboard step is skipped.
            if (currentFocus != null) {
                val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            activity.setSendButtonState(false)
            activity.send_msg.startCountdown(60000, 1000)
            activity.send_msg.setCountdownListener(CountdownListener(activity))
        }

        override fun failed(code: Int, msg: String) {
            super.failed(code, msg)
            // For 201 the msg is not shown; confirming sets inviteCode from DeviceInfo.token and
            // resends as login, so the next login takes the invite path.
            if (code == 201) {
                WeatherDialogs.showConfirmDialog(activity, "", func = {
                    activity.inviteCode = DeviceInfo.token
                    activity.sendSmsCode("login")
                })
            } else {
                activity.let {
                    AnimationHelper.shake(it.tip)
                    it.tip.text = msg
                    it.tip.setTextColor(Color.parseColor("#FF4D4F"))
                }
            }
        }

        private class CountdownListener(private val activity: PhoneLoginActivity) : OnCountdownListener {
            override fun onTick(remainMillis: Long) {
                // A tick of 0 re-enables the button; otherwise whole seconds are shown, e.g. 45500
                // ms gives 45 by integer division.
                if (remainMillis == 0L) {
                    activity.setSendButtonState(true)
                } else {
                    activity.send_msg.text = "${remainMillis / 1000})"
                }
            }
        }
    }
}
