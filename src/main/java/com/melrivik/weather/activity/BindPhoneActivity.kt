/*
 * Runs a two-step phone-binding screen: page 0 takes a phone number and requests an SMS code, and
 * page 1 takes that code and submits the binding. A pager with swiping turned off holds both
 * steps, and only a successful code request moves it to page 1. `currentPage` is shared state: the
 * main button's click handler and the text watcher both read it to decide which step they act on.
 * `requestSmsCode` and `submitBindPhone` live in the companion, take the activity, and read the
 * form fields through it when they build each request.
 */
package com.melrivik.weather.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.app.ui.base.BaseActivity
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.TextWatcherAdapter
import com.melrivik.baselibray.wegdit.ClearEditText
import com.melrivik.weather.R
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.onDebouncedClick
import com.melrivik.weather.config.reportEvent
import com.melrivik.weather.config.request
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.net.bean.None
import com.melrivik.weather.wegdit.WrapContentHeightViewPager
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import com.whxxcy.mango.core.wegdit.shapeview.listener.OnCountDownListener

/**
 * 绑定手机
 */
class BindPhoneActivity : BaseActivity() {
    /**
     * Read from the launching intent's "from" extra. The click handlers only compare it with
     * "draw" to choose which event to report.
     */
    private var from: String = ""
    /**
     * Mirrors the pager's selected page, 0 or 1, and is set in `onPageSelected`. It lets one
     * button and one watcher serve both steps.
     */
    private var currentPage = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initObserver() {
    }

    override fun initViews() {
    }

    override fun initData(state: Bundle?) {
        // The rest of `initData` goes on without waiting for this block. `from` may therefore
        // still hold "" until the posted block has run.
        runOnMainThread {
            this.from = intent.getStringExtra("from")
        }
        jump()
        val vp = findViewById<WrapContentHeightViewPager>(R.id.vp)
        vp.adapter = PageAdapter()
        vp.clipToPadding = false
        // With paging turned off the user cannot swipe. Page 1 is reached only through
        // `setCurrentItem(1)` after an SMS request succeeds.
        vp.setPagingEnabled(false)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
                // On entering page 1, the button shows the phone number that was typed and goes
                // back to disabled styling. It stays disabled until the watcher sees a non-blank
                // code.
                if (position == 1) {
                    findViewById<TextView>(R.id.tv_action).text = "验证码已发送至"
                    findViewById<TextView>(R.id.tv_phone).text = findViewById<ClearEditText>(R.id.et_phone).getText().toString()
                    findViewById<ShapeView>(R.id.btn).setText("")
                    val config = findViewById<ShapeView>(R.id.btn).config
                    config.bgColor = Color.parseColor("#E8E8E8")
                    findViewById<ShapeView>(R.id.btn).setTextColor(Color.parseColor("#999999"))
                    findViewById<ShapeView>(R.id.btn).applyConfig(config)
                    findViewById<ShapeView>(R.id.btn).setEnabled(false)
                }
            }
        })

        // One watcher instance listens to both fields. Each edit re-checks the button state for
        // the current page.
        findViewById<EditText>(R.id.et_phone_code).addTextChangedListener(phoneTextWatcher)
        findViewById<ClearEditText>(R.id.et_phone).addTextChangedListener(phoneTextWatcher)

        val sendMsgView = findViewById<ShapeView>(R.id.send_msg)
        // This button asks for a code directly. It has the same effect as pressing the main button
        // on page 0.
        sendMsgView.onDebouncedClick {
            BindPhoneActivity.Companion.requestSmsCode(this)
        }

        val btnView = findViewById<ShapeView>(R.id.btn)
        btnView.onDebouncedClick {

            // On page 0 the main button requests the SMS code. On page 1 it submits the binding.
            // Each branch first reports an event whose choice depends on `from`.
            when (currentPage) {
                0 -> {
                    if (from == "draw") {
                        reportEvent("")
                    } else {
                        reportEvent("")
                    }
                    BindPhoneActivity.Companion.requestSmsCode(this)
                }

                1 -> {
                    if (from == "draw") {
                        reportEvent("")
                    } else {
                        reportEvent("")
                    }
                    BindPhoneActivity.Companion.submitBindPhone(this)
                }
            }
        }
    }


    private val phoneTextWatcher = PhoneTextWatcher()

    inner class PhoneTextWatcher : TextWatcherAdapter() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            // The phone number is trimmed only at its ends, so inner spaces still count toward the
            // length check below.
            val busNo = (findViewById<ClearEditText>(R.id.et_phone).getText() ?: Editable::class.java.newInstance()).trim().toString()
            when (currentPage) {
                0 -> {
                    // The button is enabled only at exactly 11 characters. For example,
                    // "12345678901" enables it, while 10 or 12 characters disable it.
                    if (busNo.length == 11) {
                        val config = findViewById<ShapeView>(R.id.btn).config
                        config.bgColor = Color.parseColor("#3385FF")
                        findViewById<ShapeView>(R.id.btn).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<ShapeView>(R.id.btn).applyConfig(config)
                        findViewById<ShapeView>(R.id.btn).setEnabled(true)
                    } else {
                        val config = findViewById<ShapeView>(R.id.btn).config
                        config.bgColor = Color.parseColor("#E8E8E8")
                        findViewById<ShapeView>(R.id.btn).setTextColor(Color.parseColor("#999999"))
                        findViewById<ShapeView>(R.id.btn).applyConfig(config)
                        findViewById<ShapeView>(R.id.btn).setEnabled(false)
                    }

                }

                1 -> {
                    val code = findViewById<EditText>(R.id.et_phone_code).text
                    // On page 1 any non-blank code enables the button. The phone field is not
                    // checked again here.
                    if (code.trim().toString().length > 0) {
                        val config = findViewById<ShapeView>(R.id.btn).config
                        config.bgColor = Color.parseColor("#3385FF")
                        findViewById<ShapeView>(R.id.btn).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<ShapeView>(R.id.btn).applyConfig(config)
                        findViewById<ShapeView>(R.id.btn).setEnabled(true)
                    } else {
                        val config = findViewById<ShapeView>(R.id.btn).config
                        config.bgColor = Color.parseColor("#E8E8E8")
                        findViewById<ShapeView>(R.id.btn).setTextColor(Color.parseColor("#999999"))
                        findViewById<ShapeView>(R.id.btn).applyConfig(config)
                        findViewById<ShapeView>(R.id.btn).setEnabled(false)
                    }
                }

            }
        }

    }

    inner class PageAdapter : PagerAdapter() {

        /**
         * Returns the page views that already sit in the activity layout, found by id, rather than
         * inflating them or adding them to `container`. Because `getCount` is 2, only positions 0
         * and 1 are asked for.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = when (position) {
                0 -> findViewById<View>(R.id.ll_one)
                1 -> findViewById<View>(R.id.ll_two)
                else -> null
            }
            return view!!

        }

        /**
         * Left empty, so both page views stay in place when the pager lets go of a page.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        }

        override fun getCount(): Int {
            return 2
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity check, which works because `instantiateItem` returns the view itself as the
            // key object.
            return view == `object`
        }

    }


    companion object {

        /**
         * Locks the phone field while the request is in flight, so the number cannot change
         * between sending and verifying. A failure unlocks it again. A success leaves it locked,
         * starts the resend countdown and moves the pager to page 1.
         */
        fun requestSmsCode(activity: BindPhoneActivity) {
            val phoneView = activity.findViewById<ClearEditText>(R.id.et_phone)
            phoneView.setEnabled(false)
            request({
                RetrofitFactory.create().发送短息验证码((activity.findViewById<ClearEditText>(R.id.et_phone).getText() ?: Editable::class.java.newInstance()).trim().toString(), "bind")
            }, activity, object : CallResult<None>() {
                override fun failed(code: Int, msg: String) {
                    super.failed(code, msg)
                    activity.findViewById<ClearEditText>(R.id.et_phone).setEnabled(true)
                }

                override fun ok(data: None?) {
                    super.ok(data)
                    val config = activity.findViewById<ShapeView>(R.id.send_msg).config
                    config.bgColor = Color.parseColor("#E8E8E8")
                    activity.findViewById<ShapeView>(R.id.send_msg).setTextColor(Color.parseColor("#999999"))
                    activity.findViewById<ShapeView>(R.id.send_msg).setEnabled(false)
                    activity.findViewById<ShapeView>(R.id.send_msg).applyConfig(config)
                    // The countdown runs 60 seconds in 1-second ticks. The `send_msg` button stays
                    // disabled until `onTick` reports 0.
                    activity.findViewById<ShapeView>(R.id.send_msg).startCountDown(60000, 1000)
                    activity.findViewById<ShapeView>(R.id.send_msg).setOnCountDownListener(object : OnCountDownListener {
                        override fun onTick(millisUntilFinished: Long) {
                            // At 0 the label is cleared and the enabled styling comes back, so the
                            // user can ask for a new code.
                            if (millisUntilFinished == 0L) {
                                activity.findViewById<ShapeView>(R.id.send_msg).setText("")
                                val config = activity.findViewById<ShapeView>(R.id.send_msg).config
                                config.bgColor = Color.parseColor("#3385FF")
                                activity.findViewById<ShapeView>(R.id.send_msg).setTextColor(Color.parseColor("#FFFFFF"))
                                activity.findViewById<ShapeView>(R.id.send_msg).setEnabled(true)
                                activity.findViewById<ShapeView>(R.id.send_msg).applyConfig(config)
                            } else {
                                // The remaining time is shown in whole seconds, for example 45000
                                // ms shows "45".
                                activity.findViewById<ShapeView>(R.id.send_msg).setText((millisUntilFinished / 1000).toString() + "")
                            }
                        }
                    })
                    Toast.makeText(activity, "发送验证码成功", Toast.LENGTH_SHORT).show()
                    activity.findViewById<WrapContentHeightViewPager>(R.id.vp).setCurrentItem(1)
                }
            })
        }


        /**
         * Sends the trimmed phone number and the trimmed code. On success it updates the local
         * user state, returns result 200 with the launching intent, and closes the screen.
         */
        fun submitBindPhone(activity: BindPhoneActivity) {


            request({
                RetrofitFactory.create().绑定手机((activity.findViewById<ClearEditText>(R.id.et_phone).text ?: Editable::class.java.newInstance()).trim().toString(), activity.findViewById<EditText>(R.id.et_phone_code).text.trim().toString())
            }, activity, object : CallResult<None>() {
                override fun ok(data: None?) {
                    super.ok(data)
                    val config = DeviceInfo.userType
                    // `userType` keeps the value `tabThree`, and any other value becomes `tabTwo`.
                    DeviceInfo.userType = if (config == Constants.Tab.tabThree) {
                        Constants.Tab.tabThree
                    } else {
                        Constants.Tab.tabTwo
                    }
                    with(UserState.userInfo ?: UserInfoBean()) {
                        // Stores a masked number on `UserState.userInfo`, or on a new bean when
                        // there is none. The first 11-digit run keeps its first 3 and last 4
                        // digits, so "12345678901" becomes "123****8901".
                        this.mobile = (activity.findViewById<ClearEditText>(R.id.et_phone).text ?: Editable::class.java.newInstance()).trim().toString().replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
                    }
                    activity.setResult(200, activity.intent)
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
                    activity.finish()
                }
            })
        }


    }
}
