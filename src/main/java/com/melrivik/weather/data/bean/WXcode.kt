/*
 * Error code and message pair; errcode starts at -1 until set.
 */
package com.melrivik.weather.data.bean

class WXcode {
    var errcode: Int = -1
    var errmsg: String = ""
}
