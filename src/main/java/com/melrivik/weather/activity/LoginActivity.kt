package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.app.ui.cache.ViewCacheActivity
import com.ext.app.ui.loading.showLoading
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.baselibray.common.setVisible
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.RequestLauncher.setClickListener
import com.melrivik.weather.config.RequestLauncher.setDelayedClick
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.SyscBean
import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.model.LoginModel
import com.melrivik.weather.util.UserInfoRepository
import com.melrivik.weather.util.WeatherDialogs
import com.sh.sdk.shareinstall.autologin.AutoLoginManager
import com.sh.sdk.shareinstall.autologin.callback.AuthCallback
import kotlinx.android.synthetic.main.activity_login.*
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LoginActivity : ViewCacheActivity<LoginModel>() {

    protected val viewModel: LoginModel by viewModel { parametersOf(this@LoginActivity) }

    override fun onResume() {
        super.onResume()
        if (!RequestLauncher.isLoggedIn() && RequestLauncher.isAgreed()) {
            setResult(200)
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        showLoading()

        val sysc = UserState.syscLiveData.value ?: SyscBean()
        if (sysc.reg_privacy_comfirm == 0) {
            login_check.isChecked = true
            login_check.setVisible(false)
            tv_tint.text = "登录即已同意"
        }

        login_onkey.setVisible(AutoLoginManager.getInstance().business.isShowing())
        UserInfoRepository.refreshUserInfo()

        service.setClickListener("", "") { RequestLauncher.openUrl(AppConfig.serviceAgreementUrl, "") }
        privacy.setClickListener("", "") { RequestLauncher.openUrl(AppConfig.privacyAgreementUrl, "") }
        login_wechat.requireAgreement("") {
            UserInfoRepository.loginWithWeChat()
        }
        login_phone.requireAgreement("") {
            val intent = Intent(LoginActivity@ this, PhoneLoginActivity::class.java)
            startActivityForResult(intent, 888)
        }
        login_onkey.setDelayedClick {
            RequestLauncher.trackEvent("")
            val authCallback = object : AuthCallback {
                override fun onAuthFailure(operatorType: String?, token: String?, secureMobile: String?) {
                    Toast.makeText(LoginActivity@ this@LoginActivity, "", Toast.LENGTH_SHORT).show()
                    AutoLoginManager.getInstance().reset()
                }

                override fun onAuthSuccess(operatorType: String, token: String, secureMobile: String) {
                    runOnMainThread {
                        viewModel.oneKeyLogin(operatorType, token, secureMobile) {
                            AutoLoginManager.getInstance().reset()
                        }
                    }
                }

                override fun onClose() {
                    Toast.makeText(LoginActivity@ this@LoginActivity, "", Toast.LENGTH_SHORT).show()
                    AutoLoginManager.getInstance().reset()
                }
            }
            AutoLoginManager.getInstance().business.initAuthPage(this, authCallback)
        }
        login_check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                RequestLauncher.trackEvent("", "")
            } else {
                RequestLauncher.trackEvent("", "")
            }
        }
    }

    override fun initViews() {
        UserInfoRepository.wxLiveData.addObserver(this, Observer<WXUserInfo> {
            when ((it ?: WXUserInfo()).code) {
                -3 -> {
                    Toast.makeText(this@LoginActivity, "", Toast.LENGTH_SHORT).show()
                }
                -2 -> {
                    Toast.makeText(this@LoginActivity, "", Toast.LENGTH_SHORT).show()
                }
                -4 -> {
                    Toast.makeText(this@LoginActivity, "", Toast.LENGTH_SHORT).show()
                }
                0 -> {
                    if (!RequestLauncher.isLoggedIn() || !RequestLauncher.isAgreed()) {
                        viewModel.loginByWeChat(it ?: WXUserInfo())
                    } else {
                        viewModel.bindThirdParty(it ?: WXUserInfo()) { token ->
                            WeatherDialogs.showConfirmDialog(this@LoginActivity,
                                    "",
                                    used = {
                                        RequestLauncher.trackEvent("", "")
                                    },
                                    confirm = {
                                        viewModel.loginByWeChat(it ?: WXUserInfo(), token)
                                        RequestLauncher.trackEvent("", "")
                                    }
                            )
                        }
                    }
                }
            }
            if ((it ?: WXUserInfo()).code != -5) {
                UserInfoRepository.wxLiveData.value = WXUserInfo()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pass the result on to the caller and close
        if (resultCode == 200) {
            setResult(resultCode)
            finish()
        }
    }

    private fun View.requireAgreement(eventTag: String, action: () -> Unit) {
        this.setDelayedClick {
            if (this@LoginActivity.login_check.isChecked) {
                RequestLauncher.trackEvent(eventTag, "")
                action()
            } else {
                RequestLauncher.trackEvent("", "")
                Toast.makeText(this@LoginActivity, "", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_login
}
