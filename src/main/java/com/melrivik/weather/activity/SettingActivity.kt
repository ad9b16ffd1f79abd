package com.melrivik.weather.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import com.app.ui.base.BaseActivity
import com.liulishuo.filedownloader.FileDownloader
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.app.navigation.jump
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.valueOrDefault
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.asyncClick
import com.melrivik.weather.config.callApi
import com.melrivik.weather.config.clearUserInfo
import com.melrivik.weather.config.isGuest
import com.melrivik.weather.config.isLoggedIn
import com.melrivik.weather.config.request
import com.melrivik.weather.data.bean.CoinBean
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.net.bean.None
import com.melrivik.weather.util.AppInfo
import com.melrivik.weather.util.WeatherDialogs
import com.sh.sdk.shareinstall.autologin.AutoLoginManager
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_setting

    override fun initViews() {
    }

    override fun onResume() {
        super.onResume()
        if (!isLoggedIn() || isGuest()) {
            account_safe.setVisible(false)
            exit.setTextColor(Color.parseColor(""))
            exit.isEnabled = false
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        showDialog("")

        notify.setVisible(UserState.cityLiveData.value.orEmpty().isNotEmpty())

        notify.asyncClick("") {
            jump(PushSettingActivity::class.java)
        }

        about.asyncClick("") {
            jump(AboutUsActivity::class.java)
        }

        account_safe.asyncClick("") {
            jump(AccountSafeActivity::class.java)
        }

        person.asyncClick("") {
            if (!isLoggedIn() || isGuest()) {
                jump(LoginActivity::class.java)
            } else {
                jump(PersonInfoActivity::class.java)
            }
        }

        qq.text = (UserState.controlLiveData.value ?: ControlBean::class.java.newInstance()).set_qq.valueOrDefault("")
        qq.asyncClick("") {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText(null, (UserState.controlLiveData.value ?: ControlBean::class.java.newInstance()).set_qq.valueOrDefault("").toString()))
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        }

        ver.text = "${AppInfo.getVersionName()}"
        ll_check_upload.asyncClick("") {
            checkUpdate(this@SettingActivity)
        }

        if (isLoggedIn() && !isGuest()) {
            exit.setTextColor(Color.parseColor(""))

            exit.asyncClick("") {
                WeatherDialogs.showConfirmDialog(this@SettingActivity, "确定退出登录？") {
                    callApi({ RetrofitFactory.create().账户登出() }, this@SettingActivity, object : CallResult<None>() {
                        override fun ok(data: None?) {
                            super.ok(data)
                            clearUserInfo()
                            UserState.coinLiveData.value = CoinBean()
                            AutoLoginManager.getInstance().requestLogin(null)
                            Toast.makeText(this@SettingActivity, "", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    })
                }
            }
        } else {
            exit.setTextColor(Color.parseColor(""))
        }
    }

    companion object {
        @JvmStatic
        fun checkUpdate(activity: SettingActivity) {
            request({ RetrofitFactory.create().获取运控信息("") }, activity, object : CallResult<ControlBean>() {
                override fun ok(data: ControlBean?) {
                    super.ok(data)
                    runSafely {
                        // Versions are compared as numbers after removing the dots
                        if (((data ?: ControlBean::class.java.newInstance()).android_software_update
                                ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).update2v.orEmpty()
                                .isNotEmpty()
                            && ((data ?: ControlBean::class.java.newInstance()).android_software_update
                                ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).update2v.orEmpty()
                                .replace(".", "").toInt() > AppInfo.getVersionName().orEmpty().replace(".", "")
                                .toInt()
                        ) {
                            FileDownloader.aI(BaseApplication.context)
                            WeatherDialogs.showUploadDialog(activity, data)
                        } else {
                            Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            })
        }
    }
}
