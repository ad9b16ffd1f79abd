/*
 * Holds coin popup settings; isCoin starts true and bubble entries reuse ControlBean's type.
 */
package com.melrivik.weather.data.bean

class PopCoinControlBean {
    var refreshTime: Long = 0L
    var isCoin = true
    var bubble_popup: List<ControlBean.BubblePop>? = null
    var position = 0

}
