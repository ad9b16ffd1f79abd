/*
 * Holds one integer status, left at -1 until something assigns it.
 */
package com.melrivik.weather.data.bean

class ReportBean {
    var status:Int = -1
}
