/*
 * Holds three Int coin figures, balance, today and all, each starting at zero.
 */
package com.melrivik.weather.data.bean

class CoinBean {
    var balance = 0
    var today = 0
    var all = 0
}
