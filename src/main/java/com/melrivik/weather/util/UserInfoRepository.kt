/*
 * Drives WeChat login and sharing through one shared repository, whose companion holds the SDK
 * handle, the app id and secret, the token storage key and a live data of user-info results. Login
 * runs in order: sendAuthRequest asks WeChat for authorisation, WxAccessTokenFetcher trades the
 * returned code for a token stored under tokenStoreKey, and fetchUserInfo loads the profile.
 * WxUserInfoFetcher instead checks a known token and either fetches the profile or refreshes the
 * token first. Outcomes reach screens through userInfoLiveData: a profile with code 0, or a bare
 * WXUserInfo carrying -3 on any failure. APP_ID must be set before the first getWxApi call,
 * because the handle is created and registered with it.
 */
package com.melrivik.weather.util

import android.graphics.Bitmap
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.logError
import com.melrivik.baselibray.common.showToast
import com.melrivik.baselibray.common.valueOrDefault
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.WXAccessTokenInfo
import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.livedata.SingleLiveData
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/**
 * The constructor is private, so the companion's instance is the only one and all callers share
 * its SDK handle and live data.
 */
class UserInfoRepository private constructor() {
    companion object {
        @JvmField
        var autoLogin:Boolean = false
        /**
         * Null until getWxApi creates it lazily or recreateApi replaces it.
         */
        private var wxApi: IWXAPI? = null
        @JvmField
        val instance =  UserInfoRepository()
        @JvmField
        var tokenStoreKey:String = "sp_wx_token_info"
        @JvmField
        var APP_ID = ""
        var APP_SECRET = ""
        @JvmField
        val userInfoLiveData = SingleLiveData<WXUserInfo>()

        // The WeChat answer (userInfoLiveData) and the repository's actions under the names the screens call them by
        val userInfo get() = userInfoLiveData
        val wxUserInfoLiveData get() = userInfoLiveData
        val wxLiveData get() = userInfoLiveData
        val wechatLiveData get() = userInfoLiveData
        val wxUserInfoMode get() = autoLogin
        val ACCESS_TOKEN_KEY get() = tokenStoreKey

        fun wxApi() = instance.getWxApi()

        fun sendResult(code: Int) = instance.postErrorCode(code)

        /** Starts afresh before a new authorisation: forgets the stored token and the last answer. */
        fun refreshUserInfo() = instance.recreateApi()

        fun loginWithWeChat() = instance.sendAuthRequest()

        /** The WeChat authorisation that binds WeChat to the account (the answer goes to BindOther). */
        fun unbindWechat() = instance.sendAuthRequest()

        /** Fetches the WeChat user info with the stored token. */
        fun fetchUserInfo() {
            // With no stored token a fresh WXAccessTokenInfo stands in, and fetchUserInfo posts -3
            // without a request if either of its fields is empty.
            val token = SpUtils2.getObject(tokenStoreKey, WXAccessTokenInfo::class.java) ?: WXAccessTokenInfo()
            instance.fetchUserInfo(token.access_token, token.openid)
        }

        fun shareMedia(mediaObject: WXMediaMessage.IMediaObject, title: String?, thumb: Bitmap?, description: String?, scene: Int) =
                instance.shareMedia(mediaObject, title, thumb, description, scene)
    }

    fun postErrorCode(errCode: Int){
        val info = WXUserInfo()
        info.code = errCode
        // the fetches' failures come from their worker threads
        userInfoLiveData.postValue(info)
    }

    /**
     * Forgets the stored token, records the login mode and marks the current answer's code -100 in
     * place without posting it, then swaps in a newly created and registered handle for all later
     * calls.
     */
    fun recreateApi(autoLogin: Boolean = false): IWXAPI {
        SpUtils2.remove(tokenStoreKey)
        UserInfoRepository.autoLogin = autoLogin
        userInfoLiveData.value?.let {it.code = -100}?: WXUserInfo::class.java.newInstance().apply {
            this.code = -100
        }
        // Any existing handle is unregistered before it is replaced.
        wxApi?.let { getWxApi().unregisterApp() }
        wxApi = WXAPIFactory.createWXAPI(BaseApplication.context, APP_ID, true)
        (wxApi ?: IWXAPI::class.java.newInstance()).registerApp(APP_ID)
        return wxApi!!
    }

    fun getWxApi(): IWXAPI {
        // created as recreateApi does, without forgetting the stored token and mode
        wxApi ?: run { wxApi = WXAPIFactory.createWXAPI(BaseApplication.context, APP_ID, true).also { it.registerApp(APP_ID) } }
        return wxApi!!
    }

    /**
     * scene传SendMessageToWX.Req.WXSceneSession代表发送到好友
     * 传SendMessageToWX.Req.WXSceneTimeline代表发送到朋友圈
     */
    fun shareMedia(mediaObject:WXMediaMessage.IMediaObject, title:String?, thumbmBitmap:Bitmap?, description:String?,scene:Int):Boolean{
        val message = WXMediaMessage(mediaObject)
        title?.let {
            message.title = it
        }
        description?.let {
            message.description = it
        }
        thumbmBitmap?.let {
            // bitmapToBytes is asked to recycle, so the caller's thumb bitmap cannot be drawn or
            // reused after sharing.
            message.thumbData = bitmapToBytes(it, true)
        }
        val req = SendMessageToWX.Req().apply {
            // A timestamp string serves as the per-request transaction id.
            transaction = System.currentTimeMillis().toString()
            this.message = message
            this.scene = scene
        }
        // The result only says whether the SDK accepted the request, not whether the user finished
        // sharing.
        return getWxApi().sendReq(req)
    }

    private fun bitmapToBytes(bitmap: Bitmap, recycle:Boolean):ByteArray{
       val bos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect; the bitmap is encoded at its
        // own size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
        if (recycle){
            bitmap.recycle()
        }
        val bytes =  bos.toByteArray()
        try {
            bos.close()
        }catch (e:Exception){
            e.printStackTrace()
        }
        return bytes
    }
    fun sendAuthRequest(){
       // Without WeChat installed no request goes out and nothing is posted to userInfoLiveData.
       if(getWxApi().isWXAppInstalled){
           // Set as soon as the request is sent, before any result; nothing in this class clears
           // it if authorisation later fails.
           UserState.hasLoggedIn = true
           val req = SendAuth.Req().apply {
               // 用于保持请求和回调的状态，授权请求后原样带回给第三方
               scope = "snsapi_userinfo"
               state = System.currentTimeMillis().toString()
           }
           // wxApi is non-null here because getWxApi just ensured it.
           wxApi?.sendReq(req)
       } else {
           showToast("")
       }
    }

    private fun fetchUserInfo(access_token:String, openId:String){
        // Both values must be non-empty; otherwise nothing is requested and -3 is posted at once.
        if(access_token.isNotEmpty() && openId.isNotEmpty()){
            // Launched in GlobalScope, so the request outlives any screen and its result still
            // reaches userInfoLiveData.
            GlobalScope.launch {
                try {
                    val api = RetrofitFactory.create()
                    val userInfo = api.通过token获取info("https://api.weixin.qq.com/sns/userinfo?access_token=$access_token&secret=${APP_SECRET}&openid=$openId").await()
                    withContext(Dispatchers.Main){
                        userInfo?.let{
                            // Code 0 marks the profile as a success, distinguishing it from the -3
                            // answers.
                            it.code = 0
                            userInfoLiveData.postValue(it)
                        }?: run {
                            logError("wx:userinfo为null")
                            postErrorCode(-3)
                        }
                    }
                }catch (e:Exception){
                    // Network and parsing errors are reported the same way as a null profile.
                    logError("$e")
                    postErrorCode(-3)
                }
            }
        } else {
            // 不把 token 本身写进日志
            logError("accessToken:${valueOrDefault(if (access_token.isEmpty()) access_token else "***","null")},openid:${valueOrDefault(openId,"null")}")
            postErrorCode(-3)
        }
    }

    /**
     * Only WxUserInfoFetcher calls this, after a failed token check; with no stored token a fresh
     * WXAccessTokenInfo supplies the refresh token.
     */
    private fun refreshAccessToken(){
        val oldAccessToken = SpUtils2.getObject(tokenStoreKey, WXAccessTokenInfo::class.java)?:WXAccessTokenInfo::class.java.newInstance()
        GlobalScope.launch{
            try {
                val api = RetrofitFactory.create()
                val tokenInfo = api.刷新Token("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=$APP_ID&grant_type=refresh_token&refresh_token=${oldAccessToken.refresh_token}").await()

                withContext(Dispatchers.Main) {
                    tokenInfo?.let {
                        // The refreshed token replaces the stored one before the profile is
                        // fetched with it.
                        SpUtils2.saveObject(tokenStoreKey, it)
                        fetchUserInfo(it.access_token, it.openid)
                    } ?: run { postErrorCode(-3) }
                }
            } catch (e:Exception){
                logError("$e")
                postErrorCode(-3)
            }
        }
    }

    /**
     * fetch is a suspend function that launches nothing itself, so the caller's scope runs the
     * code-for-token exchange until the profile fetch is handed to GlobalScope.
     */
    class WxAccessTokenFetcher(private val code: String) {

        suspend fun fetch() {
                try {
                    val api = RetrofitFactory.create()
                    val tokenInfo = api.通过code获取Token("https://api.weixin.qq.com/sns/oauth2/access_token?appid=$APP_ID&secret=$APP_SECRET&code=$code&grant_type=authorization_code").await()

                    // Storing the token and chaining to fetchUserInfo happen on the main thread.
                    withContext(Dispatchers.Main) {
                        tokenInfo?.let {
                            SpUtils2.saveObject(tokenStoreKey, it)
                            instance.fetchUserInfo(it.access_token, it.openid)
                        } ?: run {
                            logError("wechat:tokeninfo为null")
                            instance.postErrorCode(-3)
                        }
                    }
                } catch (e: Exception) {
                    logError("$e")
                    instance.postErrorCode(-3)
                }
        }
    }

    class WxUserInfoFetcher(private val accessToken: String, private val openid: String) {

        suspend fun fetch() {
            try {
                val api = RetrofitFactory.create()
                val wxCode = api.检测Token过期("https://api.weixin.qq.com/sns/auth?access_token=${accessToken}&openid=${openid}").await()

                withContext(Dispatchers.Main) {
                    // Only errcode 0 together with errmsg "ok" counts as valid; any other reply
                    // goes to refreshAccessToken rather than straight to a failure.
                    if (wxCode.errcode == 0 && wxCode.errmsg == "ok") {
                        instance.fetchUserInfo(accessToken, openid)
                    } else {
                        instance.refreshAccessToken()
                    }
                }
            } catch (e: Exception) {
                // A failed check itself posts -3 and attempts no refresh.
                logError("$e")
                instance.postErrorCode(-3)
            }
        }
    }
}
