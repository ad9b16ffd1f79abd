/*
 * Mutable holder of text fields that default to empty strings, plus a nullable list of name and
 * desc pairs.
 */
package com.melrivik.weather.data.bean

class WeatherDetailBean {
    var fct: String = ""
    var wtid: String = ""
    var wt: String = ""
    var tc: String = ""
    var sunrise: String = ""
    var sunset: String = ""
    var zs: String = ""
    var descs: List<DescsBean>? = null

    class DescsBean {
        var name: String = ""
        var desc: String = ""

    }
}
