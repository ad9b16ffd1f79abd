/*
 * Mutable holder where every field starts null, and images nests lists of strings.
 */
package com.melrivik.weather.data.bean

class WeatherFallBean {
    var images: List<List<String>>? = null
    var status: String? = null
    var station: String? = null
}
