package com.melrivik.weather.activity

import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.dao.CityDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat

/** The rules the weather, city, clock-in and lottery pages rest on. */
@RunWith(RobolectricTestRunner::class)
class PageRulesTest {

    @Test
    fun citySearchesMatchPartsOfTheirColumn() {
        assertEquals(listOf("杭州", "余杭"), CityDao.searchByNameCn("杭")!!.map { it.nameCn })
        assertEquals("区 names are searched whole", listOf("浦东"), CityDao.searchByNameCn("新区")!!.map { it.nameCn })
        assertEquals("English names ignore case", listOf("110108"), CityDao.searchByNameEn("hAiD")!!.map { it.code })
        assertEquals(listOf("广州", "深圳"), CityDao.searchByProvCn("广东")!!.map { it.districtCn }.distinct())
        assertEquals(listOf("深圳", "南山"), CityDao.searchByDistrictCn("深圳")!!.map { it.nameCn })
        assertEquals("no match is an empty list, not an error", emptyList<Any>(), CityDao.searchByNameCn("拉萨"))
        assertEquals("_ is a wildcard", 19, CityDao.searchByNameEn("_")!!.size)
    }

    @Test
    fun aLocatedCitysTitleCarriesItsStreet() {
        assertEquals("西湖", RequestLauncher.getRegionTitle("西湖", true))
        locate(30.2597, 120.13, "杭州市", "西湖区", "文三路")
        assertEquals("西湖 文三路", RequestLauncher.getRegionTitle("西湖", true))
        assertEquals("another city's title is its name", "杭州", RequestLauncher.getRegionTitle("杭州", false))
    }

    @Test
    fun clockInWindowHoldsItsBounds() {
        val day = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val (start, end) = day.parse("2026-12-17 05:00") to day.parse("2026-12-17 08:00")
        assertEquals(listOf(false, true, true, true, false),
            listOf("04:59", "05:00", "06:30", "08:00", "08:01").map { DateUtils2.isBetweenDates(day.parse("2026-12-17 $it"), start, end) })
    }
}
