/*
 * Holds one station's air index and level as strings, its name, and lat/lng coordinates.
 */
package com.melrivik.weather.data.bean

/**
 * 空气站点
 */
class AirPositionBean {
    var aqi = ""
    var aqiLevel = ""
    var lat = 0.0
    var lng = 0.0
    var name = ""
}
