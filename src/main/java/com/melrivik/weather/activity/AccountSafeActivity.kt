package com.melrivik.weather.activity

import android.os.Bundle
import android.view.View
import com.app.ui.base.BaseActivity
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.clearUserInfo
import com.melrivik.weather.config.openUrl
import com.melrivik.weather.config.request
import com.melrivik.weather.config.throttleClick
import com.melrivik.weather.data.bean.CoinBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.net.bean.None
import com.melrivik.weather.util.WeatherDialogs
import com.sh.sdk.shareinstall.autologin.AutoLoginManager

/**
 * 账号与安全 (the settings' account row): what closing the account means, and closing it.
 */
class AccountSafeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_account_safe

    override fun initData(savedInstanceState: Bundle?) {
        initTitle("账号与安全")
        findViewById<View>(R.id.cancel_tips).throttleClick { openUrl(AppConfig.cancelUrl, "注销须知") }
        findViewById<View>(R.id.cancel_account).throttleClick {
            WeatherDialogs.showConfirmDialog(this, "注销后账号的金币和记录将被清除，确定注销？") {
                request({ RetrofitFactory.create().账户注销() }, this, object : CallResult<None>() {
                    override fun ok(result: None?) {
                        clearUserInfo()
                        UserState.coinLiveData.value = CoinBean()
                        AutoLoginManager.getInstance().requestLogin(null)
                        finish()
                    }
                })
            }
        }
    }

    override fun initViews() {
    }
}
