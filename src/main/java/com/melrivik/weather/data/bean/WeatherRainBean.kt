/*
 * Holds text fields and a nullable rss list of Double values.
 */
package com.melrivik.weather.data.bean

class WeatherRainBean {
    var desc: String = ""
    var rss: List<Double>? = null
    var regionname : String = ""
    var time : String = ""
}
