/*
 * Holds a page of coin changes: a pagekey string and a nullable list of entries.
 */
package com.melrivik.weather.data.bean

class CoinDetailBean {
    var pagekey: String = ""
    var list: List<ListBean>? = null

    class ListBean {
        var chgtype = 0
        /**
         * tradetime is the only Long field, and the bonus amount is kept as a String.
         */
        var tradetime: Long = 0
        var bonus: String = ""
        var code1: String = ""
        var code2: String = ""
        var code3: String = ""
        var logkey: String = ""
        var memo1: String = ""
        var memo2: String = ""
        var memo3: String = ""
    }
}
