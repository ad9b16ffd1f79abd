/*
 * Plain holder of four string fields, each defaulting to an empty string.
 */
package com.melrivik.weather.data.bean

class Air {

    var name: String = ""
    var content: String = ""
    var num: String = ""
    var air_color: String = ""
}
