/*
 * Runs the login screen's network calls, each launched through RequestLauncher against the view,
 * with success handled in a CallResult. Phone and WeChat logins copy the returned accid, mid and
 * token into DeviceInfo. They also persist the user type and the whole LoginBean through SpUtils2,
 * and seed UserState.userInfo with the invite id. When a visitor token is passed, the activity is
 * finished with 200 only after removeVisitor succeeds; otherwise it finishes straight away.
 * One-key login and the two bind calls delegate their results to LoginSuccessCallback and
 * PhoneLoginCallback instead of inline callbacks.
 */
package com.melrivik.weather.model

import android.util.Base64
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.LoginBean
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.net.bean.None
import com.melrivik.weather.util.AppPararmsUtils

/**
 * view is public so the separate callback classes can finish the activity through model.view.
 */
class LoginModel(@JvmField val view: ActivityNavigator) : BaseViewModel(view) {

    /**
     * A non-empty visitorToken means the visitor account is deleted after this login succeeds. The
     * default empty value skips that step.
     */
    fun loginByPhone(phone: String, code: String, visitorToken: String = "") {
        // the device parameters are sent Base64-encoded
        RequestLauncher.launch<LoginBean>({ RetrofitFactory.create().手机登录(phone, code, Base64.encodeToString(AppPararmsUtils.getShumeiParams().toString().toByteArray(), Base64.DEFAULT)) }, view, object : CallResult<LoginBean>() {
            override fun ok(response: LoginBean?) {
                super.ok(response)
                // The user type is set in memory here and written to SpUtils2 below, so both hold
                // TabTwo after a phone login.
                DeviceInfo.userType = Constants.UserType.TabTwo
                // A null response falls back to a LoginBean built by reflection, which needs a
                // no-arg constructor. Every read builds its own instance, so each field gets that
                // bean's default.
                DeviceInfo.accid = (response ?: LoginBean::class.java.newInstance()).accid
                DeviceInfo.mid = (response ?: LoginBean::class.java.newInstance()).mid
                DeviceInfo.token = (response ?: LoginBean::class.java.newInstance()).token
                SpUtils2.putInt2(AppConfig.userTypeKey, Constants.UserType.TabTwo)
                // The whole bean is persisted under loginInfoKey; for a null response an empty
                // bean is stored.
                SpUtils2.saveObject(AppConfig.loginInfoKey, response ?: LoginBean::class.java.newInstance())
                // Replaces any earlier user info with a fresh bean that carries only the invite
                // id.
                UserState.userInfo = UserInfoBean().apply { inviteid = (response ?: LoginBean::class.java.newInstance()).inviteid }
                // With a visitor token the activity is not finished here, because removeVisitor's
                // ok finishes it once the deletion succeeds.
                if (visitorToken.isNotEmpty()) {
                    removeVisitor(visitorToken)
                } else {
                    view.finishActivity(200)
                }
            }
        })
    }

    /**
     * Follows the same flow as loginByPhone, but sends the WeChat profile with the fixed value "2"
     * and marks the session TabThree.
     */
    fun loginByWeChat(info: WXUserInfo, visitorToken: String = "") {
        RequestLauncher.launch<LoginBean>({ RetrofitFactory.create().第三方登录(info.unionid, info.openid, "2", info.sex, info.headimgurl, info.nickname, Base64.encodeToString(AppPararmsUtils.getShumeiParams().toString().toByteArray(), Base64.DEFAULT)) }, view, object : CallResult<LoginBean>() {
            override fun ok(response: LoginBean?) {
                super.ok(response)
                DeviceInfo.userType = Constants.UserType.TabThree
                DeviceInfo.accid = (response ?: LoginBean::class.java.newInstance()).accid
                DeviceInfo.mid = (response ?: LoginBean::class.java.newInstance()).mid
                SpUtils2.putInt2(AppConfig.userTypeKey, Constants.UserType.TabThree)
                SpUtils2.saveObject(AppConfig.loginInfoKey, response ?: LoginBean::class.java.newInstance())
                DeviceInfo.token = (response ?: LoginBean::class.java.newInstance()).token
                UserState.userInfo = UserInfoBean().apply { inviteid = (response ?: LoginBean::class.java.newInstance()).inviteid }
                if (visitorToken.isNotEmpty()) {
                    removeVisitor(visitorToken)
                } else {
                    view.finishActivity(200)
                }
            }
        })
    }

    /** The carrier's one-key login with what its auth page gave; [done] runs once the session is stored. */
    fun oneKeyLogin(operator: String, token: String, mobile: String, done: () -> Unit) =
        RequestLauncher.launch({ OneKeyLoginLambda(operator, token, mobile)() }, view, LoginSuccessCallback(this, done))

    /** Binds WeChat to the signed-in account; [onTaken] gets the session token when the WeChat or the account is bound elsewhere. */
    fun bindThirdParty(info: WXUserInfo, onTaken: (String) -> Unit) =
        RequestLauncher.launch({ BindThirdPartyLambda(info)() }, view, PhoneLoginCallback(this) { onTaken(it as String) })

    /** Binds the phone to the signed-in account with the SMS code. */
    fun bindPhone(phone: String, code: String) =
        RequestLauncher.launch({ BindPhoneLambda(phone, code)() }, view, PhoneLoginCallback(this) {})

    /**
     * Deletes the visitor account by token and finishes the activity with 200 on success. It
     * leaves the stored user type as the preceding login set it.
     */
    fun removeVisitor(token: String) {
        RequestLauncher.launch<None>({ RetrofitFactory.create().删除游客账号(token) }, view, object : CallResult<None>() {
            override fun ok(response: None?) {
                super.ok(response)
                view.finishActivity(200)
            }
        })
    }
}
