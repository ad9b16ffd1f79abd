/*
 * Holds one day's forecast as mutable fields, with temperatures, wind power and humidity as
 * integers defaulting to 0 and each text field null until set.
 */
package com.melrivik.weather.wegdit.weather.weatherview

class WeatherDayInfo {
    var highTemp = 0
    var lowTemp = 0
    var dayWeather: String? = null
    var nightWeather: String? = null
    var windDirection: String? = null
    var windPower = 0
    var humidity = 0
    var sunrise: String? = null
    var sunset: String? = null
    var tip: String? = null
    var date: String? = null
    var aqi: String? = null
}
