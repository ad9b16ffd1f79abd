/*
 * Receives WeChat SDK callbacks and turns them into login or share outcomes in UserInfoRepository.
 * Each incoming intent goes to the repository's wxApi, which calls back onResp; onResp maps the
 * error code and response type to a numeric result, and for a successful authorization either
 * publishes the raw code, reuses a stored access token or starts a token exchange. The activity
 * finishes after each response, so it shows no screen of its own.
 */
package com.melrivik.weather.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.melrivik.baselibray.common.log
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.data.bean.WXAccessTokenInfo
import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.util.UserInfoRepository
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserInfoRepository.wxApi().handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        UserInfoRepository.wxApi().handleIntent(intent, this)
        // Finishing after handleIntent closes an instance that was already running once the new
        // response has been dispatched.
        finish()
    }

    override fun onResp(baseResp: BaseResp) {
        // Results sent to the repository: 0 share succeeded, -2 user cancelled, -3 failed or empty
        // code, -4 authorization denied.
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                when (baseResp.type) {
                    // share result
                    2 -> UserInfoRepository.sendResult(0)
                    // auth (login) result
                    1 -> {
                        // Type 1 responses are authorization replies, so the cast to SendAuth.Resp
                        // holds here.
                        val code = (baseResp as SendAuth.Resp).code
                        // In this mode the caller receives the authorization code itself, wrapped
                        // with code 0, and no network request starts here.
                        if(UserInfoRepository.wxUserInfoMode){
                            val wxUserInfo = WXUserInfo()
                            wxUserInfo.code = 0
                            wxUserInfo.wxCode = code
                            UserInfoRepository.userInfoLiveData.value = wxUserInfo
                        }else{
                            val accessToken = SpUtils2.getObject(UserInfoRepository.ACCESS_TOKEN_KEY, WXAccessTokenInfo::class.java)
                                ?: WXAccessTokenInfo::class.java.newInstance()
                            val access_token = accessToken.access_token
                            val openid = SpUtils2.getObject(UserInfoRepository.ACCESS_TOKEN_KEY, WXAccessTokenInfo::class.java)
                                ?: WXAccessTokenInfo::class.java.newInstance()
                            // A stored token and openid, both non-empty, skip the code exchange
                            // and go straight to fetching the user profile.
                            if(openid.openid.isNotEmpty() && access_token.isNotEmpty()){
                                GlobalScope.launch {
                                    UserInfoRepository.WxUserInfoFetcher(access_token,openid.openid).fetch()
                                }
                            }
                            else if (code.isEmpty()) {
                                log("wechat:code为null")
                                UserInfoRepository.sendResult(-3)
                            } else {
                                GlobalScope.launch {
                                    UserInfoRepository.WxAccessTokenFetcher(code).fetch()
                                }
                            }

                        }
                    }
                }
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> UserInfoRepository.sendResult(-4)
            BaseResp.ErrCode.ERR_USER_CANCEL -> UserInfoRepository.sendResult(-2)
            else -> UserInfoRepository.sendResult(-3)
        }
        finish()
    }
}
