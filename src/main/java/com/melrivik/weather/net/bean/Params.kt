/*
 * A mutable key and value string pair, both defaulting to empty.
 */
package com.melrivik.weather.net.bean

data class Params(
        var key : String = "",
        var value : String = ""
)
