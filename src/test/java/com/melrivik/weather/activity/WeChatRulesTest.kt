package com.melrivik.weather.activity

import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.data.bean.WXAccessTokenInfo
import com.melrivik.weather.util.UserInfoRepository
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What WXEntryActivity makes of WeChat's answers: the stored token's check and refresh, and the failure codes. */
@RunWith(RobolectricTestRunner::class)
class WeChatRulesTest : AccountTest() {

    private val answer get() = UserInfoRepository.userInfoLiveData.value!!
    private fun storedToken() = SpUtils2.getObject(UserInfoRepository.tokenStoreKey, WXAccessTokenInfo::class.java)!!

    @After
    fun forgetTheToken() = SpUtils2.remove(UserInfoRepository.tokenStoreKey)

    private fun answerWith(code: String) {
        UserInfoRepository.sendResult(-5)
        WeChatApp.answer(SendAuth.Resp().apply { this.code = code })
        waitFor("the WeChat user info") { answer.code != -5 }
    }

    @Test
    fun aStoredTokenIsCheckedAndRefreshedWhenTheServerRefusesIt() {
        WeChatApp.install()
        answerWith("dave")
        val first = storedToken()

        // a token WeChat still accepts serves the next answer as it is
        answerWith("dave.2")
        assertEquals(0, answer.code)
        assertEquals(first.access_token, storedToken().access_token)

        // one it refuses (expired) is refreshed with the refresh token first
        SpUtils2.saveObject(UserInfoRepository.tokenStoreKey, first.apply { access_token = "expired" })
        answerWith("dave.3")
        assertEquals(0, answer.code)
        assertEquals("微信用户dave", answer.nickname)
        assertNotEquals("expired", storedToken().access_token)
        assertEquals(first.refresh_token, storedToken().refresh_token)
    }

    @Test
    fun failedAnswersReachTheScreensAsCodes() {
        WeChatApp.install()
        UserInfoRepository.refreshUserInfo() // as the login screen does first: no stored token
        val codes = listOf(BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED).map {
            WeChatApp.answer(SendAuth.Resp().apply { errCode = it })
            answer.code
        }
        assertEquals(listOf(-4, -2, -3), codes)

        answerWith("") // an empty auth code
        assertEquals(-3, answer.code)
        answerWith("erin")
        UserInfoRepository.refreshUserInfo() // as a screen does before it asks again: the stored token goes
        answerWith("erin") // a code is spent once: WeChat refuses it the second time
        assertEquals(-3, answer.code)

        WeChatApp.answer(SendMessageToWX.Resp())
        assertEquals(0, answer.code)
    }

    @Test
    fun aTokenCheckThatCantReachWeChatAnswersWithAnError() {
        WeChatApp.install()
        answerWith("fay")
        backend.stop() // offline
        try {
            answerWith("fay.2")
            assertEquals(-3, answer.code)
        } finally {
            startBackend()
        }
    }

    @Test
    fun theFirstUseOfWeChatAfterAStartKeepsTheStoredToken() {
        WeChatApp.install()
        answerWith("gus")
        val token = storedToken().access_token
        // a new process: the WeChat API is made again when WeChat's next answer arrives
        UserInfoRepository::class.java.getDeclaredField("wxApi").apply { isAccessible = true }.set(null, null)
        answerWith("gus.2")
        assertEquals(token, storedToken().access_token)
    }
}
