/*
 * Holds a time and a nullable list of entries, each giving a city's air index, level and integer
 * rank.
 */
package com.melrivik.weather.data.bean

/**
 * 空气质量排行
 */
class AirRankBean {
    var time = ""
    var rankings: MutableList<RankingsBean>? = null

    class RankingsBean {
        var aqi = ""
        var aqiLevel = ""
        var areaCodes = ""
        var city = ""
        var province = ""
        var ranking = 0
    }
}
