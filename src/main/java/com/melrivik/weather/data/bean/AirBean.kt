/*
 * Mutable holder for an air-quality reading: the current index and per-pollutant values with their
 * level labels as strings, plus optional lists of AqdBean entries, AqhBean entries and tips. Every
 * field starts empty, zero or null, so an instance can be read before any values are assigned.
 */
package com.melrivik.weather.data.bean

class AirBean {
    /**
     * These lists default to null rather than empty, so readers must null-check before iterating.
     */
    var aqd: MutableList<AqdBean>? = null
    var aqh: MutableList<AqhBean>? = null
    var aqi = 0
    var tips: MutableList<Tip>? = null
    var aqiLevel = ""
    var aqiDesc = ""
    var co = ""
    var coLevel = ""
    var no2 = ""
    var no2Level = ""
    var o3 = ""
    var o3Level = ""
    var pm10 = ""
    var pm10Level = ""
    var pm25 = ""
    var pm25Level = ""
    var so2 = ""
    var so2Level = ""
    var time = ""

    class Tip {
        var desc = ""
        var type = ""
    }

    class AqdBean {
        var aqi = 0
        var aqiLevel = ""
        var co = ""
        var coLevel = ""
        var no2 = ""
        var no2Level = ""
        var o3 = ""
        var o3Level = ""
        var pm10 = ""
        var pm10Level = ""
        var pm25 = ""
        var pm2_5Level = ""
        var so2 = ""
        var so2Level = ""
        var time = ""
    }

    class AqhBean {
        /**
         * This aqi is a String while AirBean and AqdBean hold it as an Int, so comparing them
         * needs a conversion.
         */
        var aqi = ""
        var aqiLevel = ""
        var co = ""
        var coLevel = ""
        var no2 = ""
        var no2Level = ""
        var o3 = ""
        var o3Level = ""
        var pm10 = ""
        var pm10Level = ""
        var pm25 = ""
        var pm2_5Level = ""
        var so2 = ""
        var so2Level = ""
        var time = ""
    }
}
