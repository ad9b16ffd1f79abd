/*
 * Mutable holder for a code string and a name string, both starting empty.
 */
package com.melrivik.weather.data.bean

class SearchCityBean {
    var code:String = ""
    var name:String = ""
}
