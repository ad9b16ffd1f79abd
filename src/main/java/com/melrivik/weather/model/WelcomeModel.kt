/*
 * Welcome screen model whose companion performs guest login. The request sends device parameters
 * as Base64 text. On success it copies accid, mid and token into DeviceInfo, stores the user type
 * and the login bean, and runs a risk report before posting result 0 to the view. ControlCallback
 * calls this when no login is present.
 */
package com.melrivik.weather.model

import android.util.Base64
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.data.bean.LoginBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.AppPararmsUtils
import com.melrivik.weather.util.ReportManager

class WelcomeModel(val view: ActivityNavigator) : BaseViewModel(view) {
    companion object {
        /**
         * 游客登录
         */
        @JvmStatic
        fun loginAsGuest(model: WelcomeModel) {
            // The parameter text is turned into UTF-8 bytes and encoded with Base64.DEFAULT, which
            // inserts line breaks into long output.
            RequestLauncher.request({
                RetrofitFactory.create()
                    .游客登录(
                        Base64.encodeToString(
                            AppPararmsUtils.getShumeiParams().toString().toByteArray(),
                            Base64.DEFAULT
                        )
                    )
            }, model.view, object : CallResult<Any?>() {
                override fun ok(data: Any?) {
                    data as LoginBean?
                    super.ok(data)
                    // With a null body each field reads from a separate empty bean, so the three
                    // values come out empty rather than throwing.
                    DeviceInfo.accid = (data ?: LoginBean::class.java.newInstance()).accid
                    DeviceInfo.mid = (data ?: LoginBean::class.java.newInstance()).mid
                    DeviceInfo.token = (data ?: LoginBean::class.java.newInstance()).token
                    // Guest users are tagged with tabHome, and that value is persisted under
                    // userTypeKey.
                    DeviceInfo.userType = Constants.Tab.tabHome
                    SpUtils2.putInt2(
                        AppConfig.userTypeKey,
                        DeviceInfo.userType
                    )
                    SpUtils2.saveObject(
                        AppConfig.loginInfoKey,
                        data ?: LoginBean::class.java.newInstance()
                    )
                    ReportManager.reportRiskByUserType()
                    //发布登录成功事件
                    model.view.postResult(0, null)
                }

                // Nothing is persisted on failure, so accid, mid and token keep whatever
                // DeviceInfo already held.
                override fun failed(code: Int, msg: String) {
                    super.failed(code, msg)
                    // Failure still posts result 0, so the caller moves on either way. Only
                    // userType differs.
                    DeviceInfo.userType = Constants.Tab.tabFive
                    model.view.postResult(0, null)
                }
            }, false)
        }
    }
}
