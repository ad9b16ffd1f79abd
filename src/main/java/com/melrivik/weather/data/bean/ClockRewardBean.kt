/*
 * Holds one reward's title and Int bonus, defaulting to empty and zero.
 */
package com.melrivik.weather.data.bean

class ClockRewardBean {
    var title: String = ""
    var bonus: Int = 0
}
