package com.melrivik.weather.data.bean

/**
 * 推送城市
 */
class PushCityBean {
    var code: String = ""
    var isLocation: Boolean = false
    var dayTime: String = ""
    var nightTime: String = ""
}
