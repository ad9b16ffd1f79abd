/*
 * Holds one search result: region code, weather text and id as strings, plus integer tcmax and
 * tcmin.
 */
package com.melrivik.weather.data.bean

/**
 * 城市天气搜索结果bean
 */
class CityWeatherSearchBean {
    var regioncode = ""
    var tcmax = 0
    var tcmin = 0
    var wt = ""
    var wtid = ""
}
