package com.melrivik.baselibray

import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.DeviceUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.CoinBean
import com.melrivik.weather.data.bean.WeatherBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/** Rules of the base library, config and beans that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class BaseLibraryRulesTest {

    @Test
    fun preferencesKeepObjectsListsAndJoinedStrings() {
        assertNull(SpUtils2.getObject("missing", WeatherBean::class.java))
        val weathers = arrayListOf(WeatherBean().apply { regioncode = "101010100" }, WeatherBean().apply { regioncode = "101020100" })
        SpUtils2.saveList(AppConfig.weatherDataKey, weathers)
        assertEquals(listOf("101010100", "101020100"), SpUtils2.getList(AppConfig.weatherDataKey, WeatherBean::class.java).map { it.regioncode })

        SpUtils2.saveStringList("never", arrayListOf("a", "b"))
        SpUtils2.saveStringList("never", arrayListOf<String>())
        assertEquals("a#b#", SpUtils2.getString("never"))
    }

    @Test
    fun imeiCheckRejectsBlankShortAndRepeatedIds() {
        assertFalse(DeviceUtils.isValidImei("null"))
        assertFalse(DeviceUtils.isValidImei("12"))
        assertFalse(DeviceUtils.isValidImei("1111111"))
        assertTrue(DeviceUtils.isValidImei("1112"))
    }

    @Test
    fun datesCompareByCalendarDay() {
        val tz = TimeZone.getTimeZone("Asia/Shanghai")
        TimeZone.setDefault(tz)
        val lateEvening = 1_700_000_000_000L - (1_700_000_000_000L + tz.getOffset(0)) % 86_400_000L + 23 * 3_600_000L
        val nextMorning = lateEvening + 2 * 3_600_000L
        assertFalse(DateUtils2.isSameDay(lateEvening, nextMorning))
        assertTrue(DateUtils2.isSameDay(lateEvening, lateEvening - 3_600_000L))
        assertEquals(1, DateUtils2.daysBetween(nextMorning, lateEvening))
        assertTrue(DateUtils2.formatMillis(lateEvening, "yyyyMMddHH").endsWith("23"))
    }

    @Test
    fun addedCoinsGrowBalanceAndTotalButNotToday() {
        UserState.coinLiveData.value = CoinBean().apply { balance = 10; all = 30; today = 5 }
        UserState.addCoins(7)
        val coins = UserState.coinLiveData.value!!
        assertEquals(17, coins.balance)
        assertEquals(37, coins.all)
        assertEquals(5, coins.today)
    }

    @Test
    fun channelFallsBackToAppCodeAndStoredChannelWins() {
        SpUtils2.putString(AppConfig.channelKey, "")
        assertEquals(AppConfig.appCode, DeviceInfo.getChannel())
        SpUtils2.putString(AppConfig.channelKey, "store7")
        assertEquals("store7", DeviceInfo.getChannel())
    }
}
