package com.melrivik.weather.data.bean

/**
 * 按地理位置获取的城市天气
 */
class MapCityWeatherBean {
    var tc: String = ""
    var wt: String = ""
    var wtid: String = ""
    var aqi: String = ""
    var aqiLevel: String = ""
    var wdir: String = ""
    var ws: String = ""
    var rh: String = ""
    var tcmax: Int = 0
    var tcmin: Int = 0
}
