package com.melrivik.weather.activity

import com.melrivik.weather.dao.CityDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
