package com.sh.sdk.shareinstall.autologin.business

import com.melrivik.weather.sdk.SdkTest
import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig
import com.sh.sdk.shareinstall.autologin.business.util.SignUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest
import java.util.TreeMap

/** The rules one-key login rests on: the signed config request, the operator codes, the numbers' expiry. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginRulesTest : SdkTest() {

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    @Test
    fun theConfigRequestIsSignedWithTheMd5OfItsValuesInKeyOrderAsGbk() {
        val params = TreeMap(mapOf("plant_from" to "1", "app_key" to "appkey01"))
        assertEquals("appkey011", SignUtils.concatSortedValues(params))
        assertEquals(md5("appkey011".toByteArray()), SignUtils.md5(SignUtils.concatSortedValues(params)))
        assertEquals(md5("登录".toByteArray(charset("GBK"))), SignUtils.md5("登录"))
        assertNotEquals(md5("登录".toByteArray()), SignUtils.md5("登录"))
    }

    @Test
    fun statsSwapTheMobileAndUnicomOperatorCodes() {
        DotLogger.report(app, "1", "20001")
        DotLogger.report(app, "2", "20002")
        DotLogger.report(app, "3", "20003")
        DotLogger.report(null, "3", "20004")
        waitFor("the dots") { backend.reports("si_dot").count { it.name.startsWith("2000") } == 3 }
        val operators = backend.reports("si_dot").filter { it.name.startsWith("2000") }.associate { it.name to it.params["operators"] }
        assertEquals(mapOf("20001" to "1", "20002" to "3", "20003" to "2"), operators)
    }

    @Test
    fun aNumberFetchedAheadLastsForTheCarriersExpiryOr120Seconds() {
        val loaded = mutableListOf<Any?>()
        val callback = object : AutoLoginCoordinator.ConfigCallback<AutoLoginConfig> {
            override fun onSuccess(config: AutoLoginConfig) {
                loaded += config
            }

            override fun onFailure() {
                loaded += "failed"
            }
        }
        val parse = `AutoLoginCoordinator$2`(AutoLoginCoordinator.getInstance(), callback)
        parse.onSuccess("""{"code":0,"data":{"move":{"app_id":"m","expire":"90000"},"unicom":{"app_id":"u","expire":"0"},""" +
                """"telecom":{"app_id":"t","expire":"soon"}}}""")
        parse.onSuccess("""{"code":1,"data":{}}""")
        parse.onSuccess("""{"code":0}""")
        val config = loaded[0] as AutoLoginConfig
        assertEquals(listOf(90000L, 120000L, 120000L), listOf(config.mobileExpiredTime, config.unicomExpiredTime, config.telecomExpiredTime))
        assertEquals(listOf("failed", "failed"), loaded.drop(1))

        val timer = LoginTimer(config.mobileExpiredTime, config.unicomExpiredTime, config.telecomExpiredTime)
        timer.session = AuthPageSession()
        assertEquals(90000L, timer.currentTimeout())
        timer.session = CtAuthSession()
        timer.expireListener.onExpire(3_000L)
        assertEquals(3_000L, timer.currentTimeout())
    }
}
